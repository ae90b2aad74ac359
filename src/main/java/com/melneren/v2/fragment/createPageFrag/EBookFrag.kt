/*
 * Collects the inputs for an AI e-book (topic, key points, tone, language, length type, chapter
 * count and an optional uploaded PDF or DOCX) and starts OutlineActivity with a prompt built from
 * them. onCreateView inflates the layout and init binds the views, creates the
 * FirebaseStorageHelper from the two launchers and routes every registered click to the single
 * onClick. Picking a file ends in handlePdfSelectResult, which extracts and shortens the text on
 * an IO coroutine into pdfText. The Generate button checks the daily quota before
 * manageRedirection reads the shared fields: chapter from the slider, length and lengthType from
 * the adapter, and pdfText.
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

import app.ui.listeners.EBookFragResultCallback
import app.ui.listeners.EBookFragTouchListener
import com.ai.app.lib_main_android_v2.R
import com.google.android.material.slider.Slider
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.storage.StorageMetadata
import com.melneren.v2.FirebaseStorageHelper
import com.melneren.v2.Text2SummaryLarge
import com.melneren.v2.activity.AICreateActivity
import com.melneren.v2.activity.OutlineActivity
import com.melneren.v2.adapter.StoryLengthAdapter
import com.melneren.v2.fragment.BaseFrag
import com.melneren.v2.fragment.BtmSheetFrag
import com.melneren.v2.utilities.Utils
import com.v2.activity.SubscriptionActivity
import com.v2.ads.AdUtils
import com.v2.listener.RecyclerViewClickListener
import com.v2.utilities.CmnUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.Text2Summary

/**
 * One onClick dispatches on view id for all wired views, onItemSelected receives bottom-sheet
 * picks, and the two storage upload callbacks are left empty.
 */
class EBookFrag : BaseFrag(), View.OnClickListener, BtmSheetFrag.OnItemSelectedListener,
    FirebaseStorageHelper.FirebaseStorageCallback {
    private lateinit var view: View
    private lateinit var imgBackHeader: AppCompatImageView
    private lateinit var txtHeader: AppCompatTextView
    private lateinit var llSlider: LinearLayoutCompat
    private lateinit var btnGenerate: AppCompatButton
    private lateinit var sliderCNumber: Slider
    private lateinit var imgSliderPro: AppCompatImageView
    private lateinit var etTopic: TextInputEditText
    private lateinit var etKeyPoint: TextInputEditText
    private lateinit var rlTopic: RelativeLayout
    private lateinit var rlKeyPoint: RelativeLayout
    /**
     * Both are set only from the first array entries in setDefaultMenuValues; onItemSelected
     * changes the dropdown text but not these, and the prompt reads the dropdown text.
     */
    private var language = ""
    private var tone = ""
    private lateinit var txtNoChapter: AppCompatTextView
    /**
     * Starts at 0 and is set to the slider value (4) in init and again on every onResume, then
     * updated each time the slider is released.
     */
    private var chapter = 0
    /**
     * Stays empty until an advance-plan user taps a length item; only the Short prompt includes
     * it.
     */
    private var length = ""

    private lateinit var tilToneMenu: TextInputLayout
    private lateinit var tilLanguageMenu: TextInputLayout
    private lateinit var acSelectTone: AutoCompleteTextView
    private lateinit var acSelectLanguage: AutoCompleteTextView
    private lateinit var rlPdfCross: RelativeLayout
    private lateinit var llFileUpload: LinearLayoutCompat
    private lateinit var txtPdfName: AppCompatTextView
    private lateinit var txtPdfSize: AppCompatTextView
    private lateinit var imgClose: AppCompatImageView
    private lateinit var languageArray: Array<String>
    private lateinit var toneArray: Array<String>

    private lateinit var rvStoryLength: RecyclerView
    /**
     * Decides the prompt branch and content type in manageRedirection and whether the chapter
     * slider is shown; only advance users can change it.
     */
    private var lengthType: String = "Short"

    private lateinit var storyLengthAdapter: StoryLengthAdapter
    lateinit var firebaseStorageHelper: FirebaseStorageHelper
    /**
     * Launchers are registered in field initializers, which run while the fragment is constructed,
     * so registration happens before the fragment is created as the Activity Result API requires;
     * init hands both to FirebaseStorageHelper.
     */
    private val pdfSelectLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), EBookFragResultCallback(this, 0) as ActivityResultCallback<ActivityResult>)

    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), EBookFragResultCallback(this, 1) as ActivityResultCallback<Boolean>)
    /**
     * Written from the IO coroutine after extraction, cleared by imgClose, and appended only to
     * the Short prompt.
     */
    var pdfText: String = ""
    private var fileType: String = ""

    private var mimeType: String = ""
    private var fileName: String = ""

    /**
     * Acts only on RESULT_OK with a non-null Uri. A size above 50 is rejected with a toast;
     * otherwise the name, MIME type and size are read and the text is extracted by type.
     */
    fun handlePdfSelectResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val data: Intent? = result.data
            val selectedPdfUri: Uri? = data?.data
            selectedPdfUri?.let {
                val size = Utils.getFileSizeFromUri(mActivity, it)
                // The same number is shown later with an " MB" suffix, so a 12 here displays as
                // "12 MB" and 51 is refused.
                if (size > 50) {
                    Toast.makeText(
                        mActivity,
                        "File size should be less than 50MB",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    fileName = Utils.getFileNameFromUri(mActivity, it)!!
                    mimeType =
                        mActivity.contentResolver.getType(it).toString()
                    // The loader is shown before branching and each branch dismisses it: the PDF
                    // and DOCX branches at the end of their coroutine, any other type immediately.
                    CmnUtils.showOutlineLoader(mActivity)
                    if (mimeType == "application/pdf") {
                        // The UI lines after this branch run at once without waiting for the
                        // coroutine, so a Generate tap during extraction still sees the previous
                        // pdfText.
                        lifecycleScope.launch(Dispatchers.IO) {
                            val byteArray = Utils.pdfUriToByteArray(mActivity, it)!!
                            pdfText = firebaseStorageHelper.extractPDFData(byteArray)

                            if (pdfText.isNotEmpty()) {
                                // Tiers by character count: 2,000 is kept whole, 15,000 goes to
                                // Text2Summary.summarize with 0.3, 100,000 is cut to its first
                                // 2,500 characters and 400,000 goes to summarizeLargeText with
                                // 10000 and 3. Empty text is left as is.
                                if (pdfText.length > 3000) {
                                    if (pdfText.length < 20_000) {
                                        pdfText = Text2Summary.summarize(pdfText, 0.3f)
                                    } else if (pdfText.length < 300_000) {
                                        pdfText = pdfText.substring(0, 2500)
                                    } else {
                                        pdfText =
                                            Text2SummaryLarge.summarizeLargeText(
                                                pdfText,
                                                10000,
                                                3
                                            )
                                    }
                                }
                            }
                            CmnUtils.dismissOutlineLoader()
                        }
                    } else if (mimeType == "application/vnd.openxmlformats-officedocument.wordprocessingml.document") {
                        lifecycleScope.launch(Dispatchers.IO) {
                            pdfText =
                                firebaseStorageHelper.extractDocxDataCoroutine(it)

                            // DOCX has only two shortening tiers, so any text of 20,000 characters
                            // or more is cut to its first 2,500, however long.
                            if (pdfText.isNotEmpty()) {
                                if (pdfText.length > 3000) {
                                    if (pdfText.length < 20000) {
                                        pdfText = Text2Summary.summarize(pdfText, 0.3f)
                                    } else {
                                        pdfText = pdfText.substring(0, 2500)
                                    }
                                }
                            }
                            CmnUtils.dismissOutlineLoader()
                        }
                    } else {
                        CmnUtils.dismissOutlineLoader()
                    }
                    // Every type other than application/pdf is labelled "doc", including types
                    // that skipped extraction.
                    fileType =
                        if (mimeType == "application/pdf") "pdf" else "doc"
                    txtPdfSize.text = "$size MB"
                    txtPdfName.text = fileName
                    llFileUpload.visibility = View.GONE
                    rlPdfCross.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * A granted permission goes straight on to the file picker; a denial only shows a toast.
     */
    fun handlePermissionResult(isGranted: Boolean) {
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

    override fun onClick(v: View) {
        when (v.id) {
            // Tapping the surrounding layout focuses the text field inside it through the BaseFrag
            // helper.
            R.id.rlTopic -> {
                openKeyBoard(etTopic)
            }

            R.id.llFileUpload -> {
                firebaseStorageHelper.selectPdfFile(this)
            }

            // Clearing pdfText here drops the file text from the next Short prompt and swaps the
            // file card back to the upload box.
            R.id.imgClose -> {
                pdfText = ""
                etKeyPoint.setText(pdfText)
                rlPdfCross.visibility = View.GONE
                llFileUpload.visibility = View.VISIBLE
            }

            R.id.imgBackHeader -> {
                // The interstitial request is made before finish, so the ad call happens while the
                // activity is still alive.
                AdUtils.showInterstitialAd(mActivity)
                mActivity.finish()
            }

            R.id.rlKeyPoint -> {
                openKeyBoard(etKeyPoint)
            }

            R.id.acSelectTone -> {
                // A new list and a new BtmSheetFrag are built on each tap; the "tone" key must
                // match the string that onItemSelected compares against.
                val list = resources.getStringArray(R.array.ai_create_section_tone_list).toList()
                val frag = BtmSheetFrag(list, "tone")
                frag.setListener(this)
                frag.show(parentFragmentManager, "MyBottomSheetFragment")
            }

            R.id.acSelectLanguage -> {
                val list = resources.getStringArray(R.array.ai_create_section_language_list).toList()
                val frag = BtmSheetFrag(list, "language")
                frag.setListener(this)
                frag.show(parentFragmentManager, "MyBottomSheetFragment")
            }

            R.id.btnGenerate -> {
                // Remaining uses equal the limit minus the used count, so a limit of 5 with 5 used
                // gives 0 and blocks generation. Non-premium users are sent to the subscription
                // screen, premium users only get a toast. Nothing here increments the used count.
                val count = sharedPref.dailyCountLimit()-sharedPref.dailyUsedCount()
                if (count <= 0) {
                    if(!sharedPref.isPremium()){
                        Toast.makeText(mActivity,"Your Daily Count Expired. Buy Premium to Continue",Toast.LENGTH_SHORT).show()
                        closeKeyboard(requireContext(), etTopic)
                        closeKeyboard(requireContext(), etKeyPoint)
                        Utils.startActivityWithIntent(mActivity,SubscriptionActivity::class.java,"basic")
                    }
                    else{
                        Toast.makeText(mActivity,"Your Daily Count Expired. Please Comeback tomorrow!",Toast.LENGTH_SHORT).show()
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
        // The inflated root is kept in the view field because init and setStoryAdapter look up
        // every child through it.
        view = inflater.inflate(R.layout.fragment_e_book, container, false)
        init()
        return view
    }

    /**
     * Binds all views before any listener, helper or text is used, creates the storage helper that
     * onClick and handlePermissionResult call, then applies defaults and helpers in the order
     * listed at the end.
     */
    private fun init() {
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
        acSelectTone = view.findViewById(R.id.acSelectTone)
        acSelectLanguage = view.findViewById(R.id.acSelectLanguage)
        tilToneMenu = view.findViewById(R.id.tilToneMenu)
        tilLanguageMenu = view.findViewById(R.id.tilLanguageMenu)
        firebaseStorageHelper = FirebaseStorageHelper(mActivity, pdfSelectLauncher, permissionLauncher)
        imgClose.setOnClickListener(this)
        rlPdfCross.setOnClickListener(this)
        llFileUpload.setOnClickListener(this)
        imgBackHeader.setOnClickListener(this)
        imgSliderPro.setOnClickListener(this)
        acSelectTone.setOnClickListener(this)
        acSelectLanguage.setOnClickListener(this)
        rlTopic.setOnClickListener(this)
        rlKeyPoint.setOnClickListener(this)
        btnGenerate.setOnClickListener(this)
        languageArray = resources.getStringArray(R.array.ai_create_section_language_list)
        toneArray = resources.getStringArray(R.array.ai_create_section_tone_list)
        txtHeader.text = "Create AI E-Book"
        // The topic handed over through AICreateActivity's static field is consumed once and
        // cleared, so a later visit starts without it.
        etTopic.setText(AICreateActivity.selectedTopic)
        AICreateActivity.selectedTopic = ""
        // Sets the default chapter count: the slider shows 4 and chapter becomes 4.
        sliderCNumber.value = 4f
        chapter = sliderCNumber.value.toInt()
        // Slider visibility is only changed for product IDs containing "advance"; for all other
        // users the layout's own visibility stands.
        if (sharedPref.productID().contains("advance")) {
            if (lengthType == "Short") {
                llSlider.visibility = View.GONE
            } else {
                llSlider.visibility = View.VISIBLE
            }
        }

        // Keep the chapter count in sync with the slider once the user releases it.
        sliderCNumber.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: Slider) {
            }

            // Reading the value only on release means chapter changes once per drag, not while the
            // thumb moves.
            override fun onStopTrackingTouch(slider: Slider) {
                chapter = slider.value.toInt()
            }
        })
        if (sharedPref.productID().contains("advance")) {
            if (lengthType == "Short") {
                llSlider.visibility = View.GONE
            }
        }
        // The adapter is set up first; setDefaultMenuValues then relies on both string arrays
        // being loaded above.
        setStoryAdapter()
        setDefaultMenuValues()
        setDrawableVisibility()
        setScrollInTextInput()
    }

    /**
     * With an empty topic it only puts a warning icon on the field (removed by the watcher once
     * text is typed) and launches nothing. Otherwise it builds the prompt and extras for
     * OutlineActivity.
     */
    private fun manageRedirection() {
        if(etTopic.text.toString().length == 0) {
            etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_warning,
                0
            )
        }
        else {
            val prompt: String
            val type: String
            val intent: Intent
            if (lengthType == "Short") {
                intent = Intent(mActivity, OutlineActivity::class.java)
                val topic = etTopic.text
                val k=etKeyPoint.text
                // Example: topic "Gardening", no key points, tone "Formal", length "1800 Words", 4
                // chapters gives "Write an ebook on Gardening with keypoints  <pdfText> & keep the
                // tone Formal & keep length 1800 Words & ..."
                prompt =
                    "Write an ebook on $topic with keypoints $k ${pdfText.toString()} & " +
                            "keep the tone ${acSelectTone.text} & keep length $length & " +
                            "keep $chapter chapters & make it plagiarism free & keep the language ${acSelectLanguage.text}"
                // The content type tells OutlineActivity which flow to run: "short_ebook" for
                // Short, "chapter_outline" for Medium and Long.
                type = "short_ebook"
            } else {
                intent = Intent(mActivity, OutlineActivity::class.java)
                val topic = etTopic.text.toString()
                val keypt = etKeyPoint.text.toString()
                // The non-Short prompt uses the type word ("Medium" or "Long") rather than the
                // word count, and leaves out pdfText.
                prompt =
                    "Write an ebook on $topic with keypoints $keypt & keep length $lengthType & " +
                            "keep $chapter chapters & keep the tone ${acSelectTone.text} & " +
                            "make it plagiarism free & keep the language ${acSelectLanguage.text}"
                type = "chapter_outline"
            }
            intent.putExtra("prompt", prompt)
            intent.putExtra("contentType", type)
            intent.putExtra("header", "Your Ebook")
            intent.putExtra("topic", etTopic.text.toString())
            intent.putExtra("language", acSelectLanguage.text.toString())
            startActivity(intent)
        }
    }

    /**
     * Needs both arrays to be non-empty because it reads index 0; clearing the hints stops them
     * from overlapping the preset text.
     */
    private fun setDefaultMenuValues() {
        language = languageArray[0]
        acSelectLanguage.setText(languageArray[0])
        tilLanguageMenu.hint = ""
        tone = toneArray[0]
        acSelectTone.setText(toneArray[0])
        tilToneMenu.hint = ""
    }

    /**
     * Starts both fields without an end icon and removes the icon again as soon as a field has
     * text, which undoes the warning set by manageRedirection.
     */
    private fun setDrawableVisibility() {
        etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        etTopic.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.length > 0)
                    etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        etKeyPoint.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        etKeyPoint.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.length > 0)
                    etKeyPoint.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * Each field gets its own listener instance, built with this fragment and a distinct index (0
     * for etTopic, 1 for etKeyPoint).
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setScrollInTextInput() {
        etTopic.setOnTouchListener(EBookFragTouchListener(this, 0))

        etKeyPoint.setOnTouchListener(EBookFragTouchListener(this, 1))
    }

    /**
     * storyType and storyLength are parallel lists, so one tapped position picks a matching pair,
     * for example position 1 gives "Medium" and "10000 Words".
     */
    private fun setStoryAdapter() {
        rvStoryLength = view.findViewById(R.id.rvStoryLength)
        val storyType = mutableListOf("Short", "Medium", "Long")
        val storyLength = mutableListOf("1800 Words", "10000 Words", "20000 Words+")

        storyLengthAdapter =
            StoryLengthAdapter(mActivity, storyLength, storyType, object : RecyclerViewClickListener {
                override fun onClick(pos: Int) {

                    // Only advance-plan users can change the length; any other tap closes the
                    // keyboards and opens the subscription screen, leaving lengthType at "Short".
                    if (sharedPref.productID().contains("advance")) {
                        length = storyLength[pos]
                        lengthType = storyType[pos]
                        // Longer lengths show the chapter slider and relabel the button because
                        // they lead to the outline flow.
                        if (lengthType != "Short") {
                            llSlider.visibility = View.VISIBLE
                            btnGenerate.text = "Generate Outline"
                        } else {
                            llSlider.visibility = View.GONE
                            btnGenerate.text = "Generate E-Book"
                        }

                    } else {
                        closeKeyboard(requireContext(), etTopic)
                        closeKeyboard(requireContext(), etKeyPoint)
                        Toast.makeText(activity, "Buy Advance Premium Plans to use these features", Toast.LENGTH_LONG).show()
                        Utils.startActivityWithIntent(mActivity, SubscriptionActivity::class.java, "advance")
                    }
                }
            })
        // A horizontal list shows the three length options side by side.
        rvStoryLength.layoutManager = LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
        rvStoryLength.adapter = storyLengthAdapter
    }

    /**
     * The dropDownName must match the key given to BtmSheetFrag in onClick; any other name is
     * ignored.
     */
    override fun onItemSelected(item: String, dropDownName: String) {
        if (dropDownName == "language") {
            acSelectLanguage.setTextColor(ContextCompat.getColor(mActivity,R.color.ebook_frag_hint_color_dropdown))
            acSelectLanguage.setText(item)
        } else if (dropDownName == "tone") {
            acSelectTone.setTextColor(ContextCompat.getColor(mActivity,R.color.ebook_frag_hint_color_dropdown))
            acSelectTone.setText(item)
        }
    }

    /**
     * Upload callbacks are required by the interface but have no effect on this screen.
     */
    override fun onUploadSuccess(downloadUrl: String, metadata: StorageMetadata) {}

    override fun onUploadFailure(exception: Exception) {}

    /**
     * Runs on every resume, including the return from OutlineActivity, so the slider and chapter
     * both go back to 4 and any earlier choice is dropped.
     */
    override fun onResume() {
        sliderCNumber.value = 4f
        chapter = sliderCNumber.value.toInt()
        super.onResume()
    }

    companion object {
        /**
         * Touch handler of etKeyPoint, registered through EBookFragTouchListener.
         */
        @JvmStatic
        fun onKeyPointTouch(owner: EBookFrag, v: View, event: MotionEvent): Boolean = with(owner) {
            // While the field has focus the parent is asked not to intercept, so drags scroll the
            // field rather than the page; a scroll action hands interception back and consumes the
            // event. Returning false lets the field handle the touch as usual.
            if (etKeyPoint.hasFocus()) {
                v.parent.requestDisallowInterceptTouchEvent(true)
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_SCROLL -> {
                        v.parent.requestDisallowInterceptTouchEvent(false)
                        return@with true
                    }
                }
            }
            false
        }

        /**
         * Touch handler of etTopic, registered through EBookFragTouchListener.
         */
        @JvmStatic
        fun onTopicTouch(owner: EBookFrag, v: View, event: MotionEvent): Boolean = with(owner) {
            // Same focus check and scroll handling as onKeyPointTouch, applied to the topic field.
            if (etTopic.hasFocus()) {
                v.parent.requestDisallowInterceptTouchEvent(true)
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_SCROLL -> {
                        v.parent.requestDisallowInterceptTouchEvent(false)
                        return@with true
                    }
                }
            }
            false
        }
    }
}
