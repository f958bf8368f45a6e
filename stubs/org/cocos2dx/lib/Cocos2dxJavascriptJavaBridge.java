// Stand-in for the Cocos2d-x JavaScript bridge: logs the script it would run in the game.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    /**
     * This stub only logs the script, unlike Cocos2d-x, whose native evalString runs it in the
     * game.
     */
    public static void evalString(String script) {
        Log.d(TAG, script);
    }
}
