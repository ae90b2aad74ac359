/*
 * Builds the academic-writing form and turns its choices into one prompt string that is sent to
 * OutlineActivity along with related extras. The choices are topic, key points, text read from an
 * uploaded PDF or Word file, level, heading style, type, citation style, tone, language, length
 * and reference count. onCreateView inflates the layout and calls init, which binds the views,
 * presets the menus and slider, and routes every click to onClick, which dispatches on view id.
 * Bottom sheets report picks through onItemSelected. File-picker and permission results come back
 * through the companion functions, which fill pdfText from a background read. Longer lengths and
 * slider changes send users whose product ID lacks "advance" to the subscription screen, and so
 * does generating at the daily limit without premium; in those cases the form state is left
 * unchanged.
 */
package com.melneren.v2.fragment.aiAcademic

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
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.compat2.AppHelpers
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
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.text.PDFTextStripper
import com.v2.ads.AdUtils
import com.v2.analytics.AnalyticsHelper
import com.v2.listener.RecyclerViewClickListener
import com.v2.model.remoteConfig.PlanResponse
import com.v2.sharedPref.SharedPref
import com.v2.subscription.sub_tab.SubscriptionActivity
import com.v2.utilities.CmnUtils
import fragment.academic.callbacks.AcademicResultCallback
import fragment.academic.callbacks.FragmentFocusListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.poi.xwpf.extractor.XWPFWordExtractor
import org.apache.poi.xwpf.usermodel.XWPFDocument
import java.util.Locale

/**
 * Acts as the click listener for every bound view, as the bottom-sheet selection listener, and as
 * the storage callback handed to FirebaseStorageHelper.
 */
class AcademicFrag : BaseFrag(),
    View.OnClickListener,
    BtmSheetFrag.OnItemSelectedListener,
    FirebaseStorageHelper.FirebaseStorageCallback {
    private lateinit var rootView: View
    /**
     * Becomes true at the end of init; onResume checks it so premiumHandle runs on resume only
     * after the views have been bound.
     */
    private var isInit: Boolean = false
    private var academicLevel: String = "Undergraduate"
    /**
     * Heading-style fragment inserted into the prompt. This exact literal is also set for outline
     * position 1 and compared in manageRedirection, so all three copies must stay identical or the
     * analytics branch will log it as a creative heading.
     */
    private var academicWritingStyle: String = "& add \"keep the standard writing structure (Title, Introduction, Literature review, methodology, results, discussion, conclusion etc.)\""

    private lateinit var llUndergrad: LinearLayoutCompat
    private lateinit var llHighSchool: LinearLayoutCompat
    private lateinit var llMasters: LinearLayoutCompat
    private lateinit var llPhd: LinearLayoutCompat

    private lateinit var txtUndergrad: AppCompatTextView
    private lateinit var txtHighSchool: AppCompatTextView
    private lateinit var txtMasters: AppCompatTextView
    private lateinit var txtPhd: AppCompatTextView

    private lateinit var typeArray: Array<String>
    private lateinit var citationArray: Array<String>
    private lateinit var toneArray: Array<String>
    private lateinit var languageArray: Array<String>

    /**
     * Created in init with both launchers; it is public so the companion callbacks, which run with
     * the fragment as receiver, can call selectPdfFile on it again.
     */
    lateinit var firebaseStorageHelper: FirebaseStorageHelper

    private lateinit var storyLengthAdapter: StoryLengthAdapter
    private lateinit var rvOutline: RecyclerView
    private lateinit var outlineAdapter: OutlineAdapter
    private lateinit var rvStoryLength: RecyclerView

    private lateinit var tilTypeMenu: TextInputLayout
    private lateinit var acSelectType: AutoCompleteTextView

    private lateinit var tilCitationMenu: TextInputLayout
    private lateinit var acSelectCitation: AutoCompleteTextView

    private lateinit var tilToneMenu: TextInputLayout
    private lateinit var acSelectTone: AutoCompleteTextView

    private lateinit var tilLanguageMenu: TextInputLayout
    private lateinit var acSelectLanguage: AutoCompleteTextView

    private lateinit var rlGenerationBtn: AppCompatButton
    private lateinit var etText: TextInputEditText
    private lateinit var etKeyPoint: TextInputEditText
    private lateinit var etOtherLanguage: TextInputEditText
    private lateinit var imgBackHeader: AppCompatImageView
    private lateinit var txtHeader: AppCompatTextView

    private lateinit var rlPdfCross: RelativeLayout
    private lateinit var imgClose: AppCompatImageView
    private lateinit var txtPdfSize: AppCompatTextView
    private lateinit var txtPdfName: AppCompatTextView
    private lateinit var llFileUpload: LinearLayoutCompat
    private lateinit var rlTopic: RelativeLayout
    private lateinit var rlKeyPoint: RelativeLayout
    private lateinit var sliderCNumber: Slider
    private lateinit var llSlider: LinearLayoutCompat
    private lateinit var imgSliderPro: AppCompatImageView
    private lateinit var txtNoChapter: AppCompatTextView
    private lateinit var txtNumber: AppCompatTextView


    /**
     * Number of references to request; it goes into the citation sentence of the prompt and into
     * the "citations" extra, and it only changes from 6 for "advance" users.
     */
    private var chapter: Int = 0
    private var length: String = ""
    /**
     * One of "Short", "Medium" or "Long"; it picks the content type and the finishing behaviour in
     * manageRedirection.
     */
    private var lengthType: String = "Short"
    /**
     * Text extracted from the chosen file, inserted into the prompt as is. An empty value adds
     * nothing but the surrounding spaces.
     */
    var pdfText: String = ""
    private var fileType: String = ""
    private var mimeType: String = ""
    private var fileName: String = ""

    /**
     * Launchers are created as property initializers so they are registered before the fragment is
     * created, which registerForActivityResult requires; the results go to the companion
     * callbacks.
     */
    private val pdfSelectLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), AcademicResultCallback(this, 0) as ActivityResultCallback<ActivityResult>)

    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), AcademicResultCallback(this, 1) as ActivityResultCallback<Boolean>)

    /**
     * Must run after rootView is inflated, because every lateinit view is assigned here and the
     * helper calls at the end read those views.
     */
    private fun init() {
        etOtherLanguage = rootView.findViewById(R.id.etOtherLanguage)
        txtNumber = rootView.findViewById(R.id.txtNumber)
        sliderCNumber = rootView.findViewById(R.id.sliderCNumber)

        llSlider = rootView.findViewById(R.id.llSlider)
        imgSliderPro = rootView.findViewById(R.id.imgSliderPro)
        txtNoChapter = rootView.findViewById(R.id.txtNoChapter)
        txtPdfSize = rootView.findViewById(R.id.txtPdfSize)
        txtPdfName = rootView.findViewById(R.id.txtPdfName)
        imgClose = rootView.findViewById(R.id.imgClose)
        rlPdfCross = rootView.findViewById(R.id.rlPdfCross)
        llFileUpload = rootView.findViewById(R.id.llFileUpload)
        rlKeyPoint = rootView.findViewById(R.id.rlKeyPoint)
        txtHeader = rootView.findViewById(R.id.txtHeader)

        llUndergrad = rootView.findViewById(R.id.llUndergrad)
        llHighSchool = rootView.findViewById(R.id.llHighSchool)
        llMasters = rootView.findViewById(R.id.llMasters)
        llPhd = rootView.findViewById(R.id.llPhd)

        txtUndergrad = rootView.findViewById(R.id.txtUndergrad)
        txtHighSchool = rootView.findViewById(R.id.txtHighSchool)
        txtMasters = rootView.findViewById(R.id.txtMasters)
        txtPhd = rootView.findViewById(R.id.txtPhd)


        rvOutline = rootView.findViewById(R.id.rvOutline)

        tilTypeMenu = rootView.findViewById(R.id.tilTypeMenu)
        acSelectType = rootView.findViewById(R.id.acSelectType)

        tilCitationMenu = rootView.findViewById(R.id.tilCitationMenu)
        acSelectCitation = rootView.findViewById(R.id.acSelectCitation)

        tilToneMenu = rootView.findViewById(R.id.tilToneMenu)
        acSelectTone = rootView.findViewById(R.id.acSelectTone)

        tilLanguageMenu = rootView.findViewById(R.id.tilLanguageMenu)
        acSelectLanguage = rootView.findViewById(R.id.acSelectLanguage)

        rlGenerationBtn = rootView.findViewById(R.id.rlGenerationBtn)
        etText = rootView.findViewById(R.id.etText)

        imgBackHeader = rootView.findViewById(R.id.imgBackHeader)
        rlTopic = rootView.findViewById(R.id.rlTopic)
        etKeyPoint = rootView.findViewById(R.id.etKeyPoint)

        imgClose.setOnClickListener(this)
        rlPdfCross.setOnClickListener(this)
        llFileUpload.setOnClickListener(this)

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
        txtHeader.setOnClickListener(this)
        imgSliderPro.setOnClickListener(this)
        txtNoChapter.setOnClickListener(this)


        // sharedPref comes from BaseFrag; it is assigned here, before premiumHandle and the
        // listeners read productID, dailyCountLimit and isPremium.
        sharedPref = SharedPref(mActivity)

        // A topic handed over from AICreateActivity pre-fills the field, then it is cleared so a
        // later opening of this screen starts empty.
        etText.setText(AICreateActivity.selectedTopic)
        AICreateActivity.selectedTopic = ""

        txtHeader.text = getString(R.string.create_academic)

        typeArray =
            resources.getStringArray(R.array.academic_type_list)
        citationArray =
            resources.getStringArray(R.array.ai_create_section_citation_list)
        toneArray =
            resources.getStringArray(R.array.ai_academic_tone_list)
        languageArray =
            resources.getStringArray(R.array.ai_create_section_language_list)
        firebaseStorageHelper =
            FirebaseStorageHelper(mActivity, pdfSelectLauncher, permissionLauncher)

        // The remote-config plan supplies max_length, which caps how many characters the topic and
        // key-point fields accept.
        val chars = CmnUtils.getRemoteConfigByApp(
            requireActivity(),
            AppHelpers.readRemoteConfig(
                SharedPref(requireActivity()),
                CmnUtils,
                PlanResponse::class.java,
                "null cannot be cast to non-null type com.v2.model.remoteConfig.PlanResponse"
            ) as PlanResponse
        ).max_length

        // LengthFilter cuts off typed or pasted text beyond the limit; with a max_length of 500, a
        // 600-character paste keeps the first 500.
        etText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(chars))
        etKeyPoint.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(chars))

        // The slider starts at 6, and chapter and the label are set to match, so the first prompt
        // asks for 6 references unless an advance user moves the slider.
        sliderCNumber.value = 6f
        chapter = sliderCNumber.value.toInt()
        txtNumber.text = chapter.toString()

        sliderCNumber.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: Slider) {
                // The label follows the thumb while dragging, but chapter is written only on
                // release.
                txtNumber.text = slider.value.toInt().toString()
            }

            override fun onStopTrackingTouch(slider: Slider) {
                AnalyticsHelper.getInstance().logEvent("event_app_slider_scrolled", null)
                // This local shadows the field, which is why the field is reached through
                // this@AcademicFrag below.
                val chapter = slider.value.toInt()
                txtNumber.text = chapter.toString()

                // Only product IDs containing "advance" keep the new value. For anyone else,
                // dragging to 9 leaves chapter at 6 while the label still reads 9; onResume then
                // puts the label back to 6 when the user returns from the subscription screen.
                if (sharedPref.productID()
                        .contains("advance", ignoreCase = true)
                ) {
                    this@AcademicFrag.chapter = chapter
                    txtNumber.text = this@AcademicFrag.chapter.toString()
                } else {
                    closeKeyboard(mActivity, etText)
                    closeKeyboard(mActivity, etKeyPoint)
                    Toast.makeText(
                        mActivity,
                        getString(R.string.buy_advance_toast),
                        Toast.LENGTH_LONG
                    ).show()
                    Utils.startActivityWithIntent(
                        mActivity,
                        SubscriptionActivity::class.java,
                        "advance"
                    )
                }
            }
        })



        // Order matters here: premiumHandle also builds the length list, and the menu defaults
        // need the arrays loaded above.
        premiumHandle()
        setOutlineAdapter()
        setDefaultMenuValues()
        setEditTextFocus()
        setDrawableVisibility()
        setScrollInTextInput()

        isInit = true
    }

    /**
     * Checks the input, logs the current choices to analytics, builds the prompt and starts
     * OutlineActivity. It is reached only from the generate button after the daily-count check.
     */
    private fun manageRedirection() {

        // With "Other" chosen, the free-text language must be non-blank, otherwise nothing happens
        // beyond the toast.
        if (etOtherLanguage.visibility == View.VISIBLE) {
            if (etOtherLanguage.text.toString().isBlank()) {
                Toast.makeText(mActivity, getString(R.string.enter_value), Toast.LENGTH_SHORT).show()
                return
            }
        }

        // An empty topic stops generation and shows a warning icon on the field; the text watcher
        // from setDrawableVisibility removes the icon once text is typed.
        if (etText.text.toString().length == 0) {
            Toast.makeText(
                activity,
                getString(R.string.please_fill_all_details),
                Toast.LENGTH_SHORT
            ).show()
            etText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_warning,
                0
            )
        } else {
            // Event names are built from the visible menu text. For example "English (US)" becomes
            // "english (us)", then "english_(us)", then "english__us)", and finally "english__us".
            AnalyticsHelper.getInstance().logEvent(
                "event_app_select_language_" + acSelectLanguage.text.toString().lowercase(Locale.getDefault())
                    .replace(" ", "_").replace("(", "_").replace(")", ""), null
            )
            // "Master’s" is lowercased and "’s" is replaced with "s", giving
            // "event_app_select_level_masters"; "High School" gives "high_school".
            AnalyticsHelper.getInstance().logEvent(
                "event_app_select_level_" + academicLevel.lowercase(Locale.getDefault())
                    .replace(" ", "_").replace("’s", "s"), null
            )
            // A slash and spaces both become underscores, so a type such as "Essay/Report" yields
            // "essay_report".
            AnalyticsHelper.getInstance().logEvent(
                "event_app_select_type_" + acSelectType.text.toString().lowercase(Locale.getDefault())
                    .replace("/", "_").replace(" ", "_"), null
            )
            AnalyticsHelper.getInstance().logEvent(
                "event_app_select_citation_" + acSelectCitation.text.toString().lowercase(
                    Locale.getDefault()
                )
                    .replace(" ", "_"), null
            )
            AnalyticsHelper.getInstance().logEvent(
                "event_app_select_tone_" + acSelectTone.text.toString().lowercase(Locale.getDefault())
                    .replace(" ", "_"), null
            )
            AnalyticsHelper.getInstance().logEvent(
                "event_app_citation_slider",
                mutableMapOf(Pair("value", chapter.toString()))
            )

            // The heading style is classified by comparing the whole stored string, so this
            // comparison depends on the literals set in setOutlineAdapter.
            if (academicWritingStyle == "") {
                AnalyticsHelper.getInstance().logEvent("event_app_create_no_heading", null)
            } else if (academicWritingStyle == "& add \"keep the standard writing structure (Title, Introduction, Literature review, methodology, results, discussion, conclusion etc.)\"") {
                AnalyticsHelper.getInstance().logEvent("event_app_create_standard_heading", null)
            } else {
                AnalyticsHelper.getInstance().logEvent("event_app_create_creative_heading", null)
            }


            var contentType: String
            var textPrompt: String

            // The typed language replaces the menu value whenever the "Other" field is visible,
            // both in the prompt and in the "language" extra.
            val language = if (etOtherLanguage.visibility == View.VISIBLE) {
                "${etOtherLanguage.text}"
            } else {
                "${acSelectLanguage.text}"
            }

            // Short requests use content type "short_academic" and carry no length instruction.
            // Medium and Long use "academic_outline" and add "keep length Medium" or "keep length
            // Long".
            if (lengthType == "Short") {
                contentType = "short_academic"
                textPrompt =
                    "do a academic writing on ${etText.text}  & key points are ${etKeyPoint.text} $pdfText  & keep the academic level ($academicLevel) $academicWritingStyle & keep the type  ${acSelectType.text}  & keep the tone ${acSelectTone.text}  & keep the language $language  & don't add any website in citations or references especially under retrieved from."
            } else {
                textPrompt =
                    "do a academic writing on ${etText.text}  & key points are ${etKeyPoint.text} $pdfText  & keep the academic level ($academicLevel) $academicWritingStyle & keep the type  ${acSelectType.text}  & keep the tone ${acSelectTone.text}  & keep the language $language  & keep length $lengthType  & don't add any website in citations or references especially under retrieved from."
                contentType = "academic_outline"
            }
            // A citation instruction is appended unless the menu reads exactly "No Citation". With
            // chapter 6 and APA, it asks to "create 6 reference list using APA format".
            if (acSelectCitation.text.toString() != "No Citation") {
                textPrompt += " After completing your writing, create " + chapter + " reference list using " + acSelectCitation.text + " format. Include all sources cited in your text, even if you haven't used all the provided sources.\"\n"
            }


            val intent = Intent(mActivity, OutlineActivity::class.java)
            intent.putExtra("prompt", textPrompt)
            intent.putExtra("contentType", contentType)
            intent.putExtra("header", "Your Academic")
            intent.putExtra("length_type", lengthType)
            intent.putExtra("topic", "${etText.text}")
            intent.putExtra("language", language)
            // The reference count is passed under the key "citations", not as a chapter count.
            intent.putExtra("citations", chapter)
            startActivity(intent)
            // Only Long closes the host activity, so Short and Medium leave this form on the back
            // stack for the user to return to.
            if (lengthType == "Long") {
                mActivity.finish()
            }

        }
    }

    /**
     * Shows or hides the pro badge on the slider from the product ID, then rebuilds the length
     * list. It runs from init and again on each resume, so a finished purchase is reflected when
     * the user returns.
     */
    private fun premiumHandle() {
        val isPremium: Boolean = sharedPref.productID().contains("advance", ignoreCase = true)
        if (isPremium) {
            imgSliderPro.visibility = View.GONE
            // For advance users the label stops opening the subscription screen through onClick.
            txtNoChapter.isClickable = false
        } else {
            imgSliderPro.visibility = View.VISIBLE
        }
        // Each call installs a new adapter, but the lengthType and length fields keep the values
        // they already had.
        setStoryAdapter()
    }

    /**
     * Each menu shows the first entry of its string array, so every array must have at least one
     * item or indexing [0] fails.
     */
    private fun setDefaultMenuValues() {
        acSelectTone.setText(toneArray[0])
        acSelectLanguage.setText(languageArray[0])
        acSelectType.setText(typeArray[0])
        acSelectCitation.setText(citationArray[0])

        academicLevel = "Undergraduate"
        // The hints are cleared so each field shows only its preselected value and no label text.
        tilToneMenu.hint = ""
        tilCitationMenu.hint = ""
        tilTypeMenu.hint = ""
        tilLanguageMenu.hint = ""

    }

    /**
     * Starts the topic field without an icon and clears the warning icon added by
     * manageRedirection as soon as the text is non-empty; emptying the field again does not bring
     * the icon back.
     */
    private fun setDrawableVisibility() {

        etText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        etText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) etText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0, 0, 0
                )
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * Focus changes go to a FragmentFocusListener built with 0, and the companion's
     * onEditTextFocusChanged is the matching handler.
     */
    private fun setEditTextFocus() {
        etText.onFocusChangeListener =
            FragmentFocusListener(0)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setScrollInTextInput() {
        etText.setOnTouchListener(
            View.OnTouchListener { v: View, event: MotionEvent ->
                if (etText.hasFocus()) {
                    // While the field has focus, the parent is asked not to steal the gesture, so
                    // vertical drags move the text inside the field.
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    when (event.action and MotionEvent.ACTION_MASK) {
                        MotionEvent.ACTION_SCROLL -> {
                            // A scroll action hands interception back to the parent and consumes
                            // the event.
                            v.parent.requestDisallowInterceptTouchEvent(false)
                            return@OnTouchListener true
                        }
                    }
                }
                // Returning false leaves normal EditText handling, such as cursor placement and
                // selection, in effect.
                false
            })
    }

    /**
     * Builds the three heading-style options from three parallel lists that must stay
     * index-aligned: name, description and icon at the same position describe one option.
     */
    private fun setOutlineAdapter() {
        rvOutline.layoutManager = LinearLayoutManager(mActivity)
        rvOutline.setHasFixedSize(true)
        // Nested scrolling is turned off so the short list moves with the surrounding page rather
        // than scrolling on its own.
        rvOutline.isNestedScrollingEnabled = false

        val versionType: MutableList<String> =
            mutableListOf(
                getString(R.string.no_heading),
                getString(R.string.standard_headings),
                getString(R.string.creative_headings),
            )
        val versionDescription: MutableList<String> =
            mutableListOf(
                "",
                "Add standard headings (Introduction, Methods, Results etc.)",
                "AI will generate headings based on your document prompt"
            )
        val versionIcon: MutableList<Int> =
            mutableListOf(
                R.drawable.ic_no_outline,
                R.drawable.ic_standard_outline,
                R.drawable.ic_creative_outline
            )

        outlineAdapter =
            OutlineAdapter(
                versionType,
                versionDescription,
                versionIcon,
                object : OutlineAdapter.OnAcademicOutlineSelectedListener {
                    override fun onOutlineSelected(position: Int) {
                        // Positions 0, 1 and any other value map to no headings, standard headings
                        // and creative headings; the chosen string is inserted into the prompt
                        // verbatim.
                        academicWritingStyle = when (position) {
                            0 -> {
                                ""
                            }

                            1 -> {
                                "& add \"keep the standard writing structure (Title, Introduction, Literature review, methodology, results, discussion, conclusion etc.)\""
                            }

                            else -> {
                                "& add \"Creative Headings\""
                            }
                        }
                    }
                })
        rvOutline.adapter = outlineAdapter
    }

    /**
     * Sets up the horizontal length picker. The lists named lengthType and length here shadow the
     * fields of the same names, so the fields are written through this@AcademicFrag.
     */
    private fun setStoryAdapter() {
        rvStoryLength = rootView.findViewById(R.id.rvStoryLength)
        val lengthType: MutableList<String> = mutableListOf("Short", "Medium", "Long")
        // The word labels line up by index with the length types, so position 1 gives "Medium" and
        // "10000 Words".
        val length: MutableList<String> = mutableListOf("1800 Words", "10000 Words", "20000 Words+")

        storyLengthAdapter = StoryLengthAdapter(
            mActivity,
            length,
            lengthType,
            object : RecyclerViewClickListener {
                override fun onClick(pos: Int) {
                    when (pos) {
                        0 -> AnalyticsHelper.getInstance()
                            .logEvent("event_app_create_short_pressed", null)

                        1 -> AnalyticsHelper.getInstance()
                            .logEvent("event_app_create_medium_pressed", null)

                        else -> AnalyticsHelper.getInstance()
                            .logEvent("event_app_create_long_pressed", null)
                    }

                    // Advance users can pick any length, and the button text switches to the
                    // write-for-me label for anything but Short.
                    if (sharedPref.productID().contains("advance", ignoreCase = true)) {
                        this@AcademicFrag.length = length[pos]
                        this@AcademicFrag.lengthType = lengthType[pos]
                        if (this@AcademicFrag.lengthType != "Short") {
                            rlGenerationBtn.text = getString(R.string.write_for_me)
                        } else {
                            rlGenerationBtn.text = getString(R.string.generate_academic)
                        }
                    } else {
                        // Non-advance users who tap Short change nothing, because the fields
                        // already default to Short. Tapping Medium or Long sends them to
                        // subscriptions and leaves the fields as they were.
                        if (lengthType[pos] != "Short") {
                            closeKeyboard(
                                mActivity,
                                etText
                            )
                            closeKeyboard(
                                mActivity,
                                etKeyPoint
                            )
                            Toast.makeText(
                                activity,
                                getString(R.string.buy_advance_toast),
                                Toast.LENGTH_LONG
                            ).show()
                            Utils.startActivityWithIntent(
                                mActivity,
                                SubscriptionActivity::class.java,
                                "advance"
                            )
                        }
                    }
                }
            }
        )

        rvStoryLength.layoutManager = LinearLayoutManager(
            mActivity,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        rvStoryLength.adapter = storyLengthAdapter
    }


    /**
     * Dispatches on view id. The four level rows and the four menus each have their own branch,
     * and the back arrow and header title share the same exit behaviour.
     */
    override fun onClick(v: View) {
        when (v.id) {

            // Each level branch marks one row as selected and the other three as unselected, so
            // adding a level means updating every branch.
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

            // The second BtmSheetFrag argument is the key onItemSelected switches on; it must be
            // one of "type", "citation", "tone" or "language".
            R.id.acSelectType -> {
                val bottomSheetFragment =
                    BtmSheetFrag(
                        typeArray.toList(),
                        "type"
                    )
                bottomSheetFragment.setListener(this)
                bottomSheetFragment.show(
                    parentFragmentManager,
                    "MyBottomSheetFragment"

                )
            }

            R.id.acSelectCitation -> {
                val bottomSheetFragment =
                    BtmSheetFrag(
                        citationArray.toList(),
                        "citation"
                    )
                bottomSheetFragment.setListener(this)
                bottomSheetFragment.show(
                    parentFragmentManager,
                    "MyBottomSheetFragment"

                )
            }

            R.id.acSelectTone -> {
                val bottomSheetFragment =
                    BtmSheetFrag(
                        toneArray.toList(),
                        "tone"
                    )
                bottomSheetFragment.setListener(this)
                bottomSheetFragment.show(
                    parentFragmentManager,
                    "MyBottomSheetFragment"

                )
            }

            R.id.acSelectLanguage -> {
                val bottomSheetFragment =
                    BtmSheetFrag(
                        languageArray.toList(),
                        "language"
                    )
                bottomSheetFragment.setListener(this)
                bottomSheetFragment.show(
                    parentFragmentManager,
                    "MyBottomSheetFragment"
                )
            }

            // Tapping the back arrow or the header shows an interstitial ad and then closes the
            // host activity.
            R.id.imgBackHeader -> {
                AdUtils.showInterstitialAd(mActivity)
                mActivity.finish()
            }

            R.id.txtHeader -> {
                AdUtils.showInterstitialAd(mActivity)
                mActivity.finish()

            }

            R.id.rlTopic -> {
                openKeyBoard(
                    etText
                )
            }

            R.id.rlGenerationBtn -> {
                AnalyticsHelper.getInstance().logEvent("event_app_btn_gen_pressed", null)
                // Generation is allowed only while the limit minus the used count is above 0. With
                // a limit of 5 and 5 used, the difference is 0, so the user sees the exhaustion
                // toast; non-premium users are also sent to subscriptions.
                if (sharedPref.dailyCountLimit() - sharedPref.dailyUsedCount() <= 0) {
                    AnalyticsHelper.getInstance().logEvent("event_app_count_exhaust", null)
                    if (!sharedPref.isPremium()) {
                        Toast.makeText(
                            mActivity,
                            getString(R.string.count_expire_free_toast),
                            Toast.LENGTH_SHORT
                        ).show()
                        closeKeyboard(mActivity, etText)
                        closeKeyboard(mActivity, etKeyPoint)
                        Utils.startActivityWithIntent(
                            mActivity,
                            SubscriptionActivity::class.java,
                            "advance"
                        )
                    } else {
                        Toast.makeText(
                            mActivity,
                            getString(R.string.count_expire_pro_toast),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    manageRedirection()
                }
            }

            R.id.llFileUpload -> {
                AnalyticsHelper.getInstance().logEvent("event_app_pdf_upload_pressed", null)
                // This fragment is passed as the storage callback; when permission is granted,
                // onPermissionResult repeats the same call.
                firebaseStorageHelper.selectPdfFile(this)
            }

            // Removing the file clears pdfText and the key-point field and shows the upload row
            // again; fileName, fileType and mimeType keep their last values.
            R.id.imgClose -> {
                pdfText = ""
                etKeyPoint.setText(pdfText)
                rlPdfCross.visibility = View.GONE
                llFileUpload.visibility = View.VISIBLE
            }

            R.id.rlKeyPoint -> {
                openKeyBoard(
                    etKeyPoint
                )
            }

            // The slider label and pro icon both lead to subscriptions and differ only in the
            // analytics event. For advance users the icon is hidden and the label is not
            // clickable.
            R.id.txtNoChapter, R.id.imgSliderPro -> {
                if (v.id == R.id.txtNoChapter) {
                    AnalyticsHelper.getInstance().logEvent("event_app_slider_text_pressed", null)
                } else {
                    AnalyticsHelper.getInstance().logEvent("event_app_slider_icon_pressed", null)
                }

                Toast.makeText(mActivity, getString(R.string.buy_advance_toast), Toast.LENGTH_SHORT)
                    .show()
                closeKeyboard(mActivity, etText)
                closeKeyboard(mActivity, etKeyPoint)
                Utils.startActivityWithIntent(
                    mActivity,
                    SubscriptionActivity::class.java,
                    "advance"
                )
            }


        }
    }

    /**
     * init runs on every view creation, so all view references are rebound to the newly inflated
     * layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AnalyticsHelper.getInstance().logEvent("event_app_academic_create_shown", null)
        rootView = inflater.inflate(R.layout.fragment_academic, container, false)
        init()

        return rootView
    }

    /**
     * Writes the picked item into the menu named by dropDownName; an unknown name is ignored.
     */
    override fun onItemSelected(item: String, dropDownName: String) {

        when (dropDownName) {
            "type" -> {
                acSelectType.setText(item)
            }

            "citation" -> {
                acSelectCitation.setText(item)
            }

            "tone" -> {
                acSelectTone.setText(item)
            }

            "language" -> {
                // Only the exact item "Other" shows the free-text language field; any other pick
                // hides it again, and manageRedirection then uses the menu text.
                if (item == "Other") {
                    etOtherLanguage.visibility = View.VISIBLE
                } else {
                    etOtherLanguage.visibility = View.GONE
                }

                acSelectLanguage.setText(item)
            }
        }
    }

    /**
     * On every resume the slider, its label and the chapter field are reset to 6, so the label
     * matches what is sent.
     */
    override fun onResume() {
        if (isInit) premiumHandle()
        sliderCNumber.value = 6f
        chapter = sliderCNumber.value.toInt()
        txtNumber.text = sliderCNumber.value.toInt().toString()
        super.onResume()

    }


    /**
     * The upload callbacks take no action; in this class the helper is used only to pick a file,
     * which is then read locally.
     */
    override fun onUploadSuccess(downloadUrl: String, metadata: StorageMetadata) {
    }

    override fun onUploadFailure(exception: Exception) {
    }

    companion object {
        /**
         * Focus change of the text field, registered through FragmentFocusListener.
         */
        @JvmStatic
        fun onEditTextFocusChanged(v: View, hasFocus: Boolean) {
        }

        /**
         * Permission result, registered through AcademicResultCallback.
         */
        @JvmStatic
        fun onPermissionResult(owner: AcademicFrag, isGranted: Boolean): Unit = with(owner) {
            // A granted permission retries the file picker at once; a denial only shows a toast.
            if (isGranted) {
                firebaseStorageHelper.selectPdfFile(this)
            } else {
                Toast.makeText(activity, "Please enable the permissions", Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * PDF picker result, registered through AcademicResultCallback.
         */
        @JvmStatic
        fun onPdfSelectResult(owner: AcademicFrag, result: ActivityResult): Unit = with(owner) {
            // Cancelled pickers and results without a URI leave the form unchanged.
            if (result.resultCode == Activity.RESULT_OK) {
                val uri: Uri? = result.data?.data
                if (uri != null) {
                    val fileSize = Utils.getFileSizeFromUri(mActivity, uri)
                    // The size is shown with an "MB" suffix below, and anything above 50.0 is
                    // rejected, so 50.0 is accepted and 50.1 is refused.
                    if (fileSize > 50.0) {
                        Toast.makeText(
                            mActivity,
                            getString(R.string.file_size_should_be_less_than_50mb),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        fileName = Utils.getFileNameFromUri(mActivity, uri)!!
                        // ContentResolver.getType can return null, and toString then produces the
                        // text "null". That matches neither branch below, so nothing is extracted,
                        // pdfText is cleared and fileType becomes "doc".
                        mimeType = mActivity.contentResolver.getType(uri).toString()
                        // Every branch below dismisses this loader: the two readers dismiss it on
                        // the main thread when they finish, and the other branch dismisses it
                        // immediately.
                        CmnUtils.showOutlineLoader(mActivity)
                        if (mimeType == "application/pdf") {
                            // Reads the text of the selected PDF in the background
                            lifecycleScope.launch(Dispatchers.IO) {
                                // Any read or parse failure leaves the text empty rather than
                                // crashing, so a damaged file adds nothing to the prompt.
                                val text = try {
                                    // PdfBox-Android must be initialised with a context before a
                                    // document is loaded.
                                    PDFBoxResourceLoader.init(mActivity.applicationContext)
                                    // The stream and the document are both closed by use, whether
                                    // extraction succeeds or throws; a null stream gives an empty
                                    // string.
                                    mActivity.contentResolver.openInputStream(uri)?.use { input ->
                                        PDDocument.load(input).use { document ->
                                            PDFTextStripper().getText(document)
                                        }
                                    }.orEmpty()
                                } catch (e: Exception) {
                                    ""
                                }
                                // pdfText is set on the main thread when the read finishes; until
                                // then it keeps its previous value, even though the file name and
                                // size are already shown.
                                withContext(Dispatchers.Main) {
                                    pdfText = text
                                    CmnUtils.dismissOutlineLoader()
                                }
                            }
                        } else if (mimeType == "application/vnd.openxmlformats-officedocument.wordprocessingml.document") {
                            // Reads the text of the selected Word document in the background
                            lifecycleScope.launch(Dispatchers.IO) {
                                val text = try {
                                    mActivity.contentResolver.openInputStream(uri)?.use { input ->
                                        XWPFDocument(input).use { document ->
                                            XWPFWordExtractor(document).text
                                        }
                                    }.orEmpty()
                                } catch (e: Exception) {
                                    ""
                                }
                                // Word text is delivered the same way as PDF text; because the
                                // launch is tied to lifecycleScope, it is dropped if the fragment
                                // is destroyed first.
                                withContext(Dispatchers.Main) {
                                    pdfText = text
                                    CmnUtils.dismissOutlineLoader()
                                }
                            }
                        } else {
                            pdfText = ""
                            CmnUtils.dismissOutlineLoader()
                        }
                        // Anything other than a PDF is marked "doc", including the unsupported
                        // types that cleared pdfText above.
                        fileType = if (mimeType == "application/pdf") "pdf" else "doc"
                        txtPdfSize.text = "$fileSize MB"
                        txtPdfName.text = fileName
                        // The upload row is swapped for the file card right away, while the text
                        // read may still be running.
                        llFileUpload.visibility = View.GONE
                        rlPdfCross.visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}
