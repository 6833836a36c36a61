package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's banner listener (see AdView).
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
