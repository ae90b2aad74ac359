/*
 * Collects a topic, key points, tone and language, plus optional text pulled from an uploaded PDF
 * or DOCX, and sends them as one prompt to ResultActivity. onCreateView inflates the layout and
 * calls init, which binds the views, builds the FirebaseStorageHelper with both launchers, wires
 * the clicks and sets the default dropdown values. onPdfPicked extracts and shortens the document
 * text on an IO coroutine and stores it in pdfText, which manageRedirection later puts into the
 * prompt. The Generate button first checks the daily quota from sharedPref and only then calls
 * manageRedirection.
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
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import app.ui.listeners.EbookContentFragResultCallback
import app.ui.listeners.EbookContentFragTouchListener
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
 * header is shown in txtHeader, subject is put into the prompt as the thing to write, and paywall
 * is the activity opened when a non-premium user has no daily uses left.
 */
open class EbookContentFrag(
    private val header: String = "E-Book Content",
    private val subject: String = "an article",
    private val paywall: Class<*> = SubscriptionActivity::class.java
) : BaseFrag(), View.OnClickListener, BtmSheetFrag.OnItemSelectedListener,
    FirebaseStorageHelper.FirebaseStorageCallback {
    @JvmField
    var pdfText: String = ""
    private lateinit var view: View
    private lateinit var txtPdfSize: AppCompatTextView
    private lateinit var txtPdfName: AppCompatTextView
    private lateinit var imgClose: AppCompatImageView
    private lateinit var rlPdfCross: RelativeLayout
    private lateinit var llFileUpload: LinearLayoutCompat
    private lateinit var txtHeader: AppCompatTextView
    private lateinit var btnGenerate: AppCompatButton
    private lateinit var etTopic: TextInputEditText
    private lateinit var etKeyPoint: TextInputEditText
    private lateinit var rlTopic: RelativeLayout
    private lateinit var rlKeyPoint: RelativeLayout
    private lateinit var acSelectTone: AutoCompleteTextView
    private lateinit var acSelectLanguage: AutoCompleteTextView
    private lateinit var tilToneMenu: TextInputLayout
    private lateinit var tilLanguageMenu: TextInputLayout
    private lateinit var languageArray: Array<String>
    private lateinit var toneArray: Array<String>
    private lateinit var imgBackHeader: AppCompatImageView
    /**
     * language and tone are set only by setDefaultMenuValues; onItemSelected changes the dropdown
     * text views instead, and those views are what manageRedirection reads.
     */
    private var language = ""
    private var tone = ""
    /**
     * fileType, mimeType and fileName are filled in by onPdfPicked from the chosen Uri.
     */
    private var fileType = ""
    /**
     * Assigned in init, so onClick, onPdfPicked and onPermissionResult must not run before
     * onCreateView.
     */
    lateinit var firebaseStorageHelper: FirebaseStorageHelper
    private var mimeType = ""
    private var fileName = ""


    /**
     * Both launchers are registered as property initializers, because registerForActivityResult
     * must be called before the fragment is created, not later in init.
     */
    private val pdfSelectLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), EbookContentFragResultCallback(this, 0) as ActivityResultCallback<ActivityResult>)
    private val permissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.RequestPermission(), EbookContentFragResultCallback(this, 1) as ActivityResultCallback<Boolean>)

    /**
     * Requires the view field to be set already, since every findViewById runs on it.
     */
    private fun init() {
        txtPdfSize = view.findViewById<AppCompatTextView>(R.id.txtPdfSize)
        txtPdfName = view.findViewById<AppCompatTextView>(R.id.txtPdfName)
        imgClose = view.findViewById<AppCompatImageView>(R.id.imgClose)
        rlPdfCross = view.findViewById<RelativeLayout>(R.id.rlPdfCross)
        llFileUpload = view.findViewById<LinearLayoutCompat>(R.id.llFileUpload)
        txtHeader = view.findViewById<AppCompatTextView>(R.id.txtHeader)
        btnGenerate = view.findViewById<AppCompatButton>(R.id.btnGenerate)
        etTopic = view.findViewById<TextInputEditText>(R.id.etTopic)
        etKeyPoint = view.findViewById<TextInputEditText>(R.id.etKeyPoint)
        rlTopic = view.findViewById<RelativeLayout>(R.id.rlTopic)
        rlKeyPoint = view.findViewById<RelativeLayout>(R.id.rlKeyPoint)
        acSelectTone = view.findViewById<AutoCompleteTextView>(R.id.acSelectTone)
        acSelectLanguage = view.findViewById<AutoCompleteTextView>(R.id.acSelectLanguage)
        tilToneMenu = view.findViewById<TextInputLayout>(R.id.tilToneMenu)
        tilLanguageMenu = view.findViewById<TextInputLayout>(R.id.tilLanguageMenu)
        imgBackHeader = view.findViewById<AppCompatImageView>(R.id.imgBackHeader)

        // The helper receives both launchers so that it can open the file picker or request a
        // permission on this fragment's behalf.
        firebaseStorageHelper = FirebaseStorageHelper(mActivity, pdfSelectLauncher, permissionLauncher)



        imgClose.setOnClickListener(this)
        rlPdfCross.setOnClickListener(this)
        llFileUpload.setOnClickListener(this)
        acSelectTone.setOnClickListener(this)
        acSelectLanguage.setOnClickListener(this)
        rlTopic.setOnClickListener(this)
        rlKeyPoint.setOnClickListener(this)
        btnGenerate.setOnClickListener(this)
        imgBackHeader?.setOnClickListener(this)

        // Both arrays must be loaded before setDefaultMenuValues, which reads index 0; an empty
        // array resource would throw there.
        languageArray = resources.getStringArray(R.array.ai_create_section_language_list)
        toneArray = resources.getStringArray(R.array.ai_create_section_tone_list)


        txtHeader.text = header

        setDefaultMenuValues()
        setDrawableVisibility()
        setScrollInTextInput()
    }



    /**
     * Stops with a warning icon at the end of etTopic if the topic is empty; the TextWatcher from
     * setDrawableVisibility clears that icon once text is typed.
     */
    private fun manageRedirection() {
        if (etTopic.text.toString().length == 0) {
            etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_warning,
                0
            )
            return
        }
        // Example with subject "an article", topic "Cats", key points "fur", no file, tone
        // "Friendly" and language "English": "Write an article on Cats with keypoints fur  & keep
        // the tone Friendly &  keep the language English". pdfText goes straight after the key
        // points with no separator.
        var concatenatedText = "Write $subject on ${etTopic.getText()} with keypoints ${etKeyPoint.getText()} $pdfText & keep the tone ${acSelectTone?.getText()} &  keep the language ${acSelectLanguage?.text}"

        // ResultActivity gets the full prompt plus the raw topic and language, and a fixed content
        // type and header.
        val intent = Intent(mActivity, ResultActivity::class.java)
        intent.putExtra("prompt", concatenatedText)
        intent.putExtra("contentType", "content_frag")
        intent.putExtra("header", "Your Ebook Content")
        intent.putExtra("topic", etTopic.text.toString())
        intent.putExtra("language", acSelectLanguage.text.toString())
        startActivity(intent)
    }

    /**
     * Picks the first entry of each array and clears the floating hint, so the label does not sit
     * over the preset text.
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
     * Both fields start with no compound drawables. The watchers only ever remove the icon when
     * the text is non-empty and never add it back; only manageRedirection adds the warning, and
     * only to etTopic.
     */
    private fun setDrawableVisibility() {
        etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        etTopic.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (s.length > 0) {
                    etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
        })

        etKeyPoint.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        etKeyPoint.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (s.length > 0) {
                    etKeyPoint.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
        })
    }

    /**
     * The lint warning is suppressed because the touch handlers do not call performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setScrollInTextInput() {
        etTopic.setOnTouchListener(EbookContentFragTouchListener(this, 0))

        etKeyPoint.setOnTouchListener(EbookContentFragTouchListener(this, 1))
    }

    /**
     * Sends each click to its action by view id; ids not listed here are ignored.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.rlTopic) {
            openKeyBoard(etTopic)
        } else if (v.id == R.id.rlKeyPoint) {
            openKeyBoard(etKeyPoint)
        } else if (v.id == R.id.llFileUpload) {
            firebaseStorageHelper.selectPdfFile(this)
        } else if (v.id == R.id.imgClose) {
            // Removing the file also empties the key point field, so any key points the user typed
            // are lost as well, and the upload area is shown again.
            pdfText = ""
            etKeyPoint.setText(pdfText)
            rlPdfCross.visibility = View.GONE
            llFileUpload.visibility = View.VISIBLE
        } else if (v.id == R.id.imgBackHeader) {
            // The interstitial is requested before the hosting activity is finished.
            AdUtils.showInterstitialAd(mActivity)
            mActivity.finish()
        } else if (v.id == R.id.acSelectTone) {
            // The name "tone" passed here is the dropDownName that onItemSelected matches, so both
            // strings must stay the same.
            val bottomSheetFragment =
                BtmSheetFrag(resources.getStringArray(R.array.ai_create_section_tone_list).toList(), "tone")
            bottomSheetFragment.setListener(this)

            bottomSheetFragment.show(parentFragmentManager, "MyBottomSheetFragment")
        } else if (v.id == R.id.acSelectLanguage) {
            val bottomSheetFragment =
                BtmSheetFrag(resources.getStringArray(R.array.ai_create_section_language_list).toList(), "language")
            bottomSheetFragment.setListener(this)
            bottomSheetFragment.show(parentFragmentManager, "MyBottomSheetFragment")
        } else if (v.id == R.id.btnGenerate) {
            // Remaining uses are limit minus used; for example limit 5 and used 5 gives 0, which
            // blocks generation. Premium users are blocked too and only get a different message.
            // No count is increased here.
            if (sharedPref.dailyCountLimit() - sharedPref.dailyUsedCount() <= 0) {
                if (!sharedPref.isPremium()) {
                    Toast.makeText(
                        mActivity,
                        "Your Daily Count Expired. Buy Premium to Continue",
                        Toast.LENGTH_SHORT
                    ).show()
                    // Both keyboards are closed before the paywall is opened with the "basic"
                    // extra.
                    closeKeyboard(requireContext(), etTopic)
                    closeKeyboard(requireContext(), etKeyPoint)
                    Utils.startActivityWithIntent(mActivity, paywall, "basic")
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

    /**
     * The inflated view is stored in the field before init runs, because init looks up every child
     * view through it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        view = inflater.inflate(R.layout.fragment_ebook_content, container, false)
        init()
        return view
    }

    override fun onUploadSuccess(downloadUrl: String, metadata: StorageMetadata) {

    }

    override fun onUploadFailure(exception: Exception) {

    }


    /**
     * Only the names "language" and "tone" are handled and any other name is ignored. Only the
     * text views change color and text; the language and tone fields keep their defaults.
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
        } else if (dropDownName == "tone") {
            acSelectTone.setTextColor(
                ContextCompat.getColor(
                    mActivity,
                    R.color.ebook_frag_hint_color_dropdown
                )
            )
            acSelectTone.setText(item)
        }
    }


    /**
     * Runs only for RESULT_OK with a non-null data Uri; a cancelled pick or a missing Uri changes
     * nothing.
     */
    fun onPdfPicked(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val intent = result.data
            val selectedFileUri = intent?.data
            if (selectedFileUri != null) {
                val fileSizeMB: Double =
                    Utils.getFileSizeFromUri(mActivity, selectedFileUri)
                // Files over 50 MB are rejected with a toast; a file of exactly 50 MB is accepted.
                if (fileSizeMB > 50) {
                    Toast.makeText(
                        mActivity,
                        "File size should be less than 50MB",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // The !! throws if Utils cannot resolve a file name for the Uri.
                    fileName = Utils.getFileNameFromUri(mActivity, selectedFileUri)!!
                    // A null type from the ContentResolver becomes the string "null", which
                    // matches neither branch below, so only the loader is dismissed.
                    mimeType = mActivity.contentResolver.getType(selectedFileUri).toString()
                    // The loader is shown before branching, and each branch dismisses it; in the
                    // two coroutine branches this happens only after extraction ends.
                    CmnUtils.showOutlineLoader(mActivity)
                    if (mimeType == "application/pdf") {
                        lifecycleScope.launch(Dispatchers.IO) {
                            pdfText =
                                firebaseStorageHelper.extractPDFData(
                                    Utils.pdfUriToByteArray(mActivity, selectedFileUri)!!
                                )
                            // Text of 3000 characters or fewer is kept as is. From 3001 to 19999
                            // characters it is summarized, from 20000 to 299999 only the first
                            // 2500 characters are kept, and from 300000 up the large-text
                            // summarizer is used. For example, 15000 characters are summarized and
                            // 50000 are cut to 2500.
                            if (pdfText.length > 0 && pdfText.length > 3000) {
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
                        lifecycleScope.launch(Dispatchers.IO) {
                            pdfText =
                                firebaseStorageHelper.extractDocxDataCoroutine(
                                    selectedFileUri
                                )
                            if (pdfText.length > 0 && pdfText.length > 3000) {
                                if (pdfText.length < 20000) {
                                    pdfText = Text2Summary.summarize(pdfText, 0.3f)
                                } else {
                                    pdfText = pdfText.substring(0, 2500)
                                }
                            }
                            CmnUtils.dismissOutlineLoader()
                        }
                    } else {
                        CmnUtils.dismissOutlineLoader()
                    }

                    // Any type that is not a PDF is recorded as "doc", even when no text was
                    // extracted.
                    fileType = if (mimeType == "application/pdf") "pdf" else "doc"
                    // The file card is updated at once, while extraction may still be running in
                    // the coroutine; the size is shown as the raw Double in MB.
                    txtPdfSize.text = "${fileSizeMB} MB"
                    txtPdfName.text = fileName
                    llFileUpload.visibility = View.GONE
                    rlPdfCross.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * When the permission is granted, the picker is opened again through the helper; when it is
     * refused, only a toast is shown.
     */
    fun onPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            firebaseStorageHelper.selectPdfFile(this)
        } else {
            Toast.makeText(activity, "Please enable the permissions", Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * These handlers are static and take the fragment as owner, so a separate listener class can
     * call them while they still reach the private fields from inside the class.
     */
    companion object {
        /**
         * Touch handler of etKeyPoint, registered through EbookContentFragTouchListener.
         */
        @JvmStatic
        fun onKeyPointTouch(owner: EbookContentFrag, v: View, event: MotionEvent): Boolean = with(owner) {
            if (etKeyPoint.hasFocus()) {
                v.parent.requestDisallowInterceptTouchEvent(true)
                // Only a masked ACTION_SCROLL event is consumed, and the parent is allowed to
                // intercept again for it; every other event returns false, so the EditText handles
                // it normally.
                if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_SCROLL) {
                    v.parent.requestDisallowInterceptTouchEvent(false);
                    return@with true
                }
            }
            // Returns false when the field has no focus, so the parent can scroll the page as
            // usual.
            false
        }

        /**
         * Touch handler of etTopic, registered through EbookContentFragTouchListener.
         */
        @JvmStatic
        fun onTopicTouch(owner: EbookContentFrag, v: View, event: MotionEvent): Boolean = with(owner) {
            if (etTopic.hasFocus()) {
                // Keep the touch inside the focused field until a scroll event arrives
                v.parent.requestDisallowInterceptTouchEvent(true)
                // The mask strips the pointer index bits so the comparison works for any pointer.
                if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_SCROLL) {
                    v.parent.requestDisallowInterceptTouchEvent(false);
                    return@with true
                }
            }
            // An unfocused field or a non-scroll event falls through to false and is not consumed.
            false
        }
    }
}
