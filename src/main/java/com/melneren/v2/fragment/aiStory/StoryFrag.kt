/*
 * Collects the settings for an AI-written story or outline and turns them into one text prompt
 * that is passed to OutlineActivity. onCreateView inflates the layout and runs init, which binds
 * every view, makes this fragment the click listener, applies the remote-config length limit and
 * defaults, and then runs premiumHandler and attaches the text watchers. Dropdown taps open a
 * BtmSheetFrag whose choice comes back through onItemSelected. A picked PDF or Word file comes
 * back through the companion handlers, which fill the file row and start loading its text in the
 * background. Lengths beyond Short and any chapter count other than 4 open only when the stored
 * product ID contains "advance", and every generation is also bounded by a daily count.
 */
package com.melneren.v2.fragment.aiStory

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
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
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.compat2.AppHelpers
import app.fragments.StoryResultCallback
import com.ai.app.lib_main_android_v2.R
import com.google.android.material.slider.Slider
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.storage.StorageMetadata
import com.melneren.v2.FirebaseStorageHelper
import com.melneren.v2.activity.AICreateActivity
import com.melneren.v2.activity.OutlineActivity
import com.melneren.v2.adapter.StoryLengthAdapter
import com.melneren.v2.fragment.BaseFrag
import com.melneren.v2.fragment.BtmSheetFrag
import com.melneren.v2.utilities.Utils
import com.v2.ads.AdUtils
import com.v2.analytics.AnalyticsHelper
import com.v2.listener.RecyclerViewClickListener
import com.v2.model.remoteConfig.AppWiseData
import com.v2.model.remoteConfig.PlanResponse
import com.v2.sharedPref.SharedPref
import com.v2.subscription.sub_tab.SubscriptionActivity
import com.v2.utilities.CmnUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Acts as the click listener for its views, as the bottom sheet's selection listener and as the
 * storage helper's callback; the two upload callbacks below do nothing.
 */
class StoryFrag : BaseFrag(), View.OnClickListener, BtmSheetFrag.OnItemSelectedListener,
    FirebaseStorageHelper.FirebaseStorageCallback {
    /**
     * These four are seeded with the first entry of each array by setDefaultMenuValues; the prompt
     * reads the dropdown text instead of these fields.
     */
    private var language = ""
    private var audience = ""
    private var genre = ""
    private var style = ""
    /**
     * Word-count label of the chosen tier, such as "10000 Words"; it is set together with
     * lengthType and only on the advance path, so whenever lengthType is not "Short" it holds the
     * matching label.
     */
    private var length = ""

    /**
     * One of "Short", "Medium" or "Long"; "Short" builds a story prompt, and any other value
     * builds a chapter outline prompt and shows the chapter slider for advance users.
     */
    private var lengthType = "Short"

    /**
     * Chapter count put into the outline prompt; it follows the slider only when an advance user
     * releases it, and it is reset to 4 in init and on every onResume.
     */
    private var chapter = 0
    /**
     * Document text appended after the key points in both prompt forms; the close icon resets it
     * to empty.
     */
    var pdfText = ""

    private lateinit var view: View

    private lateinit var rlTopic: RelativeLayout
    private lateinit var rlKeyPoint: RelativeLayout

    private lateinit var etTopic: TextInputEditText
    private lateinit var etKeyPoint: TextInputEditText

    private lateinit var llSlider: LinearLayoutCompat
    private lateinit var llFileUpload: LinearLayoutCompat
    private lateinit var imgBackHeader: AppCompatImageView
    private lateinit var imgClose: AppCompatImageView
    private lateinit var imgSliderPro: AppCompatImageView
    private lateinit var rlPdfCross: RelativeLayout

    private lateinit var txtHeader: AppCompatTextView
    private lateinit var txtNoChapter: AppCompatTextView
    private lateinit var txtPdfName: AppCompatTextView
    private lateinit var txtNumber: AppCompatTextView
    private lateinit var btnGenerate: AppCompatButton

    private lateinit var sliderCNumber: Slider

    private lateinit var rvStoryLength: RecyclerView
    private lateinit var storyLengthAdapter: StoryLengthAdapter

    private lateinit var acSelectLanguage: AutoCompleteTextView
    private lateinit var acSelectAudience: AutoCompleteTextView
    private lateinit var acSelectGenre: AutoCompleteTextView
    private lateinit var acSelectStyle: AutoCompleteTextView

    private lateinit var tilLanguageMenu: TextInputLayout
    private lateinit var tilAudienceMenu: TextInputLayout
    private lateinit var tilGenreMenu: TextInputLayout
    private lateinit var tilStyleMenu: TextInputLayout

    private lateinit var languageArray: Array<String>
    private lateinit var audienceArray: Array<String>
    private lateinit var genreArray: Array<String>
    private lateinit var styleArray: Array<String>

    private lateinit var etOtherLanguage: TextInputEditText
    private lateinit var etOtherAudience: TextInputEditText
    private lateinit var etOtherGenre: TextInputEditText
    private lateinit var etOtherStyle: TextInputEditText

    /**
     * mimeType comes from the content resolver for the picked URI and decides which loader runs;
     * fileType is "pdf" for a PDF and "doc" for any other type.
     */
    private var fileType: String = ""
    private var mimeType: String = ""

    private lateinit var txtPdfSize: AppCompatTextView

    /**
     * Internal, so the companion handlers can reach it through their owner; it is built in init
     * with both launchers.
     */
    internal lateinit var firebaseStorageHelper: FirebaseStorageHelper
    private var fileName = ""
    /**
     * Turned on only at the end of init, so onResume reruns premiumHandler only after every view
     * has been bound.
     */
    private var isInit = false

    // Picks a PDF or Word file and reads its text in the background
    private val pdfSelectLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), StoryResultCallback(this, 0) as ActivityResultCallback<ActivityResult>)

    /**
     * Both launchers are property initializers because AndroidX requires registerForActivityResult
     * before the fragment reaches the created state; each one gives StoryResultCallback this
     * fragment and a distinct index.
     */
    private val permissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.RequestPermission(), StoryResultCallback(this, 1) as ActivityResultCallback<Boolean>)

    /**
     * Must run after inflation, because every lookup goes through view; it wires listeners,
     * applies limits and defaults, and turns on isInit last.
     */
    private fun init() {

        etOtherLanguage = view.findViewById(R.id.etOtherLanguage)
        etOtherAudience = view.findViewById(R.id.etOtherAudience)
        etOtherStyle = view.findViewById(R.id.etOtherStyle)
        txtNumber = view.findViewById(R.id.txtNumber)
        etOtherGenre = view.findViewById(R.id.etOtherGenre)

        txtPdfSize = view.findViewById(R.id.txtPdfSize)
        txtPdfName = view.findViewById(R.id.txtPdfName)
        imgClose = view.findViewById(R.id.imgClose)
        rlPdfCross = view.findViewById(R.id.rlPdfCross)

        llFileUpload = view.findViewById(R.id.llFileUpload)
        imgBackHeader = view.findViewById(R.id.imgBackHeader)
        imgSliderPro = view.findViewById(R.id.imgSliderPro)
        btnGenerate = view.findViewById(R.id.btnGenerate)
        txtHeader = view.findViewById(R.id.txtHeader)
        sliderCNumber = view.findViewById(R.id.sliderCNumber)
        llSlider = view.findViewById(R.id.llSlider)
        txtNoChapter = view.findViewById(R.id.txtNoChapter)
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

        // The helper receives both launchers; their results reach handleActivityResult and
        // handlePermissionResult in the companion.
        firebaseStorageHelper = FirebaseStorageHelper(mActivity, pdfSelectLauncher, permissionLauncher)
        imgClose.setOnClickListener(this)
        rlPdfCross.setOnClickListener(this)

        llFileUpload.setOnClickListener(this)
        imgBackHeader.setOnClickListener(this)
        imgSliderPro.setOnClickListener(this)

        acSelectLanguage.setOnClickListener(this)
        acSelectAudience.setOnClickListener(this)
        acSelectGenre.setOnClickListener(this)
        acSelectStyle.setOnClickListener(this)
        rlTopic.setOnClickListener(this)
        rlKeyPoint.setOnClickListener(this)
        btnGenerate.setOnClickListener(this)
        txtNoChapter.setOnClickListener(this)
        txtHeader.setOnClickListener(this)


        // Plan data is read from remote config through SharedPref, and getRemoteConfigByApp picks
        // this app's entry, whose max_length caps both text fields.
        val planResponse: PlanResponse = AppHelpers.readRemoteConfig(
            SharedPref(requireActivity()), CmnUtils, PlanResponse::class.java,
            "null cannot be cast to non-null type com.v2.model.remoteConfig.PlanResponse"
        ) as PlanResponse
        val rc: AppWiseData = CmnUtils.getRemoteConfigByApp(requireActivity(), planResponse)
        // With a max_length of 500, for example, typed or pasted input stops at 500 characters in
        // both the topic and the key points.
        etTopic.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(rc.max_length)
        )
        etKeyPoint.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(rc.max_length)
        )

        // These arrays feed both the defaults set below and the bottom sheet lists in onClick;
        // each must hold at least one entry, since setDefaultMenuValues reads index 0.
        languageArray = resources.getStringArray(R.array.ai_create_section_language_list)
        audienceArray = resources.getStringArray(R.array.audience_list)
        genreArray = resources.getStringArray(R.array.genre_list)
        styleArray = resources.getStringArray(R.array.style_list)

        // Button and header wording depend on whether the app name string equals a fixed title;
        // the adapter click repeats the same check when the tier goes back to Short.
        if (getString(R.string.app_name) == "AI Story Writer") {
            btnGenerate.text = getString(R.string.generate_story)
        } else {
            btnGenerate.text = getString(R.string.generate_novel)
        }
        txtHeader.text = if (getString(R.string.app_name) == "AI Story Writer") {
            getString(R.string.create_ai_story)
        } else {
            getString(R.string.create_ai_novel)
        }
        // A topic handed over through AICreateActivity.selectedTopic is used once and then
        // cleared, so a later visit starts without it.
        etTopic.setText(AICreateActivity.selectedTopic)
        AICreateActivity.selectedTopic = ""
        // The slider starts at 4, so chapter and its label both read 4 before any touch.
        sliderCNumber.value = 4f
        chapter = sliderCNumber.value.toInt()
        txtNumber.text = chapter.toString()
        premiumHandler()


        // The label follows the slider when a touch starts and when it ends; only the release
        // decides whether chapter changes.
        sliderCNumber.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: Slider) {
                txtNumber.text = slider.value.toInt().toString()
            }

            override fun onStopTrackingTouch(slider: Slider) {
                val progress = slider.value.toInt()
                txtNumber.text = progress.toString()
                AnalyticsHelper.getInstance().logEvent("event_app_slider_scrolled", null)
                // For a user without advance who drags to 7, the label shows 7 but chapter keeps
                // its last value (4 by default), and the subscription screen opens.
                if (sharedPref.productID().contains("advance")) {
                    // User has the advance plan, handle the progress change here
                    chapter = progress
                    txtNumber.text = chapter.toString()
                } else {
                    // User does not have the advance plan, show upgrade message
                    Toast.makeText(
                        mActivity, "Buy Advance Premium Plans to use these features", Toast.LENGTH_LONG
                    ).show()
                    closeKeyboard(mActivity, etTopic)
                    closeKeyboard(mActivity, etKeyPoint)
                    Utils.startActivityWithIntent(
                        mActivity, SubscriptionActivity::class.java, "advance"
                    )
                }
            }
        })

        // setDefaultMenuValues needs the arrays loaded above, and setDrawableVisibility clears any
        // end icon before attaching its watchers.
        setDefaultMenuValues()
        setDrawableVisibility()

        isInit = true
    }

    /**
     * Validates the form, logs the choices, builds the prompt and opens OutlineActivity; only the
     * generate button calls it, and only when daily count remains. Checks stop at the first
     * failure: an empty topic first, then an empty Other field for genre, audience, style and
     * language, in that order.
     */
    private fun manageRedirection() {
        // The visibility of each Other field marks an Other choice, because onItemSelected shows
        // the field only when "Other" is picked.
        var otherAudience = etOtherAudience.visibility
        var otherGenre = etOtherGenre.visibility
        var otherStyle = etOtherStyle.visibility
        var otherLanguage = etOtherLanguage.visibility

        var strOtherAudience = etOtherAudience.text.toString()
        var strOtherGenre = etOtherGenre.text.toString()
        var strOtherStyle = etOtherStyle.text.toString()
        var strOtherLanguage = etOtherLanguage.text.toString()

        // An empty topic gets only a warning icon and no toast; the topic watcher removes the icon
        // once text is typed.
        if (AppHelpers.getTextLength(etTopic) == 0) {
            etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0, R.drawable.ic_warning, 0
            )
        } else if (otherGenre == View.VISIBLE && strOtherGenre.isBlank()) {
            Toast.makeText(mActivity, "Enter Genre", Toast.LENGTH_SHORT).show()
        } else if (otherAudience == View.VISIBLE && strOtherAudience.isBlank()) {
            Toast.makeText(mActivity, "Enter Audience", Toast.LENGTH_SHORT).show()
        } else if (otherStyle == View.VISIBLE && strOtherStyle.isBlank()) {
            Toast.makeText(mActivity, "Enter Style", Toast.LENGTH_SHORT).show()
        } else if (otherLanguage == View.VISIBLE && strOtherLanguage.isBlank()) {
            Toast.makeText(mActivity, "Enter Language", Toast.LENGTH_SHORT).show()
        } else {
            // Analytics suffix built from the language label; for example "English (US)" becomes
            // "english_(us)", then "english__us)", then "english__us". These events log the
            // dropdown text, so an Other choice logs "other" and not the typed value.
            val language = acSelectLanguage.text.toString().lowercase(Locale.ROOT).replace(" ", "_")
                .replace("(", "_").replace(")", "")
            AppHelpers.logEvent(
                "event_app_select_language_",
                language, AnalyticsHelper.getInstance(), null
            )

            // Audience only turns spaces into underscores, while genre below also drops slashes
            // and style drops hyphens; for example a style of "Light-Hearted" logs as
            // "lighthearted".
            val strAudience = acSelectAudience.text.toString().lowercase(Locale.ROOT).replace(" ", "_")
            AppHelpers.logEvent(
                "event_app_select_audience_", strAudience, AnalyticsHelper.getInstance(), null
            )
            val strGenre = acSelectGenre.text.toString().lowercase(Locale.ROOT).replace(" ", "_").replace("/", "")
            AppHelpers.logEvent(
                "event_app_select_genre_", strGenre, AnalyticsHelper.getInstance(), null
            )
            val strStyle = acSelectStyle.text.toString().lowercase(Locale.ROOT).replace(" ", "_").replace("-", "")
            AppHelpers.logEvent(
                "event_app_select_style_", strStyle, AnalyticsHelper.getInstance(), null
            )

            // Use the dropdown value unless the matching "Other" field is shown
            val genreType = if (otherGenre != View.VISIBLE) {
                acSelectGenre.text.toString()
            } else {
                strOtherGenre
            }
            val audienceType = if (otherAudience != View.VISIBLE) {
                acSelectAudience.text.toString()
            } else {
                strOtherAudience
            }
            val styleType = if (otherStyle != View.VISIBLE) {
                acSelectStyle.text.toString()
            } else {
                strOtherStyle
            }
            val langType = if (otherLanguage != View.VISIBLE) {
                acSelectLanguage.text.toString()
            } else {
                strOtherLanguage
            }


            val intent: Intent
            val content: String
            val contentType: String

            // The Short tier builds a single story prompt without length, chapters or audience,
            // and every other tier builds an outline prompt that includes all three. Both forms
            // embed the raw topic, key points and pdfText, so whatever is typed or loaded becomes
            // part of the prompt.
            if (lengthType == "Short") {
                intent = Intent(mActivity, OutlineActivity::class.java)
                content = "Write a story on " +
                        etTopic.text + " & key points " +
                        etKeyPoint.text + " " + pdfText +
                        " & story Genre to be " + genreType +
                        " & story writing style to be " + styleType +
                        " & keep the language " + langType +
                        " & make sure it's a unique short story with different characters, " +
                        "names, and a fresh introduction each time." + " Avoid repeating previous " +
                        "story elements, and use creative, random names for the characters."
                contentType = "short_story_frag"
            } else {
                intent = Intent(mActivity, OutlineActivity::class.java)
                content = "generate a story outline on " +
                        etTopic.text + " & key points are " +
                        etKeyPoint.text + " " + pdfText +
                        " & genre is " + genreType +
                        " & style is " + styleType + " & length is " + length +
                        " & chapters are " + chapter + " & audience is " + audienceType +
                        " & describe settings, & add key events and add character involved" +
                        " & keep the language " + langType +
                        " & don't add pointers or highlighters, just add next line, that's it" +
                        " & make sure it's a unique short story outline with different characters, " +
                        "names, and a fresh introduction each time." + " Avoid repeating previous " +
                        "story elements, and use creative, random names for the characters."
                contentType = "chapter_outline"
            }

            // contentType records which prompt form was built, "short_story_frag" for a story or
            // "chapter_outline" for an outline; the topic and the chosen language also travel as
            // separate extras.
            intent.putExtra("prompt", content)
            intent.putExtra("contentType", contentType)
            intent.putExtra("header", "Your Ebook")
            intent.putExtra("length_type", lengthType)
            intent.putExtra("topic", etTopic.text.toString())
            intent.putExtra("language", langType)
            startActivity(intent)
        }
    }

    /**
     * Rebuilds the length list and applies plan-based visibility. It runs from init and on each
     * resume once init is done, so a product ID that changed while the user was away is applied on
     * return. For advance users the slider shows only for a non-Short tier, and the pro icon and
     * chapter text stop taking clicks; other users see the pro icon, and the slider keeps the
     * visibility the layout gave it.
     */
    private fun premiumHandler() {
        setStoryAdapter()
        if (sharedPref.productID().contains("advance")) {
            imgSliderPro.visibility = View.GONE
            if (lengthType != "Short") {
                llSlider.visibility = View.VISIBLE
            } else {
                llSlider.visibility = View.GONE
            }
            txtNoChapter.isClickable = false
            imgSliderPro.isClickable = false
        } else {
            imgSliderPro.visibility = View.VISIBLE
        }
        if (sharedPref.productID().contains("advance") && lengthType == "Short") {
            llSlider.visibility = View.GONE
        }
    }

    /**
     * Fills each dropdown with the first entry of its array and clears the floating hint so it
     * does not sit over the preset text.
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
     * Clears any end icon on both fields and adds watchers that clear it again once the field
     * holds text; the warning icon comes from manageRedirection when the topic is empty.
     */
    private fun setDrawableVisibility() {
        etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        etTopic.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int)
            /*
             * This function is called to notify you that, within s, the count characters beginning
             * at start have just replaced old text that had length before.
             * It is an error to attempt to make changes to s from this callback.
             */
            {
            }

            override fun afterTextChanged(s: Editable) {
                // Check if the length of text is greater than 0
                if (s.isNotEmpty()) {
                    etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
        })
        etKeyPoint.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        etKeyPoint.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            )
            /*
             * This function is called to notify you that, within s, the count characters beginning
             * at start have just replaced old text that had length before.
             * It is an error to attempt to make changes to s from this callback.
             */
            {
            }

            override fun afterTextChanged(s: Editable) {
                // Check if the length of text is greater than 0
                if (s.isNotEmpty()) {
                    etKeyPoint.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
        })

    }

    /**
     * Looks up the list and builds a fresh adapter on every call, so each premiumHandler run
     * replaces the previous one. The two lists run in parallel: position 0 is Short with "1800
     * Words", 1 is Medium with "10000 Words", and 2 is Long with "20000 Words+".
     */
    @SuppressLint("SetTextI18n")
    private fun setStoryAdapter() {
        rvStoryLength = view.findViewById(R.id.rvStoryLength)
        val storyType: MutableList<String> = mutableListOf("Short", "Medium", "Long")
        val storyLength: MutableList<String> =
            mutableListOf("1800 Words", "10000 Words", "20000 Words+")
        storyLengthAdapter =
            StoryLengthAdapter(mActivity, storyLength, storyType, object : RecyclerViewClickListener {
                @SuppressLint("NotifyDataSetChanged")
                override fun onClick(pos: Int) {
                    // Any position past 1 is logged as long.
                    when (pos) {
                        0 -> {
                            AnalyticsHelper.getInstance().logEvent("event_app_create_short_pressed", null)
                        }

                        1 -> {
                            AnalyticsHelper.getInstance().logEvent("event_app_create_medium_pressed", null)
                        }

                        else -> {
                            AnalyticsHelper.getInstance().logEvent("event_app_create_long_pressed", null)
                        }
                    }
                    // Only advance users change the tier. For other users a tap on Medium or Long
                    // opens the subscription screen, and lengthType and length are left untouched.
                    if (sharedPref.productID().contains("advance")) {

                        length = storyLength[pos]
                        lengthType = storyType[pos]
                        // Non-Short tiers relabel the button for outlines, and going back to Short
                        // restores the story or novel label.
                        if (lengthType != "Short") {
                            llSlider.visibility = View.VISIBLE
                            btnGenerate.text = getString(R.string.generate_outline)
                        } else {
                            llSlider.visibility = View.GONE
                            btnGenerate.text = if (getString(R.string.app_name) == "AI Story Writer") {
                                getString(R.string.generate_story)
                            } else {
                                getString(R.string.generate_novel)
                            }
                        }
                    } else {
                        if (storyType[pos] != "Short") {
                            closeKeyboard(mActivity, etTopic)
                            closeKeyboard(mActivity, etKeyPoint)
                            Toast.makeText(
                                activity, "Buy Advance Premium Plans to use these features",
                                Toast.LENGTH_LONG
                            ).show()
                            Utils.startActivityWithIntent(
                                mActivity, SubscriptionActivity::class.java, "advance"
                            )
                        }
                    }
                }
            })
        rvStoryLength.layoutManager = LinearLayoutManager(
            mActivity, RecyclerView.HORIZONTAL, false
        )
        rvStoryLength.adapter = storyLengthAdapter
    }

    override fun onUploadSuccess(downloadUrl: String, metadata: StorageMetadata) {
        // Handle the download URL if needed
    }

    override fun onUploadFailure(exception: Exception) {
        // Handle the failure if needed
    }

    /**
     * Single dispatcher for every view that init gave this fragment as its listener; ids without a
     * case do nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // Tapping the surrounding layout focuses its text field through openKeyBoard.
            R.id.rlTopic -> {
                openKeyBoard(etTopic)
            }

            // The chapter text and the pro icon both send the user to the subscription screen with
            // "advance"; for advance users premiumHandler has turned their clicks off.
            R.id.txtNoChapter -> {
                AnalyticsHelper.getInstance().logEvent("event_app_slider_text_pressed", null)
                closeKeyboard(mActivity, etTopic)
                closeKeyboard(mActivity, etKeyPoint)
                Toast.makeText(
                    mActivity, "Buy Advance Premium Plans to use these features", Toast.LENGTH_LONG
                ).show()
                Utils.startActivityWithIntent(
                    mActivity, SubscriptionActivity::class.java, "advance"
                )
            }

            R.id.imgSliderPro -> {
                AnalyticsHelper.getInstance().logEvent("event_app_slider_icon_pressed", null)
                closeKeyboard(mActivity, etTopic)
                closeKeyboard(mActivity, etKeyPoint)
                Toast.makeText(
                    mActivity, "Buy Advance Premium Plans to use these features", Toast.LENGTH_LONG
                ).show()
                Utils.startActivityWithIntent(
                    mActivity, SubscriptionActivity::class.java, "advance"
                )
            }

            // The picker is started through the helper, and the pick comes back in
            // handleActivityResult.
            R.id.llFileUpload -> {
                AnalyticsHelper.getInstance().logEvent("event_app_pdf_upload_pressed", null)
                firebaseStorageHelper.selectPdfFile(this)
            }

            // Removing the document also empties the key points field, not just pdfText, and
            // brings back the upload row in place of the file row.
            R.id.imgClose -> {
                pdfText = ""
                etKeyPoint.setText(pdfText)
                rlPdfCross.visibility = View.GONE
                llFileUpload.visibility = View.VISIBLE
            }

            // The back arrow and the header title both show an interstitial and then finish the
            // host activity.
            R.id.imgBackHeader -> {
                AdUtils.showInterstitialAd(mActivity)
                mActivity.finish()
            }

            R.id.txtHeader -> {
                AdUtils.showInterstitialAd(mActivity)
                mActivity.finish()
            }

            R.id.rlKeyPoint -> {
                openKeyBoard(etKeyPoint)
            }

            // Each dropdown opens a new bottom sheet with its list and a key naming the dropdown;
            // onItemSelected switches on that key, so the strings here and there must match.
            R.id.acSelectLanguage -> {
                val mBottomSheetDialog = BtmSheetFrag(languageArray.toList(), "language")
                mBottomSheetDialog.setListener(this)
                mBottomSheetDialog.show(parentFragmentManager, "MyBottomSheetFragment")
            }

            R.id.acSelectStyle -> {
                val mBottomSheetDialog = BtmSheetFrag(styleArray.toList(), "style")
                mBottomSheetDialog.setListener(this)
                mBottomSheetDialog.show(parentFragmentManager, "MyBottomSheetFragment")
            }

            R.id.acSelectGenre -> {
                val mBottomSheetDialog = BtmSheetFrag(genreArray.toList(), "genre")
                mBottomSheetDialog.setListener(this)
                mBottomSheetDialog.show(parentFragmentManager, "MyBottomSheetFragment")
            }

            R.id.acSelectAudience -> {
                val mBottomSheetDialog = BtmSheetFrag(audienceArray.toList(), "audience")
                mBottomSheetDialog.setListener(this)
                mBottomSheetDialog.show(parentFragmentManager, "MyBottomSheetFragment")
            }

            // Remaining count is the limit minus the used count; for example a limit of 5 with 5
            // used gives 0, which blocks generation. Non-premium users are sent to subscribe, and
            // premium users are told to come back the next day.
            R.id.btnGenerate -> {
                AnalyticsHelper.getInstance().logEvent("event_app_btn_gen_pressed", null)
                if (sharedPref.dailyCountLimit() - sharedPref.dailyUsedCount() <= 0) {
                    AnalyticsHelper.getInstance().logEvent("event_app_count_exhaust", null)
                    if (!sharedPref.isPremium()) {
                        Toast.makeText(
                            mActivity, "Your Daily Count Expired. Buy Premium to Continue",
                            Toast.LENGTH_SHORT
                        ).show()
                        closeKeyboard(mActivity, etTopic)
                        closeKeyboard(mActivity, etKeyPoint)
                        Utils.startActivityWithIntent(
                            mActivity, SubscriptionActivity::class.java, "advance"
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
     * Logs which screen variant was shown, then inflates the layout into view and runs init before
     * returning it, so every lateinit view is bound before onResume.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        if (getString(R.string.app_name) == "AI Story Writer") {
            AnalyticsHelper.getInstance().logEvent("event_app_create_story_shown", null)
        } else {
            AnalyticsHelper.getInstance().logEvent("event_app_create_novel_shown", null)
        }

        view = inflater.inflate(R.layout.fragment_story, container, false)
        init()
        return view
    }

    /**
     * Called by BtmSheetFrag with the picked item and the key given in onClick; an unknown key
     * changes nothing. For each dropdown, "Other" reveals the free-text field that
     * manageRedirection then requires and uses, and any other item hides it. The item is then
     * shown in the dropdown colour as the dropdown text, which is what the prompt reads.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onItemSelected(item: String, dropDownName: String) {
        when (dropDownName) {
            "language" -> {
                if (item == "Other") {
                    etOtherLanguage.visibility = View.VISIBLE
                } else {
                    etOtherLanguage.visibility = View.GONE
                }
                acSelectLanguage.setTextColor(

                    ContextCompat.getColor(
                        mActivity, R.color.ebook_frag_hint_color_dropdown
                    )
                )
                acSelectLanguage.setText(item)
            }

            "audience" -> {
                if (item == "Other") {
                    etOtherAudience.visibility = View.VISIBLE
                } else {
                    etOtherAudience.visibility = View.GONE
                }

                acSelectAudience.setTextColor(

                    ContextCompat.getColor(
                        mActivity, R.color.ebook_frag_hint_color_dropdown
                    )
                )
                acSelectAudience.setText(item)
            }

            "genre" -> {
                if (item == "Other") {
                    etOtherGenre.visibility = View.VISIBLE
                } else {
                    etOtherGenre.visibility = View.GONE
                }

                acSelectGenre.setTextColor(

                    ContextCompat.getColor(
                        mActivity, R.color.ebook_frag_hint_color_dropdown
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
                        mActivity, R.color.ebook_frag_hint_color_dropdown
                    )
                )
                acSelectStyle.setText(item)
            }
        }
    }

    override fun onResume() {
        // Each resume puts the slider back to 4, and chapter is kept in step with it.
        sliderCNumber.value = 4f
        chapter = sliderCNumber.value.toInt()
        txtNumber.text = sliderCNumber.value.toInt().toString()

        // isInit is turned on at the end of init, so this call runs only on a bound view tree; on
        // the first resume after onCreateView it repeats the call init already made.
        if (isInit) {
            premiumHandler()
        }
        super.onResume()
    }

    companion object {
        /**
         * Permission result, registered through StoryResultCallback.
         */
        @JvmStatic
        fun handlePermissionResult(owner: StoryFrag, isGranted: Boolean): Unit = with(owner) {
            // Runs inside with(owner), so firebaseStorageHelper and activity refer to the fragment
            // passed in.
            if (isGranted) {
                // Permission Granted, open document picker
                firebaseStorageHelper.selectPdfFile(this) // Open PDF/DOC selection
            } else {
                Toast.makeText(activity, "Please enable the permissions", Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * PDF picker result, registered through StoryResultCallback.
         */
        @JvmStatic
        fun handleActivityResult(owner: StoryFrag, result: ActivityResult): Unit = with(owner) {
            // A cancelled or failed pick, or a result without a URI, changes nothing.
            if (result.resultCode == Activity.RESULT_OK) {
                val data: Intent? = result.data
                val uri: Uri? = data?.data
                uri?.let {
                    // The size is compared with 50 and shown with an MB suffix; for example 50.0
                    // is accepted, while 50.1 only shows a toast and leaves everything else as it
                    // was.
                    val fileSize: Double = Utils.getFileSizeFromUri(mActivity, it)
                    if (fileSize > 50) {
                        Toast.makeText(mActivity, "File size should be less than 50MB", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        fileName = Utils.getFileNameFromUri(mActivity, it)!!
                        // getType can return null, which toString turns into "null"; such a file,
                        // like any type other than PDF or DOCX, gets the loader dismissed at once
                        // and no text is read.
                        mimeType = mActivity.contentResolver.getType(it).toString()
                        // The loader is shown before the IO coroutine starts, and the coroutine
                        // belongs to the fragment's lifecycleScope, so it is cancelled when that
                        // lifecycle is destroyed.
                        CmnUtils.showOutlineLoader(mActivity)
                        if (mimeType == "application/pdf") {
                            lifecycleScope.launch(Dispatchers.IO) { loadPdfText(it) }
                        } else if (mimeType == "application/vnd.openxmlformats-officedocument.wordprocessingml.document") {
                            lifecycleScope.launch(Dispatchers.IO) { loadDocxText(it) }
                        } else {
                            CmnUtils.dismissOutlineLoader()
                        }

                        // fileType becomes "doc" for every non-PDF type, including one that was
                        // not read.
                        fileType = if (mimeType == "application/pdf") "pdf" else "doc"

                        // The name and size row replaces the upload row for any accepted file,
                        // even when no loader ran.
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
