/*
 * Collects an applicant's name, date of birth, identification, reason for the request and
 * jurisdiction, plus an output language, and turns them into a text prompt for a non-criminal
 * certificate document. onCreateView inflates the layout and calls init, which binds the views,
 * caps every field's length from remote config, wires the click listeners and seeds the language.
 * onClick routes each tap: rows hand their field to openKeyBoard, the header and back icon show an
 * interstitial and finish the activity, and the language field opens a bottom sheet that reports
 * back through onItemSelected. Generate checks the daily quota before manageRedirection builds the
 * prompt and starts ResultActivity.
 */
package com.melneren.v2.fragment.aiLegalAssistant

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
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.compat2.AppHelpers
import com.ai.app.lib_main_android_v2.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.melneren.v2.activity.AICreateActivity
import com.melneren.v2.activity.ResultActivity
import com.melneren.v2.fragment.BaseFrag
import com.melneren.v2.fragment.BtmSheetFrag
import com.v2.ads.AdUtils
import com.v2.analytics.AnalyticsHelper
import com.v2.model.remoteConfig.PlanResponse
import com.v2.sharedPref.SharedPref
import com.v2.subscription.subs_no_tab.SubscriptionActivity
import com.v2.utilities.CmnUtils
import java.util.Locale

class NonCriminalCertificateFrag : BaseFrag(), View.OnClickListener,
    BtmSheetFrag.OnItemSelectedListener {
    /**
     * Root of the inflated layout; init looks up every other view from it, so it must be assigned
     * before init runs, as onCreateView does.
     */
    private lateinit var view: View
    private lateinit var txtHeader: AppCompatTextView
    private lateinit var imgBackHeader: AppCompatImageView
    private lateinit var tilLanguageMenu: TextInputLayout
    private lateinit var acSelectLanguage: AutoCompleteTextView
    private lateinit var btnGenerate: AppCompatButton
    private lateinit var rlName: RelativeLayout
    private lateinit var rlIdentification: RelativeLayout
    private lateinit var rlDob: RelativeLayout
    private lateinit var rlRequesting: RelativeLayout
    private lateinit var rlJurisdiction: RelativeLayout
    private lateinit var etName: TextInputEditText
    private lateinit var etDob: TextInputEditText
    private lateinit var etIdentification: TextInputEditText
    private lateinit var etRequesting: TextInputEditText
    private lateinit var etJurisdiction: TextInputEditText
    private var language: String = ""
    /**
     * Filled in init from a string array resource; setDefaultMenuValues reads index 0, so an empty
     * array would throw there.
     */
    private lateinit var languageArray: Array<String>


    private fun init() {
        txtHeader = view.findViewById(R.id.txtHeader)
        btnGenerate = view.findViewById(R.id.btnGenerate)
        etName = view.findViewById(R.id.etName)
        etIdentification = view.findViewById(R.id.etIdentification)
        rlName = view.findViewById(R.id.rlName)
        rlIdentification = view.findViewById(R.id.rlIdentification)
        etDob = view.findViewById(R.id.etDob)
        etRequesting = view.findViewById(R.id.etRequesting)
        rlRequesting = view.findViewById(R.id.rlRequesting)
        etJurisdiction = view.findViewById(R.id.etJurisdiction)
        rlJurisdiction = view.findViewById(R.id.rlJurisdiction)
        rlDob = view.findViewById(R.id.rlDob)
        acSelectLanguage = view.findViewById(R.id.acSelectLanguage)
        tilLanguageMenu = view.findViewById(R.id.tilLanguageMenu)
        imgBackHeader = view.findViewById(R.id.imgBackHeader)
        // The result of readRemoteConfig is force-cast, so the screen fails to open if it returns
        // null or another type.
        val planResponse: PlanResponse = AppHelpers.readRemoteConfig(
            SharedPref(requireActivity()), CmnUtils, PlanResponse::class.java,
            "null cannot be cast to non-null type com.v2.model.remoteConfig.PlanResponse"
        ) as PlanResponse
        val responseApp = CmnUtils.getRemoteConfigByApp(requireActivity(), planResponse)
        // Each of the five fields gets its own filter array with the same cap, and assigning
        // filters replaces any the layout set; with max_length 100, typing stops at 100 characters
        // and longer pasted text is cut to 100.
        val argsName: Array<InputFilter> = arrayOf(InputFilter.LengthFilter(responseApp.max_length))
        etName.filters = argsName
        val argsDob: Array<InputFilter> = arrayOf(InputFilter.LengthFilter(responseApp.max_length))
        etDob.filters = argsDob
        val argsIdentification: Array<InputFilter> =
            arrayOf(InputFilter.LengthFilter(responseApp.max_length))
        etIdentification.filters = argsIdentification
        val argsJurisdiction: Array<InputFilter> =
            arrayOf(InputFilter.LengthFilter(responseApp.max_length))
        etJurisdiction.filters = argsJurisdiction
        val argsRequesting: Array<InputFilter> =
            arrayOf(InputFilter.LengthFilter(responseApp.max_length))
        etRequesting.filters = argsRequesting
        txtHeader.setOnClickListener(this)
        acSelectLanguage.setOnClickListener(this)
        rlJurisdiction.setOnClickListener(this)
        rlDob.setOnClickListener(this)
        rlName.setOnClickListener(this)
        rlRequesting.setOnClickListener(this)
        rlIdentification.setOnClickListener(this)
        btnGenerate.setOnClickListener(this)
        imgBackHeader.setOnClickListener(this)
        // Loaded before setDefaultMenuValues, which indexes it; reading this lateinit field
        // earlier would throw.
        languageArray =
            resources.getStringArray(R.array.ai_create_section_language_list)
        txtHeader.text = "AI Legal Document"
        // Clears the topic held by AICreateActivity; this form sends an empty topic extra as well.
        AICreateActivity.setSelectedTopic("")
        setDefaultMenuValues()
        setDrawableVisibility()
    }

    /**
     * Reads the raw field text with no trimming or empty check, so a blank name yields "...full
     * name  & Date of birth..." in the prompt.
     */
    private fun manageRedirection() {
        val name: String = etName.text.toString()
        val dob: String = etDob.text.toString()
        val identification: String = etIdentification.text.toString()
        val requesting: String = etRequesting.text.toString()
        val jurisdiction: String = etJurisdiction.text.toString()
        val lang: String = acSelectLanguage.text.toString()
        // After toLowerAndReplace, the chained replace calls turn "(" into "_" and drop ")", so a
        // result such as "english_(us)" logs as "event_app_select_language_english__us".
        AnalyticsHelper.getInstance().logEvent(
            "event_app_select_language_" + AppHelpers.toLowerAndReplace(lang, Locale.ROOT, "toLowerCase(...)", " ", "_")
                .replace("(", "_").replace(")", ""), null)
        // Joins every label and value with " & " in a fixed order, ending with the language the
        // document should be written in.
        val sb = StringBuilder("")
        sb.append("Create a legal document using below details Non Criminal Certificate & " +
                "Applicant’s full name ").append(name)
            .append(" & Date of birth ")
            .append(dob)
            .append(" & Identification details ")
            .append(identification)
        sb.append(" & Reason for requesting the certificate ")
            .append(requesting)
            .append(" & Jurisdiction of the certificate ")
            .append(jurisdiction)
        sb.append(" & keep the language ").append(lang)
        // contentType marks this form's output for ResultActivity, and the language travels
        // separately from the prompt text.
        val intent = Intent(mActivity, ResultActivity::class.java)
        intent.putExtra("prompt", sb.toString())
        intent.putExtra("contentType", "non_criminal_certificate")
        intent.putExtra("header", "Your Ebook Content")
        intent.putExtra("topic", "")
        intent.putExtra("language", lang)
        startActivity(intent)
    }

    /**
     * Presets the first language and clears the hint, so only the preset text shows until the user
     * picks another entry.
     */
    private fun setDefaultMenuValues() {
        language = languageArray[0]
        acSelectLanguage.setText(languageArray[0])
        tilLanguageMenu.hint = ""
    }

    /**
     * Clears the start, top, end and bottom drawables of the name field now, and again whenever
     * its text becomes non-empty; emptying the field leaves them unchanged.
     */
    private fun setDrawableVisibility(){
        etName.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0)
        etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    etName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
        })
    }

    /**
     * Dispatches on view id; ids not listed here do nothing.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.rlName) {
            openKeyBoard(etName)
        } else if (v.id == R.id.rlJurisdiction) {
            openKeyBoard(etJurisdiction)
        } else if (v.id == R.id.rlRequesting) {
            openKeyBoard(etRequesting)
        } else if (v.id == R.id.rlDob) {
            openKeyBoard(etDob)
        } else if (v.id == R.id.rlIdentification) {
            openKeyBoard(etIdentification)
        } else if (v.id == R.id.imgBackHeader) {
            // The back icon and the header behave the same way: show an interstitial, then finish
            // the hosting activity.
            AdUtils.showInterstitialAd(mActivity)
            mActivity.finish()
        } else if (v.id == R.id.txtHeader) {
            AdUtils.showInterstitialAd(mActivity)
            mActivity.finish()
        } else if (v.id == R.id.acSelectLanguage) {
            // The sheet is tagged "language", and onItemSelected acts only on that tag.
            val sheetFragment = BtmSheetFrag(languageArray.toList(), "language")
            sheetFragment.setListener(this)
            sheetFragment.show(
                parentFragmentManager,
                "MyBottomSheetFragment"
            )
        } else if (v.id == R.id.btnGenerate) {
            AnalyticsHelper.getInstance().logEvent("event_app_btn_gen_pressed", null)
            // Remaining uses are the limit minus the used count: a limit of 5 with 5 used gives 0
            // and blocks, 4 used gives 1 and proceeds. This method does not change the count.
            if (sharedPref.dailyCountLimit() - sharedPref.dailyUsedCount() > 0) {
                manageRedirection()
            } else {
                AnalyticsHelper.getInstance().logEvent("event_app_count_exhaust", null)
                // Non-premium users get a toast, all five keyboards closed and the subscription
                // screen with request code 1010; premium users who ran out only see the
                // come-back-tomorrow toast.
                if (!sharedPref.isPremium) {
                    Toast.makeText(
                        mActivity,
                        "Your Daily Count Expired. Buy Premium to Continue",
                        Toast.LENGTH_SHORT
                    ).show()
                    closeKeyboard(mActivity, etName)
                    closeKeyboard(mActivity, etDob)
                    closeKeyboard(mActivity, etIdentification)
                    closeKeyboard(mActivity, etRequesting)
                    closeKeyboard(mActivity, etJurisdiction)
                    val intent = Intent(mActivity, SubscriptionActivity::class.java)
                    intent.putExtra("intent_value", "create_page")
                    startActivityForResult(intent, 1010)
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

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container.
        view = inflater.inflate(R.layout.fragment_non_criminal_certificate, container, false)
        AnalyticsHelper.getInstance().logEvent("event_app_non_criminal_shown", null)
        init()
        return view
    }

    /**
     * Only selections tagged "language" are handled; the chosen text is shown in the selected
     * colour, and manageRedirection later reads it from the field.
     */
    override fun onItemSelected(item: String, dropDownName: String) {
        if (dropDownName.equals("language")) {
            acSelectLanguage.setTextColor(ContextCompat.getColor(mActivity,R.color.ebook_frag_txt_select_color))
            acSelectLanguage.setText(item)
        }
    }
}
