/*
 * Initializes the Facebook SDK, Firebase and analytics when the process starts. The AdMob SDK is
 * initialized only when the enable_ads boolean resource is true.
 */
package com.melneren.v2

import android.app.Application
import com.ai.app.lib_main_android_v2.R
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp
import com.v2.ads.AdmobAdHelper
import com.v2.analytics.AnalyticsHelper

class MyApplication : Application() {

    override fun onCreate() {
        // super.onCreate must run before any SDK setup.
        super.onCreate()

        // Initialize the Facebook SDK
        FacebookSdk.sdkInitialize(this)

        // Initialize Firebase
        FirebaseApp.initializeApp(this)

        // Initialize analytics
        AnalyticsHelper.getInstance().initialize(this)
        AnalyticsHelper.getInstance().initializeAppMetric(this)

        // When the flag is false, AdMob is never initialized in this process.
        if (resources.getBoolean(R.bool.enable_ads)) {
            AdmobAdHelper.getInstance().initializeAdMobSdk(this)
        }

    }

}
