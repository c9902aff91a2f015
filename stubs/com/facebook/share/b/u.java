// Stand-in for the Facebook SDK: photo content.
package com.facebook.share.b;

public class u extends d_2 {
    final t photo;

    u(t photo) {
        this.photo = photo;
    }

    public static class a_2 {
        private t photo;

        /**
         * Keeps one photo; the SDK keeps a list.
         */
        public a_2 a(t photo) {
            this.photo = photo;
            return this;
        }

        public u a() {
            return new u(photo);
        }
    }
}
