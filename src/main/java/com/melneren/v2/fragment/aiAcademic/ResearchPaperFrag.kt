/*
 * Collects the settings for an AI research paper request and hands a composed prompt to
 * OutlineActivity. The settings are the topic, key points, the text of an optional uploaded PDF or
 * DOCX, academic level, outline style, length, type, tone, language, citation format and citation
 * count. onCreateView inflates the layout and calls init, which binds every view, fills defaults
 * and installs the listeners. After that, clicks go through onClick and bottom-sheet picks return
 * through onItemSelected. The handlers write shared fields (academicLevel, academicWritingStyle,
 * lengthType, chapter, pdfText), and manageRedirection reads them to build the prompt once the
 * daily quota check passes. Premium-only choices are gated by whether the stored product ID
 * contains "advance".
 */
package com.melneren.v2.fragment.aiAcademic

import androidx.activity.result.ActivityResultCallback
import app.compat2.AppHelpers

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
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

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ai.app.lib_main_android_v2.R
import com.google.android.material.slider.Slider
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.storage.StorageMetadata
import com.melneren.v2.FirebaseStorageHelper
import com.melneren.v2.activity.AICreateActivity
import com.melneren.v2.adapter.OutlineAdapter
import com.melneren.v2.adapter.StoryLengthAdapter
import com.melneren.v2.fragment.BaseFrag
import com.melneren.v2.fragment.BtmSheetFrag
import com.melneren.v2.moduleUI.activity.OutlineActivity
import com.melneren.v2.utilities.Utils
import com.v2.ads.AdUtils
import com.v2.analytics.AnalyticsHelper
import com.v2.listener.RecyclerViewClickListener
import com.v2.model.remoteConfig.PlanResponse
import com.v2.sharedPref.SharedPref
import com.v2.subscription.sub_tab.SubscriptionActivity
import com.v2.utilities.CmnUtils

import fragment.academic.callbacks.FragmentFocusListener
import fragment.academic.callbacks.ResearchPaperResultCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Acts as the click listener for every view wired in init, and as the receiver of dropdown choices
 * from BtmSheetFrag. It also implements the FirebaseStorageHelper callback, whose two upload
 * methods have empty bodies here.
 */
class ResearchPaperFrag : BaseFrag() , View.OnClickListener, BtmSheetFrag.OnItemSelectedListener,
    FirebaseStorageHelper.FirebaseStorageCallback {
    /**
     * Document text that manageRedirection inserts verbatim after the key points in both prompt
     * variants. An empty value adds only spacing; imgClose resets it to empty.
     */
    var pdfText = ""

    /**
     * Root of the inflated layout, assigned in onCreateView before init runs, because every
     * findViewById in init and setStoryAdapter goes through it.
     */
    private lateinit var view: View
    /**
     * Loaded from resources in init. Element 0 of this and the other three option arrays becomes
     * the default shown by setDefaultMenuValues.
     */
    private lateinit var languageArray: Array<String>
    private lateinit var citationArray: Array<String>
    private lateinit var typeArray: Array<String>
    private lateinit var toneArray: Array<String>
    private lateinit var llUndergrad: LinearLayoutCompat
    private lateinit var llHighSchool: LinearLayoutCompat
    private lateinit var llMasters: LinearLayoutCompat
    private lateinit var llPhd: LinearLayoutCompat
    private lateinit var txtUndergrad: AppCompatTextView
    private lateinit var txtHighSchool: AppCompatTextView
    private lateinit var txtMasters: AppCompatTextView
    private lateinit var txtPhd: AppCompatTextView
    private lateinit var llFileUpload: LinearLayoutCompat
    private lateinit var txtPdfSize: AppCompatTextView
    private lateinit var txtPdfName: AppCompatTextView
    private lateinit var imgClose: AppCompatImageView
    private lateinit var txtNumber: AppCompatTextView
    /**
     * Set to "pdf" only for the PDF MIME type. Every other type becomes "doc", including types for
     * which no text is loaded.
     */
    private var fileType: String = ""
    private lateinit var sliderCNumber: Slider
    /**
     * Takes one of "Undergraduate", "PhD", "Master’s" or "High School" from the level handlers in
     * onClick. The curly apostrophe in "Master’s" matters, because the analytics name in
     * manageRedirection strips "’s" by that exact character.
     */
    private var academicLevel = "Undergraduate"
    /**
     * Number of references asked for in the citation sentence of the prompt. It follows the slider
     * only for "advance" users, and init and onResume reset it to 6.
     */
    private var chapter = 0
    /**
     * Prompt fragment for the chosen outline style. This default is the same text as outline
     * position 1, and manageRedirection compares against this exact text to choose its analytics
     * event, so all three copies must stay identical.
     */
    private var academicWritingStyle =
        "& add \"keep the standard writing structure (Title, Introduction, Literature review, methodology, results, discussion, conclusion etc.)\""
    private var length = ""
    /**
     * One of "Short", "Medium" or "Long". "Short" picks the prompt without a length clause, and
     * "Long" also finishes the host activity after launching the outline screen.
     */
    private var lengthType = "Short"
    private lateinit var rvStoryLength: RecyclerView
    /**
     * Filled from the content resolver with toString(). A null type becomes the text "null", which
     * matches neither supported type and takes the dismiss-loader branch.
     */
    private var mimeType = ""
    /**
     * Becomes true only at the end of init. onResume checks it so that premiumHandle never runs
     * before the views it touches are bound.
     */
    private var isInit = false
    private var fileName = ""
    private lateinit var llSlider: LinearLayoutCompat
    private lateinit var imgSliderPro: AppCompatImageView
    private lateinit var txtNoChapter: AppCompatTextView
    private lateinit var etOtherLanguage: TextInputEditText
    private lateinit var rlTopic: RelativeLayout
    private lateinit var rlKeyPoint: RelativeLayout
    private lateinit var rlPdfCross: RelativeLayout

    /**
     * Both launchers are registered as property initialisers, during construction, because
     * registerForActivityResult has to be called before the fragment is created. Each gets a
     * ResearchPaperResultCallback built with this fragment and an index, 0 here and 1 for the
     * permission launcher. init passes both launchers to FirebaseStorageHelper.
     */
    private val pdfSelectLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ResearchPaperResultCallback(this, 0) as ActivityResultCallback<ActivityResult>)
    private val permissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.RequestPermission(), ResearchPaperResultCallback(this, 1) as ActivityResultCallback<Boolean>)
    /**
     * Built in init from the two launchers. Both the upload row click and a granted permission go
     * through its selectPdfFile(this).
     */
    lateinit var firebaseStorageHelper: FirebaseStorageHelper
    private lateinit var rlGenerationBtn: AppCompatButton
    private lateinit var etText: TextInputEditText
    private lateinit var imgBackHeader: AppCompatImageView
    private lateinit var txtHeader: AppCompatTextView
    private lateinit var rvOutline: RecyclerView
    private lateinit var outlineAdapter: OutlineAdapter

    private lateinit var storyLengthAdapter: StoryLengthAdapter


    private lateinit var tilTypeMenu: TextInputLayout
    private lateinit var acSelectType: AutoCompleteTextView
    private lateinit var tilCitationMenu: TextInputLayout
    private lateinit var acSelectCitation: AutoCompleteTextView
    private lateinit var tilToneMenu: TextInputLayout
    private lateinit var acSelectTone: AutoCompleteTextView
    private lateinit var tilLanguageMenu: TextInputLayout
    private lateinit var acSelectLanguage: AutoCompleteTextView

    private lateinit var etKeyPoint: TextInputEditText

    /**
     * While the topic field has focus, asks the parent not to intercept touches, so drags scroll
     * the multi-line field instead of the outer container. A scroll action releases that request
     * and is consumed. Every other case returns false, so the EditText still handles the event
     * normally.
     */
    private fun handleScrollTouch(view: View, event: MotionEvent): Boolean {
        if (etText.hasFocus()) {
            view.parent.requestDisallowInterceptTouchEvent(true)
            if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_SCROLL) {
                view.parent.requestDisallowInterceptTouchEvent(false)
                return true
            }
        }
        return false
    }

    /**
     * Acts only on RESULT_OK with a non-null Uri; a cancelled pick changes nothing. The size from
     * Utils is shown with an "MB" suffix and is compared to 50.0. For example, 50.0 passes, while
     * 50.3 only shows a toast and leaves the upload row as it was.
     */
    fun handlePdfSelectResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val data: Intent? = result.data
            val pdfUri: Uri? = data?.data
            if (pdfUri != null) {
                val fileSize = Utils.getFileSizeFromUri(mActivity, pdfUri)
                if (fileSize > 50.0) {
                    Toast.makeText(
                        mActivity,
                        getString(R.string.file_size_should_be_less_than_50mb),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // The non-null assertion throws NullPointerException if Utils returns no name
                    // for the Uri.
                    fileName = Utils.getFileNameFromUri(mActivity, pdfUri)!!
                    mimeType = mActivity.contentResolver.getType(pdfUri).toString()

                    // The loader is shown before branching. Of the three branches, only the
                    // unsupported-type branch dismisses it in this method. The PDF and DOCX
                    // loaders run on Dispatchers.IO inside lifecycleScope, so they are cancelled
                    // along with the fragment's lifecycle.
                    CmnUtils.showOutlineLoader(mActivity)
                    if (mimeType == "application/pdf") {
                        lifecycleScope.launch(Dispatchers.IO) {
                            loadPdfTextFromPdf(pdfUri)
                        }
                    } else if (mimeType == "application/vnd.openxmlformats-officedocument.wordprocessingml.document") {
                        lifecycleScope.launch(Dispatchers.IO) {
                            loadPdfTextFromDocx(pdfUri)
                        }
                    } else {
                        CmnUtils.dismissOutlineLoader()
                    }
                    fileType = if (mimeType == "application/pdf") "pdf" else "doc"
                    // These UI updates run at once, before the background text load finishes. They
                    // swap the upload row for the file row that carries the close button.
                    txtPdfSize.text = "$fileSize MB"
                    txtPdfName.text = fileName
                    llFileUpload.visibility = View.GONE
                    rlPdfCross.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * A granted permission retries the file pick through the helper; a denial only shows a toast.
     */
    fun handlePermissionResult(isGranted: Boolean) {
        if (isGranted) {
            firebaseStorageHelper.selectPdfFile(this)
        } else {
            Toast.makeText(
                activity, "Please enable the permissions", Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Must run after view is assigned. The order is: bind views and listeners, consume the shared
     * topic, load option arrays, build the storage helper, read remote config, set up the slider,
     * then run the setup helpers. isInit is set last so onResume can tell setup is complete.
     */
    private fun init() {
        txtNumber = view.findViewById(R.id.txtNumber)
        sliderCNumber = view.findViewById(R.id.sliderCNumber)
        llSlider = view.findViewById(R.id.llSlider)
        imgSliderPro = view.findViewById(R.id.imgSliderPro)
        txtNoChapter = view.findViewById(R.id.txtNoChapter)
        etOtherLanguage = view.findViewById(R.id.etOtherLanguage)
        txtPdfSize = view.findViewById(R.id.txtPdfSize)
        txtPdfName = view.findViewById(R.id.txtPdfName)
        imgClose = view.findViewById(R.id.imgClose)
        rlPdfCross = view.findViewById(R.id.rlPdfCross)
        llFileUpload = view.findViewById(R.id.llFileUpload)
        rlKeyPoint = view.findViewById(R.id.rlKeyPoint)
        txtHeader = view.findViewById(R.id.txtHeader)
        llUndergrad = view.findViewById(R.id.llUndergrad)
        llHighSchool = view.findViewById(R.id.llHighSchool)
        llMasters = view.findViewById(R.id.llMasters)
        llPhd = view.findViewById(R.id.llPhd)
        txtUndergrad = view.findViewById(R.id.txtUndergrad)
        txtHighSchool = view.findViewById(R.id.txtHighSchool)
        txtMasters = view.findViewById(R.id.txtMasters)
        txtPhd = view.findViewById(R.id.txtPhd)
        rvOutline = view.findViewById(R.id.rvOutline)
        tilTypeMenu = view.findViewById(R.id.tilTypeMenu)
        acSelectType = view.findViewById(R.id.acSelectType)
        tilCitationMenu = view.findViewById(R.id.tilCitationMenu)
        acSelectCitation = view.findViewById(R.id.acSelectCitation)
        tilToneMenu = view.findViewById(R.id.tilToneMenu)
        acSelectTone = view.findViewById(R.id.acSelectTone)
        tilLanguageMenu = view.findViewById(R.id.tilLanguageMenu)
        acSelectLanguage = view.findViewById(R.id.acSelectLanguage)
        rlGenerationBtn = view.findViewById(R.id.rlGenerationBtn)
        etText = view.findViewById(R.id.etText)
        imgBackHeader = view.findViewById(R.id.imgBackHeader)
        rlTopic = view.findViewById(R.id.rlTopic)
        etKeyPoint = view.findViewById(R.id.etKeyPoint)
        imgClose.setOnClickListener(this)
        rlPdfCross.setOnClickListener(this)
        llFileUpload.setOnClickListener(this)
        txtHeader.setOnClickListener(this)
        llUndergrad.setOnClickListener(this)
        llMasters.setOnClickListener(this)
        llHighSchool.setOnClickListener(this)
        llPhd.setOnClickListener(this)
        rlGenerationBtn.setOnClickListener(this)
        rlKeyPoint.setOnClickListener(this)
        rlTopic.setOnClickListener(this)
        acSelectTone.setOnClickListener(this)
        acSelectType.setOnClickListener(this)
        acSelectCitation.setOnClickListener(this)
        acSelectLanguage.setOnClickListener(this)
        imgBackHeader.setOnClickListener(this)
        imgSliderPro.setOnClickListener(this)
        txtNoChapter.setOnClickListener(this)
        sharedPref = SharedPref(mActivity)
        // The topic is read from the static AICreateActivity field and then cleared, so a
        // pre-filled topic is used only once and a later fragment starts empty.
        etText.setText(AICreateActivity.selectedTopic)
        AICreateActivity.selectedTopic = ""
        txtHeader.text = getString(R.string.research_paper)
        rlGenerationBtn.setText(getString(R.string.generate_research_paper))

        typeArray = resources.getStringArray(R.array.academic_type_list)
        citationArray = resources.getStringArray(R.array.ai_create_section_citation_list)
        toneArray = resources.getStringArray(R.array.ai_academic_tone_list)
        languageArray = resources.getStringArray(R.array.ai_create_section_language_list)

        firebaseStorageHelper = FirebaseStorageHelper(mActivity, pdfSelectLauncher, permissionLauncher)

        // Read remote config content
        val remoteContent = CmnUtils.getRemoteConfigByApp(
            requireActivity(),
            AppHelpers.readRemoteConfig(
                SharedPref(requireActivity()),
                CmnUtils,
                PlanResponse::class.java,
                "null cannot be cast to non-null type com.v2.model.remoteConfig.PlanResponse"
            ) as PlanResponse
        )

        // Input filters
        etText.filters = arrayOf(InputFilter.LengthFilter(remoteContent.max_length))
        // Assigning the filters array replaces any filters set in the layout. Both text fields end
        // up capped at the remote max_length characters.
        etKeyPoint.filters = arrayOf(InputFilter.LengthFilter(remoteContent.max_length))

        // Slider setup
        sliderCNumber.value = 6f
        // Keeps chapter and its label in step with the slider's starting value of 6.
        chapter = sliderCNumber.value.toInt()
        txtNumber.text = chapter.toString()
        // The label follows the thumb on touch start and stop, but chapter changes only for
        // "advance" users. For example, a free user dragging to 10 sees the label read 10 while
        // chapter stays 6, and the subscription screen opens. When the fragment resumes, onResume
        // puts both the slider and the label back to 6.
        sliderCNumber.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: Slider) {
                txtNumber.text = slider.value.toInt().toString()
            }

            override fun onStopTrackingTouch(slider: Slider) {
                AnalyticsHelper.getInstance().logEvent("event_app_slider_scrolled", null)
                val value = slider.value.toInt()
                txtNumber.text = value.toString()
                // Contains "advance" in the product ID is the premium test used here, in
                // premiumHandle and in the length selector.
                if (getSharedPref().productID().contains("advance")) {
                    chapter = value
                    txtNumber.text = chapter.toString()
                } else {
                    closeKeyboard(mActivity, etText)
                    closeKeyboard(mActivity, etKeyPoint)
                    Toast.makeText(mActivity, getString(R.string.buy_advance_toast), Toast.LENGTH_LONG).show()
                    Utils.startActivityWithIntent(mActivity, SubscriptionActivity::class.java, "advance")
                }
            }
        })

        // Setup premium and adapters
        premiumHandle()
        setOutlineAdapter()
        setDefaultMenuValues()
        setEditTextFocus()
        setDrawableVisibility()
        setScrollInTextInput()
        isInit = true
    }


    /**
     * Validates first. When the free-text language field is visible it must be non-blank. The
     * topic must be non-empty, and whitespace alone passes this length check. An empty topic shows
     * a toast and a warning icon, which the text watcher clears once text is typed.
     */
    private fun manageRedirection() {
        if (etOtherLanguage.visibility == View.VISIBLE) {
            if (etOtherLanguage.text.toString().isBlank()) {
                Toast.makeText(mActivity, getString(R.string.enter_value), Toast.LENGTH_SHORT).show()
                return
            }
        }
        if (etText.text.toString().length == 0) {
            Toast.makeText(activity, getString(R.string.please_fill_all_details), Toast.LENGTH_SHORT).show()
            etText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_warning, 0)
        } else {
            val analyticsHelper = AnalyticsHelper.getInstance()
            // Analytics event names are derived from the visible texts. For example, a language
            // shown as "English (US)" becomes "english (us)", then "english_(us)", then
            // "english__us)", then "english__us". The level "Master’s" becomes "masters", and
            // "High School" becomes "high_school".
            analyticsHelper.logEvent(
                "event_app_select_language_" + acSelectLanguage.text.toString().lowercase()
                    .replace(" ", "_").replace("(", "_").replace(")", ""),
                null
            )
            val contentGen = AnalyticsHelper.getInstance()

            contentGen.logEvent(
                "event_app_select_level_" + academicLevel.lowercase()
                    .replace(" ", "_").replace("’s", "s"),
                null
            )
            val level = AnalyticsHelper.getInstance()

            // For the type, "/" is replaced before spaces, so a value such as "Essay/Report"
            // becomes "essay_report".
            level.logEvent(
                "event_app_select_type_" + acSelectType.text.toString().lowercase()
                    .replace("/", "_").replace(" ", "_"),
                null
            )
            val type = AnalyticsHelper.getInstance()

            type.logEvent(
                "event_app_select_citation_" + acSelectCitation.text.toString().lowercase()
                    .replace(" ", "_"),
                null
            )
            val citation = AnalyticsHelper.getInstance()

            citation.logEvent(
                "event_app_select_tone_" + acSelectTone.text.toString().lowercase()
                    .replace(" ", "_"),
                null
            )
            val tone = AnalyticsHelper.getInstance()

            // Logs the citation count from chapter as a string parameter.
            tone.logEvent(
                "event_app_citation_slider",
                mutableMapOf("value" to chapter.toString())
            )
            // Compares against the exact prompt fragments set by the outline adapter. Any text
            // other than the empty string and the standard fragment, including the creative one,
            // counts as creative.
            when (academicWritingStyle) {
                "" -> AnalyticsHelper.getInstance().logEvent(
                    "event_app_create_no_heading",
                    null
                )
                "& add \"keep the standard writing structure (Title, Introduction, Literature review, methodology, results, discussion, conclusion etc.)\"" -> AnalyticsHelper.getInstance().logEvent(
                    "event_app_create_standard_heading",
                    null
                )
                else -> AnalyticsHelper.getInstance().logEvent("event_app_create_creative_heading", null)
            }
            var downloadUrlTopic = ""
            // When "Other" was picked, the typed language replaces the dropdown text, both in the
            // prompt and in the "language" extra.
            val selectedLanguage = if (etOtherLanguage.visibility == View.VISIBLE) {
                etOtherLanguage.text.toString()
            } else {
                acSelectLanguage.text.toString()
            }

            // The two prompts differ only in the "keep length" clause, which "Medium" and "Long"
            // get and "Short" does not. For example, with lengthType "Medium" the prompt ends
            // "...keep the language English  & keep length Medium  & don't add any website...".
            downloadUrlTopic = if (lengthType == "Short") {
                //short prompt
                buildString {
                    append("Write a research paper on ")
                    append(etText.text)
                    append("  & key points are ")
                    append(etKeyPoint.text)
                    append(" ")
                    append(pdfText)
                    append("  & keep the academic level (")
                    append(academicLevel)
                    append(") ")
                    append(academicWritingStyle)
                    append(" & keep the type  ")
                    append(acSelectType.text)
                    append("  & keep the tone ")
                    append(acSelectTone.text)
                    append("  & keep the language ")
                    append(selectedLanguage)
                    append("  & don't add any website in citations or references especially under retrieved from.")
                }
            } else {
                //long prompt
                buildString {
                    append("Write a research paper on ")
                    append(etText.text)
                    append("  & key points are ")
                    append(etKeyPoint.text)
                    append(" ")
                    append(pdfText)
                    append("  & keep the academic level (")
                    append(academicLevel)
                    append(") ")
                    append(academicWritingStyle)
                    append(" & keep the type  ")
                    append(acSelectType.text)
                    append("  & keep the tone ")
                    append(acSelectTone.text)
                    append("  & keep the language ")
                    append(selectedLanguage)
                    append("  & keep length ")
                    append(lengthType)
                    append("  & don't add any website in citations or references especially under retrieved from.")
                }
            }

            // Skipped only when the dropdown text is exactly "No Citation". Otherwise, with
            // chapter 6 and a format such as "APA", the prompt gains "create 6 reference list
            // using APA format..." ending in a quote and a newline.
            if (acSelectCitation.text.toString() != "No Citation") {
                downloadUrlTopic += " After completing your writing, create " + chapter +
                        " reference list using " + acSelectCitation.text + " format. Include all sources cited in your text, even if you haven't used all the provided sources.\"\n"
            }

            //open outline
            val intent = Intent(mActivity, OutlineActivity::class.java)
            // OutlineActivity receives the full prompt along with the raw topic, the resolved
            // language, the length type and the citation count as separate extras.
            intent.putExtra("prompt", downloadUrlTopic)
            intent.putExtra("contentType", "research_paper_frag")
            intent.putExtra("header", "Your Academic")
            intent.putExtra("length_type", lengthType)
            intent.putExtra("citations", chapter)
            intent.putExtra("topic", etText.text.toString())
            intent.putExtra("language", selectedLanguage)
            startActivity(intent)
            // Only "Long" closes the host activity. After "Short" or "Medium", back returns to
            // this form.
            if (lengthType == "Long") {
                mActivity.finish()
            }
        }
    }

    /**
     * Runs from init and from each resume after init, so a subscription bought on the upsell
     * screen shows up when the user returns. "Advance" users lose the pro badge, and the "no
     * chapter" label stops taking taps.
     */
    private fun premiumHandle() {
        if (getSharedPref().productID().contains("advance")) {
            imgSliderPro.visibility = View.GONE
            txtNoChapter.isClickable = false
        } else {
            imgSliderPro.visibility = View.VISIBLE
        }
        setStoryAdapter()
    }

    /**
     * Selects element 0 of each option array and resets the level to "Undergraduate". The
     * TextInputLayout hints are cleared so no label text remains set over the pre-filled values.
     */
    private fun setDefaultMenuValues() {
        acSelectTone.setText(toneArray[0])
        acSelectLanguage.setText(languageArray[0])
        acSelectType.setText(typeArray[0])
        acSelectCitation.setText(citationArray[0])
        academicLevel = "Undergraduate"
        tilToneMenu.hint = ""
        tilCitationMenu.hint = ""
        tilTypeMenu.hint = ""
        tilLanguageMenu.hint = ""
    }

    /**
     * Pairs with manageRedirection. The warning icon is removed at setup and again whenever the
     * topic becomes non-empty. Deleting text back to empty does not bring the icon back; only a
     * failed generate attempt does.
     */
    private fun setDrawableVisibility() {
        etText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        //set drawable visibility gone
        etText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    etText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
        })

    }
    private fun setEditTextFocus() {
        etText.onFocusChangeListener = FragmentFocusListener(2)
    }

    /**
     * The three lists are parallel and indexed by adapter position. Nested scrolling is turned off
     * so the list moves with the surrounding scroll container rather than scrolling by itself.
     */
    private fun setOutlineAdapter() {
        rvOutline.layoutManager = LinearLayoutManager(mActivity)
        rvOutline.setHasFixedSize(true)
        rvOutline.isNestedScrollingEnabled = false
        val outlineTypeList = mutableListOf(
            getString(R.string.no_heading),
            getString(R.string.standard_headings),
            getString(R.string.creative_headings)
        )
        val outlineDescList = mutableListOf(
            "",
            "Add standard headings (Introduction, Methods, Results etc.)",
            "AI will generate headings based on your document prompt"
        )
        val outlineImgList = mutableListOf(
            R.drawable.ic_no_outline,
            R.drawable.ic_standard_outline,
            R.drawable.ic_creative_outline
        )

        outlineAdapter = OutlineAdapter(outlineTypeList, outlineDescList, outlineImgList,
            object : OutlineAdapter.OnAcademicOutlineSelectedListener {
                // Position 0 removes the outline instruction, 1 sets the standard fragment that
                // the default and manageRedirection also use, and any other position sets the
                // creative fragment.
                override fun onOutlineSelected(position: Int) {
                    when (position) {
                        0 -> academicWritingStyle = ""
                        1 -> academicWritingStyle = "& add \"keep the standard writing structure (Title, Introduction, Literature review, methodology, results, discussion, conclusion etc.)\""
                        else -> academicWritingStyle = "& add \"Creative Headings\""
                    }
                }
            })
        rvOutline.adapter = outlineAdapter
    }
    /**
     * Lint is suppressed because the touch listener never calls performClick; handleScrollTouch
     * does the work.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setScrollInTextInput() {
        etText.setOnTouchListener { v, event -> handleScrollTouch(v, event) }
    }
    /**
     * A new adapter is looked up and attached on every call, but the lengthType and length fields
     * keep their earlier values across rebuilds.
     */
    private fun setStoryAdapter() {
        rvStoryLength = view.findViewById(R.id.rvStoryLength)
        val storyType = mutableListOf(
            "Short",
            "Medium",
            "Long"
        )
        val storyLengthList = mutableListOf(
            "1800 Words",
            "10000 Words",
            "20000 Words+"
        )
        // storyType and storyLengthList are parallel, so pos picks the type and its word-count
        // label together. For example, pos 1 gives "Medium" and "10000 Words".
        storyLengthAdapter =
            StoryLengthAdapter(mActivity, storyLengthList, storyType, object : RecyclerViewClickListener {
                override fun onClick(pos: Int) {
                    when (pos) {
                        0 -> AnalyticsHelper.getInstance().logEvent("event_app_create_short_pressed", null)
                        1 -> AnalyticsHelper.getInstance().logEvent("event_app_create_medium_pressed", null)
                        else -> AnalyticsHelper.getInstance().logEvent("event_app_create_long_pressed", null)
                    }
                    // For "advance" users the choice is stored, and the button text switches to
                    // "write for me" for anything but Short. Free users tapping "Short" change
                    // nothing beyond analytics, while "Medium" or "Long" open the subscription
                    // screen and leave lengthType as it was.
                    if (getSharedPref().productID().contains("advance")) {
                        length = storyLengthList[pos]
                        lengthType = storyType[pos]
                        if (lengthType != "Short") {
                            rlGenerationBtn.text = getString(R.string.write_for_me)
                        } else {
                            rlGenerationBtn.text = getString(R.string.generate_research_paper)
                        }
                    } else {
                        if (storyType[pos] != "Short") {
                            closeKeyboard(mActivity, etText)
                            closeKeyboard(mActivity, etKeyPoint)
                            Toast.makeText(activity, getString(R.string.buy_advance_toast), Toast.LENGTH_LONG)
                                .show()
                            Utils.startActivityWithIntent(
                                mActivity,
                                SubscriptionActivity::class.java,
                                "advance"
                            )
                        }
                    }
                }
            })
        // Lays the three length cards out in a horizontal row.
        rvStoryLength.layoutManager = LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
        rvStoryLength.adapter = storyLengthAdapter
    }

    /**
     * The four dropdown fields each open a BtmSheetFrag with their option list and a key: "tone",
     * "language", "citation" or "type". The sheet returns that key as dropDownName to
     * onItemSelected, so the keys there must match these.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.acSelectTone -> {
                val btm = BtmSheetFrag(toneArray.toList(), "tone")
                btm.listener = this@ResearchPaperFrag
                btm.show(parentFragmentManager, "MyBottomSheetFragment")
            }

            R.id.acSelectLanguage -> {
                val btm = BtmSheetFrag(languageArray.toList(), "language")
                btm.listener = this@ResearchPaperFrag
                btm.show(parentFragmentManager, "MyBottomSheetFragment")
            }

            R.id.acSelectCitation -> {
                val btm = BtmSheetFrag(citationArray.toList(), "citation")
                btm.listener = this@ResearchPaperFrag
                btm.show(parentFragmentManager, "MyBottomSheetFragment")
            }

            R.id.acSelectType -> {
                val btm = BtmSheetFrag(typeArray.toList(), "type")
                btm.listener = this@ResearchPaperFrag
                btm.show(parentFragmentManager, "MyBottomSheetFragment")
            }

            // The chapter label and the pro badge share the same upsell path: analytics, toast,
            // hide both keyboards, then open the subscription screen with "advance".
            R.id.txtNoChapter -> {
                AnalyticsHelper.getInstance().logEvent("event_app_slider_text_pressed", null)
                Toast.makeText(mActivity, getString(R.string.buy_advance_toast), Toast.LENGTH_SHORT).show()
                closeKeyboard(mActivity, etText)
                closeKeyboard(mActivity, etKeyPoint)
                Utils.startActivityWithIntent(mActivity, SubscriptionActivity::class.java, "advance")
            }

            R.id.imgSliderPro -> {
                AnalyticsHelper.getInstance().logEvent("event_app_slider_icon_pressed", null)
                Toast.makeText(mActivity, getString(R.string.buy_advance_toast), Toast.LENGTH_SHORT).show()
                closeKeyboard(mActivity, etText)
                closeKeyboard(mActivity, etKeyPoint)
                Utils.startActivityWithIntent(mActivity, SubscriptionActivity::class.java, "advance")
            }

            R.id.rlKeyPoint -> {
                openKeyBoard(etKeyPoint)
            }

            R.id.llFileUpload -> {
                AnalyticsHelper.getInstance().logEvent("event_app_pdf_upload_pressed", null)
                firebaseStorageHelper.selectPdfFile(this)
            }

            // Clears pdfText and also empties the key points field, so any key points the user
            // typed are lost. Then the file row is swapped back for the upload row.
            R.id.imgClose -> {
                pdfText = ""
                etKeyPoint.setText(pdfText)
                rlPdfCross.visibility = View.GONE
                llFileUpload.visibility = View.VISIBLE
            }

            R.id.rlGenerationBtn -> {
                AnalyticsHelper.getInstance().logEvent("event_app_btn_gen_pressed", null)
                // Quota is the limit minus used, compared to 0L. For example, limit 5 with 4 used
                // leaves 1, so generation proceeds; with 5 used it leaves 0, so the count-exhaust
                // path runs. In that path free users are sent to subscribe and premium users only
                // get a toast.
                if (getSharedPref().dailyCountLimit() - getSharedPref().dailyUsedCount() > 0L) {
                    manageRedirection()
                } else {
                    AnalyticsHelper.getInstance().logEvent("event_app_count_exhaust", null)
                    if (!getSharedPref().isPremium()) {
                        Toast.makeText(mActivity, getString(R.string.count_expire_free_toast), Toast.LENGTH_SHORT).show()
                        closeKeyboard(mActivity, etText)
                        closeKeyboard(mActivity, etKeyPoint)
                        Utils.startActivityWithIntent(
                            mActivity,
                            SubscriptionActivity::class.java,
                            "advance"
                        )
                    } else {
                        Toast.makeText(mActivity, getString(R.string.count_expire_pro_toast), Toast.LENGTH_SHORT).show()
                    }
                }
            }

            R.id.rlTopic -> {
                openKeyBoard(etText)
            }

            // The back arrow and the header title do the same thing: they request an interstitial
            // ad and then finish the host activity.
            R.id.imgBackHeader, R.id.txtHeader -> {
                AdUtils.showInterstitialAd(mActivity)
                mActivity.finish()
            }

            // Each level branch sets academicLevel and restyles all four options, making the
            // chosen one white on the selected background and the others black on the unselected
            // one. Adding a level means editing every branch.
            R.id.llUndergrad -> {
                academicLevel = "Undergraduate"
                llUndergrad.setBackgroundResource(R.drawable.bg_levels_select)
                txtUndergrad.setTextColor(Color.WHITE)
                llPhd.setBackgroundResource(R.drawable.bg_levels_unselect)
                txtPhd.setTextColor(Color.BLACK)
                llMasters.setBackgroundResource(R.drawable.bg_levels_unselect)
                txtMasters.setTextColor(Color.BLACK)
                llHighSchool.setBackgroundResource(R.drawable.bg_levels_unselect)
                txtHighSchool.setTextColor(Color.BLACK)
            }

            R.id.llPhd -> {
                academicLevel = "PhD"
                llUndergrad.setBackgroundResource(R.drawable.bg_levels_unselect)
                txtUndergrad.setTextColor(Color.BLACK)
                llPhd.setBackgroundResource(R.drawable.bg_levels_select)
                txtPhd.setTextColor(Color.WHITE)
                llMasters.setBackgroundResource(R.drawable.bg_levels_unselect)
                txtMasters.setTextColor(Color.BLACK)
                llHighSchool.setBackgroundResource(R.drawable.bg_levels_unselect)
                txtHighSchool.setTextColor(Color.BLACK)
            }

            R.id.llMasters -> {
                academicLevel = "Master’s"
                llUndergrad.setBackgroundResource(R.drawable.bg_levels_unselect)
                txtUndergrad.setTextColor(Color.BLACK)
                llPhd.setBackgroundResource(R.drawable.bg_levels_unselect)
                txtPhd.setTextColor(Color.BLACK)
                llMasters.setBackgroundResource(R.drawable.bg_levels_select)
                txtMasters.setTextColor(Color.WHITE)
                llHighSchool.setBackgroundResource(R.drawable.bg_levels_unselect)
                txtHighSchool.setTextColor(Color.BLACK)
            }

            R.id.llHighSchool -> {
                academicLevel = "High School"
                llUndergrad.setBackgroundResource(R.drawable.bg_levels_unselect)
                txtUndergrad.setTextColor(Color.BLACK)
                llPhd.setBackgroundResource(R.drawable.bg_levels_unselect)
                txtPhd.setTextColor(Color.BLACK)
                llMasters.setBackgroundResource(R.drawable.bg_levels_unselect)
                txtMasters.setTextColor(Color.BLACK)
                llHighSchool.setBackgroundResource(R.drawable.bg_levels_select)
                txtHighSchool.setTextColor(Color.WHITE)
            }
        }
    }

    /**
     * view must be assigned before init, because init resolves every child through it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AnalyticsHelper.getInstance().logEvent("event_app_research_paper_shown", null)
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_academic, container, false)
        init()
        return view
    }

    /**
     * dropDownName is the key given to BtmSheetFrag in onClick. Choosing "Other" as the language
     * shows the free-text field, which manageRedirection then requires and uses. Any other
     * language hides it again.
     */
    override fun onItemSelected(item: String, dropDownName: String) {
        when (dropDownName) {
            "tone" -> {
                acSelectTone.setText(item)
            }

            "language" -> {
                //open editText on other click
                if (item == "Other") {
                    etOtherLanguage.visibility = View.VISIBLE
                } else {
                    etOtherLanguage.visibility = View.GONE
                }
                acSelectLanguage.setText(item)
            }

            "citation" -> {
                acSelectCitation.setText(item)
            }

            "type" -> {
                acSelectType.setText(item)
            }
        }
    }

    /**
     * premiumHandle is skipped until init has finished. super.onResume() is called last, after the
     * slider reset.
     */
    override fun onResume() {
        if (isInit) {
            premiumHandle()
        }
        // The slider and its label go back to 6 here, and chapter is kept in step with them.
        sliderCNumber.value = 6f
        chapter = sliderCNumber.value.toInt()
        txtNumber.text = sliderCNumber.value.toInt().toString()
        super.onResume()
    }


    override fun onUploadSuccess(downloadUrl: String, metadata: StorageMetadata) {
    }

    override fun onUploadFailure(exception: Exception) {
    }

    companion object {
        @JvmStatic
        fun handleEditTextFocus(view: View, hasFocus: Boolean) {
        }
    }
}
