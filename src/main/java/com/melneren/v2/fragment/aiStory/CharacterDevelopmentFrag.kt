/*
 * Collects a character name (the topic field), a character description (the key point field) and
 * an output language, checks a daily generation quota, and opens ResultActivity with a text prompt
 * built from those inputs. onCreateView inflates the layout and calls init, which binds the views,
 * caps both fields' lengths from remote-config plan data, and wires the click, text and touch
 * listeners. No view may be used before onCreateView runs. Every click goes through onClick: the
 * language field opens a bottom sheet whose choice comes back through onItemSelected, and the
 * generate button checks the quota before manageRedirection validates the fields and builds the
 * prompt. The static companion handlers keep a focused field's touches from being intercepted by
 * its parent.
 */
package com.melneren.v2.fragment.aiStory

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
import androidx.core.content.ContextCompat
import app.fragments.CharacterDevelopmentTouchListener
import com.ai.app.lib_main_android_v2.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.storage.StorageMetadata
import com.melneren.v2.FirebaseStorageHelper
import com.melneren.v2.activity.ResultActivity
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

class CharacterDevelopmentFrag : BaseFrag(), View.OnClickListener, BtmSheetFrag.OnItemSelectedListener,
    FirebaseStorageHelper.FirebaseStorageCallback {

    /**
     * Root view inflated in onCreateView; init looks up every other lateinit view from it.
     */
    private lateinit var view: View
    private lateinit var etTopic: TextInputEditText
    private lateinit var etOtherLanguage: TextInputEditText
    private lateinit var etKeyPoint: TextInputEditText
    private lateinit var rlTopic: RelativeLayout
    private lateinit var rlKeyPoint: RelativeLayout
    private lateinit var txtHeader: AppCompatTextView
    private lateinit var btnGenerate: AppCompatButton
    private lateinit var acSelectLanguage: AutoCompleteTextView
    private lateinit var tilLanguageMenu: TextInputLayout
    private lateinit var imgBackHeader: AppCompatImageView
    /**
     * Set to the first language entry by setDefaultMenuValues; manageRedirection reads the chosen
     * language from acSelectLanguage or etOtherLanguage instead.
     */
    private var language: String = ""
    /**
     * Filled in init before setDefaultMenuValues reads element 0, so the array resource must hold
     * at least one entry.
     */
    private lateinit var languageArray: Array<String>

    private fun init() {
        etOtherLanguage = view.findViewById(R.id.etOtherLanguage)
        txtHeader = view.findViewById(R.id.txtHeader)
        btnGenerate = view.findViewById(R.id.btnGenerate)
        etTopic = view.findViewById(R.id.etTopic)
        etKeyPoint = view.findViewById(R.id.etKeyPoint)
        rlTopic = view.findViewById(R.id.rlTopic)
        rlKeyPoint = view.findViewById(R.id.rlKeyPoint)
        acSelectLanguage = view.findViewById(R.id.acSelectLanguage)
        tilLanguageMenu = view.findViewById(R.id.tilLanguageMenu)
        imgBackHeader = view.findViewById(R.id.imgBackHeader)
        val sharedPref = SharedPref(requireActivity())
        // Plan data stored from remote config
        val planResponse = CmnUtils.stringToObject(
            sharedPref.remoteConfigValues(), PlanResponse::class.java
        ) as PlanResponse
        // Both filter assignments replace any filters already on the fields; a max_length of 200,
        // for example, truncates typed or pasted input at 200 characters.
        val planConfig = CmnUtils.getRemoteConfigByApp(requireActivity(), planResponse)
        etTopic.filters = arrayOf(InputFilter.LengthFilter(planConfig.max_length))
        etKeyPoint.filters = arrayOf(InputFilter.LengthFilter(planConfig.max_length))

        acSelectLanguage.setOnClickListener(this)
        txtHeader.setOnClickListener(this)
        rlTopic.setOnClickListener(this)
        rlKeyPoint.setOnClickListener(this)
        btnGenerate.setOnClickListener(this)
        imgBackHeader.setOnClickListener(this)
        // Must be loaded before setDefaultMenuValues is called just below, or the lateinit access
        // throws.
        languageArray = resources.getStringArray(R.array.ai_create_section_language_list)
        txtHeader.text = getString(R.string.character_development)
        setDefaultMenuValues()
        setDrawableVisibility()
        setScrollInTextInput()
    }

    /**
     * Checks run in order and stop at the first failure, so one press shows at most one warning:
     * empty name, then empty description, then a visible but blank Other-language field.
     */
    private fun manageRedirection() {
        // Holds the other-language field's visibility, not a language name, and shadows the
        // property of the same name inside this method.
        val language = etOtherLanguage.visibility
        val otherLanguage = etOtherLanguage.text.toString()

        // Only length zero counts as empty, so a name of spaces passes, while the other-language
        // field is tested with isBlank.
        if (etTopic.text.toString().length == 0) {
            etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_warning, 0)
        } else if (etKeyPoint.text.toString().length == 0) {
            etKeyPoint.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0, R.drawable.ic_warning, 0
            )
        } else if (language == View.VISIBLE && otherLanguage.isBlank()) {
            Toast.makeText(mActivity, "Enter Language", Toast.LENGTH_SHORT).show()
        } else {
            // Log Analytics
            val eventAnalyticsHelper = AnalyticsHelper.getInstance()
            // Example: "Hindi (India)" lowercases to "hindi (india)", the space becomes "_", "("
            // becomes "_" and ")" is dropped, giving event_app_select_language_hindi__india; with
            // Other chosen the event uses the menu text, not the typed language.
            val eventName = "event_app_select_language_" +
                    acSelectLanguage.text.toString().lowercase(Locale.ROOT)
                        .replace(" ", "_").replace("(", "_")
                        .replace(")", "")
            eventAnalyticsHelper.logEvent(eventName, null)

            // When the Other field is visible, its typed text replaces the menu choice.
            val selectedLanguage =
                if (language == View.VISIBLE) otherLanguage else acSelectLanguage.text.toString()

            // Example: name "Mira", description "a shy inventor", language "English" gives
            // "Develop a Character Sketch for the character a shy inventor & character name is
            // Mira & keep the language English".
            val developCharacter = StringBuilder(
                "Develop a Character Sketch for the character ${etKeyPoint.text} &" + " " + "character name is ${etTopic.text} & keep the language ",
            ).append(selectedLanguage).toString()

            // Redirect
            val intent = Intent(mActivity, ResultActivity::class.java)
            // ResultActivity receives the prompt plus contentType, header, topic and language as
            // string extras.
            intent.putExtra("prompt", developCharacter)
            intent.putExtra(
                "contentType", "char_dev_frag"
            )
            intent.putExtra("header", "Your Ebook Content")
            intent.putExtra("topic", etTopic.text.toString())
            intent.putExtra("language", selectedLanguage)
            startActivity(intent)
        }
    }

    private fun setDefaultMenuValues() {
        language = languageArray[0]
        acSelectLanguage.setText(languageArray[0])
        tilLanguageMenu.hint = ""
    }

    /**
     * Warnings start cleared; each watcher removes a field's warning once it has text, but
     * deleting the text does not bring it back until the next generate press.
     */
    private fun setDrawableVisibility() {
        etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        etTopic.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                //  Not required
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                //  Not required
            }

            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    etTopic.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0, 0, 0
                    )
                }
            }
        })

        etKeyPoint.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        etKeyPoint.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                //  Not required
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                //  Not required
            }

            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    etKeyPoint.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0, 0, 0
                    )
                }
            }
        })
    }

    /**
     * Each field gets its own listener built from this fragment and an index; each companion
     * handler acts only while its own field has focus.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setScrollInTextInput() {

        etTopic.setOnTouchListener(CharacterDevelopmentTouchListener(this, 0))
        etKeyPoint.setOnTouchListener(CharacterDevelopmentTouchListener(this, 1))
    }




    override fun onClick(v: View) {
        when (v.id) {
            R.id.rlTopic -> {
                openKeyBoard(etTopic)
            }

            R.id.rlKeyPoint -> {
                openKeyBoard(etKeyPoint)
            }

            // The back icon and the header text behave the same way: show an interstitial, then
            // finish the host activity.
            R.id.imgBackHeader -> {
                AdUtils.showInterstitialAd(mActivity)
                mActivity.finish()
            }

            R.id.txtHeader -> {
                AdUtils.showInterstitialAd(mActivity)
                mActivity.finish()
            }

            // The "language" tag passed here is what onItemSelected matches when the sheet returns
            // a choice.
            R.id.acSelectLanguage -> {
                val array = languageArray.toList()
                val bottomSheetFragment = BtmSheetFrag(array, "language")
                bottomSheetFragment.setListener(this)
                bottomSheetFragment.show(
                    parentFragmentManager, "MyBottomSheetFragment"
                )
            }

            R.id.btnGenerate -> {
                // Log Analytics
                val eventAnalyticsHelper = AnalyticsHelper.getInstance()
                eventAnalyticsHelper.logEvent("event_app_btn_gen_pressed", null)

                // Example: a limit of 5 with 5 used leaves 0 and counts as exhausted; a used count
                // above the limit gives a negative value, which is exhausted too.
                val currentCount = sharedPref.dailyCountLimit()
                val usedCount = sharedPref.dailyUsedCount()
                val remainingCount = currentCount - usedCount

                if (remainingCount <= 0L) {
                    // Log Analytics
                    AnalyticsHelper.getInstance().logEvent("event_app_count_exhaust", null)
                    // Premium users only see a message; other users also have both keyboards
                    // closed and are sent to SubscriptionActivity with "advance".
                    if (sharedPref.isPremium()) {
                        Toast.makeText(
                            mActivity,
                            "Your Daily Count Expired. Please Comeback tomorrow!",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(
                            mActivity,
                            "Your Daily Count Expired. Buy Premium to Continue",
                            Toast.LENGTH_SHORT
                        ).show()
                        closeKeyboard(mActivity, etTopic)
                        closeKeyboard(mActivity, etKeyPoint)
                        Utils.startActivityWithIntent(
                            mActivity, SubscriptionActivity::class.java, "advance"
                        )
                    }
                } else {
                    // Only reached while quota remains; field validation and the prompt happen in
                    // manageRedirection.
                    manageRedirection()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Log Analytics
        val eventAnalyticsHelper = AnalyticsHelper.getInstance()
        // Logged on each view creation, so returning to the fragment after its view is destroyed
        // logs the event again.
        eventAnalyticsHelper.logEvent("event_app_character_dev_shown", null)

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_character_dev, container, false)
        //  Init
        init()
        return view
    }

    /**
     * Selections from any other dropdown name are ignored. Switching away from Other hides the
     * typed text but keeps it; manageRedirection skips it while it is hidden.
     */
    override fun onItemSelected(item: String, dropDownName: String) {
        if (dropDownName == "language") {
            if (item == "Other") {
                etOtherLanguage.visibility = View.VISIBLE
            } else {
                etOtherLanguage.visibility = View.GONE
            }
            // Changes the menu text colour once a selection is made, so the preset default keeps
            // its layout colour until then.
            acSelectLanguage.setTextColor(ContextCompat.getColor(mActivity, R.color.ebook_frag_txt_select_color))
            acSelectLanguage.setText(item)
        }
    }

    /**
     * Upload callbacks are required by FirebaseStorageHelper.FirebaseStorageCallback and do
     * nothing here.
     */
    override fun onUploadSuccess(downloadUrl: String, metadata: StorageMetadata) {

    }

    override fun onUploadFailure(exception: Exception) {

    }

    companion object {
        /**
         * Touch handler of the topic field, registered through CharacterDevelopmentTouchListener;
         * onSecondaryTouch does the same for the key point field.
         */
        @JvmStatic
        fun onPrimaryTouch(fragment: CharacterDevelopmentFrag, view: View, me: MotionEvent): Boolean {
            // Only a focused topic field claims the touch; otherwise the parent handles the
            // gesture as usual.
            if (fragment.etTopic.hasFocus()) {
                // Stops the parent from intercepting this gesture, so a drag scrolls the field's
                // text instead of the surrounding layout.
                view.parent.requestDisallowInterceptTouchEvent(true)
                val action = me.action
                // An ACTION_SCROLL event hands interception back to the parent and is consumed by
                // returning true.
                if (action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_SCROLL) {
                    view.parent.requestDisallowInterceptTouchEvent(false)
                    return true
                }
            }
            // Returning false lets the field process the event itself, such as placing the cursor
            // or selecting text.
            return false
        }

        @JvmStatic
        fun onSecondaryTouch(fragment: CharacterDevelopmentFrag, view: View, me: MotionEvent): Boolean {
            // Mirrors onPrimaryTouch, but for the key point field's focus.
            if (fragment.etKeyPoint.hasFocus()) {
                view.parent.requestDisallowInterceptTouchEvent(true)
                val action = me.action
                if (action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_SCROLL) {
                    view.parent.requestDisallowInterceptTouchEvent(false)
                    return true
                }
            }
            return false
        }
    }
}
