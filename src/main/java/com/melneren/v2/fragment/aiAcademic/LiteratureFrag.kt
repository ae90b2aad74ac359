/*
 * Collects the inputs for a literature-review request and folds them into one prompt string that
 * is handed to OutlineActivity. The inputs are a topic, key points, optional text from an attached
 * PDF or DOCX file, academic level, type, citation style, tone, language, length, heading style
 * and a reference count. onCreateView inflates the layout and calls init, which binds views, wires
 * listeners, loads the dropdown arrays and sets defaults. Later taps only change fields such as
 * academicLevel, lengthType, academicWritingStyle and chapter, which manageRedirection reads when
 * the generate button passes the daily-count check. Larger reference counts and non-Short lengths
 * are gated on the stored product ID containing "advance"; without it the user is sent to
 * SubscriptionActivity.
 */
package com.melneren.v2.fragment.aiAcademic

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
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
import com.v2.ads.AdUtils
import com.v2.analytics.AnalyticsHelper
import com.v2.listener.RecyclerViewClickListener
import com.v2.model.remoteConfig.PlanResponse
import com.v2.sharedPref.SharedPref
import com.v2.subscription.sub_tab.SubscriptionActivity
import com.v2.utilities.CmnUtils
import fragment.academic.callbacks.FragmentFocusListener
import fragment.academic.callbacks.LiteratureResultCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Acts as the click listener for every tappable view, the receiver for bottom-sheet selections and
 * the callback target for FirebaseStorageHelper, so one instance handles all user input on this
 * screen.
 */
class LiteratureFrag : BaseFrag(), View.OnClickListener, BtmSheetFrag.OnItemSelectedListener,
    FirebaseStorageHelper.FirebaseStorageCallback {

    private lateinit var sliderCNumber: Slider
    private lateinit var txtNumber: AppCompatTextView
    private lateinit var llSlider: LinearLayoutCompat
    private lateinit var llFileUpload: LinearLayoutCompat
    private lateinit var rlPdfCross: RelativeLayout
    private lateinit var rlKeyPoint : RelativeLayout
    private lateinit var txtHeader : AppCompatTextView
    private lateinit var llUndergrad : LinearLayoutCompat
    private lateinit var llHighSchool : LinearLayoutCompat
    private lateinit var llMasters : LinearLayoutCompat
    private lateinit var llPhd : LinearLayoutCompat
    private lateinit var rvOutline : RecyclerView
    private lateinit var outlineAdapter: OutlineAdapter
    private lateinit var typeArray: Array<String>
    private lateinit var citationArray: Array<String>
    private lateinit var toneArray: Array<String>
    private lateinit var languageArray: Array<String>
    private lateinit var tilTypeMenu: TextInputLayout
    private lateinit var acSelectType: AutoCompleteTextView
    private lateinit var tilCitationMenu: TextInputLayout
    private lateinit var acSelectCitation: AutoCompleteTextView
    private lateinit var tilToneMenu: TextInputLayout
    private lateinit var acSelectTone: AutoCompleteTextView
    private lateinit var tilLanguageMenu: TextInputLayout
    private lateinit var acSelectLanguage: AutoCompleteTextView
    /**
     * Inserted verbatim into the prompt inside parentheses and into an analytics event name; only
     * the four level tiles and setDefaultMenuValues change it.
     */
    private var academicLevel = "Undergraduate"
    /**
     * Set true only at the end of init, so onResume runs premiumHandle only once all views and
     * sharedPref are bound.
     */
    private var isInit = false
    private lateinit var rlGenerationBtn: AppCompatButton
    private lateinit var rlTopic: RelativeLayout
    private lateinit var etText: TextInputEditText
    private lateinit var etKeyPoint: TextInputEditText
    private lateinit var imgBackHeader: AppCompatImageView
    private lateinit var view: View

    private lateinit var txtUndergrad: AppCompatTextView
    private lateinit var txtHighSchool: AppCompatTextView
    private lateinit var txtMasters: AppCompatTextView
    private lateinit var txtPhd: AppCompatTextView

    /**
     * Holds one of the storyType values "Short", "Medium" or "Long"; it selects the prompt variant
     * and decides whether the host activity is finished after launch.
     */
    private var lengthType = "Short"

    private lateinit var rvStoryLength: RecyclerView
    private lateinit var storyLengthAdapter: StoryLengthAdapter

    /**
     * fileName, fileType and mimeType are filled by pdfPicked once a file passes the size check.
     */
    private var fileName = ""
    private var fileType = ""
    /**
     * Spliced unchanged into the prompt right after the key points; the remove-file button resets
     * it to empty.
     */
    var pdfText = ""
    private var mimeType = ""
    private var length = ""
    /**
     * Number of references requested in the prompt; it follows the slider (default 6) and changes
     * only for advance users.
     */
    private var chapter = 0

    private lateinit var imgSliderPro: AppCompatImageView
    private lateinit var txtNoChapter: AppCompatTextView
    private lateinit var txtPdfSize: AppCompatTextView
    private lateinit var txtPdfName: AppCompatTextView
    private lateinit var imgClose: AppCompatImageView
    lateinit var firebaseStorageHelper: FirebaseStorageHelper
    private lateinit var etOtherLanguage : TextInputEditText

    /**
     * Starts equal to the position-1 outline text, so standard headings apply until another
     * outline is picked; manageRedirection compares against this exact literal for analytics, so
     * all three copies must stay identical.
     */
    private var academicWritingStyle =
        "& add \"keep the standard writing structure (Title, Introduction, Literature review, methodology, results, discussion, conclusion etc.)\""

    /**
     * registerForActivityResult has to run while the fragment is being initialised, before it is
     * created, so both launchers are property initialisers rather than being set up in init.
     */
    private val pdfSelectLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), LiteratureResultCallback(this, 0) as ActivityResultCallback<ActivityResult>)

    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), LiteratureResultCallback(this, 1) as ActivityResultCallback<Boolean>)

    /**
     * Must run after view is inflated; views are looked up before listeners are attached, and
     * sharedPref is assigned before premiumHandle and the slider listener read productID.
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

        imgClose.setOnClickListener(this)
        rlPdfCross.setOnClickListener(this)
        llFileUpload.setOnClickListener(this)

        llUndergrad.setOnClickListener(this)
        llMasters.setOnClickListener(this)
        llHighSchool.setOnClickListener(this)
        llPhd.setOnClickListener(this)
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

        rlGenerationBtn.setOnClickListener(this)
        rlKeyPoint.setOnClickListener(this)
        rlTopic.setOnClickListener(this)
        acSelectTone.setOnClickListener(this)
        acSelectType.setOnClickListener(this)
        txtHeader.setOnClickListener(this)
        acSelectCitation.setOnClickListener(this)
        acSelectLanguage.setOnClickListener(this)
        imgBackHeader.setOnClickListener(this)
        imgSliderPro.setOnClickListener(this)
        txtNoChapter.setOnClickListener(this)
        sharedPref = SharedPref(mActivity)

        // Takes the topic stored on AICreateActivity once and clears it, so a later init does not
        // prefill the same topic again.
        etText.setText(AICreateActivity.selectedTopic)
        AICreateActivity.selectedTopic = ""

        txtHeader.text = getString(R.string.literature_review)
        rlGenerationBtn.text = getString(R.string.generate_literature_review)

        typeArray = resources.getStringArray(R.array.academic_type_list)
        citationArray = resources.getStringArray(R.array.ai_create_section_citation_list)
        toneArray = resources.getStringArray(R.array.ai_academic_tone_list)
        languageArray = resources.getStringArray(R.array.ai_create_section_language_list)

        // Both launchers go to the helper so that selectPdfFile can start the permission request
        // or the file picker itself.
        firebaseStorageHelper = FirebaseStorageHelper(mActivity, pdfSelectLauncher, permissionLauncher)

        // Reads the stored remote-config plan as a PlanResponse; the app-specific values derived
        // from it supply max_length for the two inputs.
        val responseModel = AppHelpers.readRemoteConfig(
            SharedPref(requireActivity()),
            CmnUtils,
            PlanResponse::class.java,
            "null cannot be cast to non-null type com.v2.model.remoteConfig.PlanResponse"
        ) as PlanResponse
        val apiResp = CmnUtils.getRemoteConfigByApp(requireActivity(), responseModel)

        // Assigning filters replaces any filters from the layout, so both fields are capped only
        // at apiResp.max_length characters.
        etText.filters = arrayOf(InputFilter.LengthFilter(apiResp.max_length))
        etKeyPoint.filters = arrayOf(InputFilter.LengthFilter(apiResp.max_length))

        // The default of 6 references is written to the slider, the chapter field and the label
        // together so all three agree before any touch.
        sliderCNumber.value = 6f
        chapter = sliderCNumber.value.toInt()
        txtNumber.text = "$chapter"
        sliderCNumber.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: Slider) {

                // The label changes only when a drag starts and when it ends, since no change
                // listener is attached.
                txtNumber.text = "${slider.value.toInt()}"
            }

            // Only advance users have the new value stored in chapter. For others, dragging to 10
            // shows "10" on the label while chapter stays 6, and the subscription screen opens;
            // onResume then puts the slider back to 6.
            override fun onStopTrackingTouch(slider: Slider) {
                AnalyticsHelper.getInstance()
                    .logEvent("event_app_slider_scrolled", null)

                val paragraphsCount = slider.value.toInt()
                txtNumber.text = "$paragraphsCount"

                // A substring test, so any product ID containing "advance" unlocks the slider.
                if (sharedPref.productID().contains("advance")) {
                    chapter = paragraphsCount
                    txtNumber.text = "$chapter"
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

        // premiumHandle also builds the length list, so the story adapter exists as soon as init
        // returns.
        premiumHandle()

        setOutlineAdapter()

        // setDefaultMenuValues reads index 0 of the arrays loaded above, so it must come after
        // them, and each array must be non-empty.
        setDefaultMenuValues()
        setEditTextFocus()
        setDrawableVisibility()
        setScrollInTextInput()
        // Marked last so onResume never calls premiumHandle on unbound views.
        isInit = true
    }

    /**
     * Validates the inputs, logs the choices, builds the prompt from current field state and opens
     * OutlineActivity; it is called only after the daily-count check in onClick.
     */
    private fun manageRedirection() {

        // When "Other" was picked, the free-text language becomes mandatory and the method stops
        // here if it is blank.
        if (etOtherLanguage.visibility == View.VISIBLE) {
            if (etOtherLanguage.text.toString().isBlank()) {
                Toast.makeText(mActivity, getString(R.string.enter_value), Toast.LENGTH_SHORT).show()
                return
            }
        }
        val charCount = AppHelpers.getTextLength(etText)

        // An empty topic puts a warning icon on the field; the watcher from setDrawableVisibility
        // removes it as soon as text is typed.
        if (charCount == 0) {
            Toast.makeText(activity, getString(R.string.please_fill_all_details), Toast.LENGTH_SHORT).show()
            etText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_warning, 0)
        } else {

            // Event names are built from display text, e.g. a language "English (UK)" becomes
            // "english_(uk)", then "english__uk)", then "event_app_select_language_english__uk".
            AnalyticsHelper.getInstance().logEvent(
                "event_app_select_language_" +
                        acSelectLanguage.text.toString().lowercase().replace(" ", "_")
                            .replace("(", "_").replace(")", ""),
                null
            )
            // "Master’s" becomes "master’s" and then "masters", and "High School" becomes
            // "high_school", giving event names without spaces or apostrophes.
            AnalyticsHelper.getInstance().logEvent(
                "event_app_select_level_" +
                        academicLevel.lowercase().replace(" ", "_").replace("’s", "s"),
                null
            )
            AnalyticsHelper.getInstance().logEvent(
                "event_app_select_type_" +
                        acSelectType.text.toString().lowercase().replace("/", "_").replace(" ", "_"),
                null
            )
            AnalyticsHelper.getInstance().logEvent(
                "event_app_select_citation_" +
                        acSelectCitation.text.toString().lowercase().replace(" ", "_"),
                null
            )
            AnalyticsHelper.getInstance().logEvent(
                "event_app_select_tone_" +
                        acSelectTone.text.toString().lowercase().replace(" ", "_"),
                null
            )
            // Logs the reference count that will actually go into the prompt, not the slider
            // position.
            AnalyticsHelper.getInstance().logEvent(
                "event_app_citation_slider",
                mutableMapOf("value" to chapter.toString())
            )

            // Recovers which outline was chosen by matching the text set in setOutlineAdapter; any
            // value other than empty or the standard text counts as creative.
            if (academicWritingStyle == "") {
                AnalyticsHelper.getInstance().logEvent("event_app_create_no_heading", null)
            } else if (academicWritingStyle == "& add \"keep the standard writing structure (Title, Introduction, Literature review, methodology, results, discussion, conclusion etc.)\"") {
                AnalyticsHelper.getInstance().logEvent("event_app_create_standard_heading", null)
            } else {
                AnalyticsHelper.getInstance().logEvent("event_app_create_creative_heading", null)
            }
            var generatedText = ""
            // The free-text language overrides the dropdown whenever the "Other" field is visible.
            val language = when {
                etOtherLanguage.visibility == View.VISIBLE -> etOtherLanguage.text.toString()
                else -> acSelectLanguage.text.toString()
            }

            // The two prompt variants differ only in the "keep length" clause, which carries the
            // type name ("Medium" or "Long") and not a word count; Short sends no length clause.
            if (lengthType == "Short") {
                generatedText =
                    "Write a literature review on ${etText.text}  & key points are ${etKeyPoint.text} $pdfText  & keep the academic level ($academicLevel) $academicWritingStyle" +
                            " & keep the type  ${acSelectType.text}  & keep the tone ${acSelectTone.text}  & keep the language $language & don't add any website in citations or references especially under retrieved from."

            } else {
                generatedText =
                    "Write a literature review on ${etText.text}  & key points are ${etKeyPoint.text} $pdfText  & keep the academic level ($academicLevel) $academicWritingStyle" + " & keep the type  ${acSelectType.text}  & keep the tone ${acSelectTone.text}  & keep the language $language & keep length " +

                            "$lengthType  & don't add any website in citations or references especially under retrieved from."
            }

            // With "No Citation" nothing is appended. Otherwise chapter and the style go in, e.g.
            // chapter 6 and style APA produce "create 6 reference list using APA format".
            if (acSelectCitation.text.toString() == "No Citation") {
            } else {
                generatedText = "$generatedText After completing your writing, create $chapter reference list using ${acSelectCitation.text} format. Include all sources cited in your text, even if you haven't used all the provided sources.\"\n"

            }

            // OutlineActivity receives the prompt plus the topic, language, length type and
            // reference count as separate extras; "citations" is sent as an Int.
            val intent = Intent(mActivity, OutlineActivity::class.java)
            intent.putExtra("prompt", generatedText)
            intent.putExtra("contentType", "literature_frag")
            intent.putExtra("header", "Your Academic")
            intent.putExtra("length_type", lengthType)
            intent.putExtra("topic", "${etText.text}")
            intent.putExtra("language", language)
            intent.putExtra("citations", chapter)
            startActivity(intent)

            // Only Long finishes the hosting activity after the launch; Short and Medium leave it
            // on the back stack.
            if (lengthType == "Long")
                mActivity.finish()
        }
    }

    /**
     * Runs from init and again on each resume after init, so a subscription bought on another
     * screen shows up here on return. Advance users lose the pro icon and the tap-to-upsell on the
     * reference label; the non-advance branch does not set the label clickable again.
     */
    private fun premiumHandle() {

        if (sharedPref.productID().contains("advance")) {
            imgSliderPro.visibility = View.GONE
            txtNoChapter.isClickable = false
            
        } else {
            imgSliderPro.visibility = View.VISIBLE
        }


        // Rebuilds the length adapter every time, so each resume creates a new StoryLengthAdapter
        // while lengthType keeps its last value.
        setStoryAdapter()

    }

    /**
     * Each dropdown starts on the first entry of its array and the level resets to Undergraduate;
     * the hints are cleared so they do not sit over the prefilled text.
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
     * Starts without the warning icon and clears it whenever text becomes non-empty; emptying the
     * field does not bring it back, only manageRedirection sets it.
     */
    private fun setDrawableVisibility() {
        etText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        etText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    etText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
    }

    private fun setEditTextFocus() {
        etText.onFocusChangeListener = FragmentFocusListener(1)
    }

    /**
     * Labels, descriptions and icons are parallel lists, so index 0, 1 and 2 must describe the
     * same option in all three and in the position mapping below.
     */
    private fun setOutlineAdapter() {
        rvOutline.layoutManager = LinearLayoutManager(mActivity)
        // Fixed size and no nested scrolling suit a short static list inside the scrolling form.
        rvOutline.setHasFixedSize(true)
        rvOutline.isNestedScrollingEnabled = false

        val outlineLabels = mutableListOf(
            getString(R.string.no_heading),
            getString(R.string.standard_headings),
            getString(R.string.creative_headings)
        )

        val descriptions = mutableListOf(
            "",
            "Add standard headings (Introduction, Methods, Results etc.)",
            "AI will generate headings based on your document prompt"
        )

        val imageList = mutableListOf(
            R.drawable.ic_no_outline,
            R.drawable.ic_standard_outline,
            R.drawable.ic_creative_outline

        )

        // Position 0 sends no heading instruction, 1 restores the standard-structure text and
        // every other position asks for creative headings.
        outlineAdapter = OutlineAdapter(outlineLabels, descriptions, imageList,object : OutlineAdapter.OnAcademicOutlineSelectedListener {
            override fun onOutlineSelected(position: Int) {
                when (position) {
                    0 -> academicWritingStyle = ""
                    1 ->
                        academicWritingStyle =
                            "& add \"keep the standard writing structure (Title, Introduction, Literature review, methodology, results, discussion, conclusion etc.)\""

                    else ->
                        academicWritingStyle = "& add \"Creative Headings\""

                }
            }
        })

        rvOutline.adapter = outlineAdapter
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setScrollInTextInput() {
        // Lets the focused text field scroll inside its scrolling parent
        etText.setOnTouchListener { v, event ->
            if (etText.hasFocus()) {
                // While the topic field has focus, the parent is asked not to steal the gesture,
                // so dragging scrolls the text instead of the form.
                v.parent.requestDisallowInterceptTouchEvent(true)
                // A scroll action gives control back to the parent and is consumed here.
                if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_SCROLL) {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                    return@setOnTouchListener true
                }
            }
            // Returning false lets the field handle the touch as usual (cursor placement,
            // selection).
            false
        }
    }

    /**
     * The RecyclerView is looked up here and not in init because this method is reached through
     * premiumHandle, which init calls.
     */
    private fun setStoryAdapter() {
        rvStoryLength = view.findViewById(R.id.rvStoryLength)

        // storyType and storyLength are parallel lists, so index 1 pairs "Medium" with "10000
        // Words".
        val storyType = mutableListOf(
            "Short",
            "Medium",
            "Long",
        )

        val storyLength = mutableListOf(
            "1800 Words",
            "10000 Words",
            "20000 Words+",
        )
        storyLengthAdapter = StoryLengthAdapter(mActivity, storyLength, storyType, object : RecyclerViewClickListener {
            // The tap is logged first for every user, so analytics counts presses even when the
            // choice is refused.
            override fun onClick(pos: Int) {

                when (pos) {
                    0 -> AnalyticsHelper.getInstance().logEvent("event_app_create_short_pressed", null)
                    1 -> AnalyticsHelper.getInstance().logEvent("event_app_create_medium_pressed", null)
                    else -> AnalyticsHelper.getInstance().logEvent("event_app_create_long_pressed", null)

                }
                // Advance users get the choice stored, and the button text switches between the
                // two strings by whether the choice is Short.
                if (sharedPref.productID().contains("advance")) {

                    length = storyLength[pos]
                    lengthType = storyType[pos]

                    if (lengthType != "Short") {
                        rlGenerationBtn.text = getString(R.string.write_for_me)

                    } else {
                        rlGenerationBtn.text = getString(R.string.generate_literature_review)

                    }
                } else {

                    // For other users, tapping Short changes nothing and any longer choice opens
                    // the subscription screen; lengthType keeps its earlier value.
                    if (storyType[pos] != "Short") {
                        closeKeyboard(mActivity, etText)
                        closeKeyboard(mActivity, etKeyPoint)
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
        })

        // Horizontal layout places the three length options in one row.
        rvStoryLength.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        rvStoryLength.adapter = storyLengthAdapter
    }

    /**
     * Dispatches every registered view by id; ids without a branch are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {

            // Each bottom sheet is given a tag ("tone", "language", "citation", "type") that comes
            // back in onItemSelected to route the picked item to the right field.
            R.id.acSelectTone -> {
                val list = toneArray.toList()
                val myBottomSheetFrag = BtmSheetFrag(list, "tone")
                myBottomSheetFrag.setListener(this)
                myBottomSheetFrag.show(
                    parentFragmentManager,
                    "MyBottomSheetFragment"
                )
            }

            R.id.acSelectLanguage -> {
                val list = languageArray.toList()
                val myBottomSheetFrag = BtmSheetFrag(list, "language")
                myBottomSheetFrag.setListener(this)
                myBottomSheetFrag.show(
                    parentFragmentManager,
                    "MyBottomSheetFragment"

                )
            }

            R.id.acSelectCitation -> {
                val list = citationArray.toList()
                val myBottomSheetFrag = BtmSheetFrag(list, "citation")
                myBottomSheetFrag.setListener(this)

                myBottomSheetFrag.show(
                    parentFragmentManager,
                    "MyBottomSheetFragment"
                )
            }

            R.id.acSelectType -> {
                val list = typeArray.toList()
                val myBottomSheetFrag = BtmSheetFrag(list, "type")
                myBottomSheetFrag.setListener(this)

                myBottomSheetFrag.show(
                    parentFragmentManager,
                    "MyBottomSheetFragment"
                )
            }

            // The reference-count label only triggers the upsell while clickable; premiumHandle
            // makes it non-clickable for advance users.
            R.id.txtNoChapter -> {
                AnalyticsHelper.getInstance().logEvent("event_app_slider_text_pressed", null)
                Toast.makeText(
                    mActivity,
                    getString(R.string.buy_advance_toast),
                    Toast.LENGTH_SHORT
                ).show()
                closeKeyboard(mActivity, etText)
                closeKeyboard(mActivity, etKeyPoint)
                Utils.startActivityWithIntent(
                    mActivity,
                    SubscriptionActivity::class.java,
                    "advance"
                )
            }

            // The pro icon is hidden for advance users, so this upsell path is reached only by
            // others.
            R.id.imgSliderPro -> {
                AnalyticsHelper.getInstance().logEvent("event_app_slider_icon_pressed", null)
                Toast.makeText(
                    mActivity,
                    getString(R.string.buy_advance_toast),
                    Toast.LENGTH_SHORT
                ).show()
                closeKeyboard(mActivity, etText)
                closeKeyboard(mActivity, etKeyPoint)
                Utils.startActivityWithIntent(
                    mActivity,
                    SubscriptionActivity::class.java,
                    "advance"
                )
            }

            // Tapping the container around a field opens the keyboard on that field.
            R.id.rlKeyPoint -> {
                openKeyBoard(etKeyPoint)
            }

            // The helper starts the permission or picker flow; the result comes back through
            // permissionResult or pdfPicked.
            R.id.llFileUpload -> {
                AnalyticsHelper.getInstance().logEvent("event_app_pdf_upload_pressed", null)
                firebaseStorageHelper.selectPdfFile(this)
            }

            // Removing the file also empties the key-point field, so any typed key points are
            // cleared too, and the upload card is shown again.
            R.id.imgClose -> {
                pdfText = ""
                etKeyPoint.setText(pdfText)
                rlPdfCross.visibility = View.GONE
                llFileUpload.visibility = View.VISIBLE
            }

            // Remaining uses are the daily limit minus used; with limit 5 and used 5 the result is
            // 0, so generation is blocked.
            R.id.rlGenerationBtn -> {
                AnalyticsHelper.getInstance().logEvent("event_app_btn_gen_pressed", null)
                if (sharedPref.dailyCountLimit() - sharedPref.dailyUsedCount() <= 0) {
                    AnalyticsHelper.getInstance().logEvent("event_app_count_exhaust", null)
                    // Free users get a toast and the subscription screen; premium users who used
                    // up their count only get a toast.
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

            R.id.rlTopic -> {
                openKeyBoard(etText)
            }

            // Back arrow and header title behave the same: show an interstitial ad, then finish
            // the host activity.
            R.id.imgBackHeader -> {
                AdUtils.showInterstitialAd(mActivity)
                mActivity.finish()            }

            R.id.txtHeader -> {
                AdUtils.showInterstitialAd(mActivity)

                mActivity.finish()
            }

            // Each level tile sets academicLevel and repaints all four tiles, so exactly one shows
            // the selected background with white text.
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
     * If permission is granted the picker is started again straight away; otherwise the user only
     * gets a toast.
     */
    fun permissionResult(isGranted: Boolean) {
        if (isGranted) {
            firebaseStorageHelper.selectPdfFile(this)
        } else {
            Toast.makeText(activity, "Please enable the permissions", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Ignores cancelled results and null URIs; files over 50 MB are refused before anything is
     * read.
     */
    fun pdfPicked(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            val fileUri = data?.data
            if (fileUri != null) {
                val fileSizeInMB = Utils.getFileSizeFromUri(mActivity, fileUri)
                if (fileSizeInMB > 50) {
                    Toast.makeText(mActivity, getString(R.string.file_size_should_be_less_than_50mb), Toast.LENGTH_SHORT)
                        .show()
                } else {
                    // The non-null assertion throws if no file name can be resolved from the URI.
                    fileName = Utils.getFileNameFromUri(mActivity, fileUri)!!
                    mimeType = mActivity.contentResolver.getType(fileUri).toString()

                    // The loader is shown before the text is extracted on Dispatchers.IO in
                    // lifecycleScope, so it is cancelled if the fragment is destroyed.
                    CmnUtils.showOutlineLoader(mActivity)
                    if (mimeType == "application/pdf") {
                        lifecycleScope.launch(Dispatchers.IO) {
                            loadPdfTextFromPdf(fileUri)
                        }
                    } else if (mimeType == "application/vnd.openxmlformats-officedocument.wordprocessingml.document") {
                        lifecycleScope.launch(Dispatchers.IO) {
                            loadPdfTextFromDocx(fileUri)
                        }
                    } else {
                        CmnUtils.dismissOutlineLoader()
                    }
                    fileType =
                        if (mimeType == "application/pdf") "pdf"
                        else "doc"

                    // The card switches to show the file immediately, while extraction for PDF and
                    // DOCX may still be running.
                    txtPdfSize.text = "$fileSizeInMB MB"
                    txtPdfName.text = fileName
                    llFileUpload.visibility = View.GONE
                    rlPdfCross.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Every lateinit field is assigned by init here, before onResume runs.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        AnalyticsHelper
            .getInstance()
            .logEvent("event_app_literature_review_shown", null)

        // The layout is inflated without attaching, as the fragment framework adds the returned
        // view itself.
        view = inflater.inflate(R.layout.fragment_academic, container, false)
        init()
        return view
    }

    /**
     * Routes a bottom-sheet choice by its tag; unknown tags are ignored.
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
                // Choosing "Other" reveals the free-text language field, and manageRedirection
                // then both requires it and prefers it over the dropdown text.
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
     * Resets the reference count to 6 on every resume, so a value picked earlier does not survive
     * leaving and returning to the screen.
     */
    override fun onResume() {
        if (isInit) {
            premiumHandle()
        }
        sliderCNumber.value = 6f
        chapter = sliderCNumber.value.toInt()
        txtNumber.text = "${sliderCNumber.value.toInt()}"
        super.onResume()
    }

    /**
     * Upload callbacks required by FirebaseStorageCallback; neither takes any action in this
     * fragment.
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
    }
}
