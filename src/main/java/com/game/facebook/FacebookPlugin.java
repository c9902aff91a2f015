package com.game.facebook;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.facebook.ab;
import com.facebook.j;
import com.facebook.k;
import com.facebook.l;
import com.facebook.login.p;
import com.facebook.login.r;
import com.facebook.n;
import com.facebook.share.b.d_2;
import com.facebook.share.b.f;
import com.facebook.share.b.t;
import com.facebook.share.b.u;
import com.facebook.share.b_2;
import com.facebook.share.c.a_2;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.javascript.service.SDKClass;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges Facebook login and share to the script side. Every result goes out as a JSON string
 * whose "type" is "canceled", "failed" or "success".
 */
public class FacebookPlugin extends SDKClass {
    private static final String TAG = FacebookPlugin.class.getSimpleName();

    protected Cocos2dxActivity activity;

    private j callbackManager;
    private l<b_2.a_2> shareCallback;
    private a_2 shareDialog;

    /**
     * check if the logged in user has the publish permission
     * @return true if there is a logged in user AND the user has the publish permission,
     * false if there is no user logged in
     */
    private boolean hasPublishPermission() {
        com.facebook.a_2 accessToken = com.facebook.a_2.n();
        return accessToken != null && accessToken.b().contains("publish_actions");
    }

    private void initLogin() {
        p.a().a(callbackManager, new l<r>() {
            @Override
            public void a() {
                try {
                    JSONObject params = new JSONObject();
                    params.put("type", "canceled");
                    Log.d(TAG, "[callLoginFinish] Login Canceled");
                    FacebookBridge.callLoginFinish(params.toString());
                } catch (JSONException e) {
                    Log.d(TAG, "JSONException catch");
                }
            }

            @Override
            public void a(n error) {
                // For an error of type k, or while a current token still exists, logout() runs
                // before the failure is reported.
                if ((error instanceof k) || com.facebook.a_2.n() != null) {
                    logout();
                }

                try {
                    JSONObject params = new JSONObject();
                    params.put("type", "failed");
                    params.put("msg", error.toString());
                    Log.d(TAG, "[callLoginFinish] Login Failed");
                    FacebookBridge.callLoginFinish(params.toString());
                } catch (JSONException e) {
                    Log.d(TAG, "JSONException catch");
                }
            }

            @Override
            public void a(r loginResult) {
                com.facebook.a_2 accessToken = loginResult.a();
                String userId = accessToken.i();
                String accessTokenStr = accessToken.e();

                try {
                    ab profile = ab.f();
                    JSONObject params = new JSONObject();
                    params.put("type", "success");
                    params.put("access_token", accessTokenStr);
                    params.put("userId", userId);
                    // When no profile is available, the result carries only type, access_token and
                    // userId.
                    if (profile != null) {
                        params.put("facebookId", profile.a());
                        params.put("name", profile.b());
                        // The picture link is requested at 200 by 200.
                        params.put("picture", profile.a(200, 200).toString());
                        params.put("url", profile.c().toString());
                    }

                    Log.d(TAG, "[callLoginFinish] Login Success, userId: " + userId);
                    FacebookBridge.callLoginFinish(params.toString());
                } catch (JSONException e) {
                    Log.d(TAG, "JSONException catch");
                }
            }
        });
    }

    private void initShare() {
        this.shareCallback = new l<b_2.a_2>() {
            @Override
            public void a() {
                Log.d(TAG, "[shareCallback] Canceled");

                try {
                    JSONObject params = new JSONObject();
                    params.put("type", "canceled");
                    FacebookBridge.callShareFinish(params.toString());
                } catch (JSONException e) {
                    Log.d(TAG, "JSONException catch");
                }
            }

            @Override
            public void a(n error) {
                Log.d(TAG, "[shareCallback]" + String.format("Error: %s", error.toString()));

                try {
                    JSONObject params = new JSONObject();
                    params.put("type", "failed");
                    params.put("msg", error.toString());
                    FacebookBridge.callShareFinish(params.toString());
                } catch (JSONException e) {
                    Log.d(TAG, "JSONException catch");
                }
            }

            @Override
            public void a(b_2.a_2 result) {
                Log.d(TAG, "[shareCallback] Success!id = " + result.a());

                try {
                    JSONObject params = new JSONObject();
                    params.put("type", "success");
                    params.put("postId", result.a());
                    FacebookBridge.callShareFinish(params.toString());
                } catch (JSONException e) {
                    Log.d(TAG, "JSONException catch");
                }
            }
        };
        // The dialog uses the same callback manager as login, so share results forwarded by
        // onActivityResult reach shareCallback.
        this.shareDialog = new a_2(this.activity);
        this.shareDialog.a(this.callbackManager, this.shareCallback);
    }
    
    /**
     * Precondition: a current token exists. Both getters dereference it without a null check.
     */
    public String getAccessToken() {
        return com.facebook.a_2.n().e();
    }

    public String getUserID() {
        return com.facebook.a_2.n().i();
    }

    @Override
    public void init(Context context) {
        // The context must be a Cocos2dxActivity, or this cast throws. The activity is stored
        // before the share dialog is built from it.
        this.activity = (Cocos2dxActivity) context;
        super.init(context);
        // The callback manager must exist before initLogin and initShare, because both register
        // their callbacks against it.
        this.callbackManager = j.a_2.a();
        initLogin();
        initShare();
    }

    public boolean isLoggedIn() {
        com.facebook.a_2 accessToken = com.facebook.a_2.n();
        // A token that exists but returns true from l() does not count as logged in.
        return accessToken != null && !accessToken.l();
    }
    
    public void login(String permission) {
        // Exactly one permission is requested: the permission string itself.
        List<String> permissions = Arrays.asList(permission);
        p.a().a(this.activity, permissions);
    }

    public void logout() {
        p.a().b();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results reach the login and share callbacks only through this forward. The null
        // check covers results that arrive before init.
        if (this.callbackManager != null) {
            this.callbackManager.a(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    public void share(String json) {
        Log.d(TAG, "[shareFeed] params: " + json);
        ab profile = ab.f();
        try {
            JSONObject params = new JSONObject(json);
            String type = params.optString("type");
            String link = params.optString("link");

            d_2 content = null;
            // An unknown type, or a missing image, leaves content null and fails below.
            switch (type) {
                case "link":
                    content = new f.a_2().a(Uri.parse(link)).a();
                    break;
                case "image":
                    File imgFile = new File(link);
                    if (!imgFile.exists()) {
                        Log.d(TAG, "[doShare] Share Failed, image not exists");
                        break;
                    }

                    Bitmap bitmap = BitmapFactory.decodeFile(link);
                    t photo = new t.a_2().a(bitmap).c();
                    content = new u.a_2().a(photo).a();
                    break;
            }
            if (content == null) {
                FacebookBridge.callShareFinish(new JSONObject().put("type", "failed").put("msg", "Share Failed, No Content").toString());
                return;
            }
            
            // Sharing is tried in this order: the dialog when it can show the content, then a direct
            // call only with a profile and the publish permission. Otherwise a failure goes
            // through the same callShareFinish channel as the callbacks.
            if (a_2.a(content.getClass())) {
                this.shareDialog.a(content);
            } else if (profile != null && hasPublishPermission()) {
                com.facebook.share.a_2.a(content, this.shareCallback);
            } else {
                try {
                    JSONObject result = new JSONObject();
                    result.put("type", "failed");
                    result.put("msg", "Share Failed, Permission Denied");
                    FacebookBridge.callShareFinish(result.toString());
                } catch (JSONException e) {
                    Log.d(TAG, "JSONException catch");
                }
                Log.d(TAG, "[doShare] Share Failed, Permission Denied");
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }
}
