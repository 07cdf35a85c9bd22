// Stand-in for the Xiaomi game-center SDK (sign-in), which no registry serves.
package com.xiaomi.gamecenter.sdk.entry;

/** The signed-in account; the game reads nothing of it. */
public class MiAccountInfo {
}
