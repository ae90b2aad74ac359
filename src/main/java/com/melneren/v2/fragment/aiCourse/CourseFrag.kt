/*
 * A fragment that collects a course topic, level, language, length type and module count, then
 * builds a text prompt and opens OutlineActivity with it. init wires the views, caps the topic
 * length from remote config, and sets default menu values, the length list and the topic-field
 * behaviour; it runs from onCreateView once the layout is inflated. The fields lengthType and
 * chapter hold what the user has picked. Both are later read by manageRedirection, which runs only
 * after onClick has checked the daily usage count. Picks from the bottom sheet come back through
 * onItemSelected, which writes them into the two dropdown fields that the prompt reads.
 */
package com.melneren.v2.fragment.aiCourse

import android.annotation.SuppressLint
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

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ai.app.lib_main_android_v2.R
import com.google.android.material.slider.Slider
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.storage.StorageMetadata
import com.melneren.v2.FirebaseStorageHelper
import com.melneren.v2.activity.AICreateActivity
import com.melneren.v2.adapter.StoryLengthAdapter
import com.melneren.v2.fragment.BaseFrag
import com.melneren.v2.fragment.BtmSheetFrag
import com.melneren.v2.moduleUI.activity.OutlineActivity
import com.melneren.v2.utilities.Utils
import com.v2.ads.AdUtils
import com.v2.listener.RecyclerViewClickListener
import com.v2.model.remoteConfig.PlanResponse
import com.v2.sharedPref.SharedPref
import com.v2.subscription.sub_tab.SubscriptionActivity
import com.v2.utilities.CmnUtils

class CourseFrag : BaseFrag(), View.OnClickListener, BtmSheetFrag.OnItemSelectedListener, FirebaseStorageHelper.FirebaseStorageCallback {

    /**
     * Root of the inflated layout; every findViewById in init and setStoryAdapter reads from it,
     * so it must be assigned before either runs.
     */
    private lateinit var view : View

    // views
    private lateinit var imgBackHeader : AppCompatImageView
    private lateinit var imgSliderPro : AppCompatImageView
    private lateinit var acSelectLevel : AutoCompleteTextView
    private lateinit var acSelectLanguage : AutoCompleteTextView
    private lateinit var btnGenerate : AppCompatButton
    private lateinit var txtHeader : AppCompatTextView
    private lateinit var sliderCNumber : Slider
    private lateinit var txtNoChapter : AppCompatTextView
    private lateinit var llSlider : LinearLayoutCompat
    private lateinit var etTopic : TextInputEditText
    private lateinit var rlTopic : RelativeLayout

    private lateinit var rvStoryLength: RecyclerView

    private lateinit var levelArray : Array<String>
    private lateinit var languageArray : Array<String>
    private lateinit var storyLengthAdapter: StoryLengthAdapter

    // textInputLayout
    private lateinit var tilLevelMenu : TextInputLayout
    private lateinit var tilLanguageMenu : TextInputLayout

    // variables
    private var level : String = ""
    private var language : String = ""
    private var length : String = ""
    /**
     * Module count sent in the prompt; it mirrors the slider, starting at 4 and changing only when
     * a slider drag ends or on resume.
     */
    private var chapter : Int = 0
    /**
     * Selected length label, one of "Short", "Medium" or "Long"; it stays "Short" unless the
     * product ID contains "advance", because only then does a list tap change it.
     */
    private var lengthType : String = "Short"

    private fun init() {
        imgBackHeader = view.findViewById(R.id.imgBackHeader)
        imgSliderPro = view.findViewById(R.id.imgSliderPro)
        btnGenerate = view.findViewById(R.id.btnGenerate)
        txtHeader = view.findViewById(R.id.txtHeader)
        sliderCNumber = view.findViewById(R.id.sliderCNumber)
        llSlider = view.findViewById(R.id.llSlider)
        txtNoChapter = view.findViewById(R.id.txtNoChapter)
        etTopic = view.findViewById(R.id.etTopic)
        rlTopic = view.findViewById(R.id.rlTopic)
        acSelectLevel = view.findViewById(R.id.acSelectLevel)
        acSelectLanguage = view.findViewById(R.id.acSelectLanguage)
        tilLevelMenu = view.findViewById(R.id.tilLevelMenu)
        tilLanguageMenu = view.findViewById(R.id.tilLanguageMenu)

        imgBackHeader.setOnClickListener(this)
        imgSliderPro.setOnClickListener(this)
        acSelectLevel.setOnClickListener(this)
        acSelectLanguage.setOnClickListener(this)
        rlTopic.setOnClickListener(this)
        btnGenerate.setOnClickListener(this)

        val cmnUtils = CmnUtils
        val sharedPref = SharedPref(requireActivity())
        val readRemoteConfig = sharedPref.remoteConfigValues()
        // Expects the stored remote config string to parse into a PlanResponse; the cast throws if
        // the parsed object is of another type.
        val planResponse = cmnUtils.stringToObject(readRemoteConfig, PlanResponse::class.java) as PlanResponse
        val remoteConfigByApp = cmnUtils.getRemoteConfigByApp(mActivity, planResponse)
        val maxLength = remoteConfigByApp.max_length
        // Caps the topic field at the per-app max_length, so typed or pasted text longer than that
        // limit is cut off by the filter.
        etTopic.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))

        languageArray = resources.getStringArray(R.array.ai_create_section_language_list)
        levelArray = resources.getStringArray(R.array.course_level)

        txtHeader.text = "Create AI Course"
        // Takes the topic handed over through AICreateActivity and clears it right away, so a
        // later open of this screen does not reuse the same topic.
        etTopic.setText(AICreateActivity.selectedTopic)
        AICreateActivity.selectedTopic = ""

        sliderCNumber.value = 4.0F
        chapter = sliderCNumber.value.toInt()

        // Uses the class's sharedPref, not the local val from above, to test whether the product
        // ID contains "advance".
        if (this.sharedPref.productID().contains("advance")) {
            if (lengthType == "Short") {
                llSlider.visibility = View.GONE
            } else {
                llSlider.visibility = View.VISIBLE
            }
        }

        sliderCNumber.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: Slider) {
                // Not used
            }

            override fun onStopTrackingTouch(slider: Slider) {
                // Chapter is read from the slider only when a touch ends, so a value shown
                // mid-drag is not used until the finger lifts; a slider value of 6.0 becomes 6.
                chapter = slider.value.toInt()
            }
        })

        // Set initial visibility based on sharedPref
        if (this.sharedPref.productID().contains("advance") && lengthType == "Short") llSlider.visibility =
            View.GONE

        setStoryAdapter()
        setDefaultMenuValues()
        setDrawableVisibility()
        setScrollInTextInput()
    }

    private fun manageRedirection() {

        // An empty topic only shows a warning icon at the end of the field and starts nothing; the
        // text watcher from setDrawableVisibility removes the icon once any text is typed.
        if (etTopic.length() == 0) {
            etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_warning, 0);
        } else {
            val intent : Intent
            val prompt : String
            val contentType : String

            // Both branches open OutlineActivity; they differ only in the prompt and contentType.
            // Medium or Long asks for an outline and includes the length, while Short asks for a
            // full course without it. For example, topic "Kotlin", 4 modules and Short give
            // "Create a Course on Kotlin  & keep the course level as …" with contentType
            // "short_course".
            if (lengthType != "Short") {
                intent = Intent(mActivity, OutlineActivity::class.java)
                prompt = "Create a Course outline on ${etTopic.text} " +
                        "& keep the course level as ${acSelectLevel.text} " +
                        "& keep length ${lengthType} & keep ${chapter} module " +
                        "& Keep the language ${acSelectLanguage.text}"
                contentType = "chapter_outline"
            } else {
                intent = Intent(mActivity, OutlineActivity::class.java)
                prompt = "Create a Course on ${etTopic.text}  " +
                        "& keep the course level as ${acSelectLevel.text} " +
                        "& keep ${chapter} module  " +
                        "& Keep the language ${acSelectLanguage.text}"
                contentType = "short_course"
            }

            intent.putExtra("prompt", prompt)
            intent.putExtra("contentType", contentType)
            intent.putExtra("header", "Your Course")
            // Topic, language and length type are also sent separately from the prompt, so the
            // next screen does not have to parse them back out of the sentence.
            intent.putExtra("topic", etTopic.text.toString())
            intent.putExtra("language", acSelectLanguage.text.toString())
            intent.putExtra("length_type", lengthType)
            startActivity(intent)
        }
    }

    private fun setDefaultMenuValues() {
        // Preselects index 0 of both string arrays, so each array must be non-empty or the
        // indexing throws.
        language = languageArray[0]
        acSelectLanguage.setText(languageArray[0])
        tilLanguageMenu.hint=""
        level = levelArray[0]
        acSelectLevel.setText(levelArray[0])
        tilLevelMenu.hint=""
    }

    private fun setDrawableVisibility() {
        // Clears any icon left on the field before the watcher is attached.
        etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        etTopic.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Only hides the icon; clearing the field again does not bring the warning back
                // until Generate is pressed.
                if (s.isNotEmpty()) {
                    etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setScrollInTextInput() {
        // Lets the focused topic field scroll inside the scrolling parent
        etTopic.setOnTouchListener { v, event ->
            if (etTopic.hasFocus()) {
                // While the field has focus, the parent is asked not to take the touch stream, so
                // a drag scrolls the text field instead of the page.
                v.parent.requestDisallowInterceptTouchEvent(true)
                // A scroll action gives interception back to the parent and consumes the event;
                // every other event returns false so the field still handles it.
                if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_SCROLL) {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                    return@setOnTouchListener true
                }
            }
            false
        }
    }

    private fun setStoryAdapter() {
        rvStoryLength = view.findViewById(R.id.rvStoryLength)

        // The labels and word counts are matched by index, so pos from the adapter picks the same
        // position in both lists; pos 1 gives "Medium" and "10000 Words".
        val list = ArrayList<String>().apply {
            add("Short")
            add("Medium")
            add("Long")
        }
        val words = ArrayList<String>().apply {
            add("1800 Words")
            add("10000 Words")
            add("20000 Words+")
        }

        storyLengthAdapter = StoryLengthAdapter(this.mActivity, words, list, object :
            RecyclerViewClickListener {
            override fun onClick(pos: Int) {

                // Users whose product ID lacks "advance" cannot change the length. Their tap hides
                // the keyboard, shows a toast and opens the subscription screen with "advance",
                // and lengthType stays "Short".
                if (sharedPref.productID().contains("advance")) {
                    length = words[pos]
                    lengthType = list[pos]
                    // Medium and Long show the module slider and relabel the button for outlines;
                    // Short hides the slider again.
                    if (lengthType != "Short") {
                        llSlider.visibility = View.VISIBLE
                        btnGenerate.text = "Generate Outline"
                    } else {
                        llSlider.visibility = View.GONE
                        btnGenerate.text = "Generate Course"
                    }
                } else {
                    closeKeyboard(requireContext(), etTopic)
                    Toast.makeText(
                        activity,
                        "Buy Advance Premium Plans to use these features",
                        Toast.LENGTH_LONG
                    ).show()
                    Utils.startActivityWithIntent(mActivity, SubscriptionActivity::class.java, "advance")
                }
            }
        })
        rvStoryLength.layoutManager = LinearLayoutManager(this.mActivity, RecyclerView.HORIZONTAL, false)
        rvStoryLength.adapter = storyLengthAdapter
    }

    override fun onClick(v: View) {
        when (v.id) {

            R.id.rlTopic -> {
                openKeyBoard(etTopic)
            }

            R.id.imgBackHeader -> {
                // The interstitial is requested before the host activity closes, so leaving this
                // screen finishes AICreateActivity's host, not just the fragment.
                AdUtils.showInterstitialAd(mActivity)
                mActivity.finish()
            }

            R.id.acSelectLevel -> {
                // The tag "level" or "language" given here is what onItemSelected later compares
                // to route the pick back to the right field.
                val btmSheetFrag =
                    BtmSheetFrag(resources.getStringArray(R.array.course_level).toList(), "level")
                btmSheetFrag.setListener(this)
                btmSheetFrag.show(parentFragmentManager, "MyBottomSheetFragment")
            }

            R.id.acSelectLanguage -> {
                val btmSheetFrag =
                    BtmSheetFrag(
                        resources.getStringArray(R.array.ai_create_section_language_list).toList(),
                        "language"
                    )
                btmSheetFrag.setListener(this)
                btmSheetFrag.show(parentFragmentManager, "MyBottomSheetFragment")
            }

            R.id.btnGenerate -> {
                // Generation goes ahead only while the limit minus the used count is above zero;
                // for example, a limit of 5 with 5 used gives 0 and blocks it.
                if (sharedPref.dailyCountLimit() - sharedPref.dailyUsedCount() > 0) {
                    manageRedirection()
                } else {
                    // When the count is used up, non-premium users are sent to subscriptions with
                    // "basic", while premium users only get a message.
                    if (!sharedPref.isPremium()) {
                        Toast.makeText(
                            mActivity,
                            "Your Daily Count Expired. Buy Premium to Continue",
                            Toast.LENGTH_SHORT
                        ).show()
                        closeKeyboard(requireContext(), etTopic)
                        Utils.startActivityWithIntent(mActivity, SubscriptionActivity::class.java, "basic")
                    } else {
                        Toast.makeText(
                            mActivity,
                            "Your Daily Count Expired. Please Comeback tomorrow!",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflation happens before init because init and everything it calls look up views through
        // this root.
        view = inflater.inflate(R.layout.fragment_course, container, false)
        init()
        return view
    }

    override fun onItemSelected(item: String, dropDownName: String) {
        // The tag matches the one passed when the sheet was shown; any other name is ignored, so
        // neither field changes.
        if (dropDownName == "language") {
            acSelectLanguage.setTextColor(ContextCompat.getColor(mActivity,R.color.ebook_frag_txt_select_color))
            acSelectLanguage.setText(item)
        } else if (dropDownName == "level") {
            acSelectLevel.setTextColor(ContextCompat.getColor(mActivity,R.color.ebook_frag_txt_select_color))
            acSelectLevel.setText(item)
        }
    }

    override fun onUploadSuccess(downloadUrl: String, metadata: StorageMetadata) {
        // Upload succeeded
        // You can access the downloadUrl and metadata here
    }

    override fun onUploadFailure(exception: Exception) {
        // Upload failed
        // You can handle the error here
    }

    override fun onResume() {
        // The slider goes back to 4 on every resume, and chapter is kept in step with it.
        sliderCNumber.value = 4.0F
        chapter = sliderCNumber.value.toInt()
        super.onResume()
    }
}
