/*
 * Stand-in for the ad SDK's AdRequest: not the real SDK, only the members this project calls.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        /**
         * Carries nothing here; the SDK's request holds its builder's settings.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
