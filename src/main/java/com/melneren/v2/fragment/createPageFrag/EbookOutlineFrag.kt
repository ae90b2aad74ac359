/*
 * Collects an ebook topic, key points, chapter count, tone, language and an optional PDF or DOCX
 * file, turns them into one text prompt, and opens the outline screen with it. onCreateView
 * inflates the layout and calls init, which binds the views, builds a FirebaseStorageHelper around
 * the two result launchers and routes the clicks to onClick. The upload click goes through the
 * helper, and its picker and permission results come back through EbookOutlineFragResultCallback
 * into the companion handlers. Those handlers extract and shorten the file text into pdfText on an
 * IO coroutine. Generate checks the daily quota in sharedPref, then manageRedirection reads
 * pdfText through outlinePrompt, so the prompt includes whatever file text exists at that moment.
 */
package com.melneren.v2.fragment.createPageFrag

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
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
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import app.ui.listeners.EbookOutlineFragResultCallback
import app.ui.listeners.EbookOutlineFragTouchListener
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
import com.v2.activity.SubscriptionActivity
import com.v2.ads.AdUtils
import com.v2.utilities.CmnUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.Text2Summary

/**
 * Open so another page can reuse this screen with a different header, outline activity or paywall,
 * and reword the request by overriding outlinePrompt.
 */
open class EbookOutlineFrag(
    private val header: String = "E-Book Outline",
    private val outlineScreen: Class<*> = OutlineActivity::class.java,
    private val paywall: Class<*> = SubscriptionActivity::class.java
) : BaseFrag(), View.OnClickListener,
    BtmSheetFrag.OnItemSelectedListener,
    FirebaseStorageHelper.FirebaseStorageCallback {
    /**
     * Root view inflated in onCreateView; init reads every widget from it, so init must run after
     * inflation.
     */
    private lateinit var view: View
    private lateinit var txtPdfSize: AppCompatTextView
    private lateinit var txtPdfName: AppCompatTextView
    private lateinit var imgClose: AppCompatImageView
    private lateinit var rlPdfCross: RelativeLayout
    private lateinit var llFileUpload: LinearLayoutCompat
    private lateinit var btnGenerate: AppCompatButton
    private lateinit var llSlider: LinearLayoutCompat
    private lateinit var txtHeader: AppCompatTextView
    private lateinit var sliderCNumber: Slider
    private lateinit var imgSliderPro: AppCompatImageView
    private lateinit var txtNoChapter: AppCompatTextView
    private lateinit var etTopic: TextInputEditText
    private lateinit var etKeyPoint: TextInputEditText
    private lateinit var rlTopic: RelativeLayout
    private lateinit var rlKeyPoint: RelativeLayout
    private lateinit var tilToneMenu: TextInputLayout
    private lateinit var acSelectTone: AutoCompleteTextView
    private lateinit var tilLanguageMenu: TextInputLayout
    private lateinit var acSelectLanguage: AutoCompleteTextView
    private lateinit var imgBackHeader: AppCompatImageView

    private lateinit var languageArray: Array<String>
    /**
     * Set only by setDefaultMenuValues; the prompt reads the tone and language text views instead
     * of these two fields.
     */
    private var language: String = ""
    private lateinit var toneArray: Array<String>
    private var tone: String = ""
    /**
     * Kept equal to the slider by init, by onStopTrackingTouch and by onResume, because setting
     * the slider value in code fires no touch callback.
     */
    private var chapter: Int = 0
    /**
     * Extracted, possibly shortened, text of the chosen file; empty when no file is attached or
     * extraction failed, and cleared by imgClose.
     */
    var pdfText: String  = ""

    /**
     * Built in init, so the upload click and both result handlers depend on init having run first.
     */
    lateinit var firebaseStorageHelper: FirebaseStorageHelper


    // Variables for file handling
    private var fileType: String = ""
    /**
     * Filled from the content resolver in onPdfResult; a null type becomes the string "null"
     * through toString, which matches neither supported type.
     */
    private var mimeType: String = ""
    private var fileName: String = ""

    /**
     * Registered as a field initializer so the registration happens while the fragment is being
     * created, before it is started, as the Activity Result API requires. Tag 0 tells this
     * callback apart from the permission launcher's 1.
     */
    private val pdfSelectLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), EbookOutlineFragResultCallback(this, 0) as ActivityResultCallback<ActivityResult>)

    /**
     * Launcher for requesting necessary permissions.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), EbookOutlineFragResultCallback(this, 1) as ActivityResultCallback<Boolean>)

    private fun init() {
        txtPdfSize = view.findViewById(R.id.txtPdfSize)
        txtPdfName = view.findViewById(R.id.txtPdfName)
        imgClose = view.findViewById(R.id.imgClose)
        rlPdfCross = view.findViewById<RelativeLayout>(R.id.rlPdfCross)
        llFileUpload = view.findViewById<LinearLayoutCompat>(R.id.llFileUpload)
        btnGenerate = view.findViewById<AppCompatButton>(R.id.btnGenerate)
        llSlider = view.findViewById<LinearLayoutCompat>(R.id.llSlider)
        txtHeader = view.findViewById<AppCompatTextView>(R.id.txtHeader)
        sliderCNumber = view.findViewById<Slider>(R.id.sliderCNumber)
        imgSliderPro = view.findViewById<AppCompatImageView>(R.id.imgSliderPro)
        txtNoChapter = view.findViewById<AppCompatTextView>(R.id.txtNoChapter)
        etTopic = view.findViewById<TextInputEditText>(R.id.etTopic)
        etKeyPoint = view.findViewById<TextInputEditText>(R.id.etKeyPoint)
        rlTopic = view.findViewById<RelativeLayout>(R.id.rlTopic)
        rlKeyPoint = view.findViewById<RelativeLayout>(R.id.rlKeyPoint)
        acSelectTone = view.findViewById<AutoCompleteTextView>(R.id.acSelectTone)
        acSelectLanguage = view.findViewById<AutoCompleteTextView>(R.id.acSelectLanguage)
        tilToneMenu = view.findViewById<TextInputLayout>(R.id.tilToneMenu)
        tilLanguageMenu = view.findViewById<TextInputLayout>(R.id.tilLanguageMenu)
        imgBackHeader = view.findViewById(R.id.imgBackHeader)
        // Initialize the Firebase Storage helper with the file picker and permission launchers.
        firebaseStorageHelper = FirebaseStorageHelper(
            mActivity,
            pdfSelectLauncher,
            permissionLauncher
        )

        imgClose.setOnClickListener(this)
        rlPdfCross.setOnClickListener(this)
        llFileUpload.setOnClickListener(this)
        imgBackHeader.setOnClickListener(this)
        acSelectTone.setOnClickListener(this)
        acSelectLanguage.setOnClickListener(this)
        rlTopic.setOnClickListener(this)
        rlKeyPoint.setOnClickListener(this)
        btnGenerate.setOnClickListener(this)
        // The menu defaults on the next lines index these arrays, so the arrays must be loaded
        // before setDefaultMenuValues is called.
        languageArray = resources.getStringArray(R.array.ai_create_section_language_list)
        toneArray = resources.getStringArray(R.array.ai_create_section_tone_list)
        // The slider starts at 4, and chapter is read back at once because setting the value does
        // not reach the touch listener.
        sliderCNumber.value = 4f
        chapter = sliderCNumber.value.toInt()
        
        sliderCNumber.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: Slider) {
                // Responds to when slider's touch event is being started
            }

            // chapter changes only when a drag ends, so the generated prompt always uses the value
            // the user let go at.
            override fun onStopTrackingTouch(slider: Slider) {
                // Responds to when slider's touch event is being stopped
                chapter = slider.value.toInt()
            }
        })
        txtHeader.setText(header)
        // Called after both string arrays are loaded, since setDefaultMenuValues reads element 0
        // of each.
        setDefaultMenuValues()
        setDrawableVisibility()
        setScrollInTextInput()
    }

    /**
     * An empty topic only shows a warning icon at the end of the field, and the TextWatcher from
     * setDrawableVisibility clears it once text is typed. Otherwise the prompt and the topic and
     * language values are sent to outlineScreen.
     */
    private fun manageRedirection() {
        if(etTopic.length() == 0){
            etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_warning,
                0
            )
        } else {
            // Passes the live text of the tone and language views, so a bottom sheet choice from
            // onItemSelected is what reaches the prompt.
            val prompt = outlinePrompt(etTopic.text, etKeyPoint.text, chapter, acSelectTone.text, acSelectLanguage.text)
            val intent = Intent(mActivity, outlineScreen)
            intent.putExtra("prompt", prompt)
            intent.putExtra("contentType", "chapter_outline")
            intent.putExtra("header", "Your Ebook Outline")
            intent.putExtra("topic", etTopic.text.toString())
            intent.putExtra("language", acSelectLanguage.text.toString())
            startActivity(intent)
        }
    }

    /**
     * The outline request built from the form; the course outline page words its own.
     */
    protected open fun outlinePrompt(
        topic: CharSequence?,
        keyPoints: CharSequence?,
        chapter: Int,
        toneText: CharSequence?,
        languageText: CharSequence?
    ): String = buildString {
        // Null CharSequence values are written as the text "null" by StringBuilder.append. With
        // topic Gardening and chapter 4, the request begins "Write an ebook on Gardening with
        // keypoints ", followed by the key points, a space, pdfText and " & keep 4 chapters".
        append("Write an ebook on ")
        append(topic)
        append(" with keypoints ")
        append(keyPoints)
        append(" ")
        append(pdfText)
        append(" & keep ")
        append(chapter)
        append(" chapters & keep the tone ")
        append(toneText)
        append(" & make it plagiarism free & keep the language ")
        append(languageText)
        append(" & dont use any * or any fancy thing Title start with Title: , chapters start with Chapter 1: , Chapter 2: and so on & dont add pointers or highlighters, just add next line, thats it & make sure its unique short ebook outline, even dont add pointers if you generating in hindi or any other language too")
    }

    /**
     * Uses the first entry of each array as the starting selection, so both arrays must be
     * non-empty. The hints are cleared so only the chosen value shows in each field.
     */
    private fun setDefaultMenuValues() {
        language = languageArray[0]
        acSelectLanguage.setText(languageArray[0])
        tilLanguageMenu.setHint("")

        tone = toneArray[0]
        acSelectTone.setText(toneArray[0])
        tilToneMenu.setHint("")
    }

    /**
     * Starts both fields with no compound drawables. The watchers only remove the warning icon
     * once the field holds text and never add it; manageRedirection is the only place that adds
     * it.
     */
    private fun setDrawableVisibility() {
        etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            0,
            0
        )
        etTopic.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (s.length > 0){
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
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (s.length > 0){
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
     * Each field gets its own EbookOutlineFragTouchListener, tagged 0 and 1, which routes to
     * onTopicTouch or onKeyPointTouch in the companion.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setScrollInTextInput() {
        etTopic.setOnTouchListener(EbookOutlineFragTouchListener(this, 0))
        etKeyPoint.setOnTouchListener(EbookOutlineFragTouchListener(this, 1))
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.llFileUpload -> {
                // May run the permission launcher first; if permission is granted,
                // onPermissionResult repeats this same call.
                firebaseStorageHelper.selectPdfFile(this)
            }
            R.id.imgClose -> {
                // Drops the attached file's text and empties the key point field, then swaps the
                // file card back to the upload button.
                pdfText = ""
                etKeyPoint.setText(pdfText)
                rlPdfCross.visibility = View.GONE
                llFileUpload.visibility = View.VISIBLE
            }
            R.id.rlTopic -> {
                openKeyBoard(etTopic)
            }
            R.id.rlKeyPoint -> {
                openKeyBoard(etKeyPoint)
            }
            R.id.imgBackHeader -> {
                // The interstitial is requested before finish, so leaving this screen through the
                // header back icon also closes the host activity.
                AdUtils.showInterstitialAd(mActivity)
                mActivity.finish()
            }
            R.id.acSelectTone -> {
                // The list is read from resources again on each click, and "tone" is the tag that
                // onItemSelected later checks to know which field to fill.
                val itemList: ArrayList<String> = resources.getStringArray(R.array.ai_create_section_tone_list).toCollection(ArrayList())
                val tempString = "tone"
                val bottomSheetFragment: BtmSheetFrag = BtmSheetFrag(itemList, tempString)
                bottomSheetFragment.setListener(this)
                bottomSheetFragment.show(parentFragmentManager, "MyBottomSheetFragment")
            }
            R.id.acSelectLanguage -> {
                val itemList: ArrayList<String> = resources.getStringArray(R.array.ai_create_section_language_list).toCollection(ArrayList())
                val tempString = "language"
                val bottomSheetFragment: BtmSheetFrag = BtmSheetFrag(itemList, tempString)
                bottomSheetFragment.setListener(this)
                bottomSheetFragment.show(parentFragmentManager, "MyBottomSheetFragment")
            }
            R.id.btnGenerate -> {
                // Remaining runs are the limit minus today's used count; for example, a limit of 5
                // with 5 used gives 0 and blocks generation. Free users then see the paywall,
                // while premium users only get a toast.
                val availableCount = sharedPref.dailyCountLimit() - sharedPref.dailyUsedCount()
                if(availableCount <= 0){
                    if(!sharedPref.isPremium()){
                        Toast.makeText(mActivity, "Your Daily Count Expired. Buy Premium to Continue", Toast.LENGTH_SHORT).show()
                        // Both fields may hold the keyboard, so each one is closed before the
                        // paywall opens.
                        closeKeyboard(requireContext(), etTopic)
                        closeKeyboard(requireContext(), etKeyPoint)
                        Utils.startActivityWithIntent(mActivity, paywall, "basic")
                    } else {
                        Toast.makeText(mActivity, "Your Daily Count Expired. Please Comeback tomorrow!", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    manageRedirection()
                }
            }
        }
    }

    /**
     * Inflates without attaching to the container, then calls init, which binds views and
     * listeners on every new view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_ebook_outline, container, false)

        init()

        return view
    }

    /**
     * The tag comes from the onClick branch that opened the sheet; any tag other than "language"
     * or "tone" is ignored. Only the displayed text and its color change here.
     */
    override fun onItemSelected(item: String, dropDownName: String) {
        when (dropDownName.equals("language")) {
            true -> {
                acSelectLanguage.setTextColor(ContextCompat.getColor(mActivity, R.color.ebook_frag_hint_color_dropdown))
                acSelectLanguage.setText(item)
            }
            else -> {
                if(dropDownName.equals("tone")){
                    acSelectTone.setTextColor(ContextCompat.getColor(mActivity, R.color.ebook_frag_hint_color_dropdown))
                    acSelectTone.setText(item)
                }
            }
        }
    }

    override fun onResume() {
        // Each resume moves the slider back to 4. setValue does not call the touch listener, so
        // chapter is synced to it here.
        sliderCNumber.setValue(4f)
        chapter = sliderCNumber.value.toInt()
        super.onResume()
    }

    override fun onUploadFailure(exception: Exception) {

    }

    override fun onUploadSuccess(downloadUrl: String, metadata: StorageMetadata) {

    }

    /**
     * Static handlers that take the fragment as owner, so the separate listener and callback
     * classes can use its private views and state through with(owner).
     */
    companion object {
        /**
         * Touch handler of etKeyPoint, registered through EbookOutlineFragTouchListener.
         */
        @JvmStatic
        fun onKeyPointTouch(owner: EbookOutlineFrag, view: View, event: MotionEvent): Boolean = with(owner) {
            // While the key point field has focus, the parent is asked not to intercept, so
            // vertical drags scroll the field and not the page. A generic ACTION_SCROLL event
            // hands interception back and is consumed; every other event returns false, so the
            // field still gets normal handling.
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
         * Touch handler of etTopic, registered through EbookOutlineFragTouchListener.
         */
        @JvmStatic
        fun onTopicTouch(owner: EbookOutlineFrag, view: View, event: MotionEvent): Boolean = with(owner) {
            // Same behavior as onKeyPointTouch, applied to the topic field.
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
         * Permission result, registered through EbookOutlineFragResultCallback.
         */
        @JvmStatic
        fun onPermissionResult(owner: EbookOutlineFrag, isGranted: Boolean): Unit = with(owner) {
            // A grant retries the file picker straight away, so the user does not have to tap
            // upload a second time.
            if (isGranted) {
                // Permission granted, proceed to pick the file.
                firebaseStorageHelper.selectPdfFile(this)
            } else {
                Toast.makeText(activity, "Please enable the permissions", Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * PDF picker result, registered through EbookOutlineFragResultCallback.
         */
        @JvmStatic
        fun onPdfResult(owner: EbookOutlineFrag, result: ActivityResult): Unit = with(owner) {
            // A cancelled picker, a missing intent or a missing URI leaves every field and view
            // unchanged.
            if (result.resultCode == Activity.RESULT_OK) {
                val data: Intent? = result.data
                val fileUri: Uri? = data?.data
                fileUri?.let { uri ->
                    val fileSizeInMB = Utils.getFileSizeFromUri(mActivity, uri)

                    // The size check is strict, so a file of exactly 50 is accepted and anything
                    // above it is rejected with a toast.
                    if (fileSizeInMB > 50) {
                        Toast.makeText(mActivity, "File size should be less than 50MB", Toast.LENGTH_SHORT).show()
                    } else {
                        // Get file name and MIME type
                        fileName = Utils.getFileNameFromUri(mActivity, uri)!!
                        mimeType = mActivity.contentResolver.getType(uri).toString()
                        // The loader is shown before the branch on type, and every branch
                        // dismisses it, including the one for unsupported types.
                        CmnUtils.showOutlineLoader(mActivity)

                        // Process the file based on MIME type
                        if (mimeType == "application/pdf") {
                            // Handle PDF file
                            lifecycleScope.launch(Dispatchers.IO) {
                                // Any exception from reading or parsing the PDF leaves pdfText
                                // empty, so the prompt then has nothing from the file.
                                pdfText = try {
                                    firebaseStorageHelper.extractPDFData(
                                        Utils.pdfUriToByteArray(
                                            mActivity,
                                            uri
                                        )!!
                                    )
                                } catch (e: Exception) {
                                    ""
                                }
                                // Texts up to 3000 characters are kept as they are. For example,
                                // 12000 characters go to Text2Summary, 100000 characters are cut
                                // to the first 2500, and 400000 characters go to
                                // Text2SummaryLarge.
                                if(pdfText.isNotEmpty() && pdfText.length > 3000) {
                                    if(pdfText.length < 20000) {
                                        pdfText = Text2Summary.summarize(pdfText, 0.30f)
                                    } else if(pdfText.length < 300000){
                                        pdfText = pdfText.substring(0, 2500)
                                    } else {
                                        pdfText = Text2SummaryLarge.summarizeLargeText(pdfText, 10000, 3)
                                    }
                                }
                                CmnUtils.dismissOutlineLoader()

                            }
                        } else if (mimeType == "application/vnd.openxmlformats-officedocument.wordprocessingml.document") {
                            // Handle DOCX file
                            lifecycleScope.launch(Dispatchers.IO) {
                                // This call is not wrapped in try/catch like the PDF branch; its
                                // result goes through the same 3000 and 20000 thresholds. For
                                // example, 25000 characters are cut to the first 2500.
                                pdfText = firebaseStorageHelper.extractDocxDataCoroutine(uri)
                                if(pdfText.isNotEmpty() && pdfText.length > 3000){
                                    if(pdfText.length < 20000) {
                                        pdfText = Text2Summary.summarize(pdfText, 0.30f)
                                    } else {
                                        pdfText = pdfText.substring(0, 2500)
                                    }
                                }
                                CmnUtils.dismissOutlineLoader()
                            }
                        } else {
                            CmnUtils.dismissOutlineLoader()
                        }

                        // Any type other than PDF, including an unsupported one, is labeled "doc".
                        fileType = if (mimeType == "application/pdf") "pdf" else "doc"

                        // Update UI elements to display selected file
                        txtPdfSize.setText("$fileSizeInMB MB")
                        txtPdfName.setText(fileName)

                        llFileUpload.visibility = View.GONE  // Hide upload button
                        rlPdfCross.visibility = View.VISIBLE  // Show file display area
                    }
                }
            }
        }
    }
}
