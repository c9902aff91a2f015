// Stand-in for the Facebook SDK: the sharer, and its result (b_2.a_2).
package com.facebook.share;

public interface b_2 {
    class a_2 {
        private final String postId;

        public a_2(String postId) {
            this.postId = postId;
        }

        public String a() {
            return postId;
        }
    }
}
