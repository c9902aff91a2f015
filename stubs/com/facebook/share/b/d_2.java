// Stand-in for the Facebook SDK: shared content.
package com.facebook.share.b;

public abstract class d_2 {
}
