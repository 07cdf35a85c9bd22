// Stand-in for the Xiaomi ad mediation SDK, which no registry serves: answers at once, on the calling thread.
package com.xiaomi.ad.mediation.bannermimo;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdConfig;

public class MMBannerAd {
    private final MMAdConfig config;
    private TextView view;

    MMBannerAd(MMAdConfig config) {
        this.config = config;
    }

    /** Puts a plain placeholder in the banner container; a tap on it closes the banner. */
    public void show(final AdBannerActionListener listener) {
        view = new TextView(config.activity);
        view.setText("AD");
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(0xFFFFC107);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> listener.onAdDismissed());
        config.bannerContainer.addView(view, new ViewGroup.LayoutParams(config.viewWidth, config.viewHeight));
        listener.onAdShow();
    }

    public void destroy() {
        config.bannerContainer.removeView(view);
    }

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);

        void onAdClicked();
    }
}
