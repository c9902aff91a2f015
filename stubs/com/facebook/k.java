// Stand-in for the Facebook SDK: an authorization error.
package com.facebook;

public class k extends n {
    public k(String message) {
        super(message);
    }
}
