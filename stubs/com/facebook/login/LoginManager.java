// Stand-in for the Facebook SDK: the login manager. The login screen is the service's: it
// is opened for a result, and its answer carries the extras access_token, user_id, expires
// (milliseconds since the epoch), name, or error.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    private static final LoginManager INSTANCE = new LoginManager();

    private ArrayList<String> asked = new ArrayList<>();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, (resultCode, data) -> {
            String error = data == null ? null : data.getStringExtra("error");
            if (error != null) {
                callback.onError(new FacebookAuthorizationException(error));
            } else if (resultCode != Activity.RESULT_OK || data == null) {
                callback.onCancel();
            } else {
                String userId = data.getStringExtra("user_id");
                // The token carries the permissions last asked for, where the SDK's carries those
                // the user granted.
                AccessToken token = new AccessToken(data.getStringExtra("access_token"), userId, asked, data.getLongExtra("expires", 0));
                String name = data.getStringExtra("name");
                AccessToken.setCurrent(token);
                Profile.setCurrent(name == null ? null : new Profile(userId, name));
                callback.onSuccess(new LoginResult(token));
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        asked = new ArrayList<>(permissions);
        activity.startActivityForResult(new Intent("com.facebook.LOGIN").putStringArrayListExtra("permissions", asked), REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrent(null);
        Profile.setCurrent(null);
    }
}
