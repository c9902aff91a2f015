package com.game.inappbilling;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Hands billing results to the script side, as calls of its functions with the JSON as argument.
 */
public class InAppBillingBridge {
    public static void callPurchaseFinish(String json) {
        Cocos2dxJavascriptJavaBridge.evalString("onPurchaseFinish(" + json + ")");
    }

    public static void callConsumeFinish(String json) {
        Cocos2dxJavascriptJavaBridge.evalString("onConsumeFinish(" + json + ")");
    }

    public static void callQueryPurchasesFinish(String json) {
        Cocos2dxJavascriptJavaBridge.evalString("onQueryPurchasesFinish(" + json + ")");
    }
}
