// Stand-in for the Facebook SDK.
package com.facebook.share.model;

public class SharePhotoContent extends ShareContent {
    final SharePhoto photo;

    SharePhotoContent(SharePhoto photo) {
        this.photo = photo;
    }

    public static class Builder {
        private SharePhoto photo;

        public Builder addPhoto(SharePhoto photo) {
            // Keeps only the last photo; the SDK's builder adds each to a list.
            this.photo = photo;
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(photo);
        }
    }
}
