// Stand-in for the Facebook SDK: the callback of a login or a share.
package com.facebook;

public interface l<T> {
    void a();

    void a(n error);

    void a(T result);
}
