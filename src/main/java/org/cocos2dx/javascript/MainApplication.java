package org.cocos2dx.javascript;

import android.app.Application;

/**
 * The game's Application; every ad slot is created with it as its Context.
 */
public class MainApplication extends Application {
    private static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before umPreInit so that getInstance already returns this application while it runs.
        instance = this;
        GamaCocosHelper.umPreInit();
    }
}
