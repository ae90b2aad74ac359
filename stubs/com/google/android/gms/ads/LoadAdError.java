// Stand-in for the Mobile Ads LoadAdError (see MobileAds): why a load brought no ad.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
