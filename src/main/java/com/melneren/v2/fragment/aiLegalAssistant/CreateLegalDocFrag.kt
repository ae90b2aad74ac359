/*
 * Collects a legal-document request (topic, key points, jurisdiction, output language and an
 * optional PDF or DOCX attachment), turns it into one text prompt and opens ResultActivity with
 * it. onCreateView inflates the layout and calls init, which binds views, applies remote-config
 * length limits, prefills the topic from AICreateActivity.selectedTopic and installs click
 * handling. The file picker result runs text extraction on an IO coroutine and writes the
 * shortened text into pdfText, which manageRedirection later puts in front of the typed key
 * points. Generate first checks the daily quota in shared preferences and only then builds the
 * prompt.
 */
package com.melneren.v2.fragment.aiLegalAssistant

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
import unnamed.Text2Summary
import java.util.Locale

class CreateLegalDocFrag : BaseFrag(), View.OnClickListener, BtmSheetFrag.OnItemSelectedListener, FirebaseStorageHelper.FirebaseStorageCallback {
    /**
     * Inflated root set in onCreateView; every findViewById in init depends on it being assigned
     * first.
     */
    private lateinit var view: View

    private lateinit var etDocument : TextInputEditText
    private lateinit var rlDocument : RelativeLayout

    private lateinit var etJurisdiction : TextInputEditText
    private lateinit var rlJurisdiction : RelativeLayout

    private lateinit var etKeyPoint : TextInputEditText
    private lateinit var rlKeyPoint : RelativeLayout

    private lateinit var acSelectLanguage : AutoCompleteTextView
    private lateinit var tilLanguageMenu : TextInputLayout
   private lateinit var txtHeader: AppCompatTextView
    private lateinit var btnGenerate: AppCompatButton
    private lateinit var imgBackHeader: AppCompatImageView

    private lateinit var txtPdfSize: AppCompatTextView
    private lateinit var txtPdfName: AppCompatTextView
    private lateinit var imgClose: AppCompatImageView
    private lateinit var rlPdfCross : RelativeLayout
    private lateinit var llFileUpload : LinearLayoutCompat

    private var language = ""
    lateinit var firebaseStorageHelper: FirebaseStorageHelper
    /**
     * Extracted and possibly shortened attachment text, empty when no file is attached or after
     * imgClose clears it.
     */
    private var pdfText : String = ""
    private var fileType : String = ""
    private var mimeType = ""
    private var fileName : String = ""
    /**
     * Topic text captured in init from the preselected topic; when non-blank it becomes the result
     * contentType and part of the shown analytics event name.
     */
    private var genType : String = ""
    /**
     * Language names from resources; index 0 is used as the default selection.
     */
    private lateinit var languageArray : Array<out String>

    private fun init() {
        txtPdfSize = view.findViewById(R.id.txtPdfSize)
        txtPdfName = view.findViewById(R.id.txtPdfName)
        imgClose = view.findViewById(R.id.imgClose)
        rlPdfCross = view.findViewById(R.id.rlPdfCross)
        llFileUpload = view.findViewById(R.id.llFileUpload)

        txtHeader = view.findViewById(R.id.txtHeader)
        btnGenerate = view.findViewById(R.id.btnGenerate)
        etDocument = view.findViewById(R.id.etDocument)
        etJurisdiction = view.findViewById(R.id.etJurisdiction)
        rlDocument = view.findViewById(R.id.rlDocument)
        rlJurisdiction = view.findViewById(R.id.rlJurisdiction)
        etKeyPoint = view.findViewById(R.id.etKeyPoint)
        rlKeyPoint = view.findViewById(R.id.rlKeyPoint)
        acSelectLanguage = view.findViewById(R.id.acSelectLanguage)
        tilLanguageMenu = view.findViewById(R.id.tilLanguageMenu)

        imgBackHeader = view.findViewById(R.id.imgBackHeader)
        // The helper receives both launchers; they are property initializers, so they are
        // registered when the fragment is constructed, before onCreateView runs.
        firebaseStorageHelper = FirebaseStorageHelper(getMActivity(), pdfSelectLauncher, permissionLauncher)
        // Remote config is stored as a string in shared preferences and parsed into PlanResponse;
        // its max_length becomes the same character cap for all three text fields.
        val planResponse = CmnUtils.stringToObject(
            SharedPref(requireActivity()).remoteConfigValues(), PlanResponse::class.java) as PlanResponse
        val remoteConfigResult = CmnUtils.getRemoteConfigByApp(requireActivity(), planResponse)
        etDocument.filters = arrayOf(InputFilter.LengthFilter(remoteConfigResult.max_length))
        etKeyPoint.filters = arrayOf(InputFilter.LengthFilter(remoteConfigResult.max_length))
        etJurisdiction.filters = arrayOf(InputFilter.LengthFilter(remoteConfigResult.max_length))

        imgClose.setOnClickListener(this)
        rlPdfCross.setOnClickListener(this)
        llFileUpload.setOnClickListener(this)
        acSelectLanguage.setOnClickListener(this)
        rlDocument.setOnClickListener(this)
        rlJurisdiction.setOnClickListener(this)
        rlKeyPoint.setOnClickListener(this)
        btnGenerate.setOnClickListener(this)
        imgBackHeader.setOnClickListener(this)
        txtHeader.setOnClickListener(this)
        languageArray = resources.getStringArray(R.array.ai_create_section_language_list)

        txtHeader.text = "AI Legal Document"

        // Newlines become spaces, so a preset "Rent\nAgreement" shows as "Rent Agreement" and logs
        // event_app_rent_agreement_shown.
        etDocument.setText(AICreateActivity.selectedTopic.replace("\n", " "))
        genType = etDocument.text.toString()
        if (AICreateActivity.selectedTopic.isBlank()){
            AnalyticsHelper.getInstance().logEvent("event_app_create_legal_doc_shown", null)
        }else{
            AnalyticsHelper.getInstance().logEvent("event_app_${genType.lowercase(Locale.ROOT).replace(" ", "_")}_shown", null)
        }

        // Cleared after use so a later instance starts with an empty topic unless the activity
        // sets one again.
        AICreateActivity.selectedTopic = ""
        setDefaultMenuValues()

        setDrawableVisibility()
    }

    /**
     * With an empty topic only the warning icon is shown at the field's end; otherwise the prompt
     * is built and ResultActivity is started.
     */
    private fun manageRedirection() {
        if (etDocument.length() == 0) {
            etDocument.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_warning, 0)
        }else{
            val topic = etDocument.text.toString()
            // Attachment text and typed key points are joined with no separator between them.
            val keyPoints = "${pdfText}${etKeyPoint.text}"
            val jurisdiction = etJurisdiction.text.toString()
            val language = acSelectLanguage.text.toString()
            // Example: "English (UK)" lowercases to "english (uk)", spaces become "english_(uk)",
            // "(" becomes "_" and ")" is dropped, giving event_app_select_language_english__uk.
            AnalyticsHelper.getInstance()
                .logEvent(
                    "event_app_select_language_${
                        language.lowercase(
                            Locale.ROOT).replace(" ", "_")
                    }".replace("(", "_").replace(")", ""), null)

            val prompt = "Generate a Legal Document for $topic & key points are $keyPoints & Jurisdiction is $jurisdiction & keep the output language in $language"

            val intent = Intent(getMActivity(), ResultActivity::class.java)
            intent.putExtra("prompt", prompt)
            // Without a preset topic the generic "legal_doc_frag" content type is sent; otherwise
            // the preset topic text itself is sent.
            if (genType.isBlank()) {
                intent.putExtra("contentType", "legal_doc_frag")
            }else {
                intent.putExtra("contentType", genType)
            }
            intent.putExtra("header", "Your Legal Document")
            intent.putExtra("topic", topic)
            intent.putExtra("language", language)
            startActivity(intent)
        }
    }

    private val pdfSelectLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data: Intent? = result.data
                val uri = data?.data
                if (uri != null) {
                    val fileSize = Utils.getFileSizeFromUri(getMActivity(), uri)
                    // Size is compared with 50 and shown as MB; a larger file only triggers the
                    // toast, and no field or label changes.
                    if (fileSize > 50){//pdf file size should be less than 50 MB
                        Toast.makeText(getMActivity(), "File size should be less than 50MB", Toast.LENGTH_SHORT).show()
                    }else{
                        // The !! throws if no display name can be resolved for the uri.
                        fileName = Utils.getFileNameFromUri(getMActivity(), uri)!!
                        // getType can return null; toString then yields "null", which matches
                        // neither branch, so the loader is dismissed and no text is extracted.
                        mimeType = getMActivity().contentResolver.getType(uri).toString()
                        CmnUtils.showOutlineLoader(getMActivity())
                        if (mimeType == "application/pdf"){
                            // Extraction runs off the main thread, and the labels below are set
                            // without waiting for it; pdfText keeps its earlier value until this
                            // coroutine assigns it.
                            lifecycleScope.launch(Dispatchers.IO){
                                pdfText = firebaseStorageHelper.extractPDFData(Utils.pdfUriToByteArray(getMActivity(), uri)!!)
                                // Length tiers: up to 3000 chars stay unchanged, 3001–19999 are
                                // summarized at ratio 0.3, 20000–299999 are cut to the first 2500
                                // chars, and 300000 or more go to summarizeLargeText(…, 10000, 3);
                                // for example, 50000 chars become the first 2500.
                                if (pdfText.length > 3000){

                                    if (pdfText.length < 20000){
                                        pdfText = Text2Summary.summarize(pdfText, 0.3F)
                                    }else if (pdfText.length < 300000){
                                        pdfText = pdfText.substring(0, 2500)
                                    }else{
                                        pdfText = Text2SummaryLarge.summarizeLargeText(pdfText, 10000, 3)
                                    }
                                }
                                CmnUtils.dismissOutlineLoader()
                            }
                        }else if (mimeType == "application/vnd.openxmlformats-officedocument.wordprocessingml.document"){
                            lifecycleScope.launch(Dispatchers.IO) {
                                pdfText = firebaseStorageHelper.extractDocxDataCoroutine(uri)
                                // DOCX text has no large-text tier, so anything of 20000 chars or
                                // more is cut to its first 2500 chars.
                                if(pdfText.length > 3000){
                                    if(pdfText.length < 20000){
                                        pdfText = Text2Summary.summarize(pdfText, 0.3F)
                                    }else{
                                        pdfText = pdfText.substring(0, 2500)
                                    }
                                }
                                CmnUtils.dismissOutlineLoader()
                            }
                        } else {
                            // Any other MIME type skips extraction and leaves pdfText as it was,
                            // yet the file row below is still shown.
                            CmnUtils.dismissOutlineLoader()
                        }

                        // Everything that is not exactly application/pdf, including an unknown
                        // type, is recorded as "doc".
                        fileType = if (mimeType == "application/pdf"){
                            "pdf"
                        } else {
                            "doc"
                        }

                        txtPdfSize.text = "$fileSize MB"
                        txtPdfName.text = fileName
                        llFileUpload.visibility = View.GONE
                        rlPdfCross.visibility = View.VISIBLE

                    }
                }

            }
        }

    /**
     * When the permission is granted, file selection is started again through the helper; when it
     * is denied, only a toast is shown.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                // Permission granted
                firebaseStorageHelper.selectPdfFile(this)
            } else {
                // Permission denied
                Toast.makeText(activity, "Please enable the permissions", Toast.LENGTH_SHORT).show()
            }
        }

    /**
     * Both upload callbacks are empty; they exist only to satisfy
     * FirebaseStorageHelper.FirebaseStorageCallback.
     */
    override fun onUploadSuccess(downloadUrl: String, metadata: StorageMetadata) {}

    override fun onUploadFailure(exception: Exception) {}

    /**
     * Selects the first language and clears the dropdown hint so it does not overlap the prefilled
     * text.
     */
    private fun setDefaultMenuValues() {
        language = languageArray[0]
        acSelectLanguage.setText(languageArray[0])
        tilLanguageMenu.hint = ""
    }

    /**
     * The watcher only removes the warning icon once text is non-empty; it never adds it back,
     * which only manageRedirection does.
     */
    private fun setDrawableVisibility() {
        etDocument.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        etDocument.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (s.length > 0) {
                    etDocument.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
        })
    }

    /**
     * Dispatches on the clicked view's id; ids without a branch here do nothing.
     */
    override fun onClick(v: View) {
        if(v.id == R.id.rlDocument){
            openKeyBoard(etDocument)
        }
        else if(v.id == R.id.rlKeyPoint){
            openKeyBoard(etKeyPoint)
        }
        else if(v.id == R.id.llFileUpload){
            AnalyticsHelper.getInstance().logEvent("event_app_pdf_upload_pressed", null)
            firebaseStorageHelper.selectPdfFile(this)
        }
        else if(v.id == R.id.imgClose){
            // Removing the attachment also empties the key-points field, so typed key points are
            // discarded along with the file text.
            pdfText = ""
            etKeyPoint.setText(pdfText)
            rlPdfCross.visibility = View.GONE
            llFileUpload.visibility = View.VISIBLE
        }
        else if (v.id == R.id.rlJurisdiction){
            openKeyBoard(etJurisdiction)
        }
        else if (v.id == R.id.imgBackHeader || v.id == R.id.txtHeader){
            // Back from the header shows an interstitial and then finishes the whole host
            // activity, not just this fragment.
            AdUtils.showInterstitialAd(getMActivity())
            getMActivity().finish()
        }
        else if (v.id == R.id.acSelectLanguage){
            // The "language" tag passed here is what onItemSelected checks to route the choice
            // back.
            val btmSheetFrag = BtmSheetFrag(languageArray.toList(), "language")
            btmSheetFrag.setListener(this)
            btmSheetFrag.show(parentFragmentManager, "MyBottomSheetFragment")
        }
        else if (v.id == R.id.btnGenerate){
            AnalyticsHelper.getInstance().logEvent("event_app_btn_gen_pressed", null)
            // Remaining count is limit minus used; for example, limit 5 and used 5 gives 0 and
            // blocks generation. Premium users are blocked too but only get a toast, while others
            // are sent to SubscriptionActivity with request code 1010.
            if(getSharedPref().dailyCountLimit() - getSharedPref().dailyUsedCount() <= 0L){
                AnalyticsHelper.getInstance().logEvent("event_app_count_exhaust", null)
                if(!getSharedPref().isPremium()){
                    Toast.makeText(getMActivity(), "Your Daily Count Expired. Buy Premium to Continue", Toast.LENGTH_SHORT).show()
                    closeKeyboard(getMActivity(), etDocument)
                    closeKeyboard(getMActivity(), etJurisdiction)
                    closeKeyboard(getMActivity(), etKeyPoint)
                    val intent = Intent(getMActivity(), SubscriptionActivity::class.java)
                    intent.putExtra("intent_value", "create_page")
                    startActivityForResult(intent, 1010)
                }
                else{
                    Toast.makeText(getMActivity(), "Your Daily Count Expired. Please Comeback tomorrow!", Toast.LENGTH_SHORT).show()
                }
            }else{
                manageRedirection()
            }
        }
    }

    /**
     * init runs on every view creation, so the listeners, filters and text watcher are bound again
     * to each new view.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        view = inflater.inflate(R.layout.fragment_legal_doc, container, false)
        init()
        return view
    }

    /**
     * Only the "language" dropdown is handled; the prompt reads acSelectLanguage's text, so
     * setting the text here is what changes the output language.
     */
    override fun onItemSelected(item: String, dropDownName: String) {
        if (dropDownName == "language"){
            acSelectLanguage.setTextColor(ContextCompat.getColor(getMActivity(), R.color.ebook_frag_txt_select_color))
            acSelectLanguage.setText(item)
        }
    }

}
