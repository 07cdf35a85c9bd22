// Stand-in for the Xiaomi ad mediation SDK, which no registry serves: answers at once, on the calling thread.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.util.Collections;
import java.util.List;

/** A feed ad whose texts and image addresses are made from its placement id. */
public class MMFeedAd {
    private final String tagId;
    private List<View> clickViews = Collections.emptyList();
    private boolean destroyed;

    public MMFeedAd(String tagId) {
        this.tagId = tagId;
    }

    public String getTitle() {
        return "Ad " + tagId;
    }

    public String getDescription() {
        return "Sponsored by placement " + tagId;
    }

    public String getCTAText() {
        return "Open";
    }

    public int getAdType() {
        return 1;
    }

    public int getPatternType() {
        return 1;
    }

    public Bitmap getAdLogo() {
        return Bitmap.createBitmap(new int[]{0xFFFF6D00}, 1, 1, Bitmap.Config.ARGB_8888);
    }

    public MMAdImage getIcon() {
        return new MMAdImage("ad://" + tagId + "/icon.png");
    }

    public List<MMAdImage> getImageList() {
        return Collections.singletonList(new MMAdImage("ad://" + tagId + "/image.png"));
    }

    /**
     * Reports the ad shown and makes a click on any of clickViews report onAdClicked; a destroyed ad
     * reports an error instead.
     */
    public void registerView(Context context, ViewGroup container, View customView, List<View> clickViews,
                             List<View> closeViews, FrameLayout.LayoutParams layoutParams,
                             final FeedAdInteractionListener listener, Object videoListener) {
        if (destroyed) {
            listener.onAdError(this, new MMAdError(MMAdError.ERROR_DESTROYED));
            return;
        }
        this.clickViews = clickViews;
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(this));
        }
        listener.onAdShown(this);
    }

    public void destroy() {
        destroyed = true;
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
    }

    public interface FeedAdInteractionListener {
        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);

        void onAdShown(MMFeedAd ad);
    }
}
