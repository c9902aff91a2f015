// Stand-in for the Facebook SDK: posting content as the current user.
package com.facebook.share;

import com.facebook.l;
import com.facebook.n;
import com.facebook.share.b.d_2;

public class a_2 {
    private static int posts;

    public static void a(d_2 content, l<b_2.a_2> callback) {
        if (content == null) {
            callback.a(new n("No content to share"));
            return;
        }
        callback.a(new b_2.a_2(com.facebook.a_2.n().i() + "_" + (++posts)));
    }
}
