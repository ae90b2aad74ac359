/*
 * A singleton of app-wide helpers. It formats date and time strings, shows and dismisses loading
 * dialogs, reads assets and JSON, checks Play Billing prices and trials, and picks this app's
 * remote-config block by its display name. Each loader kind has a show and dismiss pair that share
 * one field holding the latest instance, so a dismiss acts on whatever the matching show last
 * created. The price helpers read ProductDetails offers and formatted price text, and turn that
 * text into a currency symbol and a two-decimal number.
 */
package com.v2.utilities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import app.compat2.AppHelpers
import com.ai.app.lib_cmn_android_v2.R
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.google.gson.Gson
import com.v2.listener.RetryBtnClickListener
import com.v2.loader.ChapterCustomLoader
import com.v2.loader.CustomLoader
import com.v2.loader.HistoryCustomLoader
import com.v2.loader.OutlineCustomLoader
import com.v2.loader.PexelsCustomLoader
import com.v2.loader.SongCustomLoader
import com.v2.model.remoteConfig.AppWiseData
import com.v2.model.remoteConfig.PlanResponse
import com.v2.sharedPref.SharedPref
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@SuppressLint("StaticFieldLeak")
object CmnUtils {

    /**
     * Each show call assigns a new loader here. The dismiss functions check isInitialized, so a
     * dismiss before any show does nothing.
     */
    lateinit var customLoader: CustomLoader
    lateinit var outlineCustomLoader: OutlineCustomLoader
    lateinit var chapterCustomLoader: ChapterCustomLoader
    lateinit var customSongLoader: SongCustomLoader
    /**
     * Nullable rather than lateinit, so it records whether a history loader is currently open.
     * dismissHistoryLoader resets it to null.
     */
    var historyCustomLoader: HistoryCustomLoader? = null
    lateinit var pexelsCustomLoader: PexelsCustomLoader


    fun getCurrentDate(): String {
        val c: Calendar = Calendar.getInstance()
        // Uses the device's default time zone and locale.
        val df = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return df.format(c.getTime())
    }

    fun getCurrentTime(): String {
        @SuppressLint("SimpleDateFormat") val sdf =
            SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        return sdf.format(Calendar.getInstance().time)
    }

    fun showLoader(activity: Activity, textData: String) {
        // Overwrites the earlier reference, so dismissLoader reaches only this newest dialog.
        customLoader = CustomLoader(activity, textData)
        customLoader.show()
    }

    fun showOutlineLoader(activity: Activity) {
        outlineCustomLoader = OutlineCustomLoader(activity)
        outlineCustomLoader.show()
    }

    fun showChapterLoader(activity: Activity, chapterNo: String, chapterName: String) {
        chapterCustomLoader = ChapterCustomLoader(activity, chapterNo, chapterName)
        chapterCustomLoader.show()
    }

    fun showHistoryLoader(activity: Activity) {
        // Builds and shows a loader only when none is held. Repeated calls while one is open
        // therefore leave a single dialog until dismissHistoryLoader clears the field.
        historyCustomLoader ?: let {
            historyCustomLoader = HistoryCustomLoader(activity)
            historyCustomLoader?.show()
        }

    }

    fun showSongLoader(activity: Activity, textData: String, retryBtnClickListener: RetryBtnClickListener): SongCustomLoader {
        customSongLoader = SongCustomLoader(activity, textData, retryBtnClickListener)
        customSongLoader.show()
        return customSongLoader
    }

    fun showPexelsLoader(activity: Activity): PexelsCustomLoader {
        pexelsCustomLoader = PexelsCustomLoader(activity)
        pexelsCustomLoader.show()
        return pexelsCustomLoader
    }




    fun dismissLoader() {
        if(this::customLoader.isInitialized)
            customLoader.dismiss()
    }

    fun dismissOutlineLoader() {
        if(this::outlineCustomLoader.isInitialized)
            outlineCustomLoader.dismiss()
    }

    fun dismissChapterLoader() {
        if(this::chapterCustomLoader.isInitialized)
            chapterCustomLoader.dismiss()
    }

    fun dismissSongLoader() {
        if(this::customSongLoader.isInitialized)
            customSongLoader.dismiss()
    }

    fun dismissHistoryLoader() {
        // Clearing the field lets the next showHistoryLoader call build a fresh dialog.
        historyCustomLoader?.dismiss()
        historyCustomLoader = null
    }

    fun dismissPexelsLoader() {
        if(this::pexelsCustomLoader.isInitialized)
            pexelsCustomLoader.dismiss()
    }


    fun readJsonFromAssets(context: Context, fileName: String): String {
        val inputStream = context.assets.open(fileName)
        val bufferedReader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8))
        // use closes the reader and stream even if reading throws. A missing asset makes
        // assets.open throw IOException to the caller.
        return bufferedReader.use { it.readText() }
    }
    fun stringToObject(jsonString: String, className: Class<*>): Any {
        val gson = Gson()
        // The caller must cast the result to the class it passed in.
        return gson.fromJson(jsonString, className)
    }
    fun readRemoteConfig(sharedPref: SharedPref, className: Class<*>): Any =
        AppHelpers.readRemoteConfig(sharedPref, this, className)
    fun loadJSONFromAsset(mActivity: Activity, fileName: String): String? {
        var json: String? = null
        json = try {
            // The .json extension is added here, so callers pass the bare name. Unlike
            // readJsonFromAssets, an IOException gives null instead of propagating.
            val inputStream = mActivity.assets.open("$fileName.json")
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            String(buffer, Charset.forName("UTF-8"))
        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        }
        return json
    }
    fun getRemoteConfigByApp(activity: Activity,remoteConfigData: PlanResponse): AppWiseData {
        // Compares the app_name resource to a fixed list of titles. The match is exact and
        // case-sensitive, and any name not listed falls through to app_ai_course.
        return if (activity.getString(R.string.app_name) ==
            "AI E-Book Generator") {
            remoteConfigData.app_ai_ebook
        } else  if (activity.getString(R.string.app_name) ==
            "AI Academic") {
            remoteConfigData.app_ai_academic_v3
        } else if (activity.getString(R.string.app_name) ==
            "AI Story Writer") {
            remoteConfigData.app_ai_story
        } else if (activity.getString(R.string.app_name) ==
            "AI Novel Generator") {
            remoteConfigData.app_ai_novel_generator
        } else if (activity.getString(R.string.app_name) ==
            "AI Legal Assistant") {
            remoteConfigData.app_ai_legal_assistant
        } else if (activity.getString(R.string.app_name) ==
            "AI Legal Document") {
            remoteConfigData.app_ai_legal_document
        } else if (activity.getString(R.string.app_name) ==
            "AI Lyrics") {
            remoteConfigData.app_ai_lyrics_v2
        } else if (activity.getString(R.string.app_name) ==
            "AI Paragraph") {
            remoteConfigData.app_ai_paragraph
        } else if (activity.getString(R.string.app_name) ==
            "AI Proposal") {
            remoteConfigData.app_ai_proposal_v2
        } else {
            remoteConfigData.app_ai_course
        }
    }
    fun privacyPolicy(activity: Activity){
        val privacyUrl = activity.getString(R.string.privacy_policy_url)
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(privacyUrl)))
    }
    fun convertStringToStrikethrough(text: String): String {
        // Appends the combining long stroke overlay U+0336 after every character. For example,
        // "ab" becomes four chars that render as struck-through a and b, with no span or styling.
        return text.map { it + "\u0336" }.joinToString("")
    }

    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String {
        return Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        )
    }
    fun getFreeTrailProductPrice(productDetails: ProductDetails): String {
        val mSifrProductDetails = productDetails

        // Handles only an offer list of exactly two. It returns the first pricing-phase price of
        // the second offer, and one or three offers give an empty string.
        val priceToShow = if (mSifrProductDetails.subscriptionOfferDetails!!.size == 2) {
            handlePricingForPlans(mSifrProductDetails.subscriptionOfferDetails!![1])
        } else {
            ""
        }
        return priceToShow
    }

    fun fetchCurrencyFromString(input: String): String? {
        if (input.isEmpty()) {
            return ""
        }
        // Finds whichever comes first: a run of ASCII letters or dollar signs, or a single Unicode
        // currency symbol. For example, "US$4.99" gives "US$", "€4,99" gives "€" and "4.99" gives
        // null. Empty input returns "" rather than null.
        val regex = Regex("([A-Za-z\$]+)|(\\p{Sc})")
        val matchResult = regex.find(input)
        return matchResult?.value
    }

    fun formatCurrencyToNumber(currency: String): String {
        return if (currency.isEmpty()) {
            "0.0"
        } else {
            val cleanedCurrency = currency.replace(Regex("[^\\d.]"), "")
            "%.2f".format(cleanedCurrency.toDouble())
        }
    }

    fun hasFreeTrial(productDetails: ProductDetails): Boolean {
        // One-time products have no subscription offers, so they never count as trials.
        if (productDetails.productType == BillingClient.ProductType.INAPP) return false
        val hasFreePriceAmountMicros: List<ProductDetails.PricingPhase>?
        hasFreePriceAmountMicros =
            productDetails.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList
        return hasFreePriceAmountMicros!!.find { pricingPhases ->
            pricingPhases.priceAmountMicros == 0L
        } != null
    }

    private fun handlePricingForPlans(subscriptionOfferDetails: ProductDetails.SubscriptionOfferDetails): String {
        val pricingPhases = subscriptionOfferDetails.pricingPhases
        val pricingPhasesList = pricingPhases.pricingPhaseList
        var price = ""
        // An empty phase list leaves the price as an empty string.
        if (pricingPhasesList.size > 0) {
            val phase = pricingPhasesList[0]
            price = phase.formattedPrice
        }
        return price
    }

    fun getAppVersionName(mActivity: Activity):String {
        try {
            val pInfo: PackageInfo = mActivity.packageManager.getPackageInfo(mActivity.packageName, 0)
            val version = pInfo.versionName
            // The string template turns a null versionName into the text "null". An unknown
            // package name gives an empty string instead.
            return "$version"

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            return ""
        }
    }
}
