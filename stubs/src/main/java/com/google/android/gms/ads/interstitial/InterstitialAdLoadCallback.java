// Stand-in for com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback (Google Mobile Ads). Only the
// members the code calls.
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAdLoadCallback {
    /**
     * Has no onAdFailedToLoad, which the SDK's callback inherits; loads here never fail.
     */
    public void onAdLoaded(InterstitialAd interstitialAd) {}
}
