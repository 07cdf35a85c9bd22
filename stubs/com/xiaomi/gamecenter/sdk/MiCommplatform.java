// Stand-in for the Xiaomi game-center SDK (sign-in), which no registry serves.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public class MiCommplatform {
    /** Login answer before the user has agreed to the terms. */
    public static final int LOGIN_FAILED = -102;
    /** Exit answer when the player confirms. */
    public static final int EXIT_CONFIRMED = 10001;

    private static final MiCommplatform INSTANCE = new MiCommplatform();
    private boolean userAgreed;

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    /** Signs in at once once the user has agreed; fails before that. */
    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (userAgreed) {
            listener.finishLoginProcess(0, new MiAccountInfo());
        } else {
            listener.finishLoginProcess(LOGIN_FAILED, null);
        }
    }

    /** Stands for the exit dialog, answered with the player's confirmation. */
    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(EXIT_CONFIRMED);
    }
}
