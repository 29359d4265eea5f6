// Stand-in for the splash-ad SDK (an ad service): an orange placeholder with a Skip button that
// reports show and a tap once its listener is set, skip, and time over 3 seconds later.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTSplashAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final FrameLayout view;
    private AdInteractionListener listener;
    private final Runnable timeOver = () -> {
        if (getSplashView().isAttachedToWindow()) listener.onAdTimeOver();
    };

    TTSplashAd(Context context) {
        view = new FrameLayout(context);
        TextView ad = new TextView(context);
        ad.setText("Ad");
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(0xFFFB8C00);
        ad.setOnClickListener(v -> listener.onAdClicked(view, 0));
        view.addView(ad);
        Button skip = new Button(context);
        skip.setText("Skip");
        skip.setOnClickListener(v -> {
            view.removeCallbacks(timeOver);
            listener.onAdSkip();
        });
        view.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.END));
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
        view.post(() -> listener.onAdShow(view, 0));
        view.postDelayed(timeOver, 3000);
    }
}
