// Stand-in for the Xiaomi data SDK that uses stats.files, which no registry serves.
package com.xiaomi.gamecenter.gamesdk.datasdk.datasdk;

import android.app.Application;

public class DataSDK {
    /** Set by the SDK's caller; stats files are written under its files dir. */
    public static Application application;
}
