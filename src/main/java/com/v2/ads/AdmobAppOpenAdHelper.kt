/*
 * Manages one app open ad: loadAd fetches it asynchronously into appOpenAd, and showAd shows it at
 * most once per 10 seconds, stamping appOpenLastShown itself. Both methods hand control back
 * through OnShowAdCompleteListener. loadAd does so when the load succeeds or fails. showAd does so
 * exactly once, right after its checks, whether or not an ad was shown. isLoadingAd and loadTime
 * are written during loading but are not read within this class.
 */
package com.v2.ads

import android.app.Activity
import android.content.Context
import android.util.Log
import com.ai.app.lib_cmn_android_v2.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.v2.analytics.AnalyticsHelper
import java.util.Date

class AdmobAppOpenAdHelper {

    companion object {

        private var instance: AdmobAppOpenAdHelper? = null

        fun getInstance(): AdmobAppOpenAdHelper {
            if (instance == null) instance = AdmobAppOpenAdHelper()
            return instance!!
        }
    }

    private var appOpenAd: AppOpenAd? = null
    private var isLoadingAd = false
    private val LOG_TAG = "AppOpenAdManager"
    private var loadTime: Long = 0
    var appOpenLastShown = 0L

    /**
     * Both branches use a fixed 10-second gap, so the context does not change the result; e.g.
     * last shown at t, a call at t+10000 ms is refused and one at t+10001 ms is allowed.
     */
    private fun isTimeToShowAppOpen(mContext: Context?): Boolean {
        return if (mContext != null)
            System.currentTimeMillis() - appOpenLastShown > 10 * 1000
        else
            System.currentTimeMillis() - appOpenLastShown > 10 * 1000
    }

    interface OnShowAdCompleteListener {
        fun onShowAdComplete()
    }

    fun loadAd(activity: Activity,
               onShowAdCompleteListener: OnShowAdCompleteListener
    ) {
        AnalyticsHelper.getInstance().logEvent("event_ad_app_open_load_start", null)

        // Set before the asynchronous load and cleared in both callbacks.
        isLoadingAd = true
        val request: AdRequest = AdRequest.Builder().build()
        AppOpenAd.load(
            activity,
            activity.getString(R.string.app_open_ad_unit_id),
            request,
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {

                    AnalyticsHelper.getInstance().logEvent("event_ad_app_open_load_success", null)

                    Log.d(LOG_TAG, "Ad was loaded.")
                    appOpenAd = ad
                    isLoadingAd = false
                    this@AdmobAppOpenAdHelper.appOpenAd = ad
                    // Millis since the epoch, the same time base as System.currentTimeMillis.
                    loadTime = Date().time
                    onShowAdCompleteListener.onShowAdComplete()
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    val params: MutableMap<String, String> = mutableMapOf()
                    params["error"] = loadAdError.message

                    AnalyticsHelper.getInstance().logEvent("event_ad_app_open_load_failed", params)
                    // The listener also runs on failure, so a waiting caller continues without an
                    // ad.
                    onShowAdCompleteListener.onShowAdComplete()
                    Log.d(LOG_TAG, loadAdError.message)
                    isLoadingAd = false
                }
            }
        )
    }

    fun showAd(
        activity: Activity,
        onShowAdCompleteListener: OnShowAdCompleteListener
    ) {
        AnalyticsHelper.getInstance().logEvent("event_ad_app_open_show_start", null)

        if (appOpenAd == null) {
            AnalyticsHelper.getInstance().logEvent("event_ad_app_open_show_failed", null)
        } else {
            // This is logged whenever an ad exists, before the interval check, so it is logged
            // even when the show is then skipped.
            AnalyticsHelper.getInstance().logEvent("event_ad_app_open_show_success", null)

            if (isTimeToShowAppOpen(activity)) {
                // Stamped before showing so that a second call within 10 seconds skips the show.
                appOpenLastShown = System.currentTimeMillis()

                appOpenAd!!.show(activity)
            }
        }
        // Runs for a missing, skipped or shown ad alike and does not wait for the ad to be closed.
        onShowAdCompleteListener.onShowAdComplete()
    }
}
