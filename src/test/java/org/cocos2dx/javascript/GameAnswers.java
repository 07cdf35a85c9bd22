package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Reads what reached the game: the scripts that the engine stand-in logged. */
final class GameAnswers {
    /**
     * Must match the script's start exactly, or payloads cuts at the wrong place.
     */
    static final String PREFIX = "cc[\"XbSdkCallbackManager\"].sdkCallBack('";

    static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    /** The payloads handed to sdkCallBack, e.g. "7|1|Close". */
    static List<String> payloads() {
        List<String> payloads = new ArrayList<>();
        for (String script : scripts()) {
            // Strips the prefix and the closing "')":
            // cc["XbSdkCallbackManager"].sdkCallBack('7|1|Close') gives 7|1|Close. Escaped
            // characters keep their backslashes.
            payloads.add(script.substring(PREFIX.length(), script.length() - 2));
        }
        return payloads;
    }
}
