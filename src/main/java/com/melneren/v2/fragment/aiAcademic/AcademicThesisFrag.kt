/*
 * Collects a thesis topic, key points, a thesis type and a language, and can pull text out of a
 * picked PDF or DOCX file. It then builds a single prompt string and opens ResultActivity with it.
 * onCreateView inflates the layout and calls init, which binds the views, creates
 * FirebaseStorageHelper with the picker and permission launchers, and wires every click to
 * onClick. Menu choices return through onItemSelected. Results from the file picker and the
 * permission request reach the companion functions, which store the extracted text in pdfText.
 * Pressing Generate first checks the daily quota and then calls manageRedirection, which reads
 * pdfText and the current field texts.
 */
package com.melneren.v2.fragment.aiAcademic

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.compat2.AppHelpers

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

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
import com.v2.activity.SubscriptionActivity
import com.v2.ads.AdUtils
import com.v2.analytics.AnalyticsHelper
import com.v2.model.remoteConfig.PlanResponse
import com.v2.sharedPref.SharedPref
import com.v2.utilities.CmnUtils

import fragment.academic.callbacks.AcademicThesisResultCallback
import fragment.academic.callbacks.AcademicThesisTouchListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.Text2Summary

/**
 * The fragment implements the click, bottom-sheet and storage callbacks itself, so it passes
 * itself as the listener to each view, to BtmSheetFrag and to FirebaseStorageHelper.
 */
@Suppress("DEPRECATION")
class AcademicThesisFrag : BaseFrag(), View.OnClickListener, BtmSheetFrag.OnItemSelectedListener,
    FirebaseStorageHelper.FirebaseStorageCallback {

    /**
     * language and type are only set to the first menu entries in setDefaultMenuValues;
     * manageRedirection reads the menus' displayed text, not these fields.
     */
    private var language = ""
    private var type = ""
    lateinit var firebaseStorageHelper: FirebaseStorageHelper
    /**
     * Holds the text extracted from the chosen file, possibly summarized or cut; it is written on
     * the main thread after extraction, appended to the prompt, and reset to empty when the file
     * is removed.
     */
    var pdfText: String = ""
    private var fileType = ""
    /**
     * Filled from the content resolver in onPdfPicked; if the resolver returns null, toString
     * makes it the string "null", so neither extraction branch matches.
     */
    private var mimeType = ""
    private var fileName = ""
    /**
     * The running extraction coroutine, kept so that imgClose can cancel it; each new pick
     * overwrites the reference with the new job.
     */
    private var extractJob: Job? = null

    private lateinit var acSelectLanguage: AutoCompleteTextView
    private lateinit var acSelectType: AutoCompleteTextView
    private lateinit var tilTypeMenu: TextInputLayout
    private lateinit var tilLanguageMenu: TextInputLayout
    private lateinit var txtPdfSize: AppCompatTextView
    private lateinit var txtHeader: AppCompatTextView
    private lateinit var txtPdfName: AppCompatTextView
    private lateinit var imgClose: AppCompatImageView
    private lateinit var imgBackHeader: AppCompatImageView
    private lateinit var etOtherLanguage: TextInputEditText
    private lateinit var etTopic: TextInputEditText
    private lateinit var etKeyPoint: TextInputEditText
    private lateinit var rlTopic: RelativeLayout
    private lateinit var rlKeyPoint: RelativeLayout
    private lateinit var llFileUpload: LinearLayoutCompat
    private lateinit var rlPdfCross: RelativeLayout
    private lateinit var btnGenerate: AppCompatButton
    private lateinit var languageArray:Array<String>
    private lateinit var typeArray:Array<String>
    /**
     * Root view inflated in onCreateView; it must be assigned before init runs, because every
     * findViewById call in init goes through it.
     */
    private lateinit var view: View

    /**
     * ActivityResultLauncher for launching other app to select PDF file.
     */
    private val pdfSelectLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), AcademicThesisResultCallback(this, 0) as ActivityResultCallback<ActivityResult>)

    /**
     * ActivityResultLauncher to handle permission result.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), AcademicThesisResultCallback(this, 1) as ActivityResultCallback<Boolean>)

    /**
     * All views are bound before any listener, filter or default value is applied, because the
     * helper calls below use these lateinit fields and would throw if one were unset.
     */
    private fun init() {
        txtPdfSize = view.findViewById(R.id.txtPdfSize)
        txtPdfName = view.findViewById(R.id.txtPdfName)
        imgClose = view.findViewById(R.id.imgClose)
        rlPdfCross = view.findViewById(R.id.rlPdfCross)
        llFileUpload = view.findViewById(R.id.llFileUpload)
        etOtherLanguage = view.findViewById(R.id.etOtherLanguage)
        txtHeader = view.findViewById(R.id.txtHeader)
        btnGenerate = view.findViewById(R.id.btnGenerate)
        etTopic = view.findViewById(R.id.etTopic)
        etKeyPoint = view.findViewById(R.id.etKeyPoint)
        rlTopic = view.findViewById(R.id.rlTopic)
        rlKeyPoint = view.findViewById(R.id.rlKeyPoint)
        acSelectType = view.findViewById(R.id.acSelectType)
        acSelectLanguage = view.findViewById(R.id.acSelectLanguage)
        tilTypeMenu = view.findViewById(R.id.tilTypeMenu)
        tilLanguageMenu = view.findViewById(R.id.tilLanguageMenu)
        imgBackHeader = view.findViewById(R.id.imgBackHeader)
        // The helper receives both launchers so it can request the permission or open the picker;
        // their results come back to the companion functions onPermissionResult and onPdfPicked.
        firebaseStorageHelper = FirebaseStorageHelper(mActivity, pdfSelectLauncher, permissionLauncher)

        // Max length taken from remote config.
        val planResponse = AppHelpers.readRemoteConfig(SharedPref(requireActivity()), CmnUtils,
            PlanResponse::class.java,
            "null cannot be cast to non-null type com.v2.model.remoteConfig.PlanResponse") as PlanResponse

        // The same remote max_length limits both the topic and the key points; assigning a new
        // filters array replaces any filters set in the layout.
        val remoteConfig = CmnUtils.getRemoteConfigByApp(requireActivity(), planResponse)
        etTopic.filters = arrayOf(InputFilter.LengthFilter(remoteConfig.max_length))
        etKeyPoint.filters = arrayOf(InputFilter.LengthFilter(remoteConfig.max_length))

        imgClose.setOnClickListener(this)
        rlPdfCross.setOnClickListener(this)
        llFileUpload.setOnClickListener(this)
        txtHeader.setOnClickListener(this)
        acSelectType.setOnClickListener(this)
        acSelectLanguage.setOnClickListener(this)
        rlTopic.setOnClickListener(this)
        rlKeyPoint.setOnClickListener(this)
        btnGenerate.setOnClickListener(this)
        imgBackHeader.setOnClickListener(this)

        // Both arrays must be loaded before setDefaultMenuValues, which reads index 0 of each and
        // would throw on an empty array.
        languageArray = resources.getStringArray(R.array.ai_create_section_language_list)
        typeArray = resources.getStringArray(R.array.academic_type_list)

        txtHeader.text = getString(R.string.academic_thesis_generator)

        setDefaultMenuValues()
        setDrawableVisibility()
        setScrollInTextInput()
    }

    /**
     * Validates the input and opens the result screen with the generated prompt.
     */
    private fun manageRedirection() {
        // When "Other" is the chosen language, a blank custom language stops here with a toast,
        // before the topic is checked.
        if (etOtherLanguage.isVisible) {
            if (etOtherLanguage.text.toString().isBlank()) {
                Toast.makeText(mActivity, getString(R.string.enter_value), Toast.LENGTH_SHORT)
                    .show()
                return
            }
        }
        // length() counts characters, so a topic of only spaces passes this check. An empty topic
        // only shows the warning icon and does not navigate; the key points may be empty.
        if ((etTopic.length()) == 0) {
            etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_warning, 0)
        } else {
            // The typed language takes the place of the menu value only while the Other field is
            // visible.
            val selectLanguage = if (etOtherLanguage.isVisible) {
                etOtherLanguage.text.toString()
            } else {
                acSelectLanguage.text.toString()
            }
            // pdfText follows the key points directly with a space and no label, and it adds
            // nothing when no file was read.
            val prompt =
                "Generate an AI Thesis Statement based on ${etTopic.text} & Key points are ${etKeyPoint.text} $pdfText &  thesis  type ${acSelectType.text} and the language in $selectLanguage"
            // Event names are built from the lowercased menu text. For example, a type of
            // "Research Paper" becomes event_app_select_type_research_paper.
            AnalyticsHelper.getInstance().logEvent(
                "event_app_select_type_" + acSelectType.text.toString().toLowerCase()
                    .replace("/", "_").replace(" ", "_"), null
            )
            // For example, "English (UK)" becomes "english (uk)", then "english_(uk)", then
            // "english__uk)", and finally "english__uk". This reads the menu text, so choosing
            // Other logs that menu entry, not the typed language.
            AnalyticsHelper.getInstance().logEvent(
                "event_app_select_language_" + acSelectLanguage.text.toString().toLowerCase()
                    .replace(" ", "_").replace("(", "_").replace(")", ""), null
            )
            // ResultActivity receives the full prompt, plus the raw topic and the resolved
            // language as separate extras.
            val intent = Intent(mActivity, ResultActivity::class.java)
            intent.putExtra("prompt", prompt)
            intent.putExtra("contentType", "thesis_frag")
            intent.putExtra("header", "Your Thesis Content")
            intent.putExtra("topic", etTopic.text.toString())
            intent.putExtra("language", selectLanguage)
            startActivity(intent)
        }
    }

    /**
     * Setting default values.
     */
    private fun setDefaultMenuValues() {
        // The first entry of each array is the preset selection shown in its menu.
        language = languageArray[0]
        acSelectLanguage.setText(languageArray[0])
        // The hint is emptied while the field shows a preset value.
        tilLanguageMenu.hint = ""

        type = typeArray[0]
        acSelectType.setText(typeArray[0])
        tilTypeMenu.hint = ""
    }

    /**
     * Clears the warning drawables of the text inputs once text is entered.
     */
    private fun setDrawableVisibility() {
        // The warning icon starts cleared. The watcher removes it once any text is present, and
        // deleting the text again does not bring it back.
        etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        etTopic.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
        })

        // The same clearing behaviour is applied to the key-points field.
        etKeyPoint.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        etKeyPoint.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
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
     * Keeps touch scrolling inside the focused text inputs.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setScrollInTextInput() {
        // Each input gets its own AcademicThesisTouchListener; the scroll handling itself is in
        // the companion functions onTopicTouch and onKeyPointTouch.
        etTopic.setOnTouchListener(AcademicThesisTouchListener(this, 0))
        etKeyPoint.setOnTouchListener(AcademicThesisTouchListener(this, 1))
    }

    /**
     * Handles all clickable views registered in init, dispatching on the view id.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // Tapping the surrounding container focuses the matching input and opens the keyboard.
            R.id.rlTopic -> {
                openKeyBoard(etTopic)
            }

            R.id.rlKeyPoint -> {
                openKeyBoard(etKeyPoint)
            }

            R.id.llFileUpload -> {
                AnalyticsHelper.getInstance().logEvent("event_app_pdf_upload_pressed", null)
                firebaseStorageHelper.selectPdfFile(this)
            }

            // The job is cancelled before pdfText is cleared. A cancelled coroutine does not enter
            // withContext, so an extraction still in progress cannot write its text back
            // afterwards. The key-points field is also emptied, and the upload button replaces the
            // file row.
            R.id.imgClose -> {
                extractJob?.cancel()
                pdfText = ""
                etKeyPoint.setText(pdfText)
                rlPdfCross.visibility = View.GONE
                llFileUpload.visibility = View.VISIBLE
            }

            // The back icon and the header text behave the same way: they show an interstitial ad
            // and close the host activity.
            R.id.imgBackHeader -> {
                AdUtils.showInterstitialAd(mActivity)
                mActivity.finish()
            }

            R.id.txtHeader -> {
                AdUtils.showInterstitialAd(mActivity)
                mActivity.finish()
            }

            R.id.acSelectType -> {
                // The "type" tag is passed back as dropDownName in onItemSelected, which uses it
                // to decide which menu to update.
                val myBottomSheetFragment = BtmSheetFrag(resources.getStringArray(R.array.academic_type_list).toList(), "type")
                myBottomSheetFragment.setListener(this)
                myBottomSheetFragment.show(parentFragmentManager, "MyBottomSheetFragment")
            }

            R.id.acSelectLanguage -> {
                val myBottomSheetFragment = BtmSheetFrag(resources.getStringArray(R.array.ai_create_section_language_list).toList(), "language")
                myBottomSheetFragment.setListener(this)
                myBottomSheetFragment.show(parentFragmentManager, "MyBottomSheetFragment")
            }

            R.id.btnGenerate->{
                AnalyticsHelper.getInstance().logEvent("event_app_btn_gen_pressed", null)
                // The remaining quota is the limit minus the used count. With a limit of 5, using
                // 5 leaves 0 and is blocked, while using 3 leaves 2 and continues.
                if ((sharedPref.dailyCountLimit() - sharedPref.dailyUsedCount()) <= 0) {
                    AnalyticsHelper.getInstance().logEvent("event_app_count_exhaust", null)

                    // Users who are not premium are sent to the subscription screen. Premium users
                    // only see a message, since their quota is also used up.
                    if (!sharedPref.isPremium()) {
                        Toast.makeText(
                            mActivity, "Your Daily Count Expired. Buy Premium to Continue",
                            Toast.LENGTH_SHORT
                        ).show()
                        // Both keyboards are closed before leaving for the subscription screen.
                        closeKeyboard(mActivity, etTopic)
                        closeKeyboard(mActivity, etKeyPoint)
                        Utils.startActivityWithIntent(
                            mActivity,
                            SubscriptionActivity::class.java,
                            "advance"
                        )
                    } else {
                        Toast.makeText(
                            mActivity, "Your Daily Count Expired. Please Comeback tomorrow!",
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
     * The screen-shown event is logged each time the view is created, and init runs on every newly
     * inflated view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AnalyticsHelper.getInstance().logEvent("event_app_academic_thesis_shown", null)
        view = inflater.inflate(R.layout.fragment_academic_thesis, container, false)
        init()
        return view
    }

    /**
     * call back from bottom sheet fragment.
     */
    override fun onItemSelected(item: String, dropDownName: String) {
        // Choosing "Other" reveals the custom-language field, which manageRedirection then
        // requires to be filled. Any other choice hides it again.
        if(dropDownName == "language") {
            if (item == "Other") {
                etOtherLanguage.visibility = View.VISIBLE
            } else {
                etOtherLanguage.visibility = View.GONE
            }
            // The chosen value is shown in the selected-text colour to set it apart from the
            // preset default.
            acSelectLanguage.setTextColor(
                ContextCompat.getColor(
                    mActivity,
                    R.color.ebook_frag_txt_select_color
                )
            )
            acSelectLanguage.setText(item)
        } else if(dropDownName == "type"){
            acSelectType.setTextColor(ContextCompat.getColor(mActivity, R.color.ebook_frag_txt_select_color))
            acSelectType.setText(item)
        }
    }

    /**
     * Upload success callback; nothing to do here.
     */
    override fun onUploadSuccess(downloadUrl: String, metadata: StorageMetadata) {
    }

    /**
     * Upload failure callback; nothing to do here.
     * @param exception
     */
    override fun onUploadFailure(exception: Exception) {
    }

    /**
     * These static functions take the fragment as owner so they can reach its private views and
     * fields from outside the instance.
     */
    companion object {
        /**
         * Touch handler of etKeyPoint, registered through AcademicThesisTouchListener.
         */
        @JvmStatic
        fun onKeyPointTouch(owner: AcademicThesisFrag, view: View, event: MotionEvent): Boolean = with(owner) {
            // While the field has focus, the parent is asked not to intercept touches, so the
            // input scrolls its own text. A scroll action releases that request and is consumed.
            // Every other case returns false, so the input still handles the touch normally.
            if (etKeyPoint.hasFocus()) {
                view.parent.requestDisallowInterceptTouchEvent(true)
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_SCROLL -> {
                        view.parent.requestDisallowInterceptTouchEvent(false)
                        return@with true
                    }
                }
            }
            false
        }

        /**
         * Touch handler of etTopic, registered through AcademicThesisTouchListener.
         */
        @JvmStatic
        fun onTopicTouch(owner: AcademicThesisFrag, view: View, event: MotionEvent): Boolean = with(owner) {
            // Same handling as the key-points field, applied to the topic field.
            if (etTopic.hasFocus()) {
                view.parent.requestDisallowInterceptTouchEvent(true)
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_SCROLL -> {
                        view.parent.requestDisallowInterceptTouchEvent(false)
                        return@with true
                    }
                }
            }
            false
        }

        /**
         * Permission result, registered through AcademicThesisResultCallback.
         */
        @JvmStatic
        fun onPermissionResult(owner: AcademicThesisFrag, isGranted: Boolean): Unit = with(owner) {
            // Once the permission is granted, the picker is opened again through the helper, so
            // the user does not have to tap upload a second time.
            if (isGranted) {
                firebaseStorageHelper.selectPdfFile(this)
            } else {
                Toast.makeText(activity, "Please enable the permissions", Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * PDF picker result, registered through AcademicThesisResultCallback.
         */
        @JvmStatic
        fun onPdfPicked(owner: AcademicThesisFrag, result: ActivityResult): Unit = with(owner) {
            // A cancelled pick or a null URI changes nothing.
            if (result.resultCode == Activity.RESULT_OK) {
                val uri = result.data?.data
                uri?.let {
                    val fileSize = Utils.getFileSizeFromUri(mActivity, uri)
                    // The size is compared in MB, as the label below shows. For example, 50.0 is
                    // accepted and 50.1 is rejected, and a rejected file leaves the previous
                    // selection as it was.
                    if (fileSize > 50.0) {
                        Toast.makeText(mActivity, "File size should be less than 50MB", Toast.LENGTH_SHORT).show()
                    }else{
                        // An empty name is used if no display name can be resolved for the
                        // URI.
                        fileName = Utils.getFileNameFromUri(mActivity, uri) ?: ""
                        mimeType = mActivity.contentResolver.getType(uri).toString()

                        // The loader is shown before branching on the type; every branch below
                        // dismisses it.
                        CmnUtils.showOutlineLoader(mActivity)

                        if (mimeType == "application/pdf") {
                            // Text of 3000 characters or fewer is kept whole. Up to 19999
                            // characters it is summarized with ratio 0.3; up to 299999 only the
                            // first 2500 characters are kept; longer text goes to
                            // summarizeLargeText. For example, 15000 characters are summarized,
                            // while 50000 are cut to 2500.
                            extractJob = lifecycleScope.launch (Dispatchers.IO) {
                                try {
                                    // If pdfUriToByteArray returns null, the non-null assertion
                                    // throws, the catch below handles it, and pdfText keeps its
                                    // previous value.
                                    var text: String = firebaseStorageHelper.extractPDFData(Utils.pdfUriToByteArray(mActivity, uri)!!)
                                    if (text.isNotEmpty() && text.length > 3000) {
                                        text = if (text.length < 20000) {
                                            Text2Summary.summarize(text, 0.3F)
                                        } else if (text.length < 300000) {
                                            text.substring(0, 2500)
                                        } else {
                                            Text2SummaryLarge.summarizeLargeText(
                                                text,
                                                10000,
                                                3
                                            )
                                        }
                                    }
                                    // The result is written on the main thread, where onClick and
                                    // manageRedirection read pdfText.
                                    withContext(Dispatchers.Main) { pdfText = text }
                                } catch (e: Exception) {
                                    // Any extraction failure only logs a stack trace, and the file
                                    // row below stays visible.
                                    e.printStackTrace()
                                } finally {
                                    // The loader shown before extraction is dismissed here, at the
                                    // end of the DOCX branch, and for any other type.
                                    CmnUtils.dismissOutlineLoader()
                                }
                            }
                        }
                        else if(mimeType == "application/vnd.openxmlformats-officedocument.wordprocessingml.document"){
                            // The DOCX branch has no separate case for very long text: anything of
                            // 20000 characters or more is cut to the first 2500.
                            extractJob = lifecycleScope.launch (Dispatchers.IO) {
                                try {
                                    var text: String = firebaseStorageHelper.extractDocxDataCoroutine(uri)
                                    if (text.isNotEmpty() && text.length > 3000) {
                                        text = if (text.length < 20000) {
                                            Text2Summary.summarize(text, 0.3F)
                                        } else {
                                            text.substring(0, 2500)
                                        }
                                    }
                                    withContext(Dispatchers.Main) { pdfText = text }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                } finally {
                                    CmnUtils.dismissOutlineLoader()
                                }
                            }
                        } else {
                            // Other types are not read, so pdfText keeps its previous value, yet
                            // the file row below is still shown.
                            CmnUtils.dismissOutlineLoader()
                        }
                        // Any type that is not PDF is labelled "doc".
                        fileType = if (mimeType == "application/pdf") "pdf" else "doc"

                        // launch returns immediately, so the name, size and file row are updated
                        // before extraction has finished.
                        txtPdfSize.text = "$fileSize MB"
                        txtPdfName.text = fileName
                        llFileUpload.visibility = View.GONE
                        rlPdfCross.visibility = View.VISIBLE

                    }
                }
            }
        }
    }
}
