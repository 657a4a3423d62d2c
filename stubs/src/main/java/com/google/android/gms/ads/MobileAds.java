// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads): nothing to initialize. Only the members
// the code calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {}

    public static void initialize(Context context) {}
}
