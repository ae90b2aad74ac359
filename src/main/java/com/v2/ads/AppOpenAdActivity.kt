package com.v2.ads

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class AppOpenAdActivity : AppCompatActivity() {
    private lateinit var mActivity: Activity  // This activity, used to show the ad

    // Shows the app open ad and finishes with RESULT_OK afterwards.
    private fun initialize() {
        AdmobAppOpenAdHelper.getInstance().showAd(
            mActivity,
            object : AdmobAppOpenAdHelper.OnShowAdCompleteListener {
                override fun onShowAdComplete() {
                    // showAd calls this on every path, so the activity always returns RESULT_OK
                    // and finishes, whether or not an ad was shown.
                    if (null != this@AppOpenAdActivity.intent) {
                        val result = Intent()
                        setResult(RESULT_OK, result)
                        finish()
                    }
                }
        })
    }

    // Called when the user presses the back button.
    override fun onBackPressed() {
        // Disable the back button.
    }

    /**
     * Method that is called when the activity is first created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.ai.app.lib_cmn_android_v2.R.layout.activity_app_open_ad)

        // Must be set before initialize(), which reads this lateinit field.
        mActivity = this

        // Shows the app open ad.
        initialize()
    }
}
