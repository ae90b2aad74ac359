/*
 * A screen for generating e-book titles that collects a topic, keywords, a language and an
 * optional PDF or DOCX file, then hands a prompt to ResultActivity. onCreateView inflates the
 * layout and calls init, which binds views, wires one shared click handler and builds
 * FirebaseStorageHelper from the two result launchers. The text pulled from a picked file is
 * shortened in a background coroutine and kept in pdfText, which the prompt later splices in.
 * Generate first checks the daily quota in sharedPref, and only then builds the prompt and starts
 * the result screen.
 */
package com.melneren.v2.fragment.createPageFrag

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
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

import app.ui.listeners.EbookTitleFragResultCallback
import app.ui.listeners.EbookTitleFragTouchListener
import com.ai.app.lib_main_android_v2.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.storage.StorageMetadata
import com.melneren.v2.FirebaseStorageHelper
import com.melneren.v2.Text2SummaryLarge
import com.melneren.v2.activity.ResultActivity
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
 * The constructor defaults can be overridden because the class is open. header becomes the
 * on-screen title, product is the word placed in the prompt, and paywall is the activity opened
 * when a non-premium user runs out of daily uses.
 */
open class EbookTitleFrag(
    private val header: String = "E-Book Title",
    private val product: String = "ebook",
    private val paywall: Class<*> = SubscriptionActivity::class.java
) : BaseFrag(), View.OnClickListener, BtmSheetFrag.OnItemSelectedListener,
    FirebaseStorageHelper.FirebaseStorageCallback {
    private var language = ""
    private lateinit var acSelectLanguage: AutoCompleteTextView
    private lateinit var etTopic: TextInputEditText
    private lateinit var etKeyPoint: TextInputEditText
    private lateinit var languageArray: Array<String>
    private lateinit var tilLanguageMenu: TextInputLayout
    private lateinit var imgBackHeader: AppCompatImageView
    private lateinit var btnGenerate: AppCompatButton
    private lateinit var view: View
    private lateinit var rlTopic: RelativeLayout
    private lateinit var rlKeyPoint: RelativeLayout
    private lateinit var txtHeader: AppCompatTextView
    /**
     * It is assigned only in init, so any use before onCreateView throws an
     * UninitializedPropertyAccessException.
     */
    internal lateinit var firebaseStorageHelper: FirebaseStorageHelper
    private lateinit var imgClose: AppCompatImageView
    private lateinit var llFileUpload: LinearLayoutCompat
    /**
     * It holds the file text after shortening, and an empty value means no file text goes into the
     * prompt. It is written from an IO coroutine, cleared by imgClose, and read by
     * manageRedirection when the prompt is built.
     */
    internal var pdfText = ""
    /**
     * This is set to "pdf" for PDF files and "doc" for every other picked type.
     */
    private var fileType = ""
    private var mimeType = ""
    private var fileName = ""
    private lateinit var rlPdfCross: RelativeLayout
    private lateinit var txtPdfSize: AppCompatTextView
    private lateinit var txtPdfName: AppCompatTextView
    /**
     * Both launchers are registered in property initializers, so registration happens while the
     * fragment is constructed, before it starts, as registerForActivityResult requires. Each
     * callback object gets this fragment and an index, with 0 for the file picker and 1 for the
     * permission request.
     */
    private val pdfSelectLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), EbookTitleFragResultCallback(this, 0) as ActivityResultCallback<ActivityResult>)
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), EbookTitleFragResultCallback(this, 1) as ActivityResultCallback<Boolean>)



    /**
     * view must already be inflated before this runs. languageArray has to be loaded before
     * setDefaultMenuValues, because that method reads index 0 of the array.
     */
    private fun init() {
        txtPdfSize = view.findViewById(R.id.txtPdfSize)
        txtPdfName = view.findViewById(R.id.txtPdfName)
        imgClose = view.findViewById(R.id.imgClose)
        rlPdfCross = view.findViewById(R.id.rlPdfCross)
        llFileUpload = view.findViewById(R.id.llFileUpload)
        btnGenerate = view.findViewById(R.id.btnGenerate)
        txtHeader = view.findViewById(R.id.txtHeader)
        etTopic = view.findViewById(R.id.etTopic)
        etKeyPoint = view.findViewById(R.id.etKeyPoint)
        rlTopic = view.findViewById(R.id.rlTopic)
        rlKeyPoint = view.findViewById(R.id.rlKeyPoint)
        acSelectLanguage = view.findViewById(R.id.acSelectLanguage)
        tilLanguageMenu = view.findViewById(R.id.tilLanguageMenu)
        imgBackHeader = view.findViewById(R.id.imgBackHeader)
        imgBackHeader.setOnClickListener(this)
        acSelectLanguage.setOnClickListener(this)
        rlTopic.setOnClickListener(this)
        rlKeyPoint.setOnClickListener(this)
        btnGenerate.setOnClickListener(this)
        firebaseStorageHelper = FirebaseStorageHelper(mActivity, pdfSelectLauncher, permissionLauncher)
        imgClose.setOnClickListener(this)
        rlPdfCross.setOnClickListener(this)
        llFileUpload.setOnClickListener(this)

        languageArray = resources.getStringArray(R.array.ai_create_section_language_list)
        txtHeader.text = header
        setDefaultMenuValues()
        setDrawableVisibility()
        setScrollInTextInput()
    }



    /**
     * With an empty topic it only shows a warning icon at the end of the field and starts nothing.
     * For example, product "ebook", topic "Cats", no file, keywords "pets" and language "English"
     * give "Write ebook Titles for topic Cats  and keywords pets & keep the language English",
     * with two spaces where the empty pdfText sits.
     */
    private fun manageRedirection() {
        if (etTopic.length() == 0) {
            etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_warning,
                0
            )
        } else {
            val prompt =
                "Write " + product + " Titles for topic " + etTopic.text + " " + pdfText + " and keywords " + etKeyPoint.text + " & keep the language " + acSelectLanguage.text
            val intent = Intent(mActivity, ResultActivity::class.java)
            intent.putExtra("prompt", prompt)
            intent.putExtra("contentType", "title_frag")
            intent.putExtra("header", "Your Ebook Title")
            intent.putExtra("topic", etTopic.text.toString())
            intent.putExtra("language", acSelectLanguage.text.toString())
            startActivity(intent)
        }
    }


    /**
     * It shows the first language in the list and clears the dropdown's hint.
     */
    private fun setDefaultMenuValues() {
        language = languageArray[0]
        acSelectLanguage.setText(languageArray[0])
        tilLanguageMenu.hint = ""

    }

    /**
     * Both fields start with no icon, and each watcher removes the icon once its text is
     * non-empty. Only manageRedirection ever adds the warning icon, and only on the topic field.
     */
    private fun setDrawableVisibility() {
        etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        etTopic.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }
            }

            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {}
        })

        etKeyPoint.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        etKeyPoint.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s?.isNotEmpty()!!) {
                    etKeyPoint.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })

    }


    /**
     * Both fields share the same scrolling logic through EbookTitleFragTouchListener, which is
     * told 0 for the topic field and 1 for the keyword field.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setScrollInTextInput() {
        etTopic.setOnTouchListener(EbookTitleFragTouchListener(this, 0))
        etKeyPoint.setOnTouchListener(EbookTitleFragTouchListener(this, 1))

    }

    /**
     * While the topic field has focus, the parent is asked not to intercept touches so the field
     * can scroll its own text. An ACTION_SCROLL event gives control back to the parent and is
     * consumed. Every other case returns false, so the EditText still handles the touch normally.
     */
    fun onTopicTouch(view: View, event: MotionEvent): Boolean {
        if (etTopic.hasFocus()) {
            view.parent.requestDisallowInterceptTouchEvent(true)
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_SCROLL -> {
                    view.parent.requestDisallowInterceptTouchEvent(false)
                    return true
                }
            }
        }
        return false
    }

    /**
     * This mirrors onTopicTouch for the keyword field.
     */
    fun onKeyPointTouch(view: View, event: MotionEvent): Boolean {
        if (etKeyPoint.hasFocus()) {
            view.parent.requestDisallowInterceptTouchEvent(true)
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_SCROLL -> {
                    view.parent.requestDisallowInterceptTouchEvent(false)
                    return true
                }
            }
        }
        return false
    }

    /**
     * It dispatches on the clicked view's id, and a null view throws at the first comparison.
     */
    override fun onClick(view: View?) {

        if(view!!.id == rlTopic.id){
            openKeyBoard(etTopic)
        }
        else if(view.id == rlKeyPoint.id){
            openKeyBoard(etKeyPoint)
        }
        else if(view.id == llFileUpload.id){
            firebaseStorageHelper.selectPdfFile(this)
        }
        else if(view.id == imgClose.id){
            // Removing the file also wipes whatever the user typed in the keyword field, then
            // swaps the file card back to the upload button.
            pdfText=""
            etKeyPoint.setText(pdfText)
            rlPdfCross.visibility = View.GONE
            llFileUpload.visibility=View.VISIBLE
        }
        else if(view.id == imgBackHeader.id){
            // An interstitial ad is shown before the host activity is finished.
            AdUtils.showInterstitialAd(mActivity)
            mActivity!!.finish()
        }
        else if (view.id == acSelectLanguage.id) {
            // The tag "language" is the value onItemSelected checks before applying the choice.
            val bottomSheetFrag = BtmSheetFrag(
                resources.getStringArray(
                    R.array.ai_create_section_language_list
                ).toCollection(ArrayList()), "language"
            )
            bottomSheetFrag.setListener(this)
            bottomSheetFrag.show(parentFragmentManager, "MyBottomSheetFragment")
        }
        else if(view.id == btnGenerate.id){
            // The remaining count is the limit minus the used count. For example, a limit of 5
            // with 5 used leaves 0, so the request is blocked. Premium users are blocked too, but
            // they get a come-back-tomorrow message instead of the paywall.
            if (sharedPref.dailyCountLimit() - sharedPref.dailyUsedCount() <= 0) {
                if (!sharedPref.isPremium()) {
                    Toast.makeText(
                        mActivity,
                        "Your Daily Count Expired. Buy Premium to Continue",
                        Toast.LENGTH_SHORT
                    ).show()
                    closeKeyboard(requireContext(), etTopic)
                    closeKeyboard(requireContext(), etKeyPoint)
                    Utils.startActivityWithIntent(
                        mActivity,
                        paywall,
                        "basic"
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

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_ebook_title, container, false)
        init()
        return view
    }

    /**
     * Only the "language" dropdown is handled. It recolours the text and shows the chosen item,
     * and the prompt reads that text directly.
     */
    override fun onItemSelected(item: String, dropDownName: String) {
        if (dropDownName == "language") {
            acSelectLanguage.setTextColor(
                ContextCompat.getColor(
                    mActivity,
                    R.color.ebook_frag_hint_color_dropdown
                )
            )

            acSelectLanguage.setText(item)
        }
    }

    /**
     * This is an empty implementation required by FirebaseStorageHelper.FirebaseStorageCallback.
     */
    override fun onUploadSuccess(downloadUrl: String, metadata: StorageMetadata) {

    }

    override fun onUploadFailure(exception: Exception) {
    }
    /**
     * It acts only on RESULT_OK with a non-null Uri, so a cancelled pick leaves the existing file
     * state unchanged.
     */
    fun onPdfSelected(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.data?.let { uri ->
                val fileSize = Utils.getFileSizeFromUri(mActivity, uri)
                // The size is compared as a number of MB, matching the label set below. For
                // example, 51 shows the toast and returns before any field or view changes.
                if (fileSize > 50) {
                    Toast.makeText(
                        mActivity,
                        "File size should be less than 50MB",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                // A null file name throws here.
                fileName = Utils.getFileNameFromUri(mActivity, uri)!!
                mimeType = mActivity!!.contentResolver.getType(uri).toString()
                // The loader is shown before branching, and each branch is responsible for
                // dismissing it.
                CmnUtils.showOutlineLoader(mActivity)
                if (mimeType == "application/pdf") {
                    // The coroutine runs on Dispatchers.IO inside lifecycleScope, so it is
                    // cancelled when the fragment's lifecycle is destroyed.
                    lifecycleScope.launch(Dispatchers.IO) {
                        try {
                        pdfText =
                            firebaseStorageHelper.extractPDFData(Utils.pdfUriToByteArray(mActivity, uri)!!)
                        // Shorten extracted text longer than 3000 characters
                        if (pdfText.isNotEmpty() && pdfText.length > 3000) {
                            // Text of 3000 characters or fewer is kept as is. Longer text is sized
                            // in tiers: under 20000 is summarized with ratio 0.3, from 20000 up to
                            // 299999 is cut to the first 2500 characters, and anything larger goes
                            // to Text2SummaryLarge. For example, 12000 characters are summarized
                            // and 50000 are cut to 2500.
                            pdfText = if (pdfText.length < 20000) {
                                Text2Summary.summarize(pdfText, 0.3f)

                            } else if (pdfText.length < 300000) {
                                pdfText.substring(0, 2500)

                            } else {
                                Text2SummaryLarge.summarizeLargeText(pdfText, 10000, 3)

                            }
                        }
                        } catch (e: Exception) {
                            // Any failure in reading or shortening leaves no file text in the
                            // prompt, and the finally block still dismisses the loader.
                            pdfText = ""
                        } finally {
                        CmnUtils.dismissOutlineLoader()
                        }
                    }
                }
                else if (mimeType == "application/vnd.openxmlformats-officedocument.wordprocessingml.document"){
                    lifecycleScope.launch(Dispatchers.IO) {
                        pdfText = firebaseStorageHelper.extractDocxDataCoroutine(uri)
                        // Shorten extracted text longer than 3000 characters
                        if (pdfText.isNotEmpty() && pdfText.length > 3000) {
                            // DOCX text has only two tiers, so anything from 20000 characters
                            // upward is cut to its first 2500 characters.
                            pdfText = if (pdfText.length < 20000) {
                                Text2Summary.summarize(pdfText, 0.3f)

                            } else {
                                pdfText.substring(0, 2500)


                            }
                        }
                        CmnUtils.dismissOutlineLoader()
                    }
                }
                else {
                    // For any other type the work is synchronous, so the loader is dismissed at
                    // once.
                    pdfText = ""
                    CmnUtils.dismissOutlineLoader()
                }
                // These lines run as soon as the launch returns, so the file card shows while text
                // extraction may still be running. Any type other than PDF is labelled "doc". For
                // types outside the two handled, no extraction runs and pdfText is cleared.
                fileType = if (mimeType == "application/pdf") "pdf" else "doc"
                txtPdfSize.text = "$fileSize MB"
                txtPdfName.text = fileName
                llFileUpload.visibility = View.GONE
                rlPdfCross.visibility = View.VISIBLE
            }
        }
    }
    /**
     * On grant the file picker is opened again, and on denial the user only sees a toast.
     */
    fun onPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            firebaseStorageHelper.selectPdfFile(this)
        } else {
            Toast.makeText(
                activity,
                "Please enable the permissions",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
