/*
 * Lets the user describe an article (topic, key points, optional uploaded PDF or DOCX text, and
 * dropdown choices for tone, length, language and chapter count) and turns it into one prompt
 * string that is handed to OutlineActivity. onCreateView inflates the layout and calls init, which
 * binds every view, builds the FirebaseStorageHelper around the two result launchers, caps input
 * length from remote config and fills the dropdowns with their first entries. Picking a file goes
 * through the helper's selectPdfFile; the pick result lands in pdfSelectLauncher, which extracts
 * the text on an IO coroutine and shortens it into pdfText. Dropdown choices come back through
 * onItemSelected from a BtmSheetFrag, and the generate button checks the daily quota before
 * manageRedirection builds the prompt and finishes the host activity.
 */
package com.melneren.v2.fragment.aiParagraph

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
import androidx.activity.result.ActivityResult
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
import com.melneren.v2.fragment.BaseFrag
import com.melneren.v2.fragment.BtmSheetFrag
import com.melneren.v2.moduleUI.activity.OutlineActivity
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
 * Acts as the click listener for every view wired in init, as the result listener for each bottom
 * sheet it opens, and as the storage callback handed to the helper through selectPdfFile(this).
 */
class ArticleFrag : BaseFrag(), View.OnClickListener, BtmSheetFrag.OnItemSelectedListener,
    FirebaseStorageHelper.FirebaseStorageCallback {

    /**
     * language, tone and length get the first entry of their lists in setDefaultMenuValues; the
     * prompt and the intent extras read the dropdown text views instead.
     */
    private var language = ""
    private var tone = ""
    private var length = ""
    /**
     * Holds the extracted and possibly shortened text of the picked file; it is written from an IO
     * coroutine, appended after the key points inside the prompt's quoted keyword list, and reset
     * to empty by the close icon.
     */
    var pdfText: String = ""
    /**
     * Set to "pdf" for the PDF MIME type and to "doc" for anything else, including a type that
     * could not be read.
     */
    private var fileType: String = ""
    private var mimeType: String = ""
    private var fileName: String = ""
    /**
     * Starts true to match the AI image option; the rlAiImage and rlNoImage clicks flip it and it
     * travels to OutlineActivity as the addImage extra.
     */
    private var addImage: Boolean = true
    private var paragraph: String = ""

    /**
     * Created in init, so any click that reaches selectPdfFile depends on init having run in
     * onCreateView first.
     */
    lateinit var firebaseStorageHelper: FirebaseStorageHelper

    private lateinit var acSelectTone: AutoCompleteTextView
    private lateinit var acSelectLanguage: AutoCompleteTextView
    private lateinit var acSelectLength: AutoCompleteTextView

    private lateinit var rlTopic: RelativeLayout
    private lateinit var rlKeyPoint: RelativeLayout
    private lateinit var tilLengthMenu: TextInputLayout
    private lateinit var tilToneMenu: TextInputLayout
    private lateinit var tilLanguageMenu: TextInputLayout
    private lateinit var languageArray: Array<String>
    private lateinit var lengthArray: Array<String>
    private lateinit var toneArray: Array<String>
    private lateinit var paragraphArray: Array<String>

    private lateinit var etKeyPoint: TextInputEditText
    private lateinit var etTopic: TextInputEditText
    private lateinit var btnGenerate: AppCompatButton
    private lateinit var txtHeader: AppCompatTextView
    private lateinit var llFileUpload: LinearLayoutCompat
    private lateinit var rlPdfCross: RelativeLayout
    private lateinit var imgClose: AppCompatImageView
    private lateinit var txtPdfName: AppCompatTextView
    private lateinit var txtPdfSize: AppCompatTextView
    private lateinit var rootView: View
    private lateinit var rlNoImage: RelativeLayout
    private lateinit var rlAiImage: RelativeLayout
    private lateinit var acSelectParagraph: AutoCompleteTextView
    private lateinit var tilParagraphMenu: TextInputLayout
    private lateinit var txtAiImage: AppCompatTextView
    private lateinit var txtNoImage: AppCompatTextView
    private lateinit var imgBackHeader: AppCompatImageView

    /**
     * Registered as a property initializer because registerForActivityResult has to be called
     * while the fragment is being created; it receives the file chosen through the helper.
     */
    private val pdfSelectLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                val pdfUri = result.data?.data
                if (pdfUri != null) {
                    // Files over 50 MB only get a toast, so fileName, mimeType and the file card
                    // keep whatever the previous pick left.
                    val fileSizeInMB = Utils.getFileSizeFromUri(mActivity, pdfUri)
                    if (fileSizeInMB > 50) {
                        Toast.makeText(mActivity, "File size should be less than 50MB", Toast.LENGTH_SHORT).show()
                    }
                    else {
                        fileName = Utils.getFileNameFromUri(mActivity, pdfUri)!!
                        // getType can return null; calling toString on it yields the text "null",
                        // which matches neither MIME check and goes to the final else branch.
                        mimeType = mActivity.contentResolver.getType(pdfUri).toString()

                        // The loader is shown once before branching and each of the three branches
                        // dismisses it, the two coroutine branches only after extraction and
                        // shortening finish.
                        CmnUtils.showOutlineLoader(mActivity)
                        if (mimeType == "application/pdf") {
                            // Reading the bytes and extracting PDF text runs on Dispatchers.IO to
                            // keep the main thread free.
                            lifecycleScope.launch(Dispatchers.IO) {
                                pdfText = firebaseStorageHelper.extractPDFData(
                                    Utils.pdfUriToByteArray(
                                        mActivity,
                                        pdfUri
                                    )!!
                                ).toString()
                                if (pdfText.isNotEmpty()) {
                                    // Text of 3000 characters or less is kept whole. Worked cases:
                                    // 10,000 characters go to Text2Summary.summarize with 0.3f;
                                    // 50,000 characters are cut to the first 2500; 400,000
                                    // characters go to summarizeLargeText with 10000 and 3.
                                    if (pdfText.length > 3000) {
                                        if (pdfText.length < 20000)
                                            pdfText = Text2Summary.summarize(pdfText, 0.3f)
                                        else if (pdfText.length < 300000)
                                            pdfText = pdfText.substring(0, 2500)
                                        else
                                            pdfText = Text2SummaryLarge.summarizeLargeText(pdfText, 10000, 3)
                                    }

                                }
                                CmnUtils.dismissOutlineLoader()
                            }
                        }
                        else if (mimeType == "application/vnd.openxmlformats-officedocument.wordprocessingml.document") {
                            lifecycleScope.launch(Dispatchers.IO) {
                                // The DOCX path has only two tiers after the 3000-character check:
                                // under 20,000 characters it is summarized with 0.3f, otherwise it
                                // is cut to the first 2500 characters.
                                pdfText = firebaseStorageHelper.extractDocxDataCoroutine(pdfUri).toString()
                                if (pdfText.isNotEmpty()) {
                                    if (pdfText.length > 3000) {
                                        if (pdfText.length < 20000)
                                            pdfText = Text2Summary.summarize(pdfText, 0.3f)
                                        else
                                            pdfText = pdfText.substring(0, 2500)
                                    }
                                }
                                CmnUtils.dismissOutlineLoader()
                            }
                        } else {
                            CmnUtils.dismissOutlineLoader()
                        }
                        // These lines run right after the coroutine is launched, so the file card
                        // appears while extraction may still be running and pdfText may still hold
                        // its earlier value.
                        fileType = if (mimeType == "application/pdf") "pdf" else "doc"
                        // The size is shown exactly as Utils returns it, with " MB" appended.
                        txtPdfSize.text = fileSizeInMB.toString()+" MB"
                        txtPdfName.text = fileName
                        // Swapping the upload row for the file card is undone only by the imgClose
                        // click.
                        llFileUpload.visibility = View.GONE
                        rlPdfCross.visibility = View.VISIBLE
                    }
                }
            }
        }

    /**
     * The order matters: views are bound before listeners are set, the string arrays are loaded
     * before setDefaultMenuValues indexes them, and the helper is built before any click can reach
     * it.
     */
    private fun init() {
        txtNoImage = rootView.findViewById(R.id.txtNoImage)
        txtAiImage = rootView.findViewById(R.id.txtAiImage)
        tilParagraphMenu = rootView.findViewById(R.id.tilParagraphMenu)
        acSelectParagraph = rootView.findViewById(R.id.acSelectParagraph)
        rlAiImage = rootView.findViewById(R.id.rlAiImage)
        rlNoImage = rootView.findViewById(R.id.rlNoImage)
        txtPdfSize = rootView.findViewById(R.id.txtPdfSize)
        txtPdfName = rootView.findViewById(R.id.txtPdfName)
        imgClose = rootView.findViewById(R.id.imgClose)
        rlPdfCross = rootView.findViewById(R.id.rlPdfCross)
        llFileUpload = rootView.findViewById(R.id.llFileUpload)
        txtHeader = rootView.findViewById(R.id.txtHeader)
        btnGenerate = rootView.findViewById(R.id.btnGenerate)
        etTopic = rootView.findViewById(R.id.etTopic)
        etKeyPoint = rootView.findViewById(R.id.etKeyPoint)

        tilLengthMenu = rootView.findViewById(R.id.tilLengthMenu)

        rlTopic = rootView.findViewById(R.id.rlTopic)
        rlKeyPoint = rootView.findViewById(R.id.rlKeyPoint)

        acSelectLength = rootView.findViewById(R.id.acSelectLength)
        acSelectTone = rootView.findViewById(R.id.acSelectTone)
        acSelectLanguage = rootView.findViewById(R.id.acSelectLanguage)

        tilToneMenu = rootView.findViewById(R.id.tilToneMenu)
        tilLanguageMenu = rootView.findViewById(R.id.tilLanguageMenu)

        imgBackHeader = rootView.findViewById(R.id.imgBackHeader)

        // The helper receives both launchers, so it can start the file picker or ask for
        // permission, and the results come back to this fragment.
        firebaseStorageHelper =
            FirebaseStorageHelper(mActivity, pdfSelectLauncher, permissionLauncher)

        imgClose.setOnClickListener(this)
        rlPdfCross.setOnClickListener(this)
        llFileUpload.setOnClickListener(this)
        rlAiImage.setOnClickListener(this)
        rlNoImage.setOnClickListener(this)
        acSelectParagraph.setOnClickListener(this)
        txtHeader.setOnClickListener(this)
        // The stored remote config is cast to PlanResponse and narrowed to this app's settings;
        // its max_length then becomes a LengthFilter on both the topic and key point fields.
        var planResponse = CmnUtils.readRemoteConfig(
            SharedPref(requireActivity()),
            PlanResponse::class.java
        ) as PlanResponse
        var appWiseData =
            CmnUtils.getRemoteConfigByApp(
                requireActivity(),
                planResponse
            )
        etTopic.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(appWiseData.max_length)
        )
        etKeyPoint.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(appWiseData.max_length)
        )
        acSelectLength.setOnClickListener(this)
        acSelectTone.setOnClickListener(this)
        acSelectLanguage.setOnClickListener(this)
        rlTopic.setOnClickListener(this)
        rlKeyPoint.setOnClickListener(this)
        btnGenerate.setOnClickListener(this)
        imgBackHeader.setOnClickListener(this)

        // All four lists come from resources, and each must have at least one entry because
        // setDefaultMenuValues reads index 0.
        languageArray = resources.getStringArray(R.array.ai_create_section_language_list)
        lengthArray = resources.getStringArray(R.array.length_list)
        toneArray = resources.getStringArray(R.array.ai_create_section_tone_list)
        paragraphArray = resources.getStringArray(R.array.paragraph_list)

        txtHeader.text = getString(R.string.create_article)

        setDefaultMenuValues()
        setDrawableVisibility()
        setScrollInTextInput()
    }

    /**
     * An empty topic only shows a warning icon at the end of etTopic and returns without
     * navigating; the TextWatcher from setDrawableVisibility removes the icon once text is typed.
     */
    private fun manageRedirection() {
        if (etTopic.text.toString().length == 0){
            etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_warning,
                0
            )
        }
        else{
            // Event names come from the dropdown text, lowercased, with spaces and "(" turned into
            // "_" and ")" removed; for a label such as "English (US)" this gives "english__us", so
            // the event is "event_app_select_language_english__us".
            AnalyticsHelper.getInstance().logEvent(
                "event_app_select_language_" + acSelectLanguage.text.toString().lowercase(Locale.ROOT)
                    .replace(" ", "_").replace("(", "_").replace(")", ""), null
            )
            AnalyticsHelper.getInstance().logEvent(
                "event_app_select_tone_" + acSelectTone.text.toString().lowercase(Locale.ROOT)
                    .replace(" ", "_").replace("(", "_").replace(")", ""), null
            )
            AnalyticsHelper.getInstance().logEvent(
                "event_app_select_length_" + acSelectLength.text.toString().lowercase(Locale.ROOT)
                    .replace(" ", "_").replace("(", "_").replace(")", ""), null
            )
            // Records which image option was active at the moment of generating.
            if (addImage) {
                AnalyticsHelper.getInstance().logEvent("event_app_ai_image_pressed", null)
            } else {
                AnalyticsHelper.getInstance().logEvent("event_app_no_image_pressed", null)
            }

            // The prompt mixes the topic, tone, length, key points plus pdfText, language and the
            // chapter count from acSelectParagraph, then asks for JSON with a title and a chapter
            // array of chapter_number, chapter_title, chapter_content and position.
            var prompt= (
                    "Create a blog post about " +
                            etTopic.text +
                            ". Write it in a " +
                            acSelectTone.text +
                            " tone. Use active voice. " +
                            "Keep the length " +
                            acSelectLength.text +
                            ". Use very creative titles for the blog post. " +
                            "Add a title for each section. Ensure there are a minimum of 9 sections. " +
                            "Each section should have a minimum of two paragraphs. " +
                            "Include the following keywords: \""+etKeyPoint.text+" "+pdfText+ "\". & " +
                            "Keep the language ${acSelectLanguage.text}. " +
                            "You need to create only ${acSelectParagraph.text} chapter for this article." +
                            "Return details from the output and return a properly formatted JSON:" +
                            "\n\n" +
                            "1. Title of the chapter." +
                            "\n" +
                            "2. Each chapter should contain:" +
                            "\n" +
                            "   - \"chapter_number\": (integer, starts from 1)" +
                            "\n" +
                            "   - \"chapter_title\": (string, the title of the chapter)" +
                            "\n" +
                            "   - \"chapter_content\": (string, all content of the chapter, properly escaped for JSON)" +
                            "\n" +
                            "   - \"position\": (integer, representing the order in the output)" +
                            "\n\n" +
                            "3. send title in json object and create an json array inside that json object for sending chapter details" +
                            "### **Formatting Rules:**" +
                            "\n" +
                            "- Ensure all JSON strings are properly escaped to prevent formatting issues." +
                            "\n" +
                            "- Do not use any symbols or escape sequence." +
                            "\n" +
                            "- Verify JSON validity before returning." +
                            "\n\n" +
                            "Format the response strictly as valid JSON."+
                            "\n"

                    )

            // length_type is always "Long" whatever the length dropdown shows; the chosen length
            // reaches OutlineActivity only inside the prompt text.
            val intent = Intent(mActivity, OutlineActivity::class.java)
            intent.putExtra("prompt",prompt)
            intent.putExtra("contentType","article_frag")
            intent.putExtra("topic",etTopic.text.toString())
            intent.putExtra("length_type","Long")
            intent.putExtra("language",acSelectLanguage.text.toString())
            intent.putExtra("addImage",addImage)

            startActivity(intent)
            // Finishing the host activity means pressing back in OutlineActivity does not come
            // back to this form.
            mActivity.finish()

        }
    }

    /**
     * Each dropdown shows the first entry of its list, and its TextInputLayout hint is set to
     * empty.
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

        paragraph = paragraphArray[0]
        acSelectParagraph.setText(paragraphArray[0])
        tilParagraphMenu.hint = ""
    }

    /**
     * Both watchers only clear the warning icon when text is not empty; deleting all text again
     * does not bring the icon back, since only manageRedirection sets it.
     */
    private fun setDrawableVisibility() {
        etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        etTopic.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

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
        etKeyPoint.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        etKeyPoint.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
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
     * While a field has focus, the parent is told not to intercept touches, so dragging scrolls
     * the multiline text rather than the outer layout; returning false lets the EditText still
     * handle the touch itself.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setScrollInTextInput() {
        etTopic.setOnTouchListener { v, event ->
            if (etTopic.hasFocus()) {
                v.parent.requestDisallowInterceptTouchEvent(true)
                when (event.action and MotionEvent.ACTION_MASK) {
                    // A scroll event releases the parent again and is consumed here.
                    MotionEvent.ACTION_SCROLL -> {
                        v.parent.requestDisallowInterceptTouchEvent(false)
                        return@setOnTouchListener true
                    }
                }
            }
            false
        }

        etKeyPoint.setOnTouchListener { v, event ->
            if (etKeyPoint.hasFocus()) {
                v.parent.requestDisallowInterceptTouchEvent(true)
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_SCROLL -> {
                        v.parent.requestDisallowInterceptTouchEvent(false)
                        return@setOnTouchListener true
                    }
                }
            }
            false
        }
    }

    /**
     * Every view registered in init is routed here by its id; ids with no case are ignored.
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
                // The helper either starts the picker or goes through permissionLauncher, and both
                // paths end in pdfSelectLauncher.
                firebaseStorageHelper.selectPdfFile(this)
            }

            // Clearing also empties the key point field, because it is set to the now empty
            // pdfText; fileName, mimeType and fileType are left as they were.
            R.id.imgClose -> {
                pdfText = ""
                etKeyPoint.setText(pdfText)
                rlPdfCross.visibility = View.GONE
                llFileUpload.visibility = View.VISIBLE
            }

            // The two image options act as one toggle: each click sets addImage and swaps the
            // selected and unselected background and text color between the pair.
            R.id.rlAiImage -> {
                addImage = true
                rlAiImage.setBackgroundResource(R.drawable.bg_plan_type_selected)
                rlNoImage.setBackgroundResource(R.drawable.bg_plan_type_unselected)
                txtNoImage.setTextColor(ContextCompat.getColor(mActivity,R.color.ai_image_unselected_color))
                txtAiImage.setTextColor(ContextCompat.getColor(mActivity,R.color.ai_image_selected_color))
            }
            R.id.rlNoImage -> {
                addImage = false
                rlAiImage.setBackgroundResource(R.drawable.bg_plan_type_unselected)
                rlNoImage.setBackgroundResource(R.drawable.bg_plan_type_selected)
                txtNoImage.setTextColor(ContextCompat.getColor(mActivity,R.color.ai_image_selected_color))
                txtAiImage.setTextColor(ContextCompat.getColor(mActivity,R.color.ai_image_unselected_color))
            }
            R.id.acSelectParagraph -> {
                val arrayList = paragraphArray.toList()
                // The "paragraph" tag passed here is the dropDownName that onItemSelected matches
                // on to know which field to update.
                val btmSheetFrag = BtmSheetFrag(arrayList, "paragraph")
                btmSheetFrag.setListener(this)
                btmSheetFrag.show(parentFragmentManager, "MyBottomSheetFragment")
            }
            // The back arrow and the header title both try an interstitial ad and then finish the
            // host activity.
            R.id.imgBackHeader -> {
                AdUtils.showInterstitialAd(mActivity)
                mActivity.finish()
            }
            R.id.txtHeader -> {
                AdUtils.showInterstitialAd(mActivity)
                mActivity.finish()
            }
            // The tone, length and language sheets read their arrays from resources again rather
            // than from the fields filled in init; the resources are the same.
            R.id.acSelectTone -> {
                val btmSheetFrag =
                    BtmSheetFrag(
                        resources.getStringArray(R.array.ai_create_section_tone_list)
                            .toList(), "tone"
                    )
                btmSheetFrag.setListener(this)

                btmSheetFrag.show(parentFragmentManager, "MyBottomSheetFragment")
            }

            R.id.acSelectLength -> {
                val btmSheetFrag =
                    BtmSheetFrag(
                        resources.getStringArray(R.array.length_list)
                            .toList(), "length"
                    )
                btmSheetFrag.setListener(this)

                btmSheetFrag.show(parentFragmentManager, "MyBottomSheetFragment")
            }

            R.id.acSelectLanguage -> {
                val btmSheetFrag =
                    BtmSheetFrag(
                        resources.getStringArray(R.array.ai_create_section_language_list)
                            .toList(), "language"
                    )
                btmSheetFrag.setListener(this)

                btmSheetFrag.show(parentFragmentManager, "MyBottomSheetFragment")
            }

            R.id.btnGenerate -> {
                AnalyticsHelper.getInstance().logEvent("event_app_btn_gen_pressed", null)
                // Remaining uses are the daily limit minus the used count; for example a limit of
                // 5 with 5 used gives 0, which blocks. Nothing here increases the used count.
                if (sharedPref.dailyCountLimit() - sharedPref.dailyUsedCount() <= 0){
                    AnalyticsHelper.getInstance().logEvent("event_app_count_exhaust", null)
                    // Free users are sent to the subscription screen with the "create_page"
                    // source, while premium users who hit the limit only get a toast.
                    if(!sharedPref.isPremium()){
                        Toast.makeText(mActivity, "Your Daily Count Expired. Buy Premium to Continue", Toast.LENGTH_SHORT).show()
                        closeKeyboard(requireContext(),etTopic)
                        closeKeyboard(requireContext(),etKeyPoint)
                        Utils.startActivityWithIntent(mActivity, SubscriptionActivity::class.java, "create_page")
                    }
                    else{
                        Toast.makeText(mActivity, "Your Daily Count Expired. Please Comeback tomorrow!", Toast.LENGTH_SHORT).show()
                    }
                }
                else{
                    // With quota left, manageRedirection still checks the topic and may stop
                    // there.
                    manageRedirection()
                }
            }

        }
    }

    /**
     * Declared after pdfSelectLauncher, but both are property initializers and exist before init
     * passes them to the helper.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                // Once permission is granted, the pick is started again through the same helper
                // call as the upload click.
                firebaseStorageHelper.selectPdfFile(this)
            }
            else {
                Toast.makeText(activity, "Please enable the permissions", Toast.LENGTH_SHORT)
                    .show()
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The shown event is logged each time the view is created, so it fires again whenever the
        // view is recreated.
        AnalyticsHelper.getInstance().logEvent("event_app_article_shown", null)
        // rootView must be assigned before init, since every findViewById in init goes through it.
        rootView = inflater.inflate(R.layout.fragment_ai_article, container, false)
        init()
        return rootView
    }

    /**
     * dropDownName is the tag given when the BtmSheetFrag was built: "tone", "length", "paragraph"
     * or "language"; any other tag changes nothing.
     */
    override fun onItemSelected(item: String, dropDownName: String) {
        when (dropDownName) {
            "tone" -> {
                acSelectTone.setTextColor(
                    ContextCompat.getColor(
                        mActivity,
                        R.color.ebook_frag_hint_color_dropdown
                    )
                )
                acSelectTone.setText(item)

            }
            "length" -> {
                acSelectLength.setTextColor(
                    ContextCompat.getColor(
                        mActivity,
                        R.color.ebook_frag_hint_color_dropdown
                    )
                )
                acSelectLength.setText(item)

            }
            "paragraph" -> {
                acSelectParagraph.setTextColor(
                    ContextCompat.getColor(
                        mActivity,
                        R.color.ebook_frag_txt_select_color
                    )
                )
                // The chapter choice is logged with its value before the premium check, so blocked
                // picks are logged too.
                AnalyticsHelper.getInstance().logEvent("event_app_no_card_pressed", mutableMapOf(
                    "value" to item
                ))

                // Non-premium users may only pick up to two chapters
                if (!sharedPref.isPremium()){
                    // paragraph_list entries must parse as integers, because toInt throws
                    // otherwise. For a free user, "3" opens the subscription screen and leaves the
                    // earlier value shown, while "2" is accepted.
                    if (item.toInt() > 2){
                        Utils.startActivityWithIntent(mActivity, SubscriptionActivity::class.java, "create_page")
                    }
                    else
                        acSelectParagraph.setText(item)
                }
                else{
                    acSelectParagraph.setText(item)
                }

            }
            "language" -> {
                acSelectLanguage.setTextColor(
                    ContextCompat.getColor(
                        mActivity,
                        R.color.ebook_frag_hint_color_dropdown
                    )
                )
                acSelectLanguage.setText(item)
            }
        }
    }

    /**
     * Both storage callbacks have empty bodies; this fragment handles no upload result.
     */
    override fun onUploadFailure(exception: Exception) {
    }

    override fun onUploadSuccess(downloadUrl: String, metadata: StorageMetadata) {
    }
}
