package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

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
        List<String> oneAd = Arrays.asList("2|1|Show", "2|1|Reward", "2|1|Close");
        List<String> expected = new ArrayList<>(oneAd);
        expected.addAll(oneAd);
        assertEquals(expected, GameAnswers.payloads());
    }

    @Test
    public void interstitialClosesAndTheFormWithoutIdAnswersNothing() {
        GamaCocosHelper.showInterstitialAd("3");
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
    public void bannerShowsOnceHidesAndReloadsWhenDismissed() {
        GamaCocosHelper.showBanner();
        GamaCocosHelper.showBanner();
        List<LinearLayout> shown = visibleBanners();
        assertEquals(1, shown.size());
        LinearLayout banner = shown.get(0);
        assertEquals(1, banner.getChildCount());
        TextView ad = (TextView) banner.getChildAt(0);
        assertEquals("AD", ad.getText().toString());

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
        JSONObject info = JSON.parseObject(payload.substring(4));
        assertTrue(info.getString("title").startsWith("Ad YOUR_NATIVE_BANNER_PLACEMENT_ID_"));
        for (String key : new String[]{"description", "icon", "imgurl", "CTAText"}) {
            assertFalse(key, info.getString(key).isEmpty());
        }

        GamaCocosHelper.chickNativeBannerAd();
        assertTrue(clicked());
    }

    @Test
    public void nativeInterstitialKeepsItsOwnSlotOrder() {
        GamaCocosHelper.getNativeInterstitialAdInfo("6");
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
        rewardVideo.init("");
        rewardVideo.show("7");
        GamaInterstitialAd interstitialAd = new GamaInterstitialAd();
        interstitialAd.init("");
        interstitialAd.show("8");

        GamaNativeAd notLoaded = new GamaNativeAd();
        notLoaded.init("");
        for (String slot : new String[]{"nativeBannerAd_1", "nativeBannerAd_2"}) {
            Field field = GamaCocosHelper.class.getDeclaredField(slot);
            field.setAccessible(true);
            field.set(null, notLoaded);
        }
        GamaCocosHelper.getNativeBannerAdInfo("9");

        assertEquals(Arrays.asList("7|1|Close", "8|1|Close", "9|0"), GameAnswers.payloads());
    }

    private boolean clicked() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("------------------")) {
            if (item.msg.equals("onAdClicked")) {
                return true;
            }
        }
        return false;
    }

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
