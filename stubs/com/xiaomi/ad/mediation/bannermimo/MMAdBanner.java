// Stand-in for the Xiaomi ad mediation SDK, which no registry serves: answers at once, on the calling thread.
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {
    private final String tagId;

    public MMAdBanner(Context context, String tagId) {
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    /**
     * Answers before returning; the real SDK loads over the network and calls back later.
     */
    public void load(MMAdConfig config, BannerAdListener listener) {
        if (TextUtils.isEmpty(tagId)) {
            listener.onBannerAdLoadError(new MMAdError(MMAdError.ERROR_NO_PLACEMENT));
        } else {
            listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config)));
        }
    }

    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> ads);
    }
}
