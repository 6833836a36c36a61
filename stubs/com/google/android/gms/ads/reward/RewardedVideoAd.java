package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the ad SDK's rewarded video ad. There is no ad service here, so a load brings no
 * ad, and none is ready unless a test's own call (makeReady) makes one ready. Showing an ad uses it up.
 */
public class RewardedVideoAd {
    private boolean loaded = false;

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }

    /** For tests only. */
    public void makeReady() {
        loaded = true;
    }
}
