/*
 * Drives each ad job through GamaCocosHelper and the ad classes and checks what reached the game:
 * the payloads that GameAnswers reads back from the log, the banner views under the activity's
 * content view, and the onAdClicked log lines. Each test starts a fresh activity and calls sdkInit
 * so the ad slots exist, then clears the log so sdkInit's own answer is not counted. Payloads are
 * read straight after the calls, without waiting. Some tests replace private fields by reflection
 * to feed an ad class its loads or ads by hand.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    private AppActivity activity;

    @Before
    public void startGame() {
        activity = Robolectric.setupActivity(AppActivity.class);
        GamaCocosHelper.sdkInit("1");
        ShadowLog.clear();
    }

    @Test
    public void rewardVideoPlaysFromBothSlots() {
        GamaCocosHelper.showRewardVideo("2");
        GamaCocosHelper.showRewardVideo("2");
        // Each reward video answers Show, Reward and Close under the caller's id, so two calls
        // give these three payloads twice, in order.
        List<String> oneAd = Arrays.asList("2|1|Show", "2|1|Reward", "2|1|Close");
        List<String> expected = new ArrayList<>(oneAd);
        expected.addAll(oneAd);
        assertEquals(expected, GameAnswers.payloads());
    }

    @Test
    public void interstitialClosesAndTheFormWithoutIdAnswersNothing() {
        GamaCocosHelper.showInterstitialAd("3");
        // The form without an id gets no payload, so only the two calls with id 3 are answered.
        GamaCocosHelper.showInterstitialAd();
        GamaCocosHelper.showInterstitialAd("3");
        assertEquals(Arrays.asList("3|1|Close", "3|1|Close"), GameAnswers.payloads());
    }

    @Test
    public void interstitialVideoCloses() {
        GamaCocosHelper.showInterstitialVideoAd("4");
        GamaCocosHelper.showInterstitialVideoAd("4");
        assertEquals(Arrays.asList("4|1|Close", "4|1|Close"), GameAnswers.payloads());
    }

    @Test
    public void interstitialAnswersEachShowCallerAndDropsAnAdThatFailsToRender() throws Exception {
        List<MMAdFullScreenInterstitial.FullScreenInterstitialAdListener> loads = new ArrayList<>();
        GamaInterstitialAd interstitialAd = new GamaInterstitialAd();
        interstitialAd.init("held");
        Field loader = GamaInterstitialAd.class.getDeclaredField("mAdFullScreenInterstitial");
        loader.setAccessible(true);
        // Replaces the loader with one that only records each listener, so the test decides when
        // and how every load ends.
        loader.set(interstitialAd, new MMAdFullScreenInterstitial(activity, "held") {
            @Override
            public void load(MMAdConfig config, FullScreenInterstitialAdListener listener) {
                loads.add(listener);
            }
        });

        // preLoad with id -1 answers nothing to the game; show 3 arrives while that load is still
        // pending and is answered Close once the ad comes in.
        interstitialAd.preLoad("-1");
        interstitialAd.show("3");
        loads.get(0).onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd());
        // show 4 finds no ready ad and waits on the second load, whose failure still answers
        // Close.
        interstitialAd.show("4");
        loads.get(1).onFullScreenInterstitialAdLoadError(new MMAdError(-100));
        interstitialAd.preLoad("9");
        // The third load delivers an ad that reports a render failure when shown: show 5 still
        // gets Close, and show 6 gets nothing since the fourth load is never completed.
        loads.get(2).onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd() {
            private FullScreenInterstitialAdInteractionListener listener;

            @Override
            public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
                this.listener = listener;
            }

            @Override
            public void showAd(Activity activity) {
                listener.onAdRenderFail(this, -1, "render failed");
            }
        });
        interstitialAd.show("5");
        interstitialAd.show("6");

        assertEquals(Arrays.asList("3|1|Close", "4|1|Close", "5|1|Close"), GameAnswers.payloads());
        assertEquals(4, loads.size());
    }

    @Test
    public void bannerShowsOnceHidesAndReloadsWhenDismissed() {
        GamaCocosHelper.showBanner();
        GamaCocosHelper.showBanner();
        // The second showBanner adds no second view: there is one visible container holding the
        // single AD view.
        List<LinearLayout> shown = visibleBanners();
        assertEquals(1, shown.size());
        LinearLayout banner = shown.get(0);
        assertEquals(1, banner.getChildCount());
        TextView ad = (TextView) banner.getChildAt(0);
        assertEquals("AD", ad.getText().toString());

        // A tap dismisses the banner; the container is hidden yet already holds a new ad view, so
        // a reload followed the dismissal.
        ad.performClick();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
        assertNotEquals(ad, banner.getChildAt(0));

        GamaCocosHelper.showBanner();
        assertEquals(1, visibleBanners().size());
        GamaCocosHelper.hideBanner();
        assertEquals(Collections.emptyList(), visibleBanners());
    }

    @Test
    public void nativeBannerInfoAndClick() {
        GamaCocosHelper.getNativeBannerAdInfo("5");
        String payload = GameAnswers.payloads().get(0);
        assertTrue(payload.startsWith("5|1|"));
        // substring(4) drops the one-character id and its "|1|", so "5|1|{...}" leaves just the
        // JSON.
        JSONObject info = JSON.parseObject(payload.substring(4));
        // The title is the feed ad's "Ad " plus its placement id, so this checks which slot served
        // the info.
        assertTrue(info.getString("title").startsWith("Ad YOUR_NATIVE_BANNER_PLACEMENT_ID_"));
        for (String key : new String[]{"description", "icon", "imgurl", "CTAText"}) {
            assertFalse(key, info.getString(key).isEmpty());
        }

        // The click is seen only as an onAdClicked line in the log, which clicked() scans.
        GamaCocosHelper.chickNativeBannerAd();
        assertTrue(clicked());

        // The next ad of the clicked slot, preloaded before the click, is still whole.
        ShadowLog.clear();
        GamaCocosHelper.getNativeBannerAdInfo("5");
        GamaCocosHelper.getNativeBannerAdInfo("5");
        GamaCocosHelper.chickNativeBannerAd();
        assertTrue(clicked());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void nativeInfoLeavesOutAMissingIconAndImage() throws Exception {
        GamaNativeAd nativeAd = new GamaNativeAd();
        nativeAd.init("");
        Field ad = GamaNativeAd.class.getDeclaredField("mAd");
        ad.setAccessible(true);
        ((MutableLiveData<MMFeedAd>) ad.get(nativeAd)).setValue(new MMFeedAd("text only") {
            @Override
            public MMAdImage getIcon() {
                return null;
            }

            @Override
            public List<MMAdImage> getImageList() {
                return Collections.emptyList();
            }
        });
        JSONObject info = JSON.parseObject(nativeAd.getInfoString());
        assertEquals("Ad text only", info.getString("title"));
        // Missing images drop their keys from the JSON rather than giving null or empty values.
        assertFalse(info.containsKey("icon") || info.containsKey("imgurl"));
    }

    @Test
    public void nativeInterstitialKeepsItsOwnSlotOrder() {
        GamaCocosHelper.getNativeInterstitialAdInfo("6");
        // This show answers Close at index 1; the next native info still comes from a different
        // placement than the first, following the native slots' own order.
        GamaCocosHelper.showInterstitialAd("6");
        GamaCocosHelper.getNativeInterstitialAdInfo("6");
        List<String> payloads = GameAnswers.payloads();
        assertEquals(3, payloads.size());
        String first = JSON.parseObject(payloads.get(0).substring(4)).getString("title");
        String second = JSON.parseObject(payloads.get(2).substring(4)).getString("title");
        assertTrue(first.startsWith("Ad YOUR_NATIVE_INTERSTITIAL_PLACEMENT_ID_"));
        assertNotEquals(first, second);

        GamaCocosHelper.chickNativeInterstitialAd();
        assertTrue(clicked());
    }

    @Test
    public void failedLoadsCloseAndNativeInfoAnswersZeroWhenNotReady() throws Exception {
        GamaRewardVideo rewardVideo = new GamaRewardVideo();
        // An empty placement id makes each load fail, yet each show is still answered Close.
        rewardVideo.init("");
        rewardVideo.show("7");
        GamaInterstitialAd interstitialAd = new GamaInterstitialAd();
        interstitialAd.init("");
        interstitialAd.show("8");

        GamaNativeAd notLoaded = new GamaNativeAd();
        notLoaded.init("");
        // Both native banner slots get an ad that never loaded, so whichever slot the info call
        // picks answers 9|0.
        for (String slot : new String[]{"nativeBannerAd_1", "nativeBannerAd_2"}) {
            Field field = GamaCocosHelper.class.getDeclaredField(slot);
            field.setAccessible(true);
            field.set(null, notLoaded);
        }
        GamaCocosHelper.getNativeBannerAdInfo("9");

        assertEquals(Arrays.asList("7|1|Close", "8|1|Close", "9|0"), GameAnswers.payloads());
    }

    private boolean clicked() {
        // Click callbacks are logged under this tag with the message onAdClicked.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("------------------")) {
            if (item.msg.equals("onAdClicked")) {
                return true;
            }
        }
        return false;
    }

    /**
     * A banner counts as shown only when its LinearLayout is visible and holds an ad view; a
     * hidden or emptied container is left out.
     */
    private List<LinearLayout> visibleBanners() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<LinearLayout> banners = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof LinearLayout && child.getVisibility() == View.VISIBLE
                    && ((LinearLayout) child).getChildCount() > 0) {
                banners.add((LinearLayout) child);
            }
        }
        return banners;
    }
}
