/*
 * Builds a rewrite request from typed text or an uploaded PDF or DOCX file, with a chosen language
 * and tone, and hands the resulting prompt to ResultActivity. onCreateView inflates the layout and
 * calls init, which binds views, caps the topic length from remote config, builds the storage
 * helper around the two launchers and sets default menu values. A picked file's text is extracted
 * and shortened on an IO coroutine into pdfText, which manageRedirection later joins with the
 * typed topic. onClick routes every tap, and BtmSheetFrag calls back through onItemSelected to
 * fill the menus.
 */
package com.melneren.v2.fragment.aiParagraph

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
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
import com.v2.ads.AdUtils
import com.v2.analytics.AnalyticsHelper
import com.v2.model.remoteConfig.PlanResponse
import com.v2.sharedPref.SharedPref
import com.v2.subscription.subs_no_tab.SubscriptionActivity
import com.v2.utilities.CmnUtils
import app.compat2.AppHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale
import unnamed.Text2Summary

/**
 * Acts as the click listener for all its views, as the bottom-sheet selection listener and as the
 * storage callback, so every one of these events arrives at this instance.
 */
class RewriterFrag : BaseFrag(), View.OnClickListener, BtmSheetFrag.OnItemSelectedListener,
    FirebaseStorageHelper.FirebaseStorageCallback {
    private lateinit var rootView: View

    private lateinit var tilToneMenu: TextInputLayout
    private lateinit var acSelectTone: AutoCompleteTextView
    private lateinit var tilLanguageMenu: TextInputLayout
    private lateinit var etTopic: TextInputEditText
    private lateinit var acSelectLanguage: AutoCompleteTextView
    private lateinit var imgBackHeader: AppCompatImageView
    private lateinit var txtHeader: AppCompatTextView
    private lateinit var btnGenerate: AppCompatButton
    private lateinit var rlTopic: RelativeLayout
    private lateinit var languageArray: Array<String>
    private lateinit var toneArray: Array<String>
    private lateinit var txtPdfSize: AppCompatTextView
    private lateinit var txtPdfName: AppCompatTextView
    private lateinit var imgClose: AppCompatImageView
    private lateinit var rlPdfCross: RelativeLayout
    private lateinit var llFileUpload: LinearLayoutCompat

    private var tone: String = ""
    private var language: String = ""
    /**
     * Holds text extracted from the chosen file; it is written on an IO coroutine and read when
     * generating, and is cleared to empty when the file is removed.
     */
    var pdfText: String = ""
    /**
     * Set to "pdf" or "doc" only after a file of an accepted type has been picked.
     */
    private var fileType: String = ""
    private var mimeType: String = ""
    private var fileName: String = ""
    /**
     * Built in init and not before, because it needs the activity and both launchers.
     */
    lateinit var firebaseStorageHelper: FirebaseStorageHelper

    private fun init() {
        txtHeader = rootView.findViewById(R.id.txtHeader)
        btnGenerate = rootView.findViewById(R.id.btnGenerate)
        etTopic = rootView.findViewById(R.id.etTopic)
        rlTopic = rootView.findViewById(R.id.rlTopic)
        acSelectTone = rootView.findViewById(R.id.acSelectTone)
        tilToneMenu = rootView.findViewById(R.id.tilToneMenu)

        acSelectLanguage = rootView.findViewById(R.id.acSelectLanguage)
        tilLanguageMenu = rootView.findViewById(R.id.tilLanguageMenu)
        imgBackHeader = rootView.findViewById(R.id.imgBackHeader)
        txtPdfSize = rootView.findViewById(R.id.txtPdfSize)
        txtPdfName = rootView.findViewById(R.id.txtPdfName)
        imgClose = rootView.findViewById(R.id.imgClose)
        rlPdfCross = rootView.findViewById(R.id.rlPdfCross)
        llFileUpload = rootView.findViewById(R.id.llFileUpload)
        // The plan read from shared preferences supplies the per-app limit applied to the topic
        // field below.
        val planResponse = AppHelpers.readRemoteConfig(
            SharedPref(requireActivity()),
            CmnUtils,
            PlanResponse::class.java
        ) as PlanResponse
        val rcPlan = CmnUtils.getRemoteConfigByApp(requireActivity(), planResponse)
        // Input longer than max_length is cut by the filter as it is typed or pasted, so the
        // prompt never carries more typed text than this.
        etTopic.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(rcPlan.max_length))
        // The launchers are already set, because property initializers run at construction, before
        // onCreateView calls init.
        firebaseStorageHelper =
            FirebaseStorageHelper(getMActivity(), pdfSelectLauncher, permissionLauncher)
        acSelectLanguage.setOnClickListener(this)
        acSelectTone.setOnClickListener(this)
        rlTopic.setOnClickListener(this)
        btnGenerate.setOnClickListener(this)
        imgBackHeader.setOnClickListener(this)
        txtHeader.setOnClickListener(this)
        imgClose.setOnClickListener(this)
        rlPdfCross.setOnClickListener(this)
        llFileUpload.setOnClickListener(this)
        // Both arrays must hold at least one entry, since setDefaultMenuValues reads index 0 of
        // each.
        languageArray = resources.getStringArray(R.array.ai_create_section_language_list)
        toneArray = resources.getStringArray(R.array.ai_create_section_tone_list)
        txtHeader.text = getString(R.string.create_rewrite)
        setDefaultMenuValues()
        // Must run before any warning icon is set, because it also installs the watcher that later
        // clears that icon.
        setDrawableVisibility()
        setScrollInTextInput()
    }

    private fun manageRedirection() {
        // An empty topic blocks generation even when a file has been loaded; it only shows a
        // warning icon at the end of the field.
        if (etTopic.text.toString().length == 0) {
            etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_warning,
                0
            )
        } else {
            val topic = etTopic.text
            // Turns the displayed label into an event suffix; for example "English (US)" becomes
            // "english (us)", then "english_(us)", then "english__us)", and finally "english__us".
            val language = acSelectLanguage.text.toString().lowercase(Locale.ROOT)
                .replace(" ", "_")
                .replace("(", "_")
                .replace(")", "")
            val tone = acSelectTone.text.toString().lowercase(Locale.ROOT)
                .replace(" ", "_")
                .replace("(", "_")
                .replace(")", "")
            AnalyticsHelper.getInstance().logEvent("event_app_select_language_$language", null)
            AnalyticsHelper.getInstance().logEvent("event_app_select_tone_${tone}", null)

            // The typed topic and the extracted file text are joined with a single space, so with
            // no file loaded the topic is followed by a blank pdfText.
            val prompt = "Rewrite the content $topic $pdfText" +
                    "& keep the tone ${acSelectTone.text} " +
                    "& fix grammatical mistakes " +
                    "& make it plagiarism free " +
                    "& auto detect the content language " +
                    "& write in the same detected language ${acSelectLanguage.text}"

            // Only this intent carries the request onward; ResultActivity receives the prompt
            // together with the raw topic and language labels.
            val intent = Intent(getMActivity(), ResultActivity::class.java)
            intent.putExtra("prompt", prompt)
            intent.putExtra("contentType", "rewrite_frag")
            intent.putExtra("header", "Your Ebook Content")
            intent.putExtra("topic", etTopic.text.toString())
            intent.putExtra("language", acSelectLanguage.text.toString())
            startActivity(intent)

        }
    }

    private fun setDefaultMenuValues() {
        // Only these defaults write tone and language; later choices change just the visible text,
        // which is what the prompt reads.
        language = languageArray[0]
        acSelectLanguage.setText(languageArray[0])
        // Clearing the hint keeps the floating label from overlapping the preset value.
        tilLanguageMenu.hint = ""

        tone = toneArray[0]
        acSelectTone.setText(toneArray[0])
        tilToneMenu.hint = ""
    }

    private fun setDrawableVisibility() {
        etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            0,
            0
        )
        // Once anything is typed the warning icon set by manageRedirection is removed; an empty
        // field keeps whatever icon is already there.
        etTopic.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        0,
                        0,
                        0
                    )
                }
            }
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setScrollInTextInput() {
        // Lets the focused topic field scroll on its own instead of the parent
        etTopic.setOnTouchListener { v, event ->
            if (etTopic.hasFocus()) {
                // While the field has focus its parent may not steal the touch, so dragging
                // scrolls the text instead of the page.
                v.parent.requestDisallowInterceptTouchEvent(true)
                val scrollEvent = event.action
                // A scroll action hands interception back to the parent and consumes the event.
                if ((scrollEvent and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_SCROLL) {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                    return@setOnTouchListener true
                }
            }
            // Returning false leaves the field's own touch handling, such as cursor placement, in
            // effect.
            return@setOnTouchListener false
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.rlTopic -> {
                openKeyBoard(etTopic)
            }

            // The helper receives this fragment as its callback; if it asks for permission, a
            // grant comes back through permissionLauncher.
            R.id.llFileUpload -> {
                firebaseStorageHelper.selectPdfFile(this)
            }

            // Clears the extracted text and the typed topic together, then swaps the file row back
            // to the upload button.
            R.id.imgClose -> {
                pdfText = ""
                etTopic.setText(pdfText)
                rlPdfCross.visibility = View.GONE
                llFileUpload.visibility = View.VISIBLE
            }

            // Both the back icon and the header title show an interstitial and then close the host
            // activity.
            R.id.imgBackHeader -> {
                AdUtils.showInterstitialAd(getMActivity())
                getMActivity().finish()
            }

            R.id.txtHeader -> {
                AdUtils.showInterstitialAd(getMActivity())
                getMActivity().finish()
            }

            R.id.acSelectLanguage -> {
                // Each menu opens its own sheet, and the tag "language" or "tone" is what
                // onItemSelected uses to decide which field to fill.
                val bottomSheetFragment = BtmSheetFrag(languageArray.toList(), "language")
                bottomSheetFragment.setListener(this)
                bottomSheetFragment.show(parentFragmentManager, "MyBottomSheetFragment")
            }

            R.id.acSelectTone -> {
                val bottomSheetFragment = BtmSheetFrag(toneArray.toList(), "tone")
                bottomSheetFragment.setListener(this)
                bottomSheetFragment.show(parentFragmentManager, "MyBottomSheetFragment")
            }

            R.id.btnGenerate -> {
                AnalyticsHelper.getInstance().logEvent("event_app_btn_gen_pressed", null)
                // Remaining uses are limit minus used; with a limit of 5 and 5 used the result is
                // 0 and generation is refused, while with 3 used it is 2 and generation goes
                // ahead.
                if ((getSharedPref().dailyCountLimit() - getSharedPref().dailyUsedCount()) <= 0) {
                    AnalyticsHelper.getInstance().logEvent("event_app_count_exhaust", null)
                    // A non-premium user is sent to the subscription screen, while a premium user
                    // who is out of uses only sees a message.
                    if (!getSharedPref().isPremium()) {
                        Toast.makeText(
                            getMActivity(),
                            "Your Daily Count Expired. Buy Premium to Continue",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        closeKeyboard(getMActivity(), etTopic)
                        Utils.startActivityWithIntent(
                            getMActivity(),
                            SubscriptionActivity::class.java,
                            "create_page"
                        )
                    } else {
                        Toast.makeText(
                            getMActivity(),
                            "Your Daily Count Expired. Please Comeback tomorrow!",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                } else {
                    manageRedirection()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        AnalyticsHelper.getInstance().logEvent("event_app_rewrite_shown", null)
        // The view is created without attaching it to the container, because the fragment manager
        // attaches the returned view.
        rootView = inflater.inflate(R.layout.fragment_ai_rewriter, container, false)
        init()
        return rootView
    }

    /**
     * Registered as a property initializer so that registration happens while the fragment is
     * being constructed, before it is created.
     */
    private val pdfSelectLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data: Intent? = result.data
            val fileUri: Uri? = data?.data
            fileUri?.let { uri ->
                val sizeMb = Utils.getFileSizeFromUri(getMActivity(), uri)
                // The size is compared in megabytes; a value of exactly 50 is accepted, and
                // anything larger shows a message and stops there.
                if (sizeMb > 50) {
                    Toast.makeText(getMActivity(), "File size should be less than 50MB", Toast.LENGTH_SHORT)
                        .show()
                } else {
                    fileName = Utils.getFileNameFromUri(getMActivity(), uri)!!
                    // getType may return null, which toString turns into the text "null"; that
                    // value then falls through to the unsupported-type branch.
                    mimeType = getMActivity().contentResolver.getType(uri).toString()
                    // The loader stays up until the extraction coroutine finishes, or it is
                    // dismissed at once for an unsupported type.
                    CmnUtils.showOutlineLoader(getMActivity())
                    if (mimeType == "application/pdf") {
                        // Reading and summarising run off the main thread; the code below this
                        // launch runs right away, so the file row appears while extraction is
                        // still going on.
                        lifecycleScope.launch(Dispatchers.IO) {
                            pdfText = firebaseStorageHelper.extractPDFData(
                                Utils.pdfUriToByteArray(
                                    getMActivity(),
                                    uri
                                )!!
                            )
                            // Long extracted text is shortened before it goes into the prompt
                            if (pdfText.isNotEmpty()) {
                                // Text of 3000 characters or fewer is kept as is; for example,
                                // 10000 characters are passed to summarize, 50000 are cut to their
                                // first 2500, and 400000 are passed to summarizeLargeText.
                                if (pdfText.length > 3000) {
                                    pdfText = if (pdfText.length < 20000) {
                                        Text2Summary.summarize(pdfText, 0.3f)
                                    } else {
                                        // Between 20000 and 300000 characters the text is
                                        // truncated rather than summarised; only longer text goes
                                        // through the large-text summariser.
                                        if (pdfText.length < 300000) {
                                            pdfText.substring(0, 2500)
                                        } else {
                                            Text2SummaryLarge.summarizeLargeText(pdfText, 10000, 3)
                                        }
                                    }
                                }
                            }
                            // Dismissal happens from the IO coroutine once pdfText has its final
                            // value.
                            CmnUtils.dismissOutlineLoader()
                        }
                    } else if (mimeType == "application/vnd.openxmlformats-officedocument.wordprocessingml.document") {
                        lifecycleScope.launch(Dispatchers.IO) {
                            pdfText = firebaseStorageHelper.extractDocxDataCoroutine(uri)
                            if (pdfText.isNotEmpty()) {
                                // DOCX text follows the PDF rules, except that anything of 20000
                                // characters or more, however long, is cut to its first 2500.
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
                    } else {
                        // Any other type dismisses the loader, leaves pdfText and the file row
                        // unchanged, and skips the UI update below.
                        CmnUtils.dismissOutlineLoader()
                        Toast.makeText(getMActivity(), "Please select a PDF or DOCX file", Toast.LENGTH_SHORT)
                            .show()
                        return@let
                    }
                    // Reached only for PDF and DOCX, because the other branch returns from the let
                    // block first.
                    fileType = if (mimeType == "application/pdf") {
                        "pdf"
                    } else {
                        "doc"
                    }
                    // Shows the same megabyte figure that was used for the 50 MB check.
                    txtPdfSize.text = "$sizeMb MB"
                    txtPdfName.text = fileName
                    llFileUpload.visibility = View.GONE
                    rlPdfCross.visibility = View.VISIBLE
                }
            }
        }
    }
    /**
     * Gives the result of a permission request launched through the storage helper; a grant
     * retries the pick, while a refusal only shows a message.
     */
    private val permissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            firebaseStorageHelper.selectPdfFile(this)
        } else {
            Toast.makeText(activity, "Please enable the permissions", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onItemSelected(item: String, dropDownName: String) {
        // Only the tags "language" and "tone" are handled; any other dropDownName changes nothing.
        if (dropDownName == "language") {
            acSelectLanguage.setTextColor(
                ContextCompat.getColor(
                    getMActivity(),
                    R.color.ebook_frag_txt_select_color
                )
            )
            // Changes only the visible text and its colour; the prompt and the analytics events
            // later read this text directly.
            acSelectLanguage.setText(item)
        } else if (dropDownName == "tone") {
            acSelectTone.setTextColor(
                ContextCompat.getColor(getMActivity(), R.color.ebook_frag_txt_select_color)
            )
            acSelectTone.setText(item)
        }
    }

    override fun onUploadSuccess(downloadUrl: String, metadata: StorageMetadata) {

    }

    override fun onUploadFailure(exception: Exception) {

    }
}
