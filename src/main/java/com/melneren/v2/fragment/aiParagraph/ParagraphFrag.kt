/*
 * Collects settings for an AI-written paragraph (topic, key points, an optional PDF or DOCX file,
 * paragraph count, tone, length, language and an image choice), builds a single prompt string from
 * them and hands it to ResultActivity. init wires every clickable view to onClick, loads the
 * option arrays and creates the FirebaseStorageHelper from the two activity-result launchers. A
 * picked file comes back through pdfSelectLauncher, where its text is extracted and possibly
 * shortened on Dispatchers.IO into pdfText. Dropdown choices come back through onItemSelected from
 * BtmSheetFrag. Generate first checks the daily usage count, and manageRedirection then validates
 * the topic, logs analytics and starts ResultActivity.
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
import com.melneren.v2.activity.AICreateActivity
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.Text2Summary

/**
 * Serves as the click listener for all of its views, as the selection listener for every bottom
 * sheet it opens, and as the storage callback passed to FirebaseStorageHelper.
 */
class ParagraphFrag : BaseFrag(), View.OnClickListener, BtmSheetFrag.OnItemSelectedListener,
    FirebaseStorageHelper.FirebaseStorageCallback {
    private lateinit var btnGenerate: AppCompatButton
    private lateinit var rlNoImage: RelativeLayout
    private lateinit var rlAiImage: RelativeLayout
    private lateinit var txtHeader: AppCompatTextView
    private lateinit var txtAiImage: AppCompatTextView
    private lateinit var txtNoImage: AppCompatTextView
    private lateinit var paragraphArray: Array<String>
    private lateinit var acSelectLength: AutoCompleteTextView
    private lateinit var lengthArray: Array<String>
    private lateinit var llFileUpload: LinearLayoutCompat
    private lateinit var rlPdfCross: RelativeLayout
    private lateinit var txtPdfSize: AppCompatTextView
    private lateinit var txtPdfName: AppCompatTextView
    private lateinit var rlTopic: RelativeLayout
    private lateinit var etTopic: TextInputEditText
    private lateinit var imgClose: AppCompatImageView
    private lateinit var rlKeyPoint: RelativeLayout
    private lateinit var etKeyPoint: TextInputEditText
    private lateinit var acSelectLanguage: AutoCompleteTextView
    private lateinit var acSelectTone: AutoCompleteTextView
    private lateinit var tilToneMenu: TextInputLayout
    private lateinit var tilLanguageMenu: TextInputLayout
    private lateinit var imgBackHeader: AppCompatImageView
    private lateinit var tilParagraphMenu: TextInputLayout
    private lateinit var acSelectParagraph: AutoCompleteTextView
    private lateinit var tilLengthMenu: TextInputLayout
    private lateinit var languageArray: Array<String>
    private lateinit var toneArray: Array<String>

    /**
     * Seeded by setDefaultMenuValues with the first entry of each option array.
     */
    private var paragraph = ""
    private var tone = ""
    private var language = ""
    private var length = ""
    /**
     * Defaults to true, matching the AI-image choice. It is flipped by the rlAiImage and rlNoImage
     * clicks, chooses which analytics event manageRedirection logs, and is sent to ResultActivity
     * as the "addImage" extra.
     */
    private var addImage = true

    private lateinit var view: View
    /**
     * Holds the text taken from the selected file, possibly summarized or truncated. It is written
     * from IO coroutines, cleared by imgClose and appended to the prompt after the key points.
     */
    var pdfText = ""
    /**
     * Registered as a property initializer, so it exists while the fragment is being constructed.
     * The Activity Result API requires registration before the fragment is started.
     * FirebaseStorageHelper later receives this launcher to open the picker.
     */
    private val pdfSelectLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data: Intent? = result.data
            val fileUri = data?.data
            // Runs only when the picker returned RESULT_OK with a URI. A cancelled pick changes
            // nothing.
            fileUri?.let { it ->
                val file = Utils.getFileSizeFromUri(mActivity, it)
                // The value from getFileSizeFromUri is compared with 50 and shown with an "MB"
                // suffix. A larger file is rejected with a toast, and no file state changes.
                if (file > 50) {
                    Toast.makeText(
                        mActivity, "File size should be less than 50MB", Toast.LENGTH_SHORT
                    ).show()
                } else {
                    val fName = Utils.getFileNameFromUri(mActivity, it)!!
                    fileName = fName
                    // The MIME type picks the extraction path. If the resolver returns null,
                    // toString yields "null", which falls to the final else branch.
                    mimeType = mActivity.contentResolver.getType(it).toString()
                    // The loader is shown before branching, and each branch below dismisses it,
                    // including the error path and the unsupported-type path.
                    CmnUtils.showOutlineLoader(mActivity)
                    if (mimeType == "application/pdf") {
                        // PDF file
                        lifecycleScope.launch(Dispatchers.IO) {
                            try {
                                val pdfBytes = Utils.pdfUriToByteArray(mActivity, it)!!
                                pdfText = firebaseStorageHelper.extractPDFData(pdfBytes)
                            } catch (e: Exception) {
                                pdfText = ""
                                CmnUtils.dismissOutlineLoader()
                                withContext(Dispatchers.Main) {
                                    Toast.makeText(
                                        mActivity, "Unable to read the selected file", Toast.LENGTH_SHORT
                                    ).show()
                                }
                                return@launch
                            }
                            // Text of 3000 characters or fewer is kept as is. Examples: 15,000
                            // characters go to Text2Summary with 0.3f; 50,000 are cut to the first
                            // 2500; 400,000 go to summarizeLargeText with 10000 and 3.
                            if (pdfText.isNotEmpty() && pdfText.length > 3000) {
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
                            CmnUtils.dismissOutlineLoader()
                        }

                    } else if (mimeType == "application/vnd.openxmlformats-officedocument.wordprocessingml.document") {
                        // DOCX file
                        lifecycleScope.launch(Dispatchers.IO) {
                            // DOCX uses only two tiers. Text of more than 3000 and under 20000
                            // characters is summarized, and anything from 20000 characters up is
                            // cut to its first 2500 characters.
                            pdfText = firebaseStorageHelper.extractDocxDataCoroutine(it)
                            if (pdfText.isNotEmpty() && pdfText.length > 3000) {
                                if (pdfText.length < 20000) {
                                    pdfText = Text2Summary.summarize(pdfText, 0.3f)
                                } else {
                                    pdfText = pdfText.substring(0, 2500)
                                }
                            }
                            CmnUtils.dismissOutlineLoader()
                        }
                    } else {
                        // Any other MIME type gets no extraction, so pdfText keeps its previous
                        // value. The file labels below are still filled in.
                        CmnUtils.dismissOutlineLoader()
                    }
                    // These lines run right after the coroutine is launched, without waiting for
                    // it. The labels and the swap from the upload box to the file row happen at
                    // once, while pdfText may still be filling in the background. Every non-PDF
                    // type is labelled "doc".
                    fileType = if (mimeType == "application/pdf") "pdf" else "doc"
                    txtPdfSize.text = "${file} MB"
                    txtPdfName.text = fileName
                    llFileUpload.visibility = View.GONE
                    rlPdfCross.visibility = View.VISIBLE
                }
            }
        }
    }
    /**
     * When the permission is granted, the file picker is opened again through the helper. When it
     * is denied, the user only gets a toast.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            // Permission is granted, proceed with file selection
            firebaseStorageHelper.selectPdfFile(this)
        } else {
            // Permission is denied, show an error message
            Toast.makeText(
                activity, "Please enable the permissions", Toast.LENGTH_SHORT
            ).show()
        }
    }

    lateinit var firebaseStorageHelper: FirebaseStorageHelper
    private var fileType: String = ""
    private var mimeType: String = ""
    private var fileName: String = ""

    override fun onUploadSuccess(downloadUrl: String, metadata: StorageMetadata) {
    }

    override fun onUploadFailure(exception: Exception) {
    }

    /**
     * Must run after view is assigned, because every lookup uses view.findViewById. It also
     * creates firebaseStorageHelper, which the llFileUpload click depends on.
     */
    private fun init() {
        txtNoImage = view.findViewById(R.id.txtNoImage)
        txtAiImage = view.findViewById(R.id.txtAiImage)
        txtHeader = view.findViewById(R.id.txtHeader)
        btnGenerate = view.findViewById(R.id.btnGenerate)

        etKeyPoint = view.findViewById(R.id.etKeyPoint)
        rlKeyPoint = view.findViewById(R.id.rlKeyPoint)

        etTopic = view.findViewById(R.id.etTopic)
        rlTopic = view.findViewById(R.id.rlTopic)

        txtPdfSize = view.findViewById(R.id.txtPdfSize)
        txtPdfName = view.findViewById(R.id.txtPdfName)
        imgClose = view.findViewById(R.id.imgClose)
        rlPdfCross = view.findViewById(R.id.rlPdfCross)

        llFileUpload = view.findViewById(R.id.llFileUpload)

        tilParagraphMenu = view.findViewById(R.id.tilParagraphMenu)
        acSelectParagraph = view.findViewById(R.id.acSelectParagraph)
        tilLengthMenu = view.findViewById(R.id.tilLengthMenu)
        acSelectLength = view.findViewById(R.id.acSelectLength)
        acSelectTone = view.findViewById(R.id.acSelectTone)
        tilToneMenu = view.findViewById(R.id.tilToneMenu)
        acSelectLanguage = view.findViewById(R.id.acSelectLanguage)
        tilLanguageMenu = view.findViewById(R.id.tilLanguageMenu)
        imgBackHeader = view.findViewById(R.id.imgBackHeader)

        rlAiImage = view.findViewById(R.id.rlAiImage)
        rlNoImage = view.findViewById(R.id.rlNoImage)

        // Remote config is stored as a string in SharedPref and parsed into a PlanResponse. Its
        // max_length then caps the length of both the topic and key-point fields.
        val sharedPref = SharedPref(requireActivity())
        val planResponse: PlanResponse = CmnUtils.stringToObject(
            sharedPref.remoteConfigValues(),
            PlanResponse::class.java
        ) as PlanResponse
        val config = CmnUtils.getRemoteConfigByApp(requireActivity(), planResponse)

        etTopic.filters = arrayOf(InputFilter.LengthFilter(config.max_length))
        etKeyPoint.filters = arrayOf(InputFilter.LengthFilter(config.max_length))
        // The topic handed over through AICreateActivity.selectedTopic is copied in, then cleared
        // so that it fills only one fragment instance.
        etTopic.setText(AICreateActivity.selectedTopic)
        AICreateActivity.selectedTopic = ""

        // Built here rather than at declaration because it needs mActivity. Both launchers already
        // exist at this point, since they are property initializers.
        firebaseStorageHelper =
            FirebaseStorageHelper(mActivity, pdfSelectLauncher, permissionLauncher)

        rlKeyPoint.setOnClickListener(this)
        imgClose.setOnClickListener(this)
        rlPdfCross.setOnClickListener(this)
        llFileUpload.setOnClickListener(this)
        acSelectParagraph.setOnClickListener(this)
        acSelectLanguage.setOnClickListener(this)
        acSelectLength.setOnClickListener(this)
        acSelectTone.setOnClickListener(this)
        rlTopic.setOnClickListener(this)
        btnGenerate.setOnClickListener(this)
        imgBackHeader.setOnClickListener(this)
        rlAiImage.setOnClickListener(this)
        rlNoImage.setOnClickListener(this)
        txtHeader.setOnClickListener(this)

        // Loaded before setDefaultMenuValues, which reads index 0 of each array. Every array must
        // therefore have at least one entry.
        languageArray = resources.getStringArray(R.array.ai_create_section_language_list)
        toneArray = resources.getStringArray(R.array.ai_create_section_tone_list)
        lengthArray = resources.getStringArray(R.array.length_list)
        paragraphArray = resources.getStringArray(R.array.paragraph_list)

        txtHeader.text = getString(R.string.create_paragraph)
        setDefaultMenuValues()
        setDrawableVisibility()
        setScrollInTextInput()
    }


    /**
     * With an empty topic, the only effect is a warning icon at the end of the field, which the
     * TextWatcher from setDrawableVisibility removes once text is typed. Otherwise it logs the
     * choices and starts ResultActivity.
     */
    private fun manageRedirection() {
        if (etTopic.text.toString().length == 0) {
            etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_warning, 0)
        } else {
            // Event names come from the visible dropdown text. For example, "English (US)" becomes
            // "english (us)", then "english_(us)", then "english__us)", and finally "english__us".
            AnalyticsHelper.getInstance().logEvent(
                "event_app_select_language_" +
                    acSelectLanguage.text.toString().lowercase().replace(" ", "_").replace("(", "_")
                        .replace(")", ""),
                null
            )
            AnalyticsHelper.getInstance().logEvent(
                "event_app_select_tone_" +
                    acSelectTone.text.toString().lowercase().replace(" ", "_").replace("(", "_")
                        .replace(")", ""),
                null
            )
            AnalyticsHelper.getInstance().logEvent(
                "event_app_select_length_" +
                    acSelectLength.text.toString().lowercase().replace(" ", "_").replace("(", "_")
                        .replace(")", ""),
                null
            )
            if (addImage)
                AnalyticsHelper.getInstance().logEvent("event_app_ai_image_pressed", null)
            else AnalyticsHelper.getInstance().logEvent("event_app_no_image_pressed", null)

            // The prompt reads the current text of each dropdown and field, not the cached fields.
            // pdfText follows the key points after a space, so with no file the key points end
            // with a trailing space.
            val question = "Write ".plus(acSelectParagraph.text)
                .plus(" paragraph on topic ").plus(etTopic.text)
                .plus(" $ keep the key points ").plus(etKeyPoint.text).plus(" ").plus(pdfText)
                .plus(" & keep the tone ").plus(acSelectTone.text)
                .plus(" & length ").plus(acSelectLength.text)
                .plus(" & make it plagiarism free & keep the language ").plus(acSelectLanguage.text)

            // The topic and language are sent both inside the prompt and as separate extras. The
            // header extra is the fixed "Your Ebook Content".
            val intent = Intent(mActivity, ResultActivity::class.java)
            intent.putExtra("prompt", question)
            intent.putExtra("contentType", "paragraph_frag")
            intent.putExtra("header", "Your Ebook Content")
            intent.putExtra("topic", etTopic.text.toString())
            intent.putExtra("language", acSelectLanguage.text.toString())
            intent.putExtra("addImage", addImage)
            startActivity(intent)
        }
    }

    /**
     * Each dropdown shows the first entry of its array, and its TextInputLayout hint is blanked so
     * that the hint and the text do not overlap.
     */
    private fun setDefaultMenuValues() {
        language = (languageArray[0])
        acSelectLanguage.setText((languageArray[0]))
        tilLanguageMenu.hint = ("")
        tone = (toneArray[0])
        acSelectTone.setText((toneArray[0]))
        tilToneMenu.hint = ("")

        length = (lengthArray[0])
        acSelectLength.setText((lengthArray[0]))
        tilLengthMenu.hint = ("")

        paragraph = (paragraphArray[0])
        acSelectParagraph.setText((paragraphArray[0]))
        tilParagraphMenu.hint = ("")

    }

    /**
     * Clears any start-up icon, then removes the warning icon as soon as the topic becomes
     * non-empty. The icon is not restored when the text is deleted; only manageRedirection sets it
     * again.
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
                    etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setScrollInTextInput() {
        // Lets the focused topic field scroll its own text instead of the parent
        etTopic.setOnTouchListener { v, event ->
            if (etTopic.hasFocus()) {
                // While the field is focused, the parent is told not to intercept touches so that
                // a drag scrolls the field's text.
                v.parent.requestDisallowInterceptTouchEvent(true)
                // On ACTION_SCROLL the parent may intercept again, and the event is consumed.
                // Every other event returns false, so the EditText keeps its normal touch
                // handling.
                if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_SCROLL) {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                    return@setOnTouchListener true
                }
            }
            false
        }
    }

    /**
     * Dispatches by view id for every view registered in init.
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
                firebaseStorageHelper.selectPdfFile(this)
            }

            // Removes the attached file by clearing pdfText and showing the upload box again. It
            // also empties the key-point field.
            R.id.imgClose -> {
                pdfText = ""
                etKeyPoint.setText(pdfText)
                rlPdfCross.visibility = View.GONE
                llFileUpload.visibility = View.VISIBLE
            }

            // The back icon and the header text behave the same way: they request an interstitial
            // ad, then finish the host activity.
            R.id.imgBackHeader -> {
                AdUtils.showInterstitialAd(mActivity)
                mActivity.finish()
            }

            R.id.txtHeader -> {
                AdUtils.showInterstitialAd(mActivity)
                mActivity.finish()
            }

            // Only one of the two image options is highlighted at a time. Each branch sets
            // addImage and swaps the backgrounds and text colors of both options.
            R.id.rlAiImage -> {
                addImage = true
                rlAiImage.setBackgroundResource(R.drawable.bg_plan_type_selected)
                rlNoImage.setBackgroundResource(R.drawable.bg_plan_type_unselected)
                txtNoImage.setTextColor(ContextCompat.getColor(mActivity, R.color.ai_image_unselected_color))
                txtAiImage.setTextColor(ContextCompat.getColor(mActivity, R.color.ai_image_selected_color))

            }

            R.id.rlNoImage -> {
                addImage = false
                rlAiImage.setBackgroundResource(R.drawable.bg_plan_type_unselected)
                rlNoImage.setBackgroundResource(R.drawable.bg_plan_type_selected)
                txtNoImage.setTextColor(ContextCompat.getColor(mActivity, R.color.ai_image_selected_color))
                txtAiImage.setTextColor(ContextCompat.getColor(mActivity, R.color.ai_image_unselected_color))
            }

            // Each dropdown opens a BtmSheetFrag with its options and a key ("length",
            // "paragraph", "language" or "tone"). onItemSelected uses that key to route the choice
            // back to the right field.
            R.id.acSelectLength -> {
                val frag = BtmSheetFrag(lengthArray.toList(), "length")
                frag.listener = this
                frag.show(parentFragmentManager, "MyBottomSheetFragment")
            }

            R.id.acSelectParagraph -> {
                val frag = BtmSheetFrag(paragraphArray.toList(), "paragraph")
                frag.listener = this
                frag.show(parentFragmentManager, "MyBottomSheetFragment")
            }

            R.id.acSelectLanguage -> {
                val frag = BtmSheetFrag(languageArray.toList(), "language")
                frag.listener = this
                frag.show(parentFragmentManager, "MyBottomSheetFragment")
            }

            R.id.acSelectTone -> {
                val frag = BtmSheetFrag(toneArray.toList(), "tone")
                frag.listener = this
                frag.show(parentFragmentManager, "MyBottomSheetFragment")
            }

            // Generation is blocked when the remaining count is zero or less. For example, a limit
            // of 5 with 5 already used gives 0. Non-premium users are then sent to
            // SubscriptionActivity, and premium users only see a toast.
            R.id.btnGenerate -> {
                AnalyticsHelper.getInstance().logEvent("event_app_btn_gen_pressed", null)
                if (sharedPref.dailyCountLimit() - sharedPref.dailyUsedCount() <= 0) {
                    AnalyticsHelper.getInstance().logEvent("event_app_count_exhaust", null)
                    if (!sharedPref.isPremium()) {
                        Toast.makeText(
                            mActivity,
                            "Your Daily Count Expired. Buy Premium to Continue",
                            Toast.LENGTH_SHORT
                        ).show()
                        // Both fields have the keyboard closed before the subscription screen
                        // opens.
                        closeKeyboard(mActivity, etTopic)
                        closeKeyboard(mActivity, etKeyPoint)
                        Utils.startActivityWithIntent(
                            mActivity, SubscriptionActivity::class.java, "create_page"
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
     * Logs the screen view, inflates the layout into view and runs init before returning it. All
     * setup therefore happens in onCreateView.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        AnalyticsHelper.getInstance().logEvent("event_app_paragraph_shown", null)
        view = inflater.inflate(R.layout.fragment_ai_paragraph, container, false)
        init()
        return view
    }

    /**
     * The visible text of the matching dropdown is updated, and its color is switched to the
     * selected color. The manageRedirection prompt reads this text.
     */
    override fun onItemSelected(item: String, dropDownName: String) {
        when (dropDownName) {
            "language" -> {
                acSelectLanguage.setTextColor(
                    ContextCompat.getColor(
                        mActivity, R.color.ebook_frag_txt_select_color
                    )
                )
                acSelectLanguage.setText((item))
            }

            "length" -> {
                acSelectLength.setTextColor(
                    ContextCompat.getColor(
                        mActivity, R.color.ebook_frag_txt_select_color
                    )
                )
                acSelectLength.setText((item))
            }

            "tone" -> {
                acSelectTone.setTextColor(
                    ContextCompat.getColor(
                        mActivity, R.color.ebook_frag_txt_select_color
                    )
                )
                acSelectTone.setText((item))
            }

            "paragraph" -> {
                acSelectParagraph.setTextColor(
                    ContextCompat.getColor(
                        mActivity, R.color.ebook_frag_txt_select_color
                    )
                )
                AnalyticsHelper.getInstance().logEvent(
                    "event_app_no_paragraph_pressed", mutableMapOf("value" to item)
                )
                // Premium users can choose any paragraph count.
                if (sharedPref.isPremium()) {
                    acSelectParagraph.setText((item))
                } else {
                    // For other users the item is parsed as a number. A value above 2 opens the
                    // subscription screen and leaves the current choice unchanged, so "3"
                    // redirects while "2" is applied.
                    if (item.toInt() > 2) {
                        Utils.startActivityWithIntent(
                            mActivity, SubscriptionActivity::class.java, "create_page"
                        )
                    } else {
                        acSelectParagraph.setText((item))
                    }
                }
            }
        }
    }
}
