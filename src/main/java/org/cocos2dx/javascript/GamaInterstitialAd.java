/*
 * Wraps one full-screen interstitial placement and loads it on demand. show() starts a load when
 * nothing is cached, waits when a load is running, and displays at once when an ad is ready. The
 * fields bAdReady, bLoading, bShow and showCallbackId carry that state between the SDK's listener
 * callbacks and later show calls. A show ends with "1|Close" through GamaCocosHelper.cocosCallBack
 * whether the ad closed, failed to render or failed to load. A shown ad is used once, and the next
 * show loads a new one.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

public class GamaInterstitialAd
{
    private MMAdFullScreenInterstitial mAdFullScreenInterstitial = null;
    private boolean bannerReady = false;
    private boolean bannerLoading = false;
    private MMFullScreenInterstitialAd mAd = null;
    /**
     * bAdReady means a loaded ad is held in mAd and not yet shown. bLoading means a load is
     * running. bShow means a show is waiting for that load to finish.
     */
    private boolean bAdReady;
    private boolean bLoading;
    private boolean bShow;
    /**
     * The caller of the waiting show, whom the load listener answers when the ad arrives.
     */
    private String showCallbackId;

    public GamaInterstitialAd()
    {
        this.mAdFullScreenInterstitial = null;
        this.mAd = null;
        this.bAdReady = false;
        this.bLoading = false;
        this.bShow = false;
    }

    /**
     * Must run before preLoad or show, since both use the MMAdFullScreenInterstitial made here.
     */
    public void init(final String placementID) {
        Log.d("------------------", "初始化GamaInterstitialAd");
        this.mAdFullScreenInterstitial = new MMAdFullScreenInterstitial(MainApplication.getInstance(), placementID);
        this.mAdFullScreenInterstitial.onCreate();
        this.bShow = false;
    }

    /**
     * True only when an ad is loaded and no load is running.
     */
    public Boolean isReady() {
        return this.bAdReady && !this.bLoading;
    }

    /**
     * Starts a load and sends nothing on success unless a show is waiting. callbackId itself is
     * answered only when the load fails or brings no ad.
     */
    public void preLoad(final String callbackId) {
        Log.d("------------------", "预加载插屏");
        this.bLoading = true;
        final MMAdFullScreenInterstitial.FullScreenInterstitialAdListener listener = new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoadError(final MMAdError mmAdError) {
                Log.d("------------------", "预加载插屏 失败，errorCode => " + mmAdError.errorCode + " errorMessage => " + mmAdError.errorMessage + " externalErrorCode => " + mmAdError.externalErrorCode);
                // Clearing bLoading lets a later show start a fresh load.
                GamaInterstitialAd.this.bLoading = false;
                // For example, show("5") with nothing cached loads with "5" as its own caller, so
                // this sends "5|1|Close" and closePendingShow skips a second copy.
                GamaCocosHelper.cocosCallBack(callbackId, "1|Close");
                GamaInterstitialAd.this.closePendingShow(callbackId);
            }

            @Override
            public void onFullScreenInterstitialAdLoaded(final MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                GamaInterstitialAd.this.bLoading = false;
                if (mmFullScreenInterstitialAd == null) {
                    Log.d("------------------", "预加载插屏。成功，但是空");
                    GamaCocosHelper.cocosCallBack(callbackId, "1|Close");
                    GamaInterstitialAd.this.closePendingShow(callbackId);
                }
                else {
                    Log.d("------------------", "预加载插屏 成功");
                    GamaInterstitialAd.this.bAdReady = true;
                    GamaInterstitialAd.this.mAd = mmFullScreenInterstitialAd;
                    // This shows right away only when a show was asked for while loading, and answers
                    // that show's caller. A plain preLoad just caches the ad.
                    if (GamaInterstitialAd.this.bShow) {
                        // Here bLoading is already false and bAdReady true, so show takes the
                        // direct-display path.
                        GamaInterstitialAd.this.show(GamaInterstitialAd.this.showCallbackId);
                    }
                }
            }
        };
        final MMAdConfig mmAdConfig = new MMAdConfig();
        mmAdConfig.supportDeeplink = true;
        mmAdConfig.imageHeight = 1920;
        mmAdConfig.imageWidth = 1080;
        mmAdConfig.viewWidth = 1080;
        mmAdConfig.viewHeight = 1920;
        mmAdConfig.interstitialOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
        mmAdConfig.setInsertActivity(AppActivity.getInstance());
        this.mAdFullScreenInterstitial.load(mmAdConfig, listener);
    }

    /**
     * Checks state in order: nothing loaded and idle starts a load, a running load only records
     * the caller, and only a ready ad reaches showAd. A second show during a load overwrites
     * showCallbackId, so a successful load answers only the latest caller.
     */
    public void show(final String callbackId) {
        Log.d("------------------", "显示插屏");
        if (!this.bAdReady && !this.bLoading) {
            Log.d("------------------", "显示插屏，未准备好，加载后显示");
            this.bShow = true;
            this.showCallbackId = callbackId;
            this.preLoad(callbackId);
            return;
        }
        if (this.bLoading) {
            Log.d("------------------", "显示插屏，加载中，加载后显示");
            this.bShow = true;
            this.showCallbackId = callbackId;
            return;
        }
        Log.d("------------------", "显示插屏，准备好了，直接显示");
        // The listener captures this call's callbackId, so a close or render failure answers
        // whoever triggered this display.
        this.mAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            public void onAdRenderFail(final MMFullScreenInterstitialAd mmFullScreenInterstitialAd, final int n, final String s) {
                Log.d("------------------", "onAdRenderFail");
                // A broken ad is not shown again, and the game resumes as if it were closed.
                GamaInterstitialAd.this.bAdReady = false;
                GamaCocosHelper.cocosCallBack(callbackId, "1|Close");
            }

            public void onAdShown(final MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                // The ad is spent once shown, so the next show call starts a new load.
                GamaInterstitialAd.this.bAdReady = false;
                Log.d("------------------", "onAdShown");
            }

            public void onAdClicked(final MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                Log.d("------------------", "onAdClicked");
            }

            public void onAdClosed(final MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                Log.d("------------------", "onAdClosed");
                GamaInterstitialAd.this.bAdReady = false;
                // Releases the shown ad. mAd keeps the reference until the next successful load
                // replaces it.
                GamaInterstitialAd.this.mAd.onDestroy();
                GamaInterstitialAd.this.bShow = false;
                GamaCocosHelper.cocosCallBack(callbackId, "1|Close");
            }

            public void onAdVideoComplete(final MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                Log.d("------------------", "onAdVideoComplete");
            }

            public void onAdVideoSkipped(final MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                Log.d("------------------", "onAdVideoSkipped");
            }
        });
        this.mAd.showAd(AppActivity.getInstance());
        // Cleared after showAd so that a later plain preLoad does not display its ad on its own.
        this.bShow = false;
    }

    /**
     * Ends a show that waited on a load that brought no ad: its caller gets "1|Close" too, unless it
     * is the load's own caller, and a later plain preLoad caches again.
     */
    private void closePendingShow(final String callbackId) {
        if (this.bShow && !callbackId.equals(this.showCallbackId)) {
            GamaCocosHelper.cocosCallBack(this.showCallbackId, "1|Close");
        }
        this.bShow = false;
    }
}
