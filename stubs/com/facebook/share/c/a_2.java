// Stand-in for the Facebook SDK: the share dialog. The share screen is the service's: it
// is opened for a result, and its answer carries the extras post_id or error.
package com.facebook.share.c;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.j;
import com.facebook.l;
import com.facebook.n;
import com.facebook.share.b.d_2;
import com.facebook.share.b_2;

public class a_2 {
    public static final int REQUEST_CODE = 64207;
    /** The Facebook app, which shows the dialog. */
    public static final String FACEBOOK_APP = "com.facebook.katana";

    private static Context context;

    private final Activity activity;

    public a_2(Activity activity) {
        this.activity = activity;
        context = activity.getApplicationContext();
    }

    public void a(j callbackManager, l<b_2.a_2> callback) {
        callbackManager.register(REQUEST_CODE, (resultCode, data) -> {
            String error = data == null ? null : data.getStringExtra("error");
            if (error != null) {
                callback.a(new n(error));
            } else if (resultCode == Activity.RESULT_OK && data != null) {
                callback.a(new b_2.a_2(data.getStringExtra("post_id")));
            } else {
                callback.a();
            }
        });
    }

    public void a(d_2 content) {
        activity.startActivityForResult(new Intent("com.facebook.SHARE"), REQUEST_CODE);
    }

    /** Whether the dialog can show the content: when the Facebook app is installed. */
    public static boolean a(Class<? extends d_2> contentType) {
        try {
            context.getPackageManager().getPackageInfo(FACEBOOK_APP, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
