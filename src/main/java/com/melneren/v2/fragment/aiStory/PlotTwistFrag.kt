/*
 * Collects a story topic, key points, four dropdown choices and an optional PDF or DOCX
 * attachment, then builds a plot-twist prompt and opens ResultActivity with it. init binds views,
 * sets length filters and fills default choices each time the view is created. Dropdown taps open
 * a BtmSheetFrag whose pick returns through onItemSelected, which may reveal an "Other" text
 * field. A picked file flows from pdfSelectLauncher into handleActivityResult, which extracts its
 * text on an IO coroutine and shortens it into pdfText. Generate checks the daily quota in
 * sharedPref, then manageRedirection validates the inputs and folds pdfText and the choices into
 * the prompt.
 */
package com.melneren.v2.fragment.aiStory

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import app.fragments.PlotTwistResultCallback
import com.ai.app.lib_main_android_v2.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.storage.StorageMetadata
import com.melneren.v2.FirebaseStorageHelper
import com.melneren.v2.Text2SummaryLarge
import com.melneren.v2.activity.ResultActivity
import com.melneren.v2.fragment.BaseFrag
import com.melneren.v2.fragment.BtmSheetFrag
import com.melneren.v2.utilities.Utils
import com.v2.ads.AdUtils
import com.v2.analytics.AnalyticsHelper
import com.v2.model.remoteConfig.PlanResponse
import com.v2.sharedPref.SharedPref
import com.v2.subscription.sub_tab.SubscriptionActivity
import com.v2.utilities.CmnUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.Text2Summary

/**
 * The fragment is its own click listener, bottom-sheet listener and storage callback, so every tap
 * lands in the single onClick switch on view id.
 */
class PlotTwistFrag : BaseFrag(), View.OnClickListener, BtmSheetFrag.OnItemSelectedListener,
    FirebaseStorageHelper.FirebaseStorageCallback {
    private lateinit var view: View
    private lateinit var acSelectLanguage: AutoCompleteTextView
    private lateinit var tilLanguageMenu: TextInputLayout
    private lateinit var acSelectAudience: AutoCompleteTextView
    private lateinit var tilAudienceMenu: TextInputLayout
    private lateinit var acSelectStyle: AutoCompleteTextView
    private lateinit var tilStyleMenu: TextInputLayout
    private lateinit var acSelectGenre: AutoCompleteTextView
    private lateinit var tilGenreMenu: TextInputLayout
    private lateinit var btnGenerate: AppCompatButton
    private lateinit var txtHeader: AppCompatTextView
    private lateinit var etTopic: TextInputEditText
    private lateinit var etKeyPoint: TextInputEditText
    private lateinit var rlTopic: RelativeLayout
    private lateinit var rlKeyPoint: RelativeLayout
    private lateinit var languageArray: Array<String>
    private lateinit var audienceArray: Array<String>
    private lateinit var styleArray: Array<String>
    private lateinit var genreArray: Array<String>
    /**
     * setDefaultMenuValues sets these to index 0 of each array, but onItemSelected never updates
     * them; the prompt reads the AutoCompleteTextView text instead.
     */
    private var language = ""
    private var audience = ""
    private var genre = ""
    private var style = ""
    private lateinit var etOtherLanguage: TextInputEditText
    private lateinit var etOtherAudience: TextInputEditText
    private lateinit var etOtherStyle: TextInputEditText
    private lateinit var etOtherGenre: TextInputEditText
    private lateinit var txtPdfSize: AppCompatTextView
    private lateinit var txtPdfName: AppCompatTextView
    private lateinit var imgClose: AppCompatImageView
    private lateinit var rlPdfCross: RelativeLayout
    private lateinit var llFileUpload: LinearLayoutCompat
    private lateinit var imgBackHeader: AppCompatImageView
    /**
     * Extracted attachment text, possibly summarized or cut; manageRedirection inserts it right
     * after the key points, and it is empty when no file is attached or the file type is
     * unsupported.
     */
    var pdfText = ""
    /**
     * Set once a file is accepted: "pdf" for application/pdf and "doc" for any other MIME type,
     * including unsupported ones.
     */
    private var fileType = ""
    private var mimeType = ""
    private var fileName = ""
    /**
     * Created in init, so the companion handlers that call it depend on the view having been
     * created first.
     */
    lateinit var firebaseStorageHelper: FirebaseStorageHelper
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Logged on every view creation, so returning from the back stack logs it again.
        AnalyticsHelper.getInstance().logEvent("event_app_plot_twist_shown", null)
        view = inflater.inflate(R.layout.fragment_plot_twist, container, false)
        // init reads the view field assigned just above, so it must run after the inflate.
        init()
        return view
    }

    private fun init() {
        etOtherLanguage = view.findViewById(R.id.etOtherLanguage)
        etOtherAudience = view.findViewById(R.id.etOtherAudience)
        etOtherStyle = view.findViewById(R.id.etOtherStyle)
        etOtherGenre = view.findViewById(R.id.etOtherGenre)
        txtPdfSize = view.findViewById(R.id.txtPdfSize)
        txtPdfName = view.findViewById(R.id.txtPdfName)
        imgClose = view.findViewById(R.id.imgClose)
        rlPdfCross = view.findViewById(R.id.rlPdfCross)
        llFileUpload = view.findViewById(R.id.llFileUpload)
        imgBackHeader = view.findViewById(R.id.imgBackHeader)
        btnGenerate = view.findViewById(R.id.btnGenerate)
        txtHeader = view.findViewById(R.id.txtHeader)
        etTopic = view.findViewById(R.id.etTopic)
        etKeyPoint = view.findViewById(R.id.etKeyPoint)
        rlTopic = view.findViewById(R.id.rlTopic)
        rlKeyPoint = view.findViewById(R.id.rlKeyPoint)
        acSelectLanguage = view.findViewById(R.id.acSelectLanguage)
        tilLanguageMenu = view.findViewById(R.id.tilLanguageMenu)
        acSelectAudience = view.findViewById(R.id.acSelectAudience)
        tilAudienceMenu = view.findViewById(R.id.tilAudienceMenu)
        acSelectStyle = view.findViewById(R.id.acSelectStyle)
        tilStyleMenu = view.findViewById(R.id.tilStyleMenu)
        acSelectGenre = view.findViewById(R.id.acSelectGenre)
        tilGenreMenu = view.findViewById(R.id.tilGenreMenu)
        // Initialize the FirebaseStorageHelper
        firebaseStorageHelper =
            FirebaseStorageHelper(mActivity, pdfSelectLauncher, permissionLauncher)
        // Every listener points at this fragment; the four dropdown fields take plain clicks, so
        // their choices go through BtmSheetFrag rather than a built-in dropdown list.
        imgClose.setOnClickListener(this)
        rlPdfCross.setOnClickListener(this)
        llFileUpload.setOnClickListener(this)
        txtHeader.setOnClickListener(this)
        imgBackHeader.setOnClickListener(this)
        acSelectLanguage.setOnClickListener(this)
        acSelectAudience.setOnClickListener(this)
        acSelectGenre.setOnClickListener(this)
        acSelectStyle.setOnClickListener(this)
        rlTopic.setOnClickListener(this)
        rlKeyPoint.setOnClickListener(this)
        btnGenerate.setOnClickListener(this)
        // Fetch and set remote configuration for max length
        val config = CmnUtils.readRemoteConfig(
            SharedPref(requireActivity()),
            PlanResponse::class.java
        ) as PlanResponse
        // The stored PlanResponse is resolved for this app, and its max_length becomes a
        // LengthFilter on both text fields: with max_length 500, pasting 600 characters keeps only
        // the first 500.
        val remoteConfig = CmnUtils.getRemoteConfigByApp(requireActivity(), config)
        etTopic.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(remoteConfig.max_length))
        etKeyPoint.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(remoteConfig.max_length))

        // Load menu arrays and update UI
        languageArray = resources.getStringArray(R.array.ai_create_section_language_list)
        audienceArray = resources.getStringArray(R.array.audience_list)
        genreArray = resources.getStringArray(R.array.genre_list)
        styleArray = resources.getStringArray(R.array.style_list)
        txtHeader.text = getString(R.string.plot_twist)
        // Must follow the array loads, because setDefaultMenuValues reads index 0 of each array;
        // an empty array resource would throw here.
        setDefaultMenuValues()
        setDrawableVisibility()
    }

    /**
     * Checks the inputs in a fixed order and reports only the first problem found. An empty topic
     * shows a warning icon on etTopic; next, any "Other" field that is visible but blank gives a
     * toast, in the order genre, audience, style, language. Only when every check passes does it
     * log the choices and start ResultActivity.
     */
    private fun manageRedirection() {
        // Visibility is captured up front because it decides two things: whether a field is
        // validated, and whether its typed text or the dropdown text becomes the final value.
        val otherAudienceVisibility = etOtherAudience.visibility
        val otherGenreVisibility = etOtherGenre.visibility
        val otherStyleVisibility = etOtherStyle.visibility
        val otherLanguageVisibility = etOtherLanguage.visibility
        var etOtherAudienceText = etOtherAudience.text.toString()
        var etOtherGenreText = etOtherGenre.text.toString()
        var etOtherStyleText = etOtherStyle.text.toString()
        var etOtherLangText = etOtherLanguage.text.toString()
        // The topic is tested by length, so a topic of only spaces passes, while the Other fields
        // use isBlank and reject "  ".
        if (etTopic.text.toString().length == 0) {
            etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_warning, 0)
        } else if (otherGenreVisibility == View.VISIBLE && etOtherGenreText.isBlank()) {
            Toast.makeText(mActivity, "Enter Genre", Toast.LENGTH_SHORT).show()
        } else if (otherAudienceVisibility == View.VISIBLE && etOtherAudienceText.isBlank()) {
            Toast.makeText(mActivity, "Enter Audience", Toast.LENGTH_SHORT).show()
        } else if (otherStyleVisibility == View.VISIBLE && etOtherStyleText.isBlank()) {
            Toast.makeText(mActivity, "Enter Style", Toast.LENGTH_SHORT).show()
        } else if (otherLanguageVisibility == View.VISIBLE && etOtherLangText.isBlank()) {
            Toast.makeText(mActivity, "Enter Language", Toast.LENGTH_SHORT).show()
        } else {
            // The event name is built from the shown language: "English (US)" becomes
            // "english_(us)", then "english__us)", then "english__us".
            AnalyticsHelper.getInstance().logEvent(
                "event_app_select_language_" +
                    acSelectLanguage.text.toString().lowercase().replace(" ", "_").replace("(", "_")
                        .replace(")", ""), null
            )
            AnalyticsHelper.getInstance().logEvent(
                "event_app_select_audience_" +
                    acSelectAudience.text.toString().lowercase().replace(" ", "_"), null
            )
            // The slash is removed after spaces become underscores, so "Sci/Fi" is logged as
            // "event_app_select_genre_scifi".
            AnalyticsHelper.getInstance().logEvent(
                "event_app_select_genre_" +
                    acSelectGenre.text.toString().lowercase().replace(" ", "_").replace("/", ""),
                null
            )
            // Hyphens are dropped, so "Semi-Formal" is logged as
            // "event_app_select_style_semiformal".
            AnalyticsHelper.getInstance().logEvent(
                "event_app_select_style_" +
                    acSelectStyle.text.toString().lowercase().replace(" ", "_").replace("-", ""),
                null
            )
            // Determine the final values for the fields
            if (otherGenreVisibility != View.VISIBLE) etOtherGenreText =
                acSelectGenre.text.toString()
            if (otherAudienceVisibility != View.VISIBLE) etOtherAudienceText =
                acSelectAudience.text.toString()
            if (otherStyleVisibility != View.VISIBLE) etOtherStyleText =
                acSelectStyle.text.toString()
            if (otherLanguageVisibility != View.VISIBLE) etOtherLangText =
                acSelectLanguage.text.toString()

            // Each final value is the Other text when that field is visible and the dropdown text
            // otherwise; choosing Other for genre and typing Heist gives "genre is Heist". pdfText
            // is inserted as is, so without an attachment only the surrounding spaces remain.
            val prompt = "Write a plot twist for a story ${etTopic.text} & key points ${etKeyPoint.text} $pdfText & length \"long\" & genre is $etOtherGenreText & style is $etOtherStyleText & audience is $etOtherAudienceText & keep the language $etOtherLangText"
            // Topic and language are also passed as separate extras, apart from the full prompt,
            // so the receiving activity can read them directly.
            val intent = Intent(mActivity, ResultActivity::class.java)
            intent.putExtra("prompt", prompt)
            intent.putExtra("contentType", "plot_twist_frag")
            intent.putExtra("header", "Your Ebook")
            intent.putExtra("topic", etTopic.text.toString())
            intent.putExtra("language", etOtherLangText)
            startActivity(intent)
        }
    }

    /**
     * Clearing each TextInputLayout hint leaves no floating label above the preset first value;
     * text colour is left unchanged until onItemSelected sets it.
     */
    private fun setDefaultMenuValues() {
        language = languageArray[0]
        acSelectLanguage.setText(languageArray[0])
        tilLanguageMenu.hint = ""
        audience = audienceArray[0]
        acSelectAudience.setText(audienceArray[0])
        tilAudienceMenu.hint = ""
        genre = genreArray[0]
        acSelectGenre.setText(genreArray[0])
        tilGenreMenu.hint = ""
        style = styleArray[0]
        acSelectStyle.setText(styleArray[0])
        tilStyleMenu.hint = ""
    }

    /**
     * Starts both fields without icons and adds watchers that remove the warning once text is
     * typed. init builds fresh views on each onCreateView, so each view gets one watcher per
     * field.
     */
    private fun setDrawableVisibility() {
        etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        etTopic.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence, start: Int, count: Int, after: Int,
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Clears the icon only when text is present; deleting back to empty does not restore
            // the warning, which returns only on the next failed Generate.
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
        })
        etKeyPoint.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        etKeyPoint.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence, start: Int, count: Int, after: Int,
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    etKeyPoint.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
        })
    }

    /**
     * Routes by view id; ids not listed in the when are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.rlTopic -> openKeyBoard(etTopic)
            R.id.llFileUpload -> {
                val analyticsHelper = AnalyticsHelper.getInstance()
                analyticsHelper.logEvent("event_app_pdf_upload_pressed", null)
                // Passes the fragment as the FirebaseStorageCallback; the chosen file returns
                // later through pdfSelectLauncher, not through this call.
                firebaseStorageHelper.selectPdfFile(this)
            }

            // Drops the attachment text and also empties etKeyPoint, so any typed key points are
            // lost, then swaps the file card back to the upload button.
            R.id.imgClose -> {
                pdfText = ""
                etKeyPoint.setText(pdfText)
                rlPdfCross.visibility = View.GONE
                llFileUpload.visibility = View.VISIBLE
            }

            // The back arrow and the header title act the same: show an interstitial, then finish
            // the host activity.
            R.id.imgBackHeader -> {
                AdUtils.showInterstitialAd(mActivity)
                mActivity.finish()
            }

            R.id.txtHeader -> {
                AdUtils.showInterstitialAd(mActivity)
                mActivity.finish()
            }

            R.id.rlKeyPoint -> openKeyBoard(etKeyPoint)
            // The second constructor argument comes back as dropDownName in onItemSelected, so
            // "language", "style", "genre" and "audience" must match the cases there.
            R.id.acSelectLanguage -> {
                val bottomSheet =
                    BtmSheetFrag(languageArray.toList(), "language")
                bottomSheet.setListener(this)
                bottomSheet.show(parentFragmentManager, "MyBottomSheetFragment")
            }

            R.id.acSelectStyle -> {
                val bottomSheet =
                    BtmSheetFrag(styleArray.toList(), "style")
                bottomSheet.setListener(this)
                bottomSheet.show(parentFragmentManager, "MyBottomSheetFragment")
            }

            R.id.acSelectGenre -> {
                val bottomSheet =
                    BtmSheetFrag(genreArray.toList(), "genre")
                bottomSheet.setListener(this)
                bottomSheet.show(parentFragmentManager, "MyBottomSheetFragment")
            }

            R.id.acSelectAudience -> {
                val bottomSheet =
                    BtmSheetFrag(audienceArray.toList(), "audience")
                bottomSheet.setListener(this)
                bottomSheet.show(parentFragmentManager, "MyBottomSheetFragment")
            }

            R.id.btnGenerate ->{
                AnalyticsHelper.getInstance().logEvent("event_app_btn_gen_pressed", null)
                // Remaining uses are limit minus used, for example 10 − 10 = 0. Any result at or
                // below zero counts as used up, including a negative one such as 10 − 12 = −2.
                val remainingCount =
                    sharedPref.dailyCountLimit() - sharedPref.dailyUsedCount()
                if (remainingCount <= 0L) {
                    AnalyticsHelper.getInstance().logEvent("event_app_count_exhaust", null)
                    // Non-premium users are sent to SubscriptionActivity with "advance"; premium
                    // users just get a toast and stay on the screen.
                    if (!sharedPref.isPremium()) {
                        Toast.makeText(
                            mActivity,
                            "Your Daily Count Expired. Buy Premium to Continue",
                            Toast.LENGTH_SHORT
                        ).show()
                        // Both keyboards are closed before leaving for the subscription screen.
                        closeKeyboard(requireContext(), etTopic)
                        closeKeyboard(requireContext(), etKeyPoint)
                        Utils.startActivityWithIntent(
                            mActivity,
                            SubscriptionActivity::class.java,
                            "advance"
                        )
                    } else {
                        Toast.makeText(
                            mActivity,
                            "Your Daily Count Expired. Please Comeback tomorrow!",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    manageRedirection()
                }
            }
        }
    }

    /**
     * Only the exact string "Other" reveals the free-text field; any other pick hides it. Hidden
     * text is kept but ignored, because manageRedirection reads only visible Other fields. An
     * unknown dropDownName matches no case and changes nothing.
     */
    override fun onItemSelected(item: String, dropDownName: String) {
        when (dropDownName) {
            "language" -> {
                if (item == "Other") {
                    etOtherLanguage.visibility = View.VISIBLE
                } else {
                    etOtherLanguage.visibility = View.GONE
                }
                // The first real pick switches the field from its default text colour to the
                // dropdown colour, and it keeps that colour afterwards.
                acSelectLanguage.setTextColor(
                    ContextCompat.getColor(
                        mActivity,
                        R.color.ebook_frag_hint_color_dropdown
                    )
                )
                acSelectLanguage.setText(item)
            }
            "genre" -> {
                if (item == "Other") {
                    etOtherGenre.visibility = View.VISIBLE
                } else {
                    etOtherGenre.visibility = View.GONE
                }
                acSelectGenre.setTextColor(
                    ContextCompat.getColor(
                        mActivity,
                        R.color.ebook_frag_hint_color_dropdown
                    )
                )
                acSelectGenre.setText(item)
            }
            "style" -> {
                if (item == "Other") {
                    etOtherStyle.visibility = View.VISIBLE
                } else {
                    etOtherStyle.visibility = View.GONE
                }
                acSelectStyle.setTextColor(
                    ContextCompat.getColor(
                        mActivity,
                        R.color.ebook_frag_hint_color_dropdown
                    )
                )
                acSelectStyle.setText(item)
            }
            "audience" -> {
                if (item == "Other") {
                    etOtherAudience.visibility = View.VISIBLE
                } else {
                    etOtherAudience.visibility = View.GONE
                }
                acSelectAudience.setTextColor(
                    ContextCompat.getColor(
                        mActivity,
                        R.color.ebook_frag_hint_color_dropdown
                    )
                )
                acSelectAudience.setText(item)
            }
        }
    }

    /**
     * Both upload callbacks are empty; the fragment implements the interface so it can pass itself
     * to selectPdfFile.
     */
    override fun onUploadSuccess(downloadUrl: String, metadata: StorageMetadata) {
    }
    override fun onUploadFailure(exception: Exception) {
    }
    /**
     * Registered as property initializers, so both launchers exist when the fragment is
     * constructed, before init hands them to FirebaseStorageHelper. Each callback is cast to the
     * result type its contract delivers.
     */
    private val pdfSelectLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PlotTwistResultCallback(this, 0) as ActivityResultCallback<ActivityResult>)
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), PlotTwistResultCallback(this, 1) as ActivityResultCallback<Boolean>)

    companion object {
        /**
         * Permission result, registered through PlotTwistResultCallback.
         */
        @JvmStatic
        fun handlePermissionResult(owner: PlotTwistFrag, isGranted: Boolean): Unit = with(owner) {
            // A granted permission reopens the picker at once; a denial only shows a toast, and
            // the user must tap upload again.
            if (isGranted) {
                firebaseStorageHelper.selectPdfFile(this)
            } else {
                Toast.makeText(
                    activity, "Please enable the permissions",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        /**
         * PDF picker result, registered through PlotTwistResultCallback.
         */
        @JvmStatic
        fun handleActivityResult(owner: PlotTwistFrag, result: ActivityResult): Unit = with(owner) {
            // A cancelled picker or a result without a URI leaves the current attachment and UI
            // unchanged.
            if (result.resultCode == Activity.RESULT_OK) {
                val data: Intent? = result.data
                val uri = data?.data
                uri?.let {
                    val sizeInMB = Utils.getFileSizeFromUri(mActivity, it)
                    // The limit is strictly greater than 50: a 50.0 MB file is accepted and a 50.1
                    // MB file is rejected without changing any state.
                    if (sizeInMB > 50.0) {
                        Toast.makeText(
                            mActivity, "File size should be less than 50MB",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        fileName = Utils.getFileNameFromUri(mActivity, it)!!
                        // getType can return null, and toString then yields "null", which matches
                        // neither supported type and falls into the else branch.
                        mimeType = mActivity.contentResolver.getType(it).toString()
                        // The loader is shown before the branch, and each branch dismisses it: the
                        // unsupported branch at once, the other two when their coroutine finishes.
                        CmnUtils.showOutlineLoader(mActivity)
                        when (mimeType) {
                            "application/pdf" -> {
                                // Extraction runs on Dispatchers.IO within the fragment's
                                // lifecycleScope, so destroying the fragment cancels it.
                                lifecycleScope.launch(Dispatchers.IO) {
                                    pdfText =
                                        firebaseStorageHelper.extractPDFData(
                                            Utils.pdfUriToByteArray(
                                                mActivity, it
                                            )!!
                                        )
                                    // Text of 3000 characters or less is kept whole. Above that:
                                    // under 20000 it is summarized with 0.3f, under 300000 it is
                                    // cut to its first 2500 characters, and beyond that
                                    // summarizeLargeText runs with 10000 and 3. For example, 15000
                                    // characters are summarized, 50000 become 2500, and 400000 go
                                    // to the large summarizer.
                                    if (pdfText.isNotEmpty() && pdfText.length > 3000) {
                                        if (pdfText.length < 20000) {
                                            pdfText = Text2Summary.summarize(pdfText, 0.3f)
                                        } else if (pdfText.length < 300000) {
                                            pdfText = pdfText.substring(0, 2500)
                                        } else {
                                            pdfText =
                                                Text2SummaryLarge.summarizeLargeText(
                                                    pdfText,
                                                    10000,
                                                    3
                                                )
                                        }
                                    }
                                    CmnUtils.dismissOutlineLoader()
                                }
                            }

                            "application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> {
                                // DOCX text has only two tiers above 3000 characters: under 20000
                                // it is summarized with 0.3f, and anything longer is cut to 2500
                                // characters.
                                lifecycleScope.launch(Dispatchers.IO) {
                                    pdfText =
                                        firebaseStorageHelper.extractDocxDataCoroutine(it)
                                    if (pdfText.isNotEmpty() && pdfText.length > 3000) {
                                        if (pdfText.length < 20000) {
                                            pdfText = Text2Summary.summarize(pdfText, 0.3f)
                                        } else {
                                            pdfText = pdfText.substring(0, 2500)
                                        }
                                    }
                                    CmnUtils.dismissOutlineLoader()
                                }
                            }

                            else -> {
                                pdfText = ""
                                CmnUtils.dismissOutlineLoader()
                            }
                        }
                        // These UI updates run at once on the calling thread, while the extraction
                        // coroutine may still be running. pdfText keeps its previous value until
                        // the coroutine assigns the new text.
                        fileType = if (mimeType == "application/pdf") "pdf" else "doc"
                        txtPdfSize.text = "${sizeInMB.toString()} MB"
                        txtPdfName.text = fileName
                        llFileUpload.visibility = View.GONE
                        rlPdfCross.visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}
