/*
 * Creates both plug-ins in onCreate and keeps them in static fields, then drives them from the
 * activity lifecycle. Each activity result goes to the framework first and then to each plug-in in
 * turn, and both plug-ins end before the framework's own onDestroy.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import com.game.facebook.FacebookPlugin;
import com.game.inappbilling.InAppBillingPlugin;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: it starts both plug-ins and forwards activity results and its end to them.
 */
public class AppActivity extends Cocos2dxActivity {
    // Reached by the script side.
    public static FacebookPlugin facebook;
    public static InAppBillingPlugin inAppBilling;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new activity replaces both static instances, as the tests do when they build a
        // second activity.
        facebook = new FacebookPlugin();
        inAppBilling = new InAppBillingPlugin();
        facebook.init(this);
        inAppBilling.init(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        facebook.onActivityResult(requestCode, resultCode, data);
        inAppBilling.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        facebook.onDestroy();
        inAppBilling.onDestroy();
        super.onDestroy();
    }
}
