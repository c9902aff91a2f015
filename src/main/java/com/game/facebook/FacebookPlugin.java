/*
 * Connects a Cocos2d-x game to the Facebook SDK for login, logout, token queries and sharing a
 * link or a local image. init must run first: it stores the activity, creates the single
 * CallbackManager, and registers the login callback with LoginManager and the share callback with
 * a ShareDialog. Login and share outcomes arrive asynchronously once onActivityResult feeds the
 * CallbackManager. Each outcome is sent as a JSON string whose "type" is success, canceled or
 * failed, to FacebookBridge.callLoginFinish or callShareFinish.
 */
package com.game.facebook;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.javascript.service.SDKClass;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookPlugin extends SDKClass {
    private static final String TAG = FacebookPlugin.class.getSimpleName();

    /**
     * Set in init by casting the context, so init throws ClassCastException for any context that
     * is not a Cocos2dxActivity.
     */
    protected Cocos2dxActivity activity;

    /**
     * Shared by the login callback and the share dialog; it stays null until init, which is why
     * onActivityResult checks it.
     */
    private CallbackManager callbackManager;
    /**
     * Used by both the dialog and ShareApi.share, so both share paths report through the same
     * three outcomes.
     */
    private FacebookCallback<Sharer.Result> shareCallback;
    private ShareDialog shareDialog;

    /**
     * check if the logged in user has the publish permission
     * @return true if there is a logged in user AND the user has the publish permission,
     * false if there is no user logged in
     */
    private boolean hasPublishPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && accessToken.getPermissions().contains("publish_actions");
    }

    private void initLogin() {
        // These methods run only after onActivityResult forwards the login activity's result to
        // callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
                try {
                    // The canceled payload carries only {"type":"canceled"}.
                    JSONObject params = new JSONObject();
                    params.put("type", "canceled");
                    Log.d(TAG, "[callLoginFinish] Login Canceled");
                    FacebookBridge.callLoginFinish(params.toString());
                } catch (JSONException e) {
                    Log.d(TAG, "JSONException catch");
                }
            }

            @Override
            public void onError(FacebookException error) {
                // For a FacebookAuthorizationException, or while a current token still exists,
                // logout() runs before the failure is reported.
                if ((error instanceof FacebookAuthorizationException) || AccessToken.getCurrentAccessToken() != null) {
                    logout();
                }

                try {
                    JSONObject params = new JSONObject();
                    params.put("type", "failed");
                    // The bridge gets the SDK error's text as "msg" next to "type":"failed".
                    params.put("msg", error.toString());
                    Log.d(TAG, "[callLoginFinish] Login Failed");
                    FacebookBridge.callLoginFinish(params.toString());
                } catch (JSONException e) {
                    Log.d(TAG, "JSONException catch");
                }
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                // Token and user id are read from the LoginResult itself, not from the
                // current-token lookup that getAccessToken uses.
                AccessToken accessToken = loginResult.getAccessToken();
                String userId = accessToken.getUserId();
                String accessTokenStr = accessToken.getToken();

                try {
                    // The profile can be null here; then the payload holds only type, access_token
                    // and userId, and facebookId, name, picture and url are left out.
                    Profile profile = Profile.getCurrentProfile();
                    JSONObject params = new JSONObject();
                    params.put("type", "success");
                    params.put("access_token", accessTokenStr);
                    params.put("userId", userId);
                    if (profile != null) {
                        params.put("facebookId", profile.getId());
                        params.put("name", profile.getName());
                        // The picture URI is requested at 200 by 200 pixels.
                        params.put("picture", profile.getProfilePictureUri(200, 200).toString());
                        params.put("url", profile.getLinkUri().toString());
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
        this.shareCallback = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onCancel() {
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
            public void onError(FacebookException error) {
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
            public void onSuccess(Sharer.Result result) {
                Log.d(TAG, "[shareCallback] Success!id = " + result.getPostId());

                try {
                    JSONObject params = new JSONObject();
                    params.put("type", "success");
                    params.put("postId", result.getPostId());
                    FacebookBridge.callShareFinish(params.toString());
                } catch (JSONException e) {
                    Log.d(TAG, "JSONException catch");
                }
            }
        };
        // The dialog is bound to the activity that init has already stored, so initShare must run
        // after that assignment.
        this.shareDialog = new ShareDialog(this.activity);
        this.shareDialog.registerCallback(this.callbackManager, this.shareCallback);
    }
    
    /**
     * Reads the current token directly, so a token must exist; isLoggedIn can be checked first.
     */
    public String getAccessToken() {
        return AccessToken.getCurrentAccessToken().getToken();
    }

    public String getUserID() {
        return AccessToken.getCurrentAccessToken().getUserId();
    }

    @Override
    public void init(Context context) {
        this.activity = (Cocos2dxActivity) context;
        super.init(context);
        // The manager is created before initLogin and initShare because both register their
        // callbacks with it.
        this.callbackManager = CallbackManager.Factory.create();
        initLogin();
        initShare();
    }

    public boolean isLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A token that exists but is expired does not count as logged in.
        return accessToken != null && !accessToken.isExpired();
    }
    
    public void login(String permission) {
        // Exactly one permission is requested: the permission string itself.
        List<String> permissions = Arrays.asList(permission);
        // Nothing is returned: the outcome reaches the bridge later through the login callback.
        LoginManager.getInstance().logInWithReadPermissions(this.activity, permissions);
    }

    public void logout() {
        LoginManager.getInstance().logOut();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.callbackManager != null) {
            // Without this forwarding, none of the login or share dialog callbacks would fire.
            this.callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Expects a JSON object with "type" set to "link" or "image" and "link" holding a URL or a
     * local file path. For example, type "image" with a path to an existing file builds a
     * one-photo SharePhotoContent.
     */
    public void share(String json) {
        Log.d(TAG, "[shareFeed] params: " + json);
        Profile profile = Profile.getCurrentProfile();
        try {
            JSONObject params = new JSONObject(json);
            // optString returns "" for a missing key, so the switch never gets null; a missing
            // type matches no case.
            String type = params.optString("type");
            String link = params.optString("link");

            ShareContent content = null;
            // An unknown type, or a missing image, leaves content null and fails below.
            switch (type) {
                case "link":
                    // The link string is parsed as a URI without any check.
                    content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(link)).build();
                    break;
                case "image":
                    // For images, "link" is a local file path, and the file must exist before it
                    // is decoded.
                    File imgFile = new File(link);
                    if (!imgFile.exists()) {
                        Log.d(TAG, "[doShare] Share Failed, image not exists");
                        break;
                    }

                    Bitmap bitmap = BitmapFactory.decodeFile(link);
                    SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
                    content = new SharePhotoContent.Builder().addPhoto(photo).build();
                    break;
            }
            if (content == null) {
                // The failure is sent right away and share returns, so neither share path is
                // tried.
                FacebookBridge.callShareFinish(new JSONObject().put("type", "failed").put("msg", "Share Failed, No Content").toString());
                return;
            }
            
            // Sharing is tried in this order: the dialog when it can show the content, then a direct
            // call only with a profile and the publish permission. Otherwise a failure goes
            // through the same callShareFinish channel as the callbacks.
            if (ShareDialog.canShow(content.getClass())) {
                // The dialog's result comes back through shareCallback once onActivityResult
                // reaches the callbackManager.
                this.shareDialog.show(content);
            } else if (profile != null && hasPublishPermission()) {
                // Posts without a dialog and reports through the same shareCallback.
                ShareApi.share(content, this.shareCallback);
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
            // Malformed input JSON is only printed; nothing is sent to the bridge in this case.
            exception.printStackTrace();
        }
    }
}
