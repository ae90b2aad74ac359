/*
 * Builds a screen for requesting a pitch proposal. The user enters a topic and key points, picks
 * language, tone, length and slide count from bottom sheets, can attach a PDF or DOCX whose
 * extracted text is shortened, and chooses whether images are added. onCreateView inflates the
 * layout and init wires every view and loads the option arrays, so no click handler can run before
 * init finishes. File picking goes through FirebaseStorageHelper, and its result arrives in
 * pdfSelectLauncher, which fills pdfText. Generate checks the daily quota in sharedPref, then
 * manageRedirection builds a prompt from the field texts and pdfText and hands it to
 * ThemeActivity.
 */
package com.melneren.v2.fragment.aiProposal

import android.annotation.SuppressLint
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
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.compat2.AppHelpers
import com.ai.app.lib_main_android_v2.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.storage.StorageMetadata
import com.melneren.v2.FirebaseStorageHelper
import com.melneren.v2.Text2SummaryLarge
import com.melneren.v2.activity.AICreateActivity
import com.melneren.v2.activity.ThemeActivity
import com.melneren.v2.fragment.BaseFrag
import com.melneren.v2.fragment.BtmSheetFrag
import com.melneren.v2.utilities.Utils
import com.v2.ads.AdUtils
import com.v2.analytics.AnalyticsHelper
import com.v2.model.remoteConfig.PlanResponse
import com.v2.sharedPref.SharedPref
import com.v2.subscription.subs_no_tab.SubscriptionActivity
import com.v2.utilities.CmnUtils
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.Text2Summary

/**
 * Acts as the single click listener for its views, the receiver of bottom-sheet choices through
 * onItemSelected, and the storage callback passed around with FirebaseStorageHelper.
 */
class ProposalFrag : BaseFrag(),
    View.OnClickListener,
    BtmSheetFrag.OnItemSelectedListener,
    FirebaseStorageHelper.FirebaseStorageCallback {

    private lateinit var view: View
    private lateinit var etTopic: TextInputEditText
    private lateinit var etKeyPoint: TextInputEditText
    private lateinit var btnGenerate: AppCompatButton
    private lateinit var imgBackHeader: AppCompatImageView
    private lateinit var txtHeader: AppCompatTextView
    private lateinit var acSelectLanguage: AutoCompleteTextView
    private lateinit var acSelectTone: AutoCompleteTextView
    private lateinit var acSelectLength: AutoCompleteTextView
    private lateinit var acSelectParagraph: AutoCompleteTextView
    private lateinit var tilLanguageMenu: TextInputLayout
    private lateinit var tilToneMenu: TextInputLayout
    private lateinit var tilLengthMenu: TextInputLayout
    private lateinit var tilParagraphMenu: TextInputLayout
    private lateinit var rlTopic: RelativeLayout
    private lateinit var rlKeyPoint: RelativeLayout
    private lateinit var rlNoImage: RelativeLayout
    private lateinit var rlAiImage: RelativeLayout
    private lateinit var txtNoImage: AppCompatTextView
    private lateinit var txtAiImage: AppCompatTextView
    private lateinit var llFileUpload: LinearLayoutCompat
    private lateinit var txtPdfName: AppCompatTextView
    private lateinit var txtPdfSize: AppCompatTextView
    private lateinit var imgClose: AppCompatImageView
    private lateinit var rlPdfCross: RelativeLayout
    private lateinit var lengthArray: Array<String>
    /**
     * Holds the text taken from the attached file, already shortened, or an empty string when
     * nothing is attached. The IO coroutine writes it, imgClose clears it, and manageRedirection
     * appends it unchanged to the key points in the prompt.
     */
    var pdfText = ""
    private var language = ""
    private var tone = ""
    private var length = ""
    private var fileType = ""
    private var mimeType = ""
    private var fileName = ""
    /**
     * Starts true and is changed only by the rlAiImage and rlNoImage taps. It is sent to
     * ThemeActivity and decides which of the two image analytics events fires.
     */
    private var addImage: Boolean = true
    lateinit var firebaseStorageHelper: FirebaseStorageHelper
    private var paragraph = ""
    private lateinit var paragraphArray: Array<String>
    /**
     * Registered as a property initializer because a fragment must register result callbacks
     * before it is created. Calling registerForActivityResult later, for example in onCreateView,
     * throws instead.
     */
    private val pdfSelectLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    )
    { result ->
        if (result.resultCode == AppCompatActivity.RESULT_OK) {
            val uri: Uri? = result.data?.data
            uri?.let {
                // The size is compared in megabytes and only sizes strictly above 50.0 are
                // rejected: 50.0 passes, while 50.3 shows the toast and leaves every field and
                // view unchanged.
                val fileSizeMB = Utils.getFileSizeFromUri(mActivity, uri)

                if (fileSizeMB > 50.0) {
                    Toast.makeText(
                        mActivity,
                        "File size should be less than 50MB",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // The !! throws if the name cannot be resolved for this uri.
                    fileName = Utils.getFileNameFromUri(mActivity, uri)!!
                    // The string template turns a null type into the text "null". An unresolvable
                    // type therefore matches neither branch below and lands in the final else.
                    mimeType = "${mActivity.contentResolver.getType(uri)}"
                    // The loader is shown before branching. Every branch dismisses it, the two
                    // coroutines only after extraction and shortening are done.
                    CmnUtils.showOutlineLoader(mActivity)
                    if (mimeType == "application/pdf") {
                        lifecycleScope.launch(Dispatchers.IO) {
                            val bytes = Utils.pdfUriToByteArray(mActivity, uri)!!
                            pdfText = firebaseStorageHelper.extractPDFData(bytes)
                            // Text of 3000 characters or fewer is kept as is. Worked lengths: 2000
                            // stays whole, 10000 goes through Text2Summary.summarize with 0.30f,
                            // and 50000 is cut to its first 2500 characters.
                            if (pdfText.isNotEmpty() && pdfText.length > 3000) {
                                if (pdfText.length < 20000) {
                                    pdfText = Text2Summary.summarize(
                                        pdfText,
                                        0.30f
                                    )
                                } else if (pdfText.length < 300000) {
                                    pdfText = pdfText.substring(0, 2500)
                                } else {
                                    // Only text of 300000 characters or more reaches this call,
                                    // with 10000 and 3 as its further arguments.
                                    pdfText = Text2SummaryLarge.summarizeLargeText(pdfText, 10000, 3)
                                }
                            }
                            CmnUtils.dismissOutlineLoader()
                        }
                    } else if (mimeType == "application/vnd.openxmlformats-officedocument.wordprocessingml.document") {
                        lifecycleScope.launch(Dispatchers.IO) {
                            pdfText = firebaseStorageHelper.extractDocxDataCoroutine(uri)
                            // DOCX text uses two tiers only. Above 3000 and below 20000 characters
                            // it goes to Text2Summary.summarize, and from 20000 upward it keeps
                            // the first 2500 characters.
                            if (pdfText.isNotEmpty() && pdfText.length > 3000) {
                                if (pdfText.length < 20000) {
                                    pdfText = Text2Summary.summarize(
                                        pdfText,
                                        0.30f
                                    )
                                } else {
                                    pdfText = pdfText.substring(0, 2500)
                                }
                            }
                            CmnUtils.dismissOutlineLoader()
                        }
                    } else {
                        CmnUtils.dismissOutlineLoader()
                    }
                    // Any type other than application/pdf is labelled "doc", including the "null"
                    // case.
                    fileType = if (mimeType == "application/pdf") "pdf" else "doc"
                    // These view updates run right after the coroutine is launched, so the file
                    // name and size show while extraction continues in the background.
                    txtPdfSize.text = "$fileSizeMB MB"
                    txtPdfName.text = fileName
                    llFileUpload.visibility = View.GONE
                    rlPdfCross.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AnalyticsHelper.getInstance().logEvent("event_app_proposal_shown", null)
        // The view must be inflated and stored before init runs, because every lookup in init goes
        // through this field.
        view = inflater.inflate(R.layout.fragment_ai_proposal, container, false)
        init()
        return view
    }

    private fun init() {
        txtNoImage = view.findViewById(R.id.txtNoImage)!!
        txtAiImage = view.findViewById(R.id.txtAiImage)!!
        tilParagraphMenu = view.findViewById(R.id.tilParagraphMenu)!!
        acSelectParagraph = view.findViewById(R.id.acSelectParagraph)!!
        rlAiImage = view.findViewById(R.id.rlAiImage)!!
        rlNoImage = view.findViewById(R.id.rlNoImage)!!
        txtPdfSize = view.findViewById(R.id.txtPdfSize)!!
        txtPdfName = view.findViewById(R.id.txtPdfName)!!
        imgClose = view.findViewById(R.id.imgClose)!!
        rlPdfCross = view.findViewById(R.id.rlPdfCross)!!
        llFileUpload = view.findViewById(R.id.llFileUpload)!!
        txtHeader = view.findViewById(R.id.txtHeader)!!
        btnGenerate = view.findViewById(R.id.btnGenerate)!!
        etTopic = view.findViewById(R.id.etTopic)!!
        etKeyPoint = view.findViewById(R.id.etKeyPoint)!!
        tilLengthMenu = view.findViewById(R.id.tilLengthMenu)!!
        rlTopic = view.findViewById(R.id.rlTopic)!!
        rlKeyPoint = view.findViewById(R.id.rlKeyPoint)!!
        acSelectLength = view.findViewById(R.id.acSelectLength)!!
        acSelectTone = view.findViewById(R.id.acSelectTone)!!
        acSelectLanguage = view.findViewById(R.id.acSelectLanguage)!!
        tilToneMenu = view.findViewById(R.id.tilToneMenu)!!
        tilLanguageMenu = view.findViewById(R.id.tilLanguageMenu)!!
        imgBackHeader = view.findViewById(R.id.imgBackHeader)!!
        // A topic handed over through AICreateActivity is prefilled and then cleared, so a later
        // opening of this screen starts empty.
        etTopic.setText(AICreateActivity.selectedTopic)
        AICreateActivity.selectedTopic = ""
        // The helper gets both launchers registered on this fragment. The permission callback at
        // the bottom calls selectPdfFile on it again once the permission is granted.
        firebaseStorageHelper = FirebaseStorageHelper(
            mActivity,
            pdfSelectLauncher,
            permissionLauncher
        )
        imgClose.setOnClickListener(this)
        rlPdfCross.setOnClickListener(this)
        llFileUpload.setOnClickListener(this)
        rlAiImage.setOnClickListener(this)
        rlNoImage.setOnClickListener(this)
        acSelectParagraph.setOnClickListener(this)
        txtHeader.setOnClickListener(this)
        // Reads the stored remote config. The !! on the next call throws if no PlanResponse was
        // stored.
        val planResponse = AppHelpers.readRemoteConfig(
            SharedPref(mActivity),
            CmnUtils,
            PlanResponse::class.java
        ) as PlanResponse?
        val planList = CmnUtils.getRemoteConfigByApp(
            requireActivity(),
            planResponse!!
        )
        // max_length from the plan caps how many characters can be typed or pasted into each of
        // the two text fields.
        etTopic.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(planList.max_length))
        etKeyPoint.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(planList.max_length))
        acSelectLength.setOnClickListener(this)
        acSelectTone.setOnClickListener(this)
        acSelectLanguage.setOnClickListener(this)
        rlTopic.setOnClickListener(this)
        rlKeyPoint.setOnClickListener(this)
        btnGenerate.setOnClickListener(this)
        imgBackHeader.setOnClickListener(this)
        // The arrays must be loaded before setDefaultMenuValues, which reads index 0 of each.
        languageArray = resources.getStringArray(R.array.ai_create_section_language_list)
        lengthArray = resources.getStringArray(R.array.length_list)
        toneArray = resources.getStringArray(R.array.ai_create_section_tone_list)
        paragraphArray = resources.getStringArray(R.array.paragraph_list)
        txtHeader.text = getString(R.string.create_ai_proposal)
        setDefaultMenuValues()
        setDrawableVisibility()
        setScrollInTextInput()

    }

    private lateinit var languageArray: Array<String>
    private lateinit var toneArray: Array<String>

    /**
     * Checks the topic, then logs the selections, builds the prompt and leaves for ThemeActivity.
     * An empty topic only shows the warning icon and stops. A topic of two spaces has length 2 and
     * passes.
     */
    private fun manageRedirection() {
        if (etTopic.text.toString().length == 0) {
            etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_warning,
                0
            )
        } else {
            val topic = etTopic.text
            val keyPoint = etKeyPoint.text
            // These locals shadow the fields of the same name, so the prompt takes tone and
            // language from the dropdown text rather than from the fields.
            val pdfText = pdfText
            val tone = acSelectTone.text
            val language = acSelectLanguage.text
            // Event names come from the dropdown text. For example, "Hindi (India)" becomes "hindi
            // (india)", then "hindi_(india)", then "hindi__india)", and finally
            // "event_app_select_language_hindi__india".
            AnalyticsHelper.getInstance().logEvent(
                "event_app_select_language_${
                    acSelectLanguage
                        .text.toString().lowercase(Locale.ROOT)
                        .replace(" ", "_").replace("(", "_")
                        .replace(")", "")
                }", null
            )
            AnalyticsHelper.getInstance().logEvent(
                "event_app_select_tone_${
                    acSelectTone
                        .text.toString().lowercase(Locale.ROOT)
                        .replace(" ", "_").replace("(", "_")
                        .replace(")", "")
                }", null
            )
            AnalyticsHelper.getInstance().logEvent(
                "event_app_select_length_${
                    acSelectLength
                        .text.toString().lowercase(Locale.ROOT)
                        .replace(" ", "_").replace("(", "_")
                        .replace(")", "")
                }", null
            )
            if (addImage) {
                AnalyticsHelper.getInstance().logEvent("event_app_ai_image_pressed", null)
            } else {
                AnalyticsHelper.getInstance().logEvent("event_app_no_image_pressed", null)
            }
            // The slide count comes from the acSelectParagraph text, and pdfText follows the key
            // points after one space. With no file attached it adds nothing. The model is asked to
            // reply with one JSON object per line.
            val prompt =
                """
     Convert this idea or topic of $topic into a VC-style pitch proposal & key points are $keyPoint $pdfText and keep ${acSelectParagraph.text} slides only not more than that & keep the tone $tone & keep the language $language. (make sure you will provide 3 points for each slide space after each point

    Respond with each slide as a separate JSON line like:
    {"title": "Title of Slide", "description": "3 points with bullet (•) annotation and line spacing"}
"""
            val intent = Intent(mActivity, ThemeActivity::class.java)
            // trimIndent drops the common leading indentation and the blank first and last lines
            // of the raw string.
            intent.putExtra("prompt", prompt.trimIndent())
            intent.putExtra("contentType", "proposal_frag")
            intent.putExtra("topic", etTopic.text.toString())
            // The length type is always sent as "Long", whatever acSelectLength shows.
            intent.putExtra("length_type", "Long")
            intent.putExtra("language", acSelectLanguage.text.toString())
            intent.putExtra("addImage", addImage)
            startActivity(intent)
            // Finishing the host activity keeps back navigation from ThemeActivity from returning
            // to this form.
            mActivity.finish()
        }
    }

    /**
     * Fills every dropdown with its first option and clears the layout hints so they do not
     * overlap the prefilled text. Each array must hold at least one item.
     */
    private fun setDefaultMenuValues() {
        language = languageArray[0]
        acSelectLanguage.setText(languageArray[0])
        tilLanguageMenu.hint = ""
        tone = toneArray[0]
        acSelectTone.setText(toneArray[0])
        tilToneMenu.hint = ""
        length = lengthArray[0]
        acSelectLength.setText(lengthArray[0])
        tilLengthMenu.hint = ""
        // The default of five slides equals the highest count a non-premium user may pick in
        // onItemSelected.
        paragraph = "5"
        acSelectParagraph.setText(paragraph)
        tilParagraphMenu.hint = ""
    }

    /**
     * Clears any end icon on both fields and removes it again once text is typed. This undoes the
     * warning that manageRedirection sets when the topic is empty.
     */
    private fun setDrawableVisibility() {
        etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            0,
            0
        )
        etTopic.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Only non-empty text clears the icon. Deleting back to empty does not bring the
                // warning back; only the next Generate does.
                if (s.length > 0) {
                    etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        0,
                        0,
                        0
                    )
                }
            }
        })
        etKeyPoint.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            0,
            0
        )
        etKeyPoint.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (s.length > 0) {
                    etKeyPoint.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        0,
                        0,
                        0
                    )
                }
            }
        })
    }


    /**
     * While a field has focus, the parent is asked not to intercept touches, so dragging scrolls
     * the field's own text instead of the page.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setScrollInTextInput() {
        // Check if the EditText has focus and the user is scrolling it
        etTopic.setOnTouchListener { v, event ->
            if (etTopic.hasFocus()) {
                // Disallow the parent ScrollView to intercept touch events
                v.parent.requestDisallowInterceptTouchEvent(true)
                // ACTION_MASK strips the pointer index bits, so the comparison sees the bare
                // action code.
                when (event?.action?.and(MotionEvent.ACTION_MASK)) {
                    MotionEvent.ACTION_SCROLL -> {
                        // Allow the parent ScrollView to handle touch events
                        v.parent.requestDisallowInterceptTouchEvent(false)
                        return@setOnTouchListener true
                    }
                }
            }
            // Returning false leaves the event to the EditText, so cursor placement and selection
            // keep working.
            false
        }

        etKeyPoint.setOnTouchListener { v, event ->
            if (etKeyPoint.hasFocus()) {
                // Disallow the parent ScrollView to intercept touch events
                v.parent.requestDisallowInterceptTouchEvent(true)
                when (event?.action?.and(MotionEvent.ACTION_MASK)) {
                    MotionEvent.ACTION_SCROLL -> {
                        // Allow the parent ScrollView to handle touch events
                        v.parent.requestDisallowInterceptTouchEvent(false)
                        return@setOnTouchListener true
                    }
                }
            }
            false
        }
    }

    /**
     * Dispatches on view id. The four dropdowns open a BtmSheetFrag whose name string comes back
     * unchanged in onItemSelected, so those strings must match the cases there.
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
                // Passes this fragment along. The picked file comes back through
                // pdfSelectLauncher.
                firebaseStorageHelper.selectPdfFile(this@ProposalFrag)
            }

            // Drops the extracted text, empties the key point field as well, and shows the upload
            // control again.
            R.id.imgClose -> {
                pdfText = ""
                etKeyPoint.setText(pdfText)
                rlPdfCross.visibility = View.GONE
                llFileUpload.visibility = View.VISIBLE
            }

            // addImage and the two backgrounds and text colours are always set together, so the
            // view state matches the flag sent to ThemeActivity.
            R.id.rlAiImage -> {
                addImage = true
                rlAiImage.setBackgroundResource(
                    R.drawable.bg_plan_type_selected
                )
                rlNoImage.setBackgroundResource(
                    R.drawable.bg_plan_type_unselected
                )
                txtNoImage.setTextColor(
                    ContextCompat.getColor(
                        mActivity,
                        R.color.ai_image_unselected_color
                    )
                )
                txtAiImage.setTextColor(
                    ContextCompat.getColor(
                        mActivity,
                        R.color.ai_image_selected_color
                    )
                )
            }

            R.id.rlNoImage -> {
                addImage = false
                rlAiImage.setBackgroundResource(
                    R.drawable.bg_plan_type_unselected
                )
                rlNoImage.setBackgroundResource(
                    R.drawable.bg_plan_type_selected
                )
                txtNoImage.setTextColor(
                    ContextCompat.getColor(
                        mActivity,
                        R.color.ai_image_selected_color
                    )
                )
                txtAiImage.setTextColor(
                    ContextCompat.getColor(
                        mActivity,
                        R.color.ai_image_unselected_color
                    )
                )
            }

            // Uses the array loaded in init. The three dropdowns below re-read their arrays from
            // the same resource ids.
            R.id.acSelectParagraph -> {
                val list = paragraphArray.toList()
                val bottomSheetFragment = BtmSheetFrag(list, "paragraph")
                bottomSheetFragment.setListener(this)
                bottomSheetFragment.show(parentFragmentManager, "MyBottomSheetFragment")
            }

            // The back arrow and the header text behave the same: an interstitial request, then
            // the host activity closes.
            R.id.imgBackHeader -> {
                AdUtils.showInterstitialAd(mActivity)
                mActivity.finish()
            }

            R.id.txtHeader -> {
                AdUtils.showInterstitialAd(mActivity)
                mActivity.finish()
            }

            // The name "tone" selects the matching case in onItemSelected.
            R.id.acSelectTone -> {
                val list = resources.getStringArray(R.array.ai_create_section_tone_list).toList()
                val bottomSheetFragment = BtmSheetFrag(list, "tone")
                bottomSheetFragment.setListener(this)
                bottomSheetFragment.show(parentFragmentManager, "MyBottomSheetFragment")
            }

            R.id.acSelectLength -> {
                val list = resources.getStringArray(R.array.length_list).toList()
                val bottomSheetFragment = BtmSheetFrag(list, "length")
                bottomSheetFragment.setListener(this)
                bottomSheetFragment.show(parentFragmentManager, "MyBottomSheetFragment")
            }

            R.id.acSelectLanguage -> {
                val list = resources.getStringArray(R.array.ai_create_section_language_list).toList()
                val bottomSheetFragment = BtmSheetFrag(list, "language")
                bottomSheetFragment.setListener(this)
                bottomSheetFragment.show(parentFragmentManager, "MyBottomSheetFragment")
            }

            R.id.btnGenerate -> {
                AnalyticsHelper.getInstance().logEvent("event_app_btn_gen_pressed", null)
                // Remaining uses are the limit minus the used count. For example, a limit of 10
                // with 10 used gives 0, and with 11 used gives -1, and both count as exhausted.
                if ((sharedPref.dailyCountLimit()
                        .minus(sharedPref.dailyUsedCount())) <= 0
                ) {
                    AnalyticsHelper.getInstance().logEvent("event_app_count_exhaust", null)
                    // Non-premium users are sent to the subscription screen with "create_page" as
                    // its extra. Premium users only get a toast and stay on the form.
                    if (!sharedPref.isPremium()) {
                        Toast.makeText(
                            mActivity,
                            "Your Daily Count Expired. Buy Premium to Continue", Toast.LENGTH_SHORT
                        ).show()
                        closeKeyboard(requireContext(), etTopic)
                        closeKeyboard(requireContext(), etKeyPoint)
                        Utils.startActivityWithIntent(
                            mActivity,
                            SubscriptionActivity::class.java,
                            "create_page"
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
     * Routes a bottom-sheet choice by the name given when that sheet was built. Tone, length and
     * language only update the dropdown text; the fields of the same names keep their defaults.
     */
    override fun onItemSelected(item: String, dropDownName: String) {
        when (dropDownName) {
            "tone" -> {
                acSelectTone.setTextColor(
                    ContextCompat.getColor(mActivity, R.color.ebook_frag_hint_color_dropdown)
                )
                acSelectTone.setText(item)
            }

            "length" -> {
                acSelectLength.setTextColor(
                    ContextCompat.getColor(mActivity, R.color.ebook_frag_hint_color_dropdown)
                )
                acSelectLength.setText(item)
            }

            "language" -> {
                acSelectLanguage.setTextColor(
                    ContextCompat.getColor(mActivity, R.color.ebook_frag_hint_color_dropdown)
                )
                acSelectLanguage.setText(item)
            }

            "paragraph" -> {
                acSelectParagraph.setTextColor(
                    ContextCompat.getColor(
                        mActivity,
                        R.color.ebook_frag_txt_select_color
                    )
                )

                AnalyticsHelper.getInstance().logEvent(
                    "event_app_no_card_pressed", mutableMapOf("value" to item)
                )
                // Premium users may pick any count. Others picking "7" are sent to subscription
                // and the field keeps its old value, while "3" or "5" are accepted.
                if (sharedPref.isPremium()) {
                    acSelectParagraph.setText(item)
                } else {
                    if (item.toInt() > 5) {
                        Utils.startActivityWithIntent(
                            mActivity,
                            SubscriptionActivity::class.java,
                            "create_page"
                        )
                    } else {
                        acSelectParagraph.setText(item)
                    }
                }

            }

        }
    }

    override fun onUploadSuccess(downloadUrl: String, metadata: StorageMetadata) {

    }

    override fun onUploadFailure(exception: Exception) {

    }

    private val permissionLauncher: ActivityResultLauncher<String>

    /**
     * The permission launcher is registered during construction for the same reason as
     * pdfSelectLauncher. A grant reopens the file picker, and a denial shows a toast.
     */
    init {
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
        )
        { isGranted: Boolean ->
            if (isGranted) {
                firebaseStorageHelper.selectPdfFile(this@ProposalFrag)
            } else {
                Toast.makeText(activity, "Please enable the permissions", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

}
