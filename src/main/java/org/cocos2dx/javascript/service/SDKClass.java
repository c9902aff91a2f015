package org.cocos2dx.javascript.service;

import android.content.Context;
import android.content.Intent;

/**
 * Base of the plug-ins: AppActivity hands each one its context and forwards its activity results
 * and its end.
 */
public class SDKClass {
    public void init(Context context) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
    }
}
