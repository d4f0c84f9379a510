package com.quavavo.lighter;

/**
 * The Activity hosting DrawView implements this; DrawView calls it on every draw.
 */
public interface MyAdListener {
    void showBannerAd();
}
