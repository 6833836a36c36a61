package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's ad request (see AdView). With no ad service, nothing is asked for, so
 * it carries nothing.
 */
public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
