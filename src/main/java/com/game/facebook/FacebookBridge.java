package com.game.facebook;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Hands Facebook results to the script side, as calls of its functions with the JSON as argument.
 */
public class FacebookBridge {
    public static void callLoginFinish(String json) {
        Cocos2dxJavascriptJavaBridge.evalString("onLoginFinish(" + json + ")");
    }

    public static void callShareFinish(String json) {
        Cocos2dxJavascriptJavaBridge.evalString("onShareFinish(" + json + ")");
    }
}
