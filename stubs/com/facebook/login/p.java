// Stand-in for the Facebook SDK: the login manager. The login screen is the service's: it
// is opened for a result, and its answer carries the extras access_token, user_id, expires
// (milliseconds since the epoch), name, or error.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.a_2;
import com.facebook.ab;
import com.facebook.j;
import com.facebook.k;
import com.facebook.l;

import java.util.ArrayList;
import java.util.Collection;

public class p {
    public static final int REQUEST_CODE = 64206;
    private static final p INSTANCE = new p();

    private ArrayList<String> asked = new ArrayList<>();

    public static p a() {
        return INSTANCE;
    }

    public void a(j callbackManager, l<r> callback) {
        callbackManager.register(REQUEST_CODE, (resultCode, data) -> {
            String error = data == null ? null : data.getStringExtra("error");
            if (error != null) {
                callback.a(new k(error));
            } else if (resultCode != Activity.RESULT_OK || data == null) {
                callback.a();
            } else {
                String userId = data.getStringExtra("user_id");
                a_2 token = new a_2(data.getStringExtra("access_token"), userId, asked, data.getLongExtra("expires", 0));
                String name = data.getStringExtra("name");
                a_2.setCurrent(token);
                ab.setCurrent(name == null ? null : new ab(userId, name));
                callback.a(new r(token));
            }
        });
    }

    public void a(Activity activity, Collection<String> permissions) {
        asked = new ArrayList<>(permissions);
        activity.startActivityForResult(new Intent("com.facebook.LOGIN").putStringArrayListExtra("permissions", asked), REQUEST_CODE);
    }

    public void b() {
        a_2.setCurrent(null);
        ab.setCurrent(null);
    }
}
