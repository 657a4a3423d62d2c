// Stand-in for com.google.android.gms.ads.interstitial.InterstitialAd (Google Mobile Ads): every load succeeds
// (answered on the main thread, as the SDK does) with an ad that shows nothing. Only the members the code calls.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {
    private InterstitialAd() {}

    /**
     * The ad unit ID is ignored, so any ID loads.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new InterstitialAd()));
    }

    public void show(Activity activity) {}
}
