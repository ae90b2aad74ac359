// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads is not served
// here). Ads are not rebuilt: there is never an ad to serve, and every load reports that.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
