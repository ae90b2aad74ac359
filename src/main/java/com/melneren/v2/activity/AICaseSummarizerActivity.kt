/*
 * Lets the user attach a PDF or Word file and/or type key points, turns the file into condensed
 * text, and opens AssistantChatActivity with that text if the daily quota allows. onCreate sets
 * the layout and then calls init, which binds views, wires click listeners, caps the input length
 * from remote config and requests the "free-001" daily limit record, which getDailyLimit copies
 * into shared preferences. File picking goes through FirebaseStorageHelper using the two
 * launchers; handlePdfSelectResult and handlePermissionResult accept those launchers' result
 * types. Extraction runs on an IO coroutine that writes pdfText, which the Generate button later
 * reads along with the stored quota counts.
 */
package com.melneren.v2.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope

import app.listeners.AICaseSummarizerResultCallback
import com.ai.app.lib_main_android_v2.R
import com.google.firebase.storage.StorageMetadata
import com.melneren.v2.FirebaseStorageHelper
import com.melneren.v2.Text2SummaryLarge
import com.melneren.v2.utilities.Utils
import com.v2.ads.AdUtils
import com.v2.analytics.AnalyticsHelper
import com.v2.database.model.DailyLimit
import com.v2.database.service.DailyLimitService
import com.v2.model.remoteConfig.AppWiseData
import com.v2.model.remoteConfig.PlanResponse
import com.v2.sharedPref.SharedPref
import com.v2.subscription.subs_no_tab.SubscriptionActivity
import com.v2.utilities.CmnUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.Text2Summary

/**
 * Also acts as the DailyLimitService callback and the FirebaseStorageHelper callback; the upload
 * callbacks are empty, so only the daily limit callback changes state.
 */
class AICaseSummarizerActivity : BaseActivity(), View.OnClickListener,
    DailyLimitService.DailyLimitCallBacks, FirebaseStorageHelper.FirebaseStorageCallback {
    private lateinit var imgProIconHeader: AppCompatImageView
    private lateinit var txtPdfSize: AppCompatTextView
    private lateinit var imvChatBack: AppCompatImageView
    private lateinit var txtPdfName: AppCompatTextView
    private lateinit var etKeyPoint: AppCompatEditText
    private lateinit var imgClose: AppCompatImageView
    private lateinit var dailyLimitService: DailyLimitService
    private lateinit var btnGenerate: AppCompatButton
    private lateinit var imgFile: AppCompatImageView
    private lateinit var txtChatHeading: AppCompatTextView
    private lateinit var rlPdfCross: RelativeLayout
    private lateinit var llFileUpload: AppCompatImageView
    /**
     * Built in init with both launchers, so selectPdfFile can be called only after init has run.
     */
    lateinit var firebaseStorageHelper: FirebaseStorageHelper
    /**
     * Extracted and condensed file text. It is written from the IO coroutine in
     * handlePdfSelectResult, cleared by the remove-file button and sent as the "pdf_text" extra.
     */
    var pdfText = ""
    /**
     * Set to "pdf" for PDF MIME types and to "doc" for every other type.
     */
    private var fileType = ""
    private var mimeType = ""
    private var fileName = ""
    /**
     * Both launchers are registered as field initializers, so registration happens during
     * construction, before onCreate, as the Activity Result API requires.
     */
    private val pdfSelectLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), AICaseSummarizerResultCallback(this, 0) as ActivityResultCallback<ActivityResult>)
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), AICaseSummarizerResultCallback(this, 1) as ActivityResultCallback<Boolean>)

    /**
     * Must run after setContentView, because every findViewById here depends on the inflated
     * layout.
     */
    private fun init() {
        imgProIconHeader = findViewById(R.id.imgProIconHeader)
        txtPdfSize = findViewById(R.id.txtPdfSize)
        imvChatBack = findViewById(R.id.imvChatBack)
        txtPdfName = findViewById(R.id.txtPdfName)
        etKeyPoint = findViewById(R.id.etKeyPoint)
        imgClose = findViewById(R.id.imgClose)
        btnGenerate = findViewById(R.id.btnGenerate)
        imgFile = findViewById(R.id.imgFile)
        txtChatHeading = findViewById(R.id.txtChatHeading)
        rlPdfCross = findViewById(R.id.rlPdfCross)
        llFileUpload = findViewById(R.id.llFileUpload)
        // The record for "free-001" is delivered asynchronously to getDailyLimit, which stores the
        // quota counts that the Generate check reads.
        dailyLimitService = DailyLimitService(activity, lifecycleScope, this)
        dailyLimitService.getDailyLimitByID("free-001")
        firebaseStorageHelper = FirebaseStorageHelper(activity, pdfSelectLauncher, permissionLauncher)

        // Limit the key point input to the length configured remotely for this app
        val response = CmnUtils.stringToObject(
            SharedPref(activity).remoteConfigValues(),
            PlanResponse::class.java
        ) as PlanResponse
        // The max_length from the app-specific remote config entry becomes a hard character cap on
        // the key point field.
        val remoteConfigByApp: AppWiseData = CmnUtils.getRemoteConfigByApp(activity, response)
        etKeyPoint.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(remoteConfigByApp.max_length))

        // Premium users never see the upgrade icon, so its click branch only runs for non-premium
        // users.
        if (sharedPref.isPremium) {
            imgProIconHeader.visibility = View.GONE
        }

        imgProIconHeader.setOnClickListener(this)
        imvChatBack.setOnClickListener(this)
        imgClose.setOnClickListener(this)
        rlPdfCross.setOnClickListener(this)
        llFileUpload.setOnClickListener(this)
        btnGenerate.setOnClickListener(this)
        txtChatHeading.setOnClickListener(this)
    }

    /**
     * Mirrors the four quota values into shared preferences. A null record leaves whatever values
     * were stored before.
     */
    override fun getDailyLimit(data: DailyLimit?) {
        data?.let {
            sharedPref.isDailyLimitUsed(it.isDailyLimitUsed)
            sharedPref.dailyCountLimit(it.dailyCountLimit)
            sharedPref.dailyUsedCount(it.dailyUsedCount)
            sharedPref.dailyAvailableCount(it.dailyAvailableCount)
        }
    }

    override fun onUploadSuccess(downloadUrl: String, metadata: StorageMetadata) {}

    override fun onUploadFailure(exception: java.lang.Exception) {}

    /**
     * Request code is not checked, so any RESULT_OK result carrying show_discount=true opens the
     * discount sheet. In practice this is the subscription screen started with 1010.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (data?.getBooleanExtra("show_discount", false) == true) {
                launchDiscountBtmSheet()
            }
        }
    }

    /**
     * The interstitial is requested after super.onBackPressed has already started finishing the
     * activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        AdUtils.showInterstitialAd(activity)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.llFileUpload -> {
                AnalyticsHelper.getInstance()?.logEvent("event_app_case_pdf_upload", null)
                firebaseStorageHelper.selectPdfFile(this)
            }

            R.id.imgProIconHeader -> {
                AnalyticsHelper.getInstance()?.logEvent("event_app_case_pro_pressed", null)
                val intent = Intent(activity, SubscriptionActivity::class.java)
                intent.putExtra("intent_value", "result_page")
                startActivityForResult(intent, 1010)
            }

            R.id.imvChatBack -> {
                AnalyticsHelper.getInstance()?.logEvent("event_app_case_back_pressed", null)
                AdUtils.showInterstitialAd(activity)
                finish()
            }

            // Tapping the heading behaves exactly like the back icon, including the same analytics
            // event.
            R.id.txtChatHeading -> {
                AnalyticsHelper.getInstance()?.logEvent("event_app_case_back_pressed", null)
                AdUtils.showInterstitialAd(activity)
                finish()
            }

            R.id.btnGenerate -> {
                AnalyticsHelper.getInstance()?.logEvent("event_app_case_generate_btn_pressed", null)
                // Remaining quota is the stored limit minus the stored used count. For example,
                // limit 5 and used 5 gives 0, which falls into the exhausted branch.
                if ((sharedPref.dailyCountLimit() - sharedPref.dailyUsedCount()) > 0L) {
                    // Generation needs at least one non-blank source, either extracted file text
                    // or typed key points.
                    if (pdfText.isBlank() && etKeyPoint.text.toString().isBlank()) {
                        Toast.makeText(activity, "Enter some text", Toast.LENGTH_SHORT).show()
                    } else {
                        val intent = Intent(activity, AssistantChatActivity::class.java)
                        intent.putExtra("intent_value", "case_summarizer")
                        intent.putExtra("pdf_text", pdfText)
                        intent.putExtra("file_name", fileName)
                        intent.putExtra("first_message", etKeyPoint.text.toString())
                        // The typed key points are passed as the first chat message, with a flag
                        // that asks the chat screen to send it at once.
                        intent.putExtra("start_first_message", true)
                        startActivity(intent)
                        // The summarizer closes after handing off, so returning from the chat does
                        // not land back here.
                        finish()
                    }
                } else {
                    AnalyticsHelper.getInstance()?.logEvent("event_app_count_exhaust", null)
                    // Clears the topic held statically on AICreateActivity whenever the quota is
                    // exhausted.
                    AICreateActivity.selectedTopic = ""
                    if (sharedPref.isPremium) {
                        Toast.makeText(
                            activity,
                            "Your daily count expired, Please comeback tomorrow!",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // Non-premium users are sent to the subscription screen, whose result is
                        // handled in onActivityResult.
                        val intent = Intent(activity, SubscriptionActivity::class.java)
                        intent.putExtra("intent_value", "result_page")
                        startActivityForResult(intent, 1010)
                        Toast.makeText(
                            activity,
                            "Buy Premium Plans to use these features",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            // Clears both the file text and the key point field, but fileName keeps the last
            // file's name.
            R.id.imgClose -> {
                AnalyticsHelper.getInstance()?.logEvent("event_app_case_remove_file", null)
                pdfText = ""
                etKeyPoint.setText(pdfText)
                rlPdfCross.visibility = View.GONE
                llFileUpload.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aicase_summarizer)
        AnalyticsHelper.getInstance()?.logEvent("event_app_ai_case_shown", null)
        init()
    }

    /**
     * Ignores cancelled picks and results without a URI. Files over the size limit are rejected
     * before any parsing starts.
     */
    fun handlePdfSelectResult(actionResult: ActivityResult) {
        actionResult.run {
            if (resultCode == Activity.RESULT_OK) {
                val uri: Uri? = data?.data
                uri?.let {
                    val fileSize = Utils.getFileSizeFromUri(activity, it)
                    // The size is compared to 50.0, matching the MB unit shown in the toast and in
                    // the size label below.
                    if (fileSize > 50.0) {
                        Toast.makeText(
                            activity,
                            "File size should be less than 50MB",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // Handle the selected file here
                        fileName = Utils.getFileNameFromUri(activity, uri)!!
                        // A null MIME type becomes the string "null" and so falls to the else
                        // branch.
                        mimeType = activity.contentResolver.getType(uri).toString()
                        // Each branch below dismisses this loader: the two parsers do it inside
                        // their coroutines, and the else branch does it at once.
                        CmnUtils.showOutlineLoader(activity)
                        when (mimeType) {
                            "application/pdf" -> {
                                // Runs off the main thread, so the label and icon updates after
                                // the when block happen before extraction ends; pdfText stays at
                                // its previous value until this coroutine assigns it.
                                lifecycleScope.launch(Dispatchers.IO) {
                                    val pdfByteArray = Utils.pdfUriToByteArray(activity, uri)
                                    pdfText = firebaseStorageHelper.extractPDFData(pdfByteArray!!)

                                    if (pdfText.isNotEmpty()) {
                                        // Length tiers: 2,000 chars are kept as is; 10,000 go
                                        // through Text2Summary with ratio 0.3f; 50,000 are cut to
                                        // their first 2,500 chars; 400,000 go to
                                        // Text2SummaryLarge.
                                        if (pdfText.length > 3000) {
                                            pdfText = if (pdfText.length < 20000) {
                                                Text2Summary.summarize(pdfText, 0.3f)
                                            } else if (pdfText.length < 300000) {
                                                pdfText.substring(0, 2500)
                                            } else {
                                                Text2SummaryLarge.summarizeLargeText(pdfText, 10000, 3)
                                            }
                                        }
                                    }
                                    CmnUtils.dismissOutlineLoader()
                                }
                            }
                            "application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> {
                                lifecycleScope.launch(Dispatchers.IO) {
                                    pdfText = firebaseStorageHelper.extractDocxDataCoroutine(uri)

                                    if (pdfText.isNotEmpty()) {
                                        // DOCX has only two tiers, so 300,000 chars are cut to
                                        // 2,500 chars rather than summarized.
                                        if (pdfText.length > 3000) {
                                            pdfText = if (pdfText.length < 20000) {
                                                Text2Summary.summarize(pdfText, 0.3f)
                                            } else {
                                                pdfText.substring(0, 2500)
                                            }
                                        }
                                    }
                                    CmnUtils.dismissOutlineLoader()
                                }
                            }
                            else -> CmnUtils.dismissOutlineLoader()
                        }
                        if (mimeType == "application/pdf") {
                            fileType = "pdf"
                            imgFile.setImageResource(R.drawable.ic_pdf_case)
                        } else {
                            fileType = "doc"
                            imgFile.setImageResource(R.drawable.ic_doc_case)
                        }
                        // Shows the number returned by getFileSizeFromUri followed by "MB", with
                        // no rounding.
                        txtPdfSize.text = "$fileSize MB"
                        txtPdfName.text = fileName
                        llFileUpload.visibility = View.GONE
                        rlPdfCross.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * When permission is granted, file selection restarts automatically, so the user does not have
     * to tap upload again.
     */
    fun handlePermissionResult(isGranted: Boolean) {
        if (isGranted) {
            firebaseStorageHelper.selectPdfFile(this)
        } else {
            Toast.makeText(activity, "Please enable the permissions", Toast.LENGTH_SHORT).show()
        }
    }
}
