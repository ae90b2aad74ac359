/*
 * Shows the shared interstitial through AdmobAdHelper. Only when showInterstitial reports that it
 * showed the ad does this log the success event, start loading the next ad and stamp
 * interLastShown. Every other outcome is ignored.
 */
package com.v2.ads

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.v2.analytics.AnalyticsHelper

object AdUtils {
    fun showInterstitialAd(mActivity: Activity) {
        AdmobAdHelper.getInstance().showInterstitial(mActivity, object:
            AdmobAdHelper.OnInterstitialAdCallback {
            override fun onAdClicked() {}
            override fun onAdDismissedFullScreenContent() {}
            override fun onAdFailedToShowFullScreenContent(adError: AdError?) {}
            override fun onAdImpression() {}
            override fun onAdShowedFullScreenContent() {
                AnalyticsHelper.getInstance().logEvent("event_ad_interstitial_show_success", null)
                // Starts loading now so an ad may be ready for the next call; showInterstitial
                // does not reload after a show.
                AdmobAdHelper.getInstance().loadInterstitial(mActivity)
                AdmobAdHelper.getInstance().interLastShown = System.currentTimeMillis()
            }
        })
    }
}
