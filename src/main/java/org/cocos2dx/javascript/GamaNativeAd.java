/*
 * Loads one native feed ad through the mediation SDK on the UI thread and, on request, binds it to
 * an invisible container and returns its title, description, icon URL, first image URL and CTA
 * text as a JSON string. preLoad resets the bLoading and bReady flags and fills mAd on success,
 * and isReady reports on those flags. getInfoString binds the held ad, copies it to cur_mAd and
 * starts the next load, and onClick then clicks through the container and destroys cur_mAd's ad.
 * Calls must come in order: init, a successful load, getInfoString, then onClick, since each
 * dereferences state the step before sets.
 */
package org.cocos2dx.javascript;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

public class GamaNativeAd {
    private MMAdFeed mmAdFeed;
    /**
     * Most recently loaded ad, replaced by each successful load; read without a null check by
     * getInfoString.
     */
    private MutableLiveData<MMFeedAd> mAd;
    /**
     * Ad last bound by getInfoString, kept apart from mAd so the reload started there cannot
     * change which ad onClick destroys.
     */
    private MutableLiveData<MMFeedAd> cur_mAd;
    private MutableLiveData<MMAdError> mAdError;
    private String AD_TAG_ID;
    private boolean bLoading;
    private boolean bReady;
    /**
     * Static, so every instance shares one container, and binding from any instance detaches the
     * previous one.
     */
    private static ViewGroup layoutViewGroup;



    public GamaNativeAd() {
        mAd = new MutableLiveData<MMFeedAd>();
        cur_mAd = new MutableLiveData<MMFeedAd>();
        mAdError = new MutableLiveData<MMAdError>();
        // Empty until init supplies the ad slot id that preLoad passes to MMAdFeed.
        AD_TAG_ID = "";
        bLoading = false;
        bReady = false;
    }

    public String getInfoString() {
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The container becomes the only click and creative view; the close list stays
                // empty.
                List<View> clickAndCreativeViewList = new ArrayList<>();
                List<View> closeViewList = new ArrayList<>();

                // Zero-size container the ad is bound to; onClick() forwards clicks through it. The
                // one before it is no longer reachable, so it leaves the content.
                if (layoutViewGroup != null && layoutViewGroup.getParent() != null) {
                    ((ViewGroup) layoutViewGroup.getParent()).removeView(layoutViewGroup);
                }
                layoutViewGroup = new LinearLayout(AppActivity.getInstance());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(0, 0);
                AppActivity.getInstance().addContentView(layoutViewGroup, layoutParams);
                clickAndCreativeViewList.add(layoutViewGroup);

                // The container is passed as both ad views, with the zero-size params, so clicks
                // reach the ad only through callOnClick in onClick.
                mAd.getValue().registerView(AppActivity.getInstance(), layoutViewGroup, layoutViewGroup, clickAndCreativeViewList, closeViewList, layoutParams, new MMFeedAd.FeedAdInteractionListener() {
                    @Override
                    public void onAdClicked(MMFeedAd ad) {
                        Log.d("------------------", "onAdClicked");
                    }

                    @Override
                    public void onAdError(MMFeedAd ad, MMAdError error) {
                        Log.d("------------------", "onAdError");
                    }

                    @Override
                    public void onAdShown(MMFeedAd ad) {
                        Log.d("------------------", "onAdShown");
                    }
                }, null);
                // Copying before preLoad means that when the next load later replaces mAd, cur_mAd
                // still holds the ad now bound.
                cur_mAd.setValue(mAd.getValue());
                // Starts fetching a replacement right away, so isReady turns false until that load
                // succeeds.
                preLoad();
            }
        });


        // These reads run on the calling thread, before the posted binding above has necessarily
        // run. An ad without an icon or images leaves those fields out.
        MMAdImage icon = mAd.getValue().getIcon();
        // First image, or null when the ad has no images.
        MMAdImage image = mAd.getValue().getImageList().isEmpty() ? null : mAd.getValue().getImageList().get(0);
        Log.d("------------------", "原生广告加载成功");
        Log.d("------------------", "getTitle => " + mAd.getValue().getTitle());
        Log.d("------------------", "getAdType => " + mAd.getValue().getAdType());
        Log.d("------------------", "getDescription => " + mAd.getValue().getDescription());
        Log.d("------------------", "getAdLogo => " + mAd.getValue().getAdLogo());
        Log.d("------------------", "getIcon => " + (icon == null ? null : icon.getUrl()));
        Log.d("------------------", "getImageList.size => " + mAd.getValue().getImageList().size());
        Log.d("------------------", "getImageList.getUrl => " + (image == null ? null : image.getUrl()));
        Log.d("------------------", "getPatternType => " + mAd.getValue().getPatternType());
        Log.d("------------------", "getCTAText => " + mAd.getValue().getCTAText());

        JSONObject object = new JSONObject();
        try {
            object.put("title",mAd.getValue().getTitle());
            object.put("description",mAd.getValue().getDescription());
            object.put("icon",icon == null ? null : icon.getUrl());
            object.put("imgurl",image == null ? null : image.getUrl());
            object.put("CTAText",mAd.getValue().getCTAText());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String objStr = JSON.toJSONString(object);
        Log.d("------------------", "objStr => " + objStr);
        return objStr;
    }

    /**
     * preLoad reads AD_TAG_ID inside its posted runnable, so the id is set first.
     */
    public void init(String tag_id) {
        AD_TAG_ID = tag_id;
        preLoad();
    }

    /**
     * True only after a successful load with none in flight: after success bReady is true and
     * bLoading false, giving true; a new preLoad sets bReady false, giving false until its ad
     * arrives.
     */
    public boolean isReady() {
        return bReady && !bLoading;
    }

    /**
     * Needs a prior getInfoString whose UI runnable has run; before that layoutViewGroup and
     * cur_mAd's value are null.
     */
    public void onClick() {
        Log.d("------------------", "onClick");
        layoutViewGroup.callOnClick();
        cur_mAd.getValue().destroy();
    }

    public void preLoad() {
        Log.d("------------------", "预加载原生广告");
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bReady = false;
                bLoading = true;
                // Each call builds and creates a new MMAdFeed rather than reusing the last one.
                mmAdFeed = new MMAdFeed(MainApplication.getInstance(), AD_TAG_ID);
                mmAdFeed.onCreate();


                MMAdConfig adConfig = new MMAdConfig();
                adConfig.imageWidth = 240;
                adConfig.imageHeight = 240;
                // Requests a single ad with 240 by 240 images; only one ad is kept anyway.
                adConfig.adCount = 1;
                adConfig.setFeedActivity(AppActivity.getInstance());
                mmAdFeed.load(adConfig, new MMAdFeed.FeedAdListener() {
                    @Override
                    public void onFeedAdLoadError(MMAdError error) {
                        // bReady stays false here, so isReady remains false after a failed load.
                        bLoading = false;
                        mAdError.setValue(error);
                        Log.d("------------------", "原生广告加载失败，errorCode => " + error.errorCode + " errorMessage => " + error.errorMessage);
                    }

                    @Override
                    public void onFeedAdLoaded(List<MMFeedAd> ads) {
                        bLoading = false;
                        // An empty or null result counts as an error with code -100 and leaves
                        // bReady false.
                        if (ads == null || ads.size() == 0) {
                            mAdError.setValue(new MMAdError(-100));
                            Log.d("------------------", "原生广告加载成功，但是无广告");
                        } else {
                            mAd.setValue(ads.get(0));
                            bReady = true;
                            Log.d("------------------", "原生广告加载成功");
                            Log.d("------------------", "getTitle => " + mAd.getValue().getTitle());
                        }
                    }
                });
            }
        });
    }
}
