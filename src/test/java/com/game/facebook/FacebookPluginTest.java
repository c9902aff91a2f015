/*
 * Drives the Facebook plug-in under Robolectric through the activity and the stub SDK classes. A
 * test calls login or share, plays the service screen's answer back into the activity, and reads
 * from the log the JSON the plug-in handed to the script side. Login is checked for success, a
 * missing profile, cancel, error and expiry. Share is checked through the dialog, used when the
 * Facebook app is installed, and through direct posting otherwise, which needs the publish
 * permission.
 */
package com.game.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import java.io.File;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FacebookPluginTest {
    private static final String LINK = "{\"type\":\"link\",\"link\":\"https://example.com/game\"}";

    private AppActivity activity;
    private FacebookPlugin facebook;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        facebook = AppActivity.facebook;
        // The stub login manager keeps the current token and profile in static fields, so logging
        // out first stops a login from an earlier test carrying over.
        facebook.logout();
    }

    /** The JSON of the last script call of this function. */
    private static JSONObject last(String function) throws Exception {
        // Relies on each script evaluation being logged under the bridge's tag; only the newest
        // entry is read.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG);
        String script = logs.get(logs.size() - 1).msg;
        assertTrue(script, script.startsWith(function + "("));
        // Strips the name, its open parenthesis and the closing one: for onLoginFinish, 13
        // letters, the JSON starts at index 14 and ends before the last character.
        return new JSONObject(script.substring(function.length() + 1, script.length() - 1));
    }

    /** The service's screen, opened for a result, answers. */
    private void answer(int resultCode, Intent data) {
        ShadowActivity screen = shadowOf(activity);
        // Needs the code under test to have opened a screen for a result; the answer comes back
        // through AppActivity.onActivityResult, which forwards it to both plug-ins.
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, resultCode, data);
    }

    private static Intent user(String userId, String name) {
        // No expires extra is set, so the stub login manager reads 0 and the token never expires.
        return new Intent().putExtra("access_token", "token-" + userId).putExtra("user_id", userId).putExtra("name", name);
    }

    private void installFacebookApp() {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(app);
    }

    @Test
    public void loginReportsTheUserAndProfile() throws Exception {
        facebook.login("public_profile");
        answer(Activity.RESULT_OK, user("42", "Ann"));

        JSONObject result = last("onLoginFinish");
        assertEquals("success", result.getString("type"));
        assertEquals("token-42", result.getString("access_token"));
        assertEquals("42", result.getString("userId"));
        assertEquals("42", result.getString("facebookId"));
        assertEquals("Ann", result.getString("name"));
        assertTrue(result.getString("picture").contains("42/picture?width=200&height=200"));
        assertTrue(result.getString("url").endsWith("/42"));
        assertTrue(facebook.isLoggedIn());
        assertEquals("token-42", facebook.getAccessToken());
        assertEquals("42", facebook.getUserID());

        facebook.login("public_profile");
        answer(Activity.RESULT_OK, user("43", null));
        // A null name leaves no current profile in the stub login manager, and the result must
        // then omit facebookId.
        assertFalse(last("onLoginFinish").has("facebookId"));
    }

    @Test
    public void loginCanceledOrFailed() throws Exception {
        facebook.login("public_profile");
        answer(Activity.RESULT_CANCELED, null);
        assertEquals("canceled", last("onLoginFinish").getString("type"));

        facebook.login("public_profile");
        answer(Activity.RESULT_OK, user("42", "Ann"));
        facebook.login("public_profile");
        // An error extra makes the stub report a failure without clearing the earlier token, yet
        // the plug-in must no longer count as logged in.
        answer(Activity.RESULT_OK, new Intent().putExtra("error", "User denied"));
        JSONObject failed = last("onLoginFinish");
        assertEquals("failed", failed.getString("type"));
        assertTrue(failed.getString("msg").contains("User denied"));
        assertFalse(facebook.isLoggedIn());
    }

    @Test
    public void logoutAndExpiryEndTheLogin() {
        facebook.login("public_profile");
        answer(Activity.RESULT_OK, user("42", "Ann"));
        facebook.logout();
        assertFalse(facebook.isLoggedIn());

        facebook.login("public_profile");
        // Expires one millisecond in the past: nonzero and not after now, so the token counts as
        // expired at once.
        answer(Activity.RESULT_OK, user("42", "Ann").putExtra("expires", System.currentTimeMillis() - 1));
        assertFalse(facebook.isLoggedIn());
    }

    @Test
    public void shareThroughTheDialog() throws Exception {
        // With the Facebook app present, share goes through the dialog and waits for the service
        // screen's answer.
        installFacebookApp();
        File image = File.createTempFile("share", ".png");
        image.deleteOnExit();

        facebook.share(LINK);
        answer(Activity.RESULT_OK, new Intent().putExtra("post_id", "post-1"));
        JSONObject shared = last("onShareFinish");
        assertEquals("success", shared.getString("type"));
        assertEquals("post-1", shared.getString("postId"));

        facebook.share("{\"type\":\"image\",\"link\":\"" + image.getPath() + "\"}");
        answer(Activity.RESULT_CANCELED, null);
        assertEquals("canceled", last("onShareFinish").getString("type"));

        facebook.share(LINK);
        answer(Activity.RESULT_OK, new Intent().putExtra("error", "Network down"));
        JSONObject failed = last("onShareFinish");
        assertEquals("failed", failed.getString("type"));
        assertTrue(failed.getString("msg").contains("Network down"));
    }

    @Test
    public void shareWithoutTheAppNeedsThePublishPermission() throws Exception {
        // No Facebook app is installed in this test, so share posts directly and answers at once,
        // with no screen to answer.
        facebook.login("publish_actions");
        answer(Activity.RESULT_OK, user("42", "Ann"));
        facebook.share(LINK);
        JSONObject posted = last("onShareFinish");
        assertEquals("success", posted.getString("type"));
        // The stub poster builds the post id from the user id, an underscore and a running count.
        assertTrue(posted.getString("postId").startsWith("42_"));

        facebook.login("public_profile");
        answer(Activity.RESULT_OK, user("42", "Ann"));
        facebook.share(LINK);
        JSONObject denied = last("onShareFinish");
        assertEquals("failed", denied.getString("type"));
        assertEquals("Share Failed, Permission Denied", denied.getString("msg"));

        // The image file does not exist; the test expects a content failure rather than the
        // permission failure this session would otherwise get.
        facebook.share("{\"type\":\"image\",\"link\":\"/no/such/image.png\"}");
        assertEquals("Share Failed, No Content", last("onShareFinish").getString("msg"));
    }
}
