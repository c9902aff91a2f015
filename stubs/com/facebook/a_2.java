// Stand-in for the Facebook SDK: the access token, and the current one.
package com.facebook;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class a_2 {
    private static a_2 current;

    private final String token;
    private final String userId;
    private final Set<String> permissions;
    private final long expires;

    /** expires: when it expires, in milliseconds since the epoch; 0 for never. */
    public a_2(String token, String userId, Collection<String> permissions, long expires) {
        this.token = token;
        this.userId = userId;
        this.permissions = new HashSet<>(permissions);
        this.expires = expires;
    }

    public static a_2 n() {
        return current;
    }

    public static void setCurrent(a_2 token) {
        current = token;
    }

    public Set<String> b() {
        return permissions;
    }

    public String e() {
        return token;
    }

    public String i() {
        return userId;
    }

    public boolean l() {
        return expires != 0 && expires <= System.currentTimeMillis();
    }
}
