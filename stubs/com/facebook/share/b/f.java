// Stand-in for the Facebook SDK: link content.
package com.facebook.share.b;

import android.net.Uri;

public class f extends d_2 {
    final Uri link;

    f(Uri link) {
        this.link = link;
    }

    public static class a_2 {
        private Uri link;

        public a_2 a(Uri link) {
            this.link = link;
            return this;
        }

        public f a() {
            return new f(link);
        }
    }
}
