package com.v2.analytics

import android.app.Application
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * One app-wide helper that hands the app's events to Firebase Analytics. Events logged before
 * initialize are dropped.
 */
class AnalyticsHelper private constructor() {

    companion object {
        private val helper = AnalyticsHelper()

        @JvmStatic
        fun getInstance(): AnalyticsHelper = helper

        @get:JvmName("instance")
        val instance: AnalyticsHelper
            get() = helper
    }

    private var firebaseAnalytics: FirebaseAnalytics? = null

    fun initialize(application: Application) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(application)
    }

    /**
     * The project holds no AppMetrica SDK or API key, so its events go to Firebase Analytics
     * alone; this only makes sure that sink is set up.
     */
    fun initializeAppMetric(application: Application) {
        if (firebaseAnalytics == null) initialize(application)
    }

    /**
     * Each entry of params becomes a string parameter of the event (a null value stays null).
     */
    fun logEvent(name: String, params: Map<*, *>?) {
        val bundle = params?.let {
            Bundle().apply { it.forEach { (k, v) -> putString(k.toString(), v?.toString()) } }
        }
        firebaseAnalytics?.logEvent(name, bundle)
    }
}
