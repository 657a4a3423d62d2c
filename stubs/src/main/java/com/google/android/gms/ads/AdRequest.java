// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads, whose InterstitialAd.load API is not
// served): a request with nothing in it. Only the members the code calls.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {}

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
