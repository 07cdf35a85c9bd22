// Stand-in for the Xiaomi ad mediation SDK, which no registry serves: answers at once, on the calling thread.
package com.xiaomi.ad.mediation.rewardvideoad;

/** The reward that a rewarded video grants when played to its end. */
public class MMAdReward {
}
