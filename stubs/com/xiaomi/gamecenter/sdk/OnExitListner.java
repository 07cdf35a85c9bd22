// Stand-in for the Xiaomi game-center SDK (sign-in), which no registry serves.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
