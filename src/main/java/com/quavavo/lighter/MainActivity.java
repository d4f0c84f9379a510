package com.quavavo.lighter;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * The launcher activity: it shows the DrawView full screen with the banner along the bottom.
 */
public class MainActivity extends Activity implements MyAdListener {
    AdView adView;
    private boolean bannerLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(this);
        layout.addView(new DrawView(this));
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
        adView.setVisibility(View.GONE);
        layout.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                AdSize.BANNER.getHeightInPixels(this), Gravity.BOTTOM));
        setContentView(layout);
    }

    // Called on every draw: the banner is loaded and shown on the first call only.
    @Override
    public void showBannerAd() {
        if (bannerLoaded) return;
        bannerLoaded = true;
        adView.loadAd(new AdRequest.Builder().build());
        adView.setVisibility(View.VISIBLE);
    }
}
