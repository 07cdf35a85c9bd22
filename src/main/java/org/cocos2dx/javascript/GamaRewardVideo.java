/*
 * Loads and plays rewarded video ads and reports progress to the Cocos side through
 * GamaCocosHelper.cocosCallBack using the caller's callback id and the strings "1|Show",
 * "1|Reward" and "1|Close". init must run first, because the constructor leaves the loader and
 * both LiveData fields null. show plays the held ad when bReady is set; otherwise it loads with
 * showWhenLoaded so the load listener calls show again. Closing an ad clears bReady and starts a
 * silent background load under the id "-1".
 */
package org.cocos2dx.javascript;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class GamaRewardVideo {
    private MMAdRewardVideo mAdRewardVideo;
    private MutableLiveData<MMRewardVideoAd> mAd;
    private MutableLiveData<MMAdError> mAdError;
    private boolean bReady;


    /**
     * Any method other than isReady called before init dereferences these nulls.
     */
    public GamaRewardVideo() {
        mAdRewardVideo = null;
        mAd = null;
        mAdError = null;
        bReady = false;
    }

    public void init(String tag_id) {
        Log.d("------------------", "初始化GamaRewardVideo");
        mAdRewardVideo = new MMAdRewardVideo(MainApplication.getInstance(), tag_id);
        mAd = new MutableLiveData<MMRewardVideoAd>();
        mAdError = new MutableLiveData<MMAdError>();
        mAdRewardVideo.onCreate();
        // Loads in the background with showWhenLoaded false, so no Cocos callback fires for this
        // load.
        preLoad(false,"-1");
    }

    public Boolean isReady(){
        return bReady;
    }

    /**
     * callbackId is captured by the listener and reaches Cocos only when showWhenLoaded is true;
     * each call starts a new load on the same MMAdRewardVideo.
     */
    public void preLoad(final boolean showWhenLoaded, final String callbackId){
        Log.d("------------------", "预加载激励视频广告，是否直接播放 "+showWhenLoaded);
        MMAdRewardVideo.RewardVideoAdListener listener = new MMAdRewardVideo.RewardVideoAdListener() {

            // 请求广告失败回调。详细错误信息见mmAdError。
            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                Log.d("------------------","请求广告失败"+mmAdError);
                mAdError.setValue(mmAdError);
                bReady = false;
                // A show that is waiting on this load gets "1|Close" for its id even though
                // nothing played.
                if (showWhenLoaded) {
                    GamaCocosHelper.cocosCallBack(callbackId,"1|Close");
                }
            }

            // 请求广告成功回调。
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                Log.d("------------------","请求广告成功");
                if (ad != null){
                    mAd.setValue(ad);
                    Log.d("------------------","请求广告成功11");
                    bReady = true;
                    if(showWhenLoaded) {
                        // bReady was just set, so show takes its play branch instead of loading
                        // again.
                        show(callbackId);
                    }
                } else {
                    // A null ad is treated like a failed load, with error code -100.
                    mAdError.setValue(new MMAdError(-100));
                    Log.d("------------------","请求广告成功22");
                    bReady = false;
                    if (showWhenLoaded) {
                        GamaCocosHelper.cocosCallBack(callbackId,"1|Close");
                    }
                }
            }
        };
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true; // 开发者根据实际情况设置
        adConfig .imageHeight = 1920;
        adConfig .imageWidth = 1080;
        adConfig .viewWidth = 1080;
        adConfig .viewHeight = 1920;
        adConfig .rewardCount = 1;
        adConfig .rewardName = "奖励";
        adConfig .userId = "test1234";
        adConfig .setRewardVideoActivity(AppActivity.getInstance());

        mAdRewardVideo.load(adConfig, listener);
    }

    public void show(final String callbackId){

        // Not ready: load with showWhenLoaded true, and the load listener plays the ad or sends
        // "1|Close".
        if (!bReady) {
            Log.d("------------------","激励视频广告未准备好，先加载后播放");
            preLoad(true,callbackId);
        } else {
            Log.d("------------------","激励视频广告已预加载，直接播放");
            // A fresh listener per show binds events to this call's callbackId.
            mAd.getValue().setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override public void onAdClicked(MMRewardVideoAd ad) {
                    Log.d("------------------", "广告点击");
                }
                @Override public void onAdClosed(MMRewardVideoAd ad) {
                    Log.d("------------------", "广告关闭");
                    GamaCocosHelper.cocosCallBack(callbackId,"1|Close");
                    bReady = false;
                    // Reloads for the next show without a callback id, so this load reports
                    // nothing to Cocos.
                    preLoad(false,"-1");
                }
                @Override public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                    Log.d("------------------", "广告错误"+error);
                }
                @Override public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                    Log.d("------------------", "广告发奖");
                    // The reward is reported on its own; the closing notice still comes later from
                    // onAdClosed.
                    GamaCocosHelper.cocosCallBack(callbackId,"1|Reward");
                }
                @Override public void onAdShown(MMRewardVideoAd ad) {
                    Log.d("------------------", "广告显示");
                    GamaCocosHelper.cocosCallBack(callbackId,"1|Show");
                }
                @Override public void onAdVideoComplete(MMRewardVideoAd ad) {
                    Log.d("------------------", "广告完成");
                }
                @Override public void onAdVideoSkipped(MMRewardVideoAd ad) {
                    Log.d("------------------", "广告跳过");
                }
            });
            mAd.getValue().showAd(AppActivity.getInstance());
        }

    }
}
