// Stand-in for the Cocos2d-x engine's activity: the engine itself is not rebuilt.
package org.cocos2dx.lib;

public class Cocos2dxActivity extends android.app.Activity {
}
