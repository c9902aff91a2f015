// Stand-in for the Facebook SDK: the share dialog. The share screen is the service's: it
// is opened for a result, and its answer carries the extras post_id or error.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    public static final int REQUEST_CODE = 64207;
    /** The Facebook app, which shows the dialog. */
    public static final String FACEBOOK_APP = "com.facebook.katana";

    private static Context context;

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
        context = activity.getApplicationContext();
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.register(REQUEST_CODE, (resultCode, data) -> {
            String error = data == null ? null : data.getStringExtra("error");
            if (error != null) {
                callback.onError(new FacebookException(error));
            } else if (resultCode == Activity.RESULT_OK && data != null) {
                callback.onSuccess(new Sharer.Result(data.getStringExtra("post_id")));
            } else {
                callback.onCancel();
            }
        });
    }

    public void show(ShareContent content) {
        activity.startActivityForResult(new Intent("com.facebook.SHARE"), REQUEST_CODE);
    }

    /** Whether the dialog can show the content: when the Facebook app is installed. */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        try {
            context.getPackageManager().getPackageInfo(FACEBOOK_APP, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
