/*
 * Builds a screen where the user enters a research topic and key points, picks a citation style
 * and an output language from bottom-sheet lists, and may attach a PDF or DOCX whose extracted
 * text is added to a generation prompt. onCreateView inflates the layout and init then wires the
 * views, the remote-config length limits, the click listeners and the default menu values. The
 * generate button checks the daily allowance, and manageRedirection then validates the input,
 * builds the prompt and passes it to ResultActivity as intent extras. File picking goes through
 * the storage helper and the two result launchers, whose results reach the companion handlers.
 * Those handlers extract the file's text on an IO coroutine into pdfText, which the prompt builder
 * reads later.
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

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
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
import fragment.academic.callbacks.AcademicProposalResultCallback
import fragment.academic.callbacks.AcademicProposalTouchListener
import unnamed.Text2Summary

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Acts as its own click listener, bottom-sheet selection listener and storage callback, so every
 * view and sheet reports back to the onClick and onItemSelected dispatchers below.
 */
class AcademicProposalFrag : BaseFrag(), View.OnClickListener, BtmSheetFrag.OnItemSelectedListener,
    FirebaseStorageHelper.FirebaseStorageCallback {
    private lateinit var view: View
    private lateinit var imgBackHeader: AppCompatImageView
    private lateinit var acSelectCitation: AutoCompleteTextView
    private lateinit var acSelectLanguage: AutoCompleteTextView
    private lateinit var etOtherLanguage: TextInputEditText
    private lateinit var rlTopic: RelativeLayout
    private lateinit var rlKeyPoint: RelativeLayout
    private lateinit var tilCitationMenu: TextInputLayout
    private lateinit var tilLanguageMenu: TextInputLayout
    private lateinit var btnGenerate: AppCompatButton
    private lateinit var etTopic: TextInputEditText
    private lateinit var etKeyPoint: TextInputEditText
    private var fileType = ""
    private lateinit var txtHeader: AppCompatTextView
    private var citation = ""
    private var language = ""
    private lateinit var llFileUpload: LinearLayoutCompat
    private lateinit var imgClose: AppCompatImageView
    private lateinit var txtPdfSize: AppCompatTextView
    private lateinit var txtPdfName: AppCompatTextView
    private lateinit var rlPdfCross: RelativeLayout
    /**
     * Holds the extracted, possibly shortened, document text; stays empty until a file is
     * processed and is reset to empty when the attachment is removed.
     */
    var pdfText =""
    private var mimeType = ""
    lateinit var firebaseStorageHelper:FirebaseStorageHelper
    private lateinit var languageArray: Array<String>
    private lateinit var citationArray: Array<String>
    private var fileName = ""
    /**
     * Both launchers are registered in property initializers, so registration happens while the
     * fragment is constructed, before it starts, as the Activity Result API requires.
     */
    private val pdfSelectLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), AcademicProposalResultCallback(this, 0) as ActivityResultCallback<ActivityResult>)
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), AcademicProposalResultCallback(this, 1) as ActivityResultCallback<Boolean>)
    /**
     * Must run only after the layout is inflated into view, because every findViewById below reads
     * from it; the listeners are attached after all lateinit views are assigned.
     */
    private fun init() {
        txtPdfSize=view.findViewById(R.id.txtPdfSize)
        txtPdfName=view.findViewById(R.id.txtPdfName)
        imgClose=view.findViewById(R.id.imgClose)
        rlPdfCross=view.findViewById(R.id.rlPdfCross)
        llFileUpload=view.findViewById(R.id.llFileUpload)
        etOtherLanguage=view.findViewById(R.id.etOtherLanguage)
        txtHeader = view.findViewById<AppCompatTextView>(R.id.txtHeader)
        btnGenerate = view.findViewById<AppCompatButton>(R.id.btnGenerate)
        etTopic = view.findViewById<TextInputEditText>(R.id.etTopic)
        etKeyPoint = view.findViewById<TextInputEditText>(R.id.etKeyPoint)
        rlTopic = view.findViewById<RelativeLayout>(R.id.rlTopic)
        rlKeyPoint = view.findViewById<RelativeLayout>(R.id.rlKeyPoint)
        acSelectCitation = view.findViewById<AutoCompleteTextView>(R.id.acSelectCitation)
        acSelectLanguage = view.findViewById<AutoCompleteTextView>(R.id.acSelectLanguage)
        tilCitationMenu = view.findViewById<TextInputLayout>(R.id.tilCitationMenu)
        tilLanguageMenu = view.findViewById<TextInputLayout>(R.id.tilLanguageMenu)
        imgBackHeader = view.findViewById<AppCompatImageView>(R.id.imgBackHeader)

        // The helper receives both launchers, so the picker and permission flows it starts report
        // back through the handlers in the companion object.
        firebaseStorageHelper= FirebaseStorageHelper(mActivity,pdfSelectLauncher,permissionLauncher)
        val remoteConfig = AppHelpers.readRemoteConfig(
            SharedPref(requireActivity()),
            CmnUtils, PlanResponse::class.java,
            "null cannot be cast to non-null type com.v2.model.remoteConfig.PlanResponse"
        ) as PlanResponse
        val remoteConfigByApp = CmnUtils.getRemoteConfigByApp(requireActivity(), remoteConfig)
        // Both text fields share the same maximum length from the app's remote-config plan, and
        // the filter truncates typed or pasted text at that length.
        etTopic.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(remoteConfigByApp.max_length))
        etKeyPoint.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(remoteConfigByApp.max_length))
        imgClose.setOnClickListener(this)
        rlPdfCross.setOnClickListener(this)
        llFileUpload.setOnClickListener(this)
        txtHeader.setOnClickListener(this)
        acSelectCitation.setOnClickListener(this)
        acSelectLanguage.setOnClickListener(this)
        rlTopic.setOnClickListener(this)
        rlKeyPoint.setOnClickListener(this)
        btnGenerate.setOnClickListener(this)
        imgBackHeader.setOnClickListener(this)
        languageArray = resources.getStringArray(R.array.ai_create_section_language_list)
        citationArray = resources.getStringArray(R.array.ai_create_section_citation_list)
        txtHeader.setText(getString(R.string.research_proposal_generator))
        // The default menu values need the string arrays loaded just above, so this call must stay
        // after them.
        setDefaultMenuValues()
        setDrawableVisibility()
        setScrollInTextInput()
    }

    private fun manageRedirection() {
        // When "Other" is the chosen language, the free-text language field must be filled in; a
        // blank value stops here with a toast and no prompt is built.
        if(etOtherLanguage.visibility == View.VISIBLE) {
            if(etOtherLanguage.text.toString().isBlank()) {
                Toast.makeText(mActivity, getString(R.string.enter_value), Toast.LENGTH_SHORT).show()
                return
            }
        }
        // An empty topic shows a warning icon at the end of the field instead of navigating; the
        // TextWatcher in setDrawableVisibility removes it once the user types.
        if(etTopic.text.toString().length==0){
            etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0, R.drawable.ic_warning, 0
            )
        }else {
            // The typed language overrides the dropdown text only while the "Other" field is
            // visible.
            val language= if (etOtherLanguage.visibility == View.VISIBLE) etOtherLanguage.text.toString() else acSelectLanguage.text.toString()
            // Joins topic, key points, document text, citation style and language into one
            // sentence; with an empty pdfText the key points are followed by two spaces before the
            // formatting clause.
            val prompt = StringBuilder("Write a Academic Research Proposal based on ").append(etTopic.text).append(" and Key points are ").append(etKeyPoint.text).append(" ").append(pdfText)
                .append(" & Formatting Style ").append(acSelectCitation.text).append(" and the language in ").append(language)
                .toString()
            AnalyticsHelper.getInstance().logEvent("event_app_select_citation_" + acSelectCitation.text.toString().lowercase().replace(" ","_"), null)
            // Event names are built from the dropdown text: lower-cased, spaces and "(" become
            // underscores, ")" is dropped, so "English (US)" gives "english__us"; with "Other"
            // selected this logs the dropdown value, not the typed language.
            AnalyticsHelper.getInstance().logEvent("event_app_select_language_" + acSelectLanguage.text.toString().lowercase().replace(" ","_").replace("(","_").replace(")",""), null)
            val intent = Intent(mActivity, ResultActivity::class.java)
            // ResultActivity reads the request from these string extras; "prompt" carries the full
            // text and "topic" and "language" are sent separately as well.
            intent.putExtra("prompt", prompt)
            intent.putExtra("contentType", "proposal_frag")
            intent.putExtra("header", "Your Academic Proposal")
            intent.putExtra("topic", etTopic.text.toString())
            intent.putExtra("language", language)
            startActivity(intent)
        }
    }

    /**
     * Preselects the first entry of each resource array, so both arrays must be non-empty or
     * indexing fails.
     */
    private fun setDefaultMenuValues() {
        language = languageArray[0]
        acSelectLanguage.setText(languageArray[0])
        // Clearing the hint keeps the floating label from overlapping the preset text.
        tilLanguageMenu.setHint("")
        citation = citationArray[0]
        acSelectCitation.setText(citationArray[0])
        tilCitationMenu.setHint("")
    }

    /**
     * Both fields start without an end icon; each watcher clears the warning icon as soon as its
     * text becomes non-empty, but nothing puts it back when the text is deleted.
     */
    private fun setDrawableVisibility() {


        etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        etTopic.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
        })

        etKeyPoint.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        etKeyPoint.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    etKeyPoint.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
        })


    }

    /**
     * The lint warning is suppressed because these touch listeners do not call performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setScrollInTextInput() {
        // Both fields share one listener type; the second argument selects which companion
        // handler, onTopicTouch or onKeyPointTouch, receives the events.
        etTopic.setOnTouchListener(AcademicProposalTouchListener(this, 0))


        etKeyPoint.setOnTouchListener(AcademicProposalTouchListener(this, 1))

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AnalyticsHelper.getInstance().logEvent("event_app_academic_proposal_shown", null)
        view = inflater.inflate(R.layout.fragment_academic_proposal, container, false)
        // init runs before the view is returned, so all views and listeners exist by the time the
        // fragment is shown.
        init()
        return view
    }

    /**
     * Routes clicks by view id; the row containers open the keyboard for their field so the whole
     * row acts as a tap target.
     */
    override fun onClick(v: View) {
        when (v.id) {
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
            R.id.imgClose -> {
                // Removing the attachment also clears the key-points field and swaps the file card
                // back for the upload button.
                pdfText=""
                etKeyPoint.setText(pdfText)
                rlPdfCross.visibility = View.GONE
                llFileUpload.visibility = View.VISIBLE
            }

            R.id.imgBackHeader, R.id.txtHeader -> {
                // Leaving the screen shows an interstitial ad first, then finishes the host
                // activity.
                AdUtils.showInterstitialAd(mActivity)
                mActivity.finish()
            }

            R.id.acSelectCitation -> {
                val listOfValue = AppHelpers.getStringArrayList(
                    resources,
                    "getStringArray(...)",
                    R.array.ai_create_section_citation_list
                )
                // The same sheet class serves both menus; the name passed here comes back as
                // dropDownName in onItemSelected and decides which field is updated.
                val bottomSheetDialogFragment =
                    BtmSheetFrag(
                        listOfValue,
                        "citation"
                    )
                bottomSheetDialogFragment.setListener(this)
                bottomSheetDialogFragment.show(
                    parentFragmentManager,
                    "MyBottomSheetFragment"
                )
            }


            R.id.acSelectLanguage -> {
                val listOfValue = AppHelpers.getStringArrayList(
                    resources,
                    "getStringArray(...)",
                    R.array.ai_create_section_language_list
                )
                val bottomSheetDialogFragment =
                    BtmSheetFrag(
                        listOfValue,
                        "language"
                    )
                bottomSheetDialogFragment.setListener(this)
                bottomSheetDialogFragment.show(
                    parentFragmentManager,
                    "MyBottomSheetFragment"
                )
            }

            R.id.btnGenerate -> {
                AnalyticsHelper.getInstance().logEvent("event_app_btn_gen_pressed", null)
                // Remaining uses are the daily limit minus the uses so far; with a limit of 5 and
                // 5 used the result is 0, so generation is blocked.
                if (sharedPref.dailyCountLimit() - sharedPref.dailyUsedCount() <= 0) {
                    AnalyticsHelper.getInstance().logEvent("event_app_count_exhaust", null)
                    // Non-premium users are sent to the subscription screen with the keyboards
                    // closed first; premium users who ran out only get a toast.
                    if (!sharedPref.isPremium()) {
                        Toast.makeText(
                            mActivity,
                            "Your Daily Count Expired. Buy Premium to Continue",
                            Toast.LENGTH_SHORT
                        ).show()
                        closeKeyboard(mActivity, etTopic)
                        closeKeyboard(mActivity, etKeyPoint)
                        Utils.startActivityWithIntent(mActivity,SubscriptionActivity::class.java,"advance")
                    } else {
                        Toast.makeText(
                            mActivity,
                            "Your Daily Count Expired. Please Comeback tomorrow!",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else
                    manageRedirection()
            }

        }

    }

    /**
     * Picking "Other" in the language sheet shows the free-text field that manageRedirection then
     * requires; any other pick hides it again.
     */
    override fun onItemSelected(item: String, dropDownName: String) {
        val isLanguage = dropDownName == "language"

        if (isLanguage) {
            if(item=="Other"){
                etOtherLanguage.visibility=View.VISIBLE
            }else{
                etOtherLanguage.visibility=View.GONE
            }
            // The selected-text colour marks the dropdown as chosen rather than showing its preset
            // default.
            acSelectLanguage.setTextColor(
                ContextCompat.getColor(
                    mActivity,
                    R.color.ebook_frag_txt_select_color
                )
            )
            acSelectLanguage.setText(item)
        } else if (dropDownName == "citation") {
            acSelectCitation.setTextColor(
                ContextCompat.getColor(
                    mActivity,
                    R.color.ebook_frag_txt_select_color
                )
            )
            acSelectCitation.setText(item)
        }
    }

    override fun onUploadSuccess(downloadUrl: String, metadata: StorageMetadata) {

    }

    override fun onUploadFailure(exception: Exception) {

    }

    companion object {
        /**
         * Touch handler of etKeyPoint, registered through AcademicProposalTouchListener.
         */
        @JvmStatic
        fun onKeyPointTouch(owner: AcademicProposalFrag, view: View, event: MotionEvent): Boolean = with(owner) {
            // The parent is asked not to intercept touches only while this field has focus, so a
            // drag scrolls the field's own text instead of the enclosing layout.
            if (etKeyPoint.hasFocus()) {
                view.parent.requestDisallowInterceptTouchEvent(true)
                // A scroll action releases the parent again and is consumed by returning true.
                if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_SCROLL) {
                    view.parent.requestDisallowInterceptTouchEvent(false)
                    return@with true
                }
            }
            // Returning false leaves normal handling, such as cursor placement and focus, to the
            // text field.
            false
        }

        /**
         * Touch handler of etTopic, registered through AcademicProposalTouchListener.
         */
        @JvmStatic
        fun onTopicTouch(owner: AcademicProposalFrag, view: View, event: MotionEvent): Boolean = with(owner) {
            // Same behaviour as the key-points handler, applied to the topic field.
            if (etTopic.hasFocus()) {
                view.parent.requestDisallowInterceptTouchEvent(true)
                if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_SCROLL) {
                    view.parent.requestDisallowInterceptTouchEvent(false)
                    return@with true
                }
            }
            false
        }

        /**
         * Permission result, registered through AcademicProposalResultCallback.
         */
        @JvmStatic
        fun onPermissionResult(owner: AcademicProposalFrag, isGranted: Boolean): Unit = with(owner) {
            // A granted permission restarts the file selection; a denial only shows a toast, and
            // the user must tap upload again.
            if (isGranted) {
                firebaseStorageHelper.selectPdfFile(this)
            } else {
                Toast.makeText(activity, "Please enable the permissions", Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * PDF picker result, registered through AcademicProposalResultCallback.
         */
        @JvmStatic
        fun onPdfPicked(owner: AcademicProposalFrag, result: ActivityResult): Unit = with(owner) {
            // Cancelled picks and results without a content Uri leave the current attachment and
            // pdfText unchanged.
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                val pdfUri = data?.data
                pdfUri?.let {
                    val fileSizeMB = Utils.getFileSizeFromUri(mActivity, it)
                    val fileSizeLimit = 50
                    // A file above 50 MB is rejected before any reading; exactly 50 passes,
                    // because the check is a strict greater-than.
                    if (fileSizeMB > fileSizeLimit) {
                        Toast.makeText(
                            mActivity,
                            "File size should be less than 50MB",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    } else {
                        // The non-null assertion throws if the file name cannot be resolved from
                        // the Uri.
                        fileName = Utils.getFileNameFromUri(mActivity, it)!!
                        mimeType = mActivity.contentResolver.getType(it).toString()
                        CmnUtils.showOutlineLoader(mActivity)
                        // Only PDF and DOCX content is extracted; any other MIME type just
                        // dismisses the loader and leaves pdfText as it was.
                        if (mimeType == "application/pdf") {
                            // Extraction runs on the IO dispatcher inside the fragment's lifecycle
                            // scope, so it is cancelled when the fragment is destroyed; the loader
                            // is dismissed on every path that finishes.
                            lifecycleScope.launch(Dispatchers.IO) {
                                val pdfByteArray = Utils.pdfUriToByteArray(mActivity, it)
                                if (pdfByteArray == null) {
                                    CmnUtils.dismissOutlineLoader()
                                    return@launch
                                }
                                pdfText = firebaseStorageHelper.extractPDFData(pdfByteArray)
                                // Text of 3000 characters or fewer is used as is; longer text is
                                // reduced by length band.
                                if(pdfText.isNotEmpty() && pdfText.length>3000) {
                                    // Between 3001 and 19999 characters the text is summarised
                                    // with ratio 0.3; from 20000 up to 299999 it is cut to its
                                    // first 2500 characters; at 300000 or more the large-text
                                    // summariser runs with arguments 10000 and 3.
                                    if(pdfText.length <20000){
                                        val summary = Text2Summary.summarize(pdfText, 0.3f)
                                        pdfText = summary
                                    }else if(pdfText.length<300000) {
                                        pdfText = pdfText.substring(0, 2500)
                                    }else{
                                        pdfText = Text2SummaryLarge.summarizeLargeText(pdfText,10000,3)
                                    }
                                }
                                CmnUtils.dismissOutlineLoader()
                            }
                        } else if (mimeType == "application/vnd.openxmlformats-officedocument.wordprocessingml.document") {
                            lifecycleScope.launch(Dispatchers.IO) {
                                pdfText = firebaseStorageHelper.extractDocxDataCoroutine(it)
                                // DOCX uses two bands only: under 20000 characters it is
                                // summarised with ratio 0.3, otherwise cut to 2500 characters,
                                // however long.
                                if(pdfText.isNotEmpty() && pdfText.length>3000){
                                    if(pdfText.length <20000) {
                                        val summary = Text2Summary.summarize(pdfText, 0.3f)
                                        pdfText = summary
                                    }else{
                                        pdfText =pdfText.substring(0, 2500)
                                    }
                                }
                                CmnUtils.dismissOutlineLoader()
                            }
                        } else {
                            CmnUtils.dismissOutlineLoader()
                        }
                        // Any MIME type other than PDF is labelled "doc", including unsupported
                        // files that were not extracted.
                        fileType = if (mimeType == "application/pdf") "pdf" else "doc"
                        // These card updates run right away on the calling thread, without waiting
                        // for the extraction coroutine, so the file card can appear before pdfText
                        // holds the new text.
                        txtPdfSize.text = "$fileSizeMB" + " MB"
                        txtPdfName.text = fileName
                        llFileUpload.visibility = View.GONE
                        rlPdfCross.visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}
