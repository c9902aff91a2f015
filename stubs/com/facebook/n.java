// Stand-in for the Facebook SDK: its error.
package com.facebook;

public class n extends RuntimeException {
    public n(String message) {
        super(message);
    }
}
