/*
 * Keeps one shared interstitial ad for the app. initializeAdMobSdk sets up the SDK,
 * loadInterstitial fetches an ad asynchronously into mInterstitialAd, and showInterstitial decides
 * whether to show it. That decision checks, in order, the enable_ads resource flag, premium status
 * from SharedPref, whether an ad is loaded, and the time since interLastShown; each outcome is
 * reported through OnInterstitialAdCallback before the method returns. showInterstitial reads
 * interLastShown but never sets it, so the caller must stamp it after a show.
 */
package com.v2.ads

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.webkit.WebView
import com.ai.app.lib_cmn_android_v2.R
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.v2.analytics.AnalyticsHelper
import com.v2.sharedPref.SharedPref

class AdmobAdHelper {

    companion object {

        private var instance: AdmobAdHelper? = null

        /**
         * Creates the shared instance on the first call and returns that same one afterwards.
         */
        fun getInstance(): AdmobAdHelper {
            if (instance == null) instance = AdmobAdHelper()
            return instance!!
        }
    }

    /**
     * Null until a load succeeds, and set back to null when a load fails.
     */
    private var mInterstitialAd: InterstitialAd? = null
    private var sharedPref: SharedPref? = null
    /**
     * Wall-clock millis of the last show; at 0 the interval check passes on the first call.
     */
    var interLastShown = 0L

    /**
     * The interval is the inter_interval resource in seconds, e.g. 30 means more than 30000 ms
     * since interLastShown; with no context it falls back to 45 seconds.
     */
    private fun isTimeToShowInter(mContext: Context?): Boolean {
        return if (mContext != null)
            System.currentTimeMillis() - interLastShown > mContext.resources.getInteger(R.integer.inter_interval) * 1000
        else
            System.currentTimeMillis() - interLastShown > 45 * 1000
    }

    interface OnInterstitialAdCallback {
        fun onAdClicked()
        fun onAdDismissedFullScreenContent()
        fun onAdFailedToShowFullScreenContent(adError: AdError?)
        fun onAdImpression()
        fun onAdShowedFullScreenContent()
    }

    fun initializeAdMobSdk(application: Application) {
        // Application.getProcessName needs API 28; WebView needs a distinct data directory suffix
        // per process, set before the SDK uses WebView in that process.
        if (Build.VERSION.SDK_INT >= 28) {
            val processName = Application.getProcessName()
            if (application.packageName != processName) { // Separate WebView data directory for secondary processes.
                WebView.setDataDirectorySuffix(processName)
            }
        }

        MobileAds.initialize(application)
    }

    fun loadInterstitial(activity: Activity) {
        AnalyticsHelper.getInstance().logEvent("event_ad_interstitial_load_start", null)

        val adRequest = AdRequest.Builder().build()

        // The load is asynchronous, so mInterstitialAd is still unchanged when this method
        // returns.
        InterstitialAd.load(
            activity,
            activity.getString(R.string.inter_ad_unit),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd

                    AnalyticsHelper.getInstance().logEvent("event_ad_interstitial_load_success", null)
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // Leaving it null makes the next showInterstitial call start another load.
                    mInterstitialAd = null

                    val params: MutableMap<String, String> = mutableMapOf()
                    params["error"] =  adError.message

                    AnalyticsHelper.getInstance().logEvent("event_ad_interstitial_load_failed", params)
                }
            })
    }

    fun showInterstitial(
        activity: Activity,
        onInterstitialAdCallback: OnInterstitialAdCallback) {
        
        // With ads turned off by resource, failure is reported with a null error and no load is
        // started.
        if (!activity.resources.getBoolean(R.bool.enable_ads)) {
            onInterstitialAdCallback.onAdFailedToShowFullScreenContent(null)
            return
        }

        sharedPref = SharedPref(activity)

        if (!sharedPref!!.isPremium()) {  // if not premium
            // With no ad ready, a load is started for later and failure is reported now; this call
            // does not wait for the load.
            if (mInterstitialAd == null) {
                loadInterstitial(activity)

                AnalyticsHelper.getInstance().logEvent("event_ad_interstitial_show_failed", null)
                onInterstitialAdCallback.onAdFailedToShowFullScreenContent(null)
            } else {

                if (isTimeToShowInter(activity)) {  // if the configured interval has passed
                    AnalyticsHelper.getInstance().logEvent("event_ad_interstitial_show_start", null)

                    mInterstitialAd!!.show(activity)
                    // Fired right after show() is requested, not from the SDK's own full-screen
                    // callbacks.
                    onInterstitialAdCallback.onAdShowedFullScreenContent()
                } else {
                    AnalyticsHelper.getInstance().logEvent("event_ad_inter_show_time_interval", null)
                    // Too soon since the last show is reported as a dismissal rather than a
                    // failure, so callers carry on as if an ad had closed.
                    onInterstitialAdCallback.onAdDismissedFullScreenContent()
                }
            }
        } else {
            onInterstitialAdCallback.onAdFailedToShowFullScreenContent(null)
        }
    }
}
