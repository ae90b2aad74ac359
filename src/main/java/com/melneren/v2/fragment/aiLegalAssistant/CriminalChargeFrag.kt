/*
 * A form screen that collects eight free-text details about a criminal charge and an output
 * language, then builds one prompt from them and opens ResultActivity, but only while the daily
 * generation allowance is not used up. onCreateView inflates the layout and calls init, which
 * binds every view, caps each field's length from the remote-config plan and routes all clicks to
 * onClick. onClick sends row taps to the matching field and back taps to an ad and finish. It
 * opens a bottom sheet for the language, whose choice returns through onItemSelected, and runs the
 * quota check before manageRedirection. init must run after view is assigned, because every lookup
 * reads it.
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

class CriminalChargeFrag: BaseFrag(), View.OnClickListener, BtmSheetFrag.OnItemSelectedListener {
    /**
     * Each input field here pairs with the RelativeLayout row of the same suffix below; tapping
     * the row focuses the field.
     */
    private lateinit var etName: TextInputEditText
    private lateinit var etOffenseDesc: TextInputEditText
    private lateinit var etDataAndTime: TextInputEditText
    private lateinit var etLocation: TextInputEditText
    private lateinit var etArrestDetails: TextInputEditText
    private lateinit var etWitnessNames: TextInputEditText
    private lateinit var etLawyerDetails: TextInputEditText
    private lateinit var etCourtJuri: TextInputEditText

    private lateinit var rlName: RelativeLayout
    private lateinit var rlDataAndTime: RelativeLayout
    private lateinit var rlOffenseDesc: RelativeLayout
    private lateinit var rlWitnessNames: RelativeLayout
    private lateinit var rlLocation: RelativeLayout
    private lateinit var rlArrestDetails: RelativeLayout
    private lateinit var rlLawyerDetails: RelativeLayout
    private lateinit var rlCourtJuri: RelativeLayout

    private lateinit var acSelectLanguage: AutoCompleteTextView
    private lateinit var tilLanguageMenu: TextInputLayout
    /**
     * Set to the first language by setDefaultMenuValues, but manageRedirection reads the
     * dropdown's text rather than this field.
     */
    private var language = ""

    /**
     * Assigned in onCreateView before init runs; reading it earlier throws because it is lateinit.
     */
    private lateinit var view: View
    private lateinit var btnGenerate: AppCompatButton
    private lateinit var imgBackHeader: AppCompatImageView
    private lateinit var txtHeader: AppCompatTextView
    private lateinit var languageArray: Array<String>
    private fun init() {
        txtHeader = view.findViewById(R.id.txtHeader)
        btnGenerate = view.findViewById(R.id.btnGenerate)
        etName = view.findViewById(R.id.etName)
        etDataAndTime = view.findViewById(R.id.etDataAndTime)
        rlName = view.findViewById(R.id.rlName)
        rlDataAndTime = view.findViewById(R.id.rlDataAndTime)
        etOffenseDesc = view.findViewById(R.id.etOffenseDesc)
        rlWitnessNames = view.findViewById(R.id.rlWitnessNames)
        etWitnessNames = view.findViewById(R.id.etWitnessNames)
        etLocation = view.findViewById(R.id.etLocation)
        rlLocation = view.findViewById(R.id.rlLocation)
        etArrestDetails = view.findViewById(R.id.etArrestDetails)
        rlArrestDetails = view.findViewById(R.id.rlArrestDetails)
        etLawyerDetails = view.findViewById(R.id.etLawyerDetails)
        rlLawyerDetails = view.findViewById(R.id.rlLawyerDetails)
        etCourtJuri = view.findViewById(R.id.etCourtJuri)
        rlCourtJuri = view.findViewById(R.id.rlCourtJuri)
        rlOffenseDesc = view.findViewById(R.id.rlOffenseDesc)
        acSelectLanguage = view.findViewById(R.id.acSelectLanguage)
        tilLanguageMenu = view.findViewById(R.id.tilLanguageMenu)
        imgBackHeader = view.findViewById(R.id.imgBackHeader)

        // The non-null cast throws if the stored remote config does not come back as a
        // PlanResponse.
        val planFromSharedPref = CmnUtils.readRemoteConfig(SharedPref(requireActivity()), PlanResponse::class.java) as PlanResponse
        val plan = CmnUtils.getRemoteConfigByApp(requireActivity(), planFromSharedPref)
        // Assigning filters replaces any filters from the layout; with max_length 200, typing
        // stops at 200 characters and longer pasted text is cut to 200.
        etName.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(plan.max_length))
        etOffenseDesc.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(plan.max_length))
        etDataAndTime.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(plan.max_length))
        etLocation.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(plan.max_length))
        etCourtJuri.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(plan.max_length))
        etArrestDetails.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(plan.max_length))
        etWitnessNames.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(plan.max_length))
        etLawyerDetails.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(plan.max_length))
        // Every clickable view shares this fragment as its listener, so onClick tells them apart
        // by view id.
        txtHeader.setOnClickListener(this)
        acSelectLanguage.setOnClickListener(this)
        rlCourtJuri.setOnClickListener(this)
        rlWitnessNames.setOnClickListener(this)
        rlLawyerDetails.setOnClickListener(this)
        rlArrestDetails.setOnClickListener(this)
        rlName.setOnClickListener(this)
        rlLocation.setOnClickListener(this)
        rlDataAndTime.setOnClickListener(this)
        rlOffenseDesc.setOnClickListener(this)
        btnGenerate.setOnClickListener(this)
        imgBackHeader.setOnClickListener(this)
        // Must be loaded before setDefaultMenuValues, which reads element 0; an empty array would
        // throw there.
        languageArray = resources.getStringArray(R.array.ai_create_section_language_list)
        txtHeader.text = "AI Legal Document"
        // Clears the topic held on AICreateActivity so a value from an earlier screen is not
        // carried over.
        AICreateActivity.setSelectedTopic("")

        setDefaultMenuValues()
        setDrawableVisibility()
    }

    private fun manageRedirection() {
        // All values are read at tap time; an empty field leaves its label in the prompt followed
        // by nothing.
        val topic = etName.text.toString()
        val offense=etOffenseDesc.text.toString()
        val dataAndTime=etDataAndTime.text.toString()
        val location=etLocation.text.toString()
        val arrest=etArrestDetails.text.toString()
        val witness=etWitnessNames.text.toString()
        val lawyer=etLawyerDetails.text.toString()
        val court=etCourtJuri.text.toString()
        //reference to the selected language in dropdown
        val selectedLanguage = acSelectLanguage.text.toString()
        // Event name example: "English (US)" lowercases to "english (us)", spaces become "_"
        // giving "english_(us)", "(" becomes "_" giving "english__us)", and ")" is dropped,
        // logging "event_app_select_language_english__us".
        AnalyticsHelper.getInstance().logEvent("event_app_select_language_" + selectedLanguage.lowercase(Locale.ROOT).replace(" ", "_").replace("(", "_").replace(")", ""), null)
        // Fields appear in a fixed order, each after its label and separated by " & ", with the
        // language instruction last.
        val prompt = "Draft a Sample Legal Document for Criminal charge using following details " +
                "Defendant's full name $topic & Offense description $offense & Date and time of the offense $dataAndTime & Location of the offense $location & Arrest details $arrest & Witness names $witness & Lawyer's details $lawyer & Court jurisdiction $court & keep the language $selectedLanguage"
        // The intent carries the full prompt plus the content type, header, raw name text and
        // chosen language as separate string extras.
        val intent = Intent(mActivity, ResultActivity::class.java)
        intent.putExtra("prompt", prompt)
        intent.putExtra("contentType", "criminal_charge")
        intent.putExtra("header", "Your Ebook Content")
        intent.putExtra("topic", etName.text.toString())
        intent.putExtra("language", selectedLanguage)
        startActivity(intent)
    }
    private fun setDefaultMenuValues() {
        //default language value is setted here
        language = languageArray[0]
        // Only the dropdown text is prefilled; the bottom sheet is not consulted until the user
        // taps the field.
        acSelectLanguage.setText(languageArray[0])
        //default labels are set here
        tilLanguageMenu.hint = ""
    }

    private fun setDrawableVisibility() {
        // Removes all compound drawables from the name field at start, and the watcher removes
        // them again each time the text becomes non-empty; edits that leave it empty change
        // nothing.
        etName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                if (editable.isNotEmpty()) {
                    etName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
        })
    }

    override fun onClick(v: View) {
        if (v.id == R.id.rlCourtJuri) {
            // openKeyBoard comes from BaseFrag; each row forwards its tap to the field it
            // contains.
            openKeyBoard(etCourtJuri)
        } else if (v.id == R.id.rlName) {
            openKeyBoard(etName)
        } else if (v.id == R.id.rlLawyerDetails) {
            openKeyBoard(etLawyerDetails)
        } else if (v.id == R.id.rlWitnessNames) {
            openKeyBoard(etWitnessNames)
        } else if (v.id == R.id.rlArrestDetails) {
            openKeyBoard(etArrestDetails)
        } else if (v.id == R.id.rlLocation) {
            openKeyBoard(etLocation)
        } else if (v.id == R.id.rlOffenseDesc) {
            openKeyBoard(etOffenseDesc)
        } else if (v.id == R.id.rlDataAndTime) {
            openKeyBoard(etDataAndTime)
        } else if (v.id == R.id.imgBackHeader) {
            // The back icon and the header text act the same: request an interstitial, then close
            // the hosting activity.
            AdUtils.showInterstitialAd(mActivity)
            mActivity.finish()
        } else if (v.id == R.id.txtHeader) {
            AdUtils.showInterstitialAd(mActivity)
            mActivity.finish()
        } else if (v.id == R.id.acSelectLanguage) {
            val data = languageArray.toList()
            // The "language" tag is passed back to onItemSelected, which uses it to tell this
            // dropdown's selection apart.
            val bottomSheetFragment = BtmSheetFrag(data, "language")
            bottomSheetFragment.setListener(this)
            bottomSheetFragment.show(parentFragmentManager, "MyBottomSheetFragment")
        } else if (v.id == R.id.btnGenerate) {
            AnalyticsHelper.getInstance().logEvent("event_app_btn_gen_pressed", null)
            // Remaining uses are totalCount minus usedCount: with a limit of 5, 3 used leaves 2
            // and proceeds, while 5 or 6 used gives 0 or -1 and blocks. The used count is not
            // changed in this method.
            val totalCount = sharedPref.dailyCountLimit()
            val usedCount = sharedPref.dailyUsedCount()
            if (totalCount - usedCount <= 0) {
                AnalyticsHelper.getInstance().logEvent("event_app_count_exhaust", null)
                // Only non-premium users are sent to the subscription screen; premium users who
                // hit the limit just see the come-back-tomorrow toast.
                if (!sharedPref.isPremium) {
                    Toast.makeText(mActivity, "Your Daily Count Expired. Buy Premium to Continue", Toast.LENGTH_SHORT).show()
                    // Hides the keyboard for each field in turn, since focus may be on any of the
                    // eight.
                    closeKeyboard(mActivity , etName)
                    closeKeyboard(mActivity , etDataAndTime)
                    closeKeyboard(mActivity , etLocation)
                    closeKeyboard(mActivity , etCourtJuri)
                    closeKeyboard(mActivity , etOffenseDesc)
                    closeKeyboard(mActivity , etArrestDetails)
                    closeKeyboard(mActivity , etLawyerDetails)
                    closeKeyboard(mActivity , etWitnessNames)
                    val intent = Intent(
                        mActivity,
                        SubscriptionActivity::class.java
                    )
                    intent.putExtra("intent_value", "create_page")
                    // Opens the subscription screen tagged "create_page" with request code 1010.
                    startActivityForResult(intent, 1010)
                } else {
                    Toast.makeText(mActivity, "Your Daily Count Expired. Please Comeback tomorrow!", Toast.LENGTH_SHORT).show()
                }
            }else{
                manageRedirection()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view itself; it is stored before init reads it.
        view = inflater.inflate(R.layout.fragment_criminal_charge, container, false)
        AnalyticsHelper.getInstance().logEvent("event_app_criminal_charge_shown",null)
        init()
        return view
    }

    override fun onItemSelected(item: String, dropDownName: String) {
        // Ignores selections from any other dropdown tag; the language field is not updated here,
        // only the dropdown's colour and text.
        if (dropDownName == "language") {
            acSelectLanguage.setTextColor(ContextCompat.getColor(mActivity,R.color.ebook_frag_txt_select_color))
            acSelectLanguage.setText(item)
        }

    }

}
