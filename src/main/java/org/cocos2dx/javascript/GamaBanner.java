/*
 * Shows one banner ad from an ad mediation SDK at the bottom of the game activity. init() posts to
 * the UI thread, which builds a hidden white container once and starts the first load into it.
 * createrBanner() drives loading, and its listener callbacks keep the two flags bannerReady and
 * bannerLoading in step with the SDK. show() and hide() only toggle the container's visibility on
 * the UI thread, and show() also retries a load when none is ready or running. Because show() and
 * hide() use bannerLayout, init() must run before either of them.
 */
package org.cocos2dx.javascript;

import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

public class GamaBanner {
    /**
     * Empty until init() stores the ad unit id that createrBanner() passes to each new MMAdBanner.
     */
    public String AD_TAG_ID = "";
    public LinearLayout bannerLayout;
    public GamaBanner(){

    }

    public void init(String tag_id){
        AD_TAG_ID = tag_id;
        Log.d("------------------", "初始化GamaBanner");
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A second init() call still overwrites AD_TAG_ID, but it adds no second container
                // and starts no extra load.
                if(bannerLayout==null) {
                    bannerLayout = new LinearLayout(AppActivity.getInstance());
                    bannerLayout.setOrientation(LinearLayout.VERTICAL);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    // FrameLayout params are used because addContentView puts the view into the
                    // activity's content frame, and the gravity pins it to the bottom centre.
                    layoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER;
                    AppActivity.getInstance().addContentView(bannerLayout, layoutParams);
                    bannerLayout.setBackgroundColor(Color.WHITE);
                    // The container starts hidden, so the ad loads and renders without being seen
                    // until show() is called.
                    bannerLayout.setVisibility(View.INVISIBLE);
                    createrBanner();
                }
            }
        });
    }

    private MMAdBanner mAdBanner;
    private MMBannerAd mBannerAd;
    /**
     * True only after a load returned at least one ad; a load error, an empty result or a
     * dismissal resets it.
     */
    private boolean bannerReady = false;
    /**
     * True from the start of a load until either load callback runs; createrBanner() uses it to
     * refuse overlapping loads.
     */
    private boolean bannerLoading = false;

    public void createrBanner() {
        if(bannerLoading){
            Log.d("------------------", "创建banner,banner正在加载中");
            return;
        }
        Log.d("------------------", "创建banner");
        bannerLoading = true;
        // Each load uses a fresh MMAdBanner built with the application context and the current tag
        // id.
        mAdBanner = new MMAdBanner(MainApplication.getInstance(), AD_TAG_ID);
        mAdBanner.onCreate();
        // Clears the previous ad's view so the container holds at most the newly loaded banner.
        bannerLayout.removeAllViews();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 200;
        adConfig.imageHeight = 20;
        adConfig.viewWidth = 200;
        adConfig.viewHeight = 20;
        adConfig.setBannerContainer(bannerLayout);
        adConfig.setBannerActivity(AppActivity.getInstance());
        mAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError (MMAdError error){
                // Both flags are cleared so a later show() call starts a new load.
                bannerLoading = false;
                bannerReady = false;
                Log.d("------------------", "banner广告加载失败，errorCode => " + error.errorCode + " errorMessage => " + error.errorMessage);
            }

            @Override
            public void onBannerAdLoaded (List < MMBannerAd > ads) {
                bannerLoading = false;
                // Only the first ad in the list is kept and shown.
                if (ads != null && ads.size() > 0) {
                    bannerReady = true;
                    Log.d("------------------", "banner广告加载成功");
                    mBannerAd = ads.get(0);
                    // The ad is shown into the container right away, so whether it is seen depends
                    // only on the container's visibility.
                    mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
                        @Override
                        public void onAdShow () {
                            Log.d("------------------", "banner onAdShow");
                        }

                        @Override
                        public void onAdDismissed () {
                            Log.d("------------------", "banner onAdDismissed");
                            GamaCocosHelper.bShowBanner = false;
                            bannerLayout.setVisibility(View.INVISIBLE);
                            mBannerAd.destroy();
                            bannerReady = false;
                            // bannerLoading was already cleared when this ad loaded, so the guard
                            // lets this reload through.
                            createrBanner();
                        }

                        @Override
                        public void onAdRenderFail ( int errCode, String errInfo){
                            Log.d("------------------", "banner onAdRenderFail");
                        }

                        @Override
                        public void onAdClicked () {
                            Log.d("------------------", "banner onAdClicked");
                        }
                    });
                } else {
                    // bannerLoading is already false here, so the next show() call requests a new
                    // ad.
                    bannerReady = false;
                }
            }
        });
    }

    /**
     * Returns true only while a loaded ad exists and no newer load is running.
     */
    public Boolean isReady(){
        return bannerReady && !bannerLoading;
    }

    public void show(){
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("------------------", "bannerLayout.setVisibility(View.VISIBLE)");
                bannerLayout.setVisibility(View.VISIBLE);
                // After a load error both flags are false, so show() makes the empty container
                // visible and starts a load; during a running load it only changes visibility.
                if(!bannerReady && !bannerLoading) {
                    Log.d("------------------", "createrBanner");
                    createrBanner();
                }
            }
        });
    }

    public void hide(){
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hiding keeps the loaded ad, so a later show() displays it again without
                // reloading.
                bannerLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

}
