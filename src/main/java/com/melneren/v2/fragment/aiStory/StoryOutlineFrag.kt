/*
 * Collects a story-outline request from a form and starts OutlineActivity with a prompt built from
 * it. The form takes a topic, key points, text pulled from an uploaded PDF or DOCX, a chapter
 * count and four dropdown choices. onCreateView calls init, which binds the views, applies a
 * length limit from remote config, presets the dropdowns and the slider, and routes every click to
 * onClick. Dropdown choices come back through onItemSelected, and file picks return through two
 * launchers to the companion handlers, which fill pdfText on a background coroutine. Generate
 * checks the daily quota, then manageRedirection validates the form and builds the prompt.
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
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import app.fragments.StoryOutlineResultCallback
import com.ai.app.lib_main_android_v2.R
import com.google.android.material.slider.Slider
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.storage.StorageMetadata
import com.melneren.v2.FirebaseStorageHelper
import com.melneren.v2.Text2SummaryLarge
import com.melneren.v2.activity.OutlineActivity
import com.melneren.v2.fragment.BaseFrag
import com.melneren.v2.fragment.BtmSheetFrag
import com.melneren.v2.utilities.Utils
import com.v2.ads.AdUtils
import com.v2.analytics.AnalyticsHelper
import com.v2.model.remoteConfig.PlanResponse
import com.v2.sharedPref.SharedPref
import com.v2.subscription.sub_tab.SubscriptionActivity
import com.v2.utilities.CmnUtils

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.Text2Summary

/**
 * Fragment behind the story-outline form. It is the click listener for its own views, the
 * selection listener for the bottom sheets it opens, and the storage callback passed to
 * FirebaseStorageHelper.
 */
class StoryOutlineFrag : BaseFrag(), View.OnClickListener, BtmSheetFrag.OnItemSelectedListener,
    FirebaseStorageHelper.FirebaseStorageCallback {
    private lateinit var etKeyPoint: TextInputEditText
    private lateinit var rlKeyPoint: RelativeLayout
    private lateinit var llFileUpload: LinearLayoutCompat
    private lateinit var view: View
    private lateinit var rlPdfCross: RelativeLayout
    private lateinit var rlTopic: RelativeLayout
    private lateinit var txtPdfName: AppCompatTextView
    private lateinit var txtPdfSize: AppCompatTextView
    private lateinit var imgClose: AppCompatImageView
    private lateinit var imgSliderPro: AppCompatImageView
    private lateinit var etTopic: TextInputEditText
    private lateinit var btnGenerate: AppCompatButton
    private lateinit var imgBackHeader: AppCompatImageView
    private lateinit var txtHeader: AppCompatTextView
    private var isInit: Boolean = false
    private lateinit var sliderCNumber: Slider
    private lateinit var txtNumber: AppCompatTextView
    private lateinit var llSlider: LinearLayoutCompat
    private lateinit var txtNoChapter: AppCompatTextView
    private lateinit var acSelectLanguage: AutoCompleteTextView
    private lateinit var audienceArray: Array<String>
    private lateinit var languageArray: Array<String>
    private lateinit var acSelectAudience: AutoCompleteTextView
    private lateinit var acSelectStyle: AutoCompleteTextView
    private lateinit var acSelectGenre: AutoCompleteTextView
    private lateinit var tilLanguageMenu: TextInputLayout
    private lateinit var tilAudienceMenu: TextInputLayout
    private lateinit var tilStyleMenu: TextInputLayout
    private lateinit var tilGenreMenu: TextInputLayout
    private lateinit var genreArray: Array<String>
    private lateinit var styleArray: Array<String>
    private lateinit var etOtherAudience: TextInputEditText
    private lateinit var etOtherLanguage: TextInputEditText
    private lateinit var etOtherStyle: TextInputEditText
    private lateinit var etOtherGenre: TextInputEditText
    private var language = ""
    private var audience = ""
    private var genre = ""
    private var style = ""
    private var length = ""
    /**
     * The length named in the prompt; this form has no length to pick.
     */
    private var lengthType = "Short"
    /**
     * Chapter count written into the prompt. init and onResume set it to 4, and only an advance
     * plan can change it by dragging the slider.
     */
    private var chapter = 0
    /**
     * Text taken from the picked document, possibly shortened by handleActivityResult. It is
     * appended after the key points in the prompt and cleared by the close icon. It is written on
     * an IO coroutine and read on the main thread when Generate is pressed.
     */
    var pdfText = ""
    /**
     * Holds "pdf" for a PDF and "doc" for every other picked type, including unsupported ones.
     */
    private var fileType = ""
    private lateinit var firebaseStorageHelper: FirebaseStorageHelper
    /**
     * Content type of the picked file as a string. A null type from the resolver becomes "null",
     * which falls through to the unsupported-type branch.
     */
    private var mimeType = ""
    private var fileName = ""


    /**
     * Must run after the layout is inflated, because every lateinit view field is bound here from
     * the view field. The launcher properties are already set at construction, so they can be
     * handed to FirebaseStorageHelper here.
     */
    private fun init() {
        etOtherAudience = view.findViewById(R.id.etOtherAudience)
        etOtherLanguage = view.findViewById(R.id.etOtherLanguage)
        etOtherStyle = view.findViewById(R.id.etOtherStyle)
        etOtherGenre = view.findViewById(R.id.etOtherGenre)
        txtNumber = view.findViewById(R.id.txtNumber)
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
        // Both launchers are property initializers that run when the fragment is constructed. They
        // are therefore registered before any lifecycle state, as registerForActivityResult
        // requires, and are ready by the time this line passes them on.
        firebaseStorageHelper = FirebaseStorageHelper(mActivity, pdfSelectLauncher, permissionLauncher)

        imgClose.setOnClickListener(this)
        rlPdfCross.setOnClickListener(this)
        llFileUpload.setOnClickListener(this)
        txtHeader.setOnClickListener(this)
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


        // setDefaultMenuValues reads index 0 of each of these four arrays, so each resource array
        // must have at least one entry.
        languageArray = resources.getStringArray(R.array.ai_create_section_language_list)

        audienceArray = resources.getStringArray(R.array.audience_list)


        genreArray = resources.getStringArray(R.array.genre_list)
        styleArray = resources.getStringArray(R.array.style_list)

        // Plan configuration stored from remote config
        val responseJson = CmnUtils.stringToObject(
            SharedPref(requireActivity()).remoteConfigValues(),
            PlanResponse::class.java
        ) as PlanResponse
        // max_length from this per-app config caps how many characters the topic and key-point
        // fields accept.
        val list = CmnUtils.getRemoteConfigByApp(requireActivity(), responseJson)


        // Only this filter is installed, and it replaces any filters the layout may have set on
        // the field.
        etTopic.filters = arrayOf(InputFilter.LengthFilter(list.max_length))
        etKeyPoint.filters = arrayOf(InputFilter.LengthFilter(list.max_length))


        // The header shows the story-outline string only when the app name equals one fixed title;
        // any other app name gets the novel-outline string.
        txtHeader.text =
            if (getString(R.string.app_name) == "AI Story Writer") getString(R.string.story_outline) else getString(
                R.string.novel_outline
            )

        // 4 is the default chapter count, and onResume sets the same default again.
        sliderCNumber.value = 4f
        chapter = sliderCNumber.value.toInt()
        txtNumber.text = chapter.toString()

        // Called before the touch listener is attached, so the slider row and pro icon already
        // match the plan when the user first sees them.
        premiumHandler()
        sliderCNumber.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: Slider) {
                txtNumber.text = slider.value.toInt().toString()
            }

            // The label always shows the dragged value. Only a product ID containing "advance"
            // copies that value into chapter, so other plans keep chapter at 4 even if the label
            // shows, say, 7. Those users are sent to the subscription screen instead.
            override fun onStopTrackingTouch(slider: Slider) {
                AnalyticsHelper.instance.logEvent("event_app_slider_scrolled", null)
                val progress = slider.value.toInt()
                txtNumber.text = progress.toString()
                if (sharedPref.productID().contains("advance")) {
                    chapter = progress
                    txtNumber.text = chapter.toString()
                } else {
                    Toast.makeText(
                        mActivity,
                        "Buy Advance Premium Plans to use these features",
                        Toast.LENGTH_LONG
                    ).show()
                    // Both text fields are closed before the subscription screen opens, since
                    // either one may hold focus.
                    closeKeyboard(mActivity, etTopic)
                    closeKeyboard(mActivity, etKeyPoint)
                    Utils.startActivityWithIntent(
                        mActivity,
                        SubscriptionActivity::class.java,
                        "advance"
                    )

                }
            }
        })
        // setDrawableVisibility clears the end drawables and adds the watchers. isInit is set
        // last, so onResume knows the views are bound.
        setDefaultMenuValues()
        setDrawableVisibility()
        isInit = true
    }

    /**
     * Runs only after onClick has passed the daily-quota check. The first failing check wins, in
     * this order: topic, genre, audience, style, language. An empty topic shows only a warning
     * icon and no toast. An "Other" field counts only while it is VISIBLE, and text of spaces
     * alone fails through isBlank.
     */
    private fun manageRedirection() {
        val etOtherAudienceVisibility = etOtherAudience.visibility
        val etOtherGenreVisibility = etOtherGenre.visibility
        val etOtherStyleVisibility = etOtherStyle.visibility
        val etOtherLanguageVisibility = etOtherLanguage.visibility

        // These start as the free-text "Other" values. Lower down, each is replaced by its
        // dropdown text unless its "Other" field is visible.
        var audienceText = etOtherAudience.text.toString()
        var genreText = etOtherGenre.text.toString()
        var styleText = etOtherStyle.text.toString()
        var languageText = etOtherLanguage.text.toString()



        if (etTopic.text.toString().isEmpty()) {
            etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_warning, 0)
        } else if (etOtherGenreVisibility == View.VISIBLE && genreText.isBlank()) {
            Toast.makeText(mActivity, "Enter Genre", Toast.LENGTH_SHORT).show()
        } else if (etOtherAudienceVisibility == View.VISIBLE && audienceText.isBlank()) {
            Toast.makeText(mActivity, "Enter Audience", Toast.LENGTH_SHORT).show()
        } else if (etOtherStyleVisibility == View.VISIBLE && styleText.isBlank()) {
            Toast.makeText(mActivity, "Enter Style", Toast.LENGTH_SHORT).show()
        } else if (etOtherLanguageVisibility == View.VISIBLE && languageText.isBlank()) {
            Toast.makeText(mActivity, "Enter Language", Toast.LENGTH_SHORT).show()
        } else {

            // Event names come from the dropdown text even when "Other" is chosen, so typed values
            // are never logged. For example, "English (US)" becomes "english (us)", then
            // "english_(us)", then "english__us".
            AnalyticsHelper.instance.logEvent(
                "event_app_select_language_" + acSelectLanguage.text.toString()
                    .lowercase(Locale.ROOT).replace(" ", "_").replace("(", "_").replace(")", ""),
                null
            )
            AnalyticsHelper.instance.logEvent(
                "event_app_select_audience_" + acSelectAudience.text.toString()
                    .lowercase(Locale.ROOT).replace(" ", "_"),
                null
            )
            // For genre, slashes are dropped after spaces become underscores, so "Sci-Fi/Fantasy"
            // is logged as "scifi_fantasy"... only the slash is removed here, giving
            // "sci-fi_fantasy" after lowercasing. Style drops hyphens instead.
            AnalyticsHelper.instance.logEvent(
                "event_app_select_genre_" + acSelectGenre.text.toString()
                    .lowercase(Locale.ROOT).replace(" ", "_").replace("/", ""),
                null
            )
            AnalyticsHelper.instance.logEvent(
                "event_app_select_style_" + acSelectStyle.text.toString()
                    .lowercase(Locale.ROOT).replace(" ", "_").replace("-", ""),
                null
            )


            if (etOtherGenreVisibility != View.VISIBLE) genreText = acSelectGenre.text.toString()
            if (etOtherAudienceVisibility != View.VISIBLE) audienceText = acSelectAudience.text.toString()
            if (etOtherStyleVisibility != View.VISIBLE) styleText = acSelectStyle.text.toString()
            if (etOtherLanguageVisibility != View.VISIBLE) languageText = acSelectLanguage.text.toString()


            // lengthType is fixed at "Short", so length is always "Short" when the prompt is
            // built.
            length = lengthType
            val intent = Intent(mActivity, OutlineActivity::class.java)
            // The prompt joins the parts with " & ". pdfText follows the key points after a single
            // space, so with no document the prompt has a trailing space there before " & genre is
            // ".
            val promptBuilder = StringBuilder("generate a story outline on ")
                .append(etTopic.text)
                .append(" & key points are ")
                .append(etKeyPoint.text)
                .append(" ")
                .append(pdfText)
                .append(" & genre is ")
                .append(genreText)
                .append(" & style is ")
                .append(styleText)
                .append(" & length is ")
                .append(length)
                .append(" & chapters are ")
                .append(chapter)
                .append(" & audience is ")
                .append(audienceText)
                .append(" & describe settings, & add key events and add character involved & keep the language ")
                .append(languageText)
                .append(" & don't add pointers or highlighters, just add next line, that's it & make sure it's a unique short story outline with different characters, names, and a fresh introduction each time. Avoid repeating previous story elements, and use creative, random names for the characters.")



            // OutlineActivity gets the full prompt plus the raw topic and the chosen language as
            // separate extras. The contentType and header extras are fixed strings.
            intent.putExtra("prompt", promptBuilder.toString())
            intent.putExtra("contentType", "chapter_outline")
            intent.putExtra("header", "Your Ebook")
            intent.putExtra("topic", etTopic.text.toString())
            intent.putExtra("language", languageText)
            startActivity(intent)
        }
    }

    /**
     * With an advance plan, the pro icon is hidden and the slider row is shown. Without one, the
     * pro icon is shown.
     */
    private fun premiumHandler() {
        // This is a substring test, so any product ID containing "advance" counts as an advance
        // plan.
        val isAdvancePlan = sharedPref.productID().contains("advance")

        // Here txtNoChapter and the pro icon stop being clickable, so their upsell branches in
        // onClick cannot fire.
        if (isAdvancePlan) {
            txtNoChapter.isClickable = false
            imgSliderPro.isClickable = false
            imgSliderPro.visibility = View.GONE
            llSlider.visibility = View.VISIBLE
        } else {
            imgSliderPro.visibility = View.VISIBLE
        }
    }

    /**
     * Sets the fields and the visible dropdown text to the first entry of each list. The hint is
     * emptied because the dropdown already holds text. The "Other" fields are not touched here, so
     * their layout visibility decides whether they count in manageRedirection.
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
     * Clears any end drawable on both fields. Each watcher removes the icon again as soon as its
     * field holds any text, which undoes the warning that manageRedirection puts on an empty
     * topic.
     */
    private fun setDrawableVisibility() {
        etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        etTopic.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        etKeyPoint.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        etKeyPoint.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    etKeyPoint.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
    }


    override fun onClick(v: View) {
        when (v.id) {
            // Tapping the container around a field opens the keyboard for the field inside it.
            // rlKeyPoint does the same for the key points.
            R.id.rlTopic -> openKeyBoard(etTopic)

            // Reachable only while this view is clickable, which premiumHandler turns off for
            // advance plans. imgSliderPro below behaves the same way but logs a different event.
            R.id.txtNoChapter -> {
                AnalyticsHelper.instance.logEvent("event_app_slider_text_pressed", null)
                closeKeyboard(mActivity, etTopic)
                closeKeyboard(mActivity, etKeyPoint)
                Toast.makeText(
                    mActivity,
                    "Buy Advance Premium Plans to use these features",
                    Toast.LENGTH_LONG
                ).show()
                Utils.startActivityWithIntent(
                    mActivity,
                    SubscriptionActivity::class.java,
                    "advance"
                )
            }

            R.id.imgSliderPro -> {
                AnalyticsHelper.instance.logEvent("event_app_slider_icon_pressed", null)
                closeKeyboard(mActivity, etTopic)
                closeKeyboard(mActivity, etKeyPoint)
                Toast.makeText(
                    mActivity,
                    "Buy Advance Premium Plans to use these features",
                    Toast.LENGTH_LONG
                ).show()
                Utils.startActivityWithIntent(
                    mActivity,
                    SubscriptionActivity::class.java,
                    "advance"
                )
            }

            R.id.llFileUpload -> {
                AnalyticsHelper.instance.logEvent("event_app_pdf_upload_pressed", null)
                // Passes this fragment as the storage callback. The picker and permission results
                // come back through the launchers to the companion handlers.
                firebaseStorageHelper.selectPdfFile(this)
            }

            // Removing the document also clears the key-points field, so anything typed there is
            // lost along with the extracted text. The upload row then shows again.
            R.id.imgClose -> {
                pdfText = ""
                etKeyPoint.setText(pdfText)
                rlPdfCross.visibility = View.GONE
                llFileUpload.visibility = View.VISIBLE
            }

            // The header text and the back arrow both show an interstitial and then finish the
            // host activity.
            R.id.txtHeader -> {
                AdUtils.showInterstitialAd(mActivity)
                mActivity.finish()
            }

            R.id.imgBackHeader -> {
                AdUtils.showInterstitialAd(mActivity)
                mActivity.finish()
            }


            R.id.rlKeyPoint -> openKeyBoard(etKeyPoint)

            // The second argument is a key that BtmSheetFrag hands back as dropDownName. It must
            // match one of the when branches in onItemSelected, or the choice is ignored. All four
            // sheets share one fragment tag.
            R.id.acSelectLanguage -> {
                val bottomSheet = BtmSheetFrag(languageArray.toList(), "language")
                bottomSheet.setListener(this)
                bottomSheet.show(parentFragmentManager, "MyBottomSheetFragment")
            }

            R.id.acSelectStyle -> {
                val bottomSheet = BtmSheetFrag(styleArray.toList(), "style")
                bottomSheet.setListener(this)
                bottomSheet.show(parentFragmentManager, "MyBottomSheetFragment")
            }

            R.id.acSelectGenre -> {
                val bottomSheet = BtmSheetFrag(genreArray.toList(), "genre")
                bottomSheet.setListener(this)
                bottomSheet.show(parentFragmentManager, "MyBottomSheetFragment")
            }

            R.id.acSelectAudience -> {
                val bottomSheet = BtmSheetFrag(audienceArray.toList(), "audience")
                bottomSheet.setListener(this)
                bottomSheet.show(parentFragmentManager, "MyBottomSheetFragment")
            }

            R.id.btnGenerate -> {
                AnalyticsHelper.instance.logEvent("event_app_btn_gen_pressed", null)


                // The count is exhausted when the remaining count is zero or less. For example, a
                // limit of 5 with 5 used leaves 0 and blocks generation. Premium users only see a
                // toast; other users are also sent to the subscription screen.
                if (sharedPref.dailyCountLimit() - sharedPref.dailyUsedCount() <= 0) {
                    AnalyticsHelper.instance.logEvent("event_app_count_exhaust", null)

                    if (sharedPref.isPremium()) Toast.makeText(
                        mActivity,
                        "Your Daily Count Expired. Please Comeback tomorrow!",
                        Toast.LENGTH_SHORT
                    ).show() else {
                        Toast.makeText(
                            mActivity,
                            "Your Daily Count Expired. Buy Premium to Continue",
                            Toast.LENGTH_SHORT
                        ).show()
                        closeKeyboard(mActivity, etTopic)
                        closeKeyboard(mActivity, etKeyPoint)
                        Utils.startActivityWithIntent(
                            mActivity,
                            SubscriptionActivity::class.java,
                            "advance"
                        )
                    }
                } else {
                    manageRedirection()
                }

            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        AnalyticsHelper.instance.logEvent("event_app_outline_shown", null)
        // The inflated view is stored before init runs, because init looks up every child through
        // that field.
        view = inflater.inflate(R.layout.fragment_story_outline, container, false)
        init()
        return view
    }

    /**
     * Registered at construction as a property initializer. The cast makes
     * StoryOutlineResultCallback fit the ActivityResult callback type that this contract needs.
     */
    private val pdfSelectLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), StoryOutlineResultCallback(this, 0) as ActivityResultCallback<ActivityResult>)

    // Permission request launcher
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), StoryOutlineResultCallback(this, 1) as ActivityResultCallback<Boolean>)


    /**
     * dropDownName is the key given when the sheet was opened. Choosing "Other" shows the matching
     * free-text field, and any other item hides it, which decides whether manageRedirection reads
     * the typed value or the dropdown text.
     */
    override fun onItemSelected(item: String, dropDownName: String) {
        when (dropDownName) {
            "language" -> {
                if (item == "Other") etOtherLanguage.visibility = View.VISIBLE else etOtherLanguage.visibility =
                    View.GONE
                // The colour is changed on every pick, including a pick of the same item again.
                acSelectLanguage.setTextColor(
                    ContextCompat.getColor(
                        mActivity, R.color.ebook_frag_hint_color_dropdown
                    )
                )
                acSelectLanguage.setText(item)
            }

            "genre" -> {
                if (item == "Other") etOtherGenre.visibility = View.VISIBLE else etOtherGenre.visibility =
                    View.GONE
                acSelectGenre.setTextColor(
                    ContextCompat.getColor(
                        mActivity, R.color.ebook_frag_hint_color_dropdown
                    )
                )
                acSelectGenre.setText(item)
            }

            "style" -> {
                if (item == "Other") etOtherStyle.visibility = View.VISIBLE else etOtherStyle.visibility =
                    View.GONE
                acSelectStyle.setTextColor(
                    ContextCompat.getColor(
                        mActivity, R.color.ebook_frag_hint_color_dropdown
                    )
                )
                acSelectStyle.setText(item)
            }

            "audience" -> {
                if (item == "Other") etOtherAudience.visibility = View.VISIBLE else etOtherAudience.visibility =
                    View.GONE
                acSelectAudience.setTextColor(
                    ContextCompat.getColor(
                        mActivity, R.color.ebook_frag_hint_color_dropdown
                    )
                )
                acSelectAudience.setText(item)
            }
        }
    }

    /**
     * onResume runs after onCreateView, so the slider exists by now. Any slider value picked
     * before leaving the screen is discarded here, even for advance plans.
     */
    override fun onResume() {
        // premiumHandler runs again on each resume, so a plan bought on the subscription screen
        // unlocks the slider when the user returns.
        if (isInit) {
            premiumHandler()
        }
        // The slider and its label are set back to 4 here, and chapter is kept in step with them.
        sliderCNumber.value = 4f
        chapter = sliderCNumber.value.toInt()
        txtNumber.text = sliderCNumber.value.toInt().toString()
        super.onResume()
    }

    override fun onUploadFailure(exception: Exception) {
    }

    override fun onUploadSuccess(downloadUrl: String, metadata: StorageMetadata) {
    }

    companion object {
        /**
         * Permission result, registered through StoryOutlineResultCallback.
         */
        @JvmStatic
        fun handlePermissionResult(owner: StoryOutlineFrag, isGranted: Boolean): Unit = with(owner) {
            if (isGranted) {
                firebaseStorageHelper.selectPdfFile(this)
            } else {
                Toast.makeText(activity, "Please enable the permissions", Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * PDF picker result, registered through StoryOutlineResultCallback.
         */
        @JvmStatic
        fun handleActivityResult(owner: StoryOutlineFrag, result: ActivityResult): Unit = with(owner) {
            // Results other than RESULT_OK, and results without a URI, change nothing.
            if (result.resultCode == Activity.RESULT_OK) {
                val data: Intent? = result.data
                val pdfUri = data?.data
                if (pdfUri != null) {
                    // Get file size in MB
                    val fileSizeMB = Utils.getFileSizeFromUri(mActivity, pdfUri)

                    // Only sizes strictly above 50 are rejected, so a file of exactly 50 MB goes
                    // on to extraction.
                    if (fileSizeMB > 50) {
                        Toast.makeText(
                            mActivity,
                            "File size should be less than 50MB",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    } else {
                        // Get the file name from the URI
                        fileName = Utils.getFileNameFromUri(mActivity, pdfUri)!!
                        mimeType =
                            mActivity.contentResolver.getType(pdfUri
                            ).toString()

                        // The loader is dismissed at the end of each coroutine below, or at once
                        // for an unsupported type.
                        CmnUtils.showOutlineLoader(mActivity) // show loader


                        // The branches key on the exact MIME string: PDF, DOCX, and everything
                        // else, which gets no text extracted. pdfText then keeps its earlier
                        // value.
                        if (mimeType == "application/pdf") {
                            // Extraction and summarizing run on Dispatchers.IO within the
                            // fragment's lifecycleScope, so the work is cancelled if the fragment
                            // is destroyed first.
                            lifecycleScope.launch(Dispatchers.IO) {

                                pdfText = firebaseStorageHelper.extractPDFData(
                                    Utils.pdfUriToByteArray(mActivity, pdfUri)!!
                                )

                                // Size rule for PDFs, by character count. Up to 3000 is kept as
                                // is. Below 20000 it is summarized with ratio 0.3, so 12000
                                // becomes a summary. Below 300000 only the first 2500 characters
                                // are kept, so 50000 becomes 2500. Anything larger goes to
                                // summarizeLargeText with arguments 10000 and 3.
                                if (pdfText.isNotEmpty()) {
                                    if (pdfText.length > 3000) {
                                        if (pdfText.length < 20000) {
                                            pdfText = Text2Summary.summarize(pdfText, 0.3f)
                                        } else if (pdfText.length < 300000) {
                                            pdfText = pdfText.substring(0, 2500)
                                        } else {
                                            pdfText = Text2SummaryLarge.summarizeLargeText(
                                                pdfText,
                                                10000,
                                                3
                                            )

                                        }
                                    }
                                }
                                CmnUtils.dismissOutlineLoader() // dismiss loader


                            }
                        } else if (mimeType == "application/vnd.openxmlformats-officedocument.wordprocessingml.document") {
                            lifecycleScope.launch(Dispatchers.IO) {
                                pdfText = firebaseStorageHelper.extractDocxDataCoroutine(pdfUri)

                                if (pdfText.isNotEmpty()) {
                                    // DOCX text has no large-text branch. Up to 3000 characters
                                    // are kept, below 20000 they are summarized, and 20000 or more
                                    // are cut to the first 2500 characters.
                                    if (pdfText.length > 3000) {
                                        if (pdfText.length < 20000) {
                                            pdfText = Text2Summary.summarize(pdfText, 0.3f)
                                        } else {
                                            pdfText = pdfText.substring(0, 2500)
                                        }
                                    }
                                }

                                CmnUtils.dismissOutlineLoader() // dismiss loader

                            }
                        } else {
                            CmnUtils.dismissOutlineLoader()
                        }
                        // These UI updates run right away on the calling thread, before the
                        // coroutine finishes. The file name and size show while pdfText may still
                        // hold its previous value.
                        fileType = if (mimeType == "application/pdf") "pdf" else "doc"

                        // The size is shown as whatever number getFileSizeFromUri returned,
                        // followed by " MB".
                        txtPdfSize.text = "$fileSizeMB MB"
                        txtPdfName.text = fileName
                        llFileUpload.visibility = View.GONE
                        rlPdfCross.visibility = View.VISIBLE

                    }
                }
            }
        }
    }
}
