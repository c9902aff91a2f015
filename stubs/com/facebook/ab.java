// Stand-in for the Facebook SDK: the user's profile, and the current one.
package com.facebook;

import android.net.Uri;

public class ab {
    private static ab current;

    private final String id;
    private final String name;

    public ab(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static ab f() {
        return current;
    }

    public static void setCurrent(ab profile) {
        current = profile;
    }

    public String a() {
        return id;
    }

    public String b() {
        return name;
    }

    public Uri a(int width, int height) {
        return Uri.parse("https://graph.facebook.com/" + id + "/picture?width=" + width + "&height=" + height);
    }

    /**
     * Built from the id, unlike the SDK's profile, which returns the link it was given.
     */
    public Uri c() {
        return Uri.parse("https://www.facebook.com/" + id);
    }
}
