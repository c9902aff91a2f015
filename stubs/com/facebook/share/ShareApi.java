// Stand-in for the Facebook SDK: posting content as the current user.
package com.facebook.share;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;

public class ShareApi {
    private static int posts;

    public static void share(ShareContent content, FacebookCallback<Sharer.Result> callback) {
        if (content == null) {
            callback.onError(new FacebookException("No content to share"));
            return;
        }
        // Nothing is posted, unlike the SDK; the id is just the user id and a count.
        callback.onSuccess(new Sharer.Result(AccessToken.getCurrentAccessToken().getUserId() + "_" + (++posts)));
    }
}
