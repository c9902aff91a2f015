// Stand-in for the Facebook SDK: the result of a login.
package com.facebook.login;

import com.facebook.a_2;

public class r {
    private final a_2 token;

    r(a_2 token) {
        this.token = token;
    }

    public a_2 a() {
        return token;
    }
}
