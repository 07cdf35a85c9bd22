// Stand-in for the Cocos engine's JS bridge: no JS engine runs here, so each script is logged instead.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    /** Writes the script that would reach the game to the log under TAG. */
    public static void evalString(String script) {
        // Cocos needs this on its GL thread; this logging stub accepts any thread.
        Log.i(TAG, script);
    }
}
