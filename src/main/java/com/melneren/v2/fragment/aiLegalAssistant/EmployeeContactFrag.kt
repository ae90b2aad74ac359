/*
 * Collects the details of an employment contract in eight text fields plus an output language,
 * then either sends the user to a subscription screen or builds an AI prompt and opens
 * ResultActivity with it. onCreateView inflates the layout and calls init, which binds the views,
 * caps field lengths from remote config, routes every clickable view to onClick and sets the
 * default language. Tapping a row container focuses its inner field. Tapping the language field
 * opens a BtmSheetFrag, whose pick returns through onItemSelected. The generate button checks the
 * daily quota in SharedPref before manageRedirection reads all fields.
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
import com.v2.model.remoteConfig.AppWiseData
import com.v2.model.remoteConfig.PlanResponse
import com.v2.sharedPref.SharedPref
import com.v2.subscription.subs_no_tab.SubscriptionActivity
import com.v2.utilities.CmnUtils
import app.compat2.AppHelpers
import java.util.Locale

class EmployeeContactFrag : BaseFrag(), View.OnClickListener, BtmSheetFrag.OnItemSelectedListener {
    private var language = ""
    /**
     * Root of the inflated layout, assigned in onCreateView before init runs; every findViewById
     * in init depends on it, and reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var view: View
    private lateinit var txtHeader: AppCompatTextView
    private lateinit var etEmployerName: TextInputEditText
    private lateinit var etJobTitle: TextInputEditText
    private lateinit var etEmployeeFullName: TextInputEditText
    private lateinit var etEmploymentType: TextInputEditText
    private lateinit var etSalary: TextInputEditText
    private lateinit var etBenefits: TextInputEditText
    private lateinit var etTermination: TextInputEditText
    private lateinit var etStartDate: TextInputEditText
    private lateinit var imgBackHeader: AppCompatImageView
    private lateinit var btnGenerate: AppCompatButton
    private lateinit var rlEmployerName: RelativeLayout
    private lateinit var rlEmployeeFullName: RelativeLayout
    private lateinit var rlJobTitle: RelativeLayout
    private lateinit var rlEmploymentType: RelativeLayout
    private lateinit var rlSalary: RelativeLayout
    private lateinit var rlBenefits: RelativeLayout
    private lateinit var rlTermination: RelativeLayout
    private lateinit var rlStartDate: RelativeLayout
    private lateinit var acSelectLanguage: AutoCompleteTextView
    private lateinit var tilLanguageMenu: TextInputLayout
    /**
     * Loaded from a string-array resource in init; index 0 is the default language, so an empty
     * array would make setDefaultMenuValues throw.
     */
    private lateinit var languageArray: Array<String>
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment returns the view itself and the framework
        // attaches it.
        view = inflater.inflate(R.layout.fragment_employee_contact, container, false)
        AnalyticsHelper.getInstance().logEvent("event_app_employee_contact_shown", null)
        // Must follow the assignment of view above, since init looks up all children through it.
        init()
        return view
    }

    private fun init() {
        txtHeader = view.findViewById<AppCompatTextView?>(R.id.txtHeader)
        btnGenerate = view.findViewById<AppCompatButton?>(R.id.btnGenerate)

        etEmployerName = view.findViewById<TextInputEditText>(R.id.etEmployerName)
        etJobTitle = view.findViewById<TextInputEditText?>(R.id.etJobTitle)
        rlEmployerName = view.findViewById<RelativeLayout?>(R.id.rlEmployerName)
        rlJobTitle = view.findViewById<RelativeLayout?>(R.id.rlJobTitle)

        etEmployeeFullName = view.findViewById<TextInputEditText?>(R.id.etEmployeeFullName)
        rlEmploymentType = view.findViewById<RelativeLayout>(R.id.rlEmploymentType)
        etEmploymentType = view.findViewById<TextInputEditText?>(R.id.etEmploymentType)
        etStartDate = view.findViewById<TextInputEditText>(R.id.etStartDate)
        rlStartDate = view.findViewById<RelativeLayout>(R.id.rlStartDate)
        etSalary = view.findViewById<TextInputEditText?>(R.id.etSalary)
        rlSalary = view.findViewById<RelativeLayout?>(R.id.rlSalary)
        etBenefits = view.findViewById<TextInputEditText?>(R.id.etBenefits)
        rlBenefits = view.findViewById<RelativeLayout?>(R.id.rlBenefits)
        etTermination = view.findViewById<TextInputEditText?>(R.id.etTermination)
        rlTermination = view.findViewById<RelativeLayout?>(R.id.rlTermination)

        rlEmployeeFullName = view.findViewById<RelativeLayout?>(R.id.rlEmployeeFullName)

        acSelectLanguage = view.findViewById<AutoCompleteTextView?>(R.id.acSelectLanguage)
        tilLanguageMenu = view.findViewById<TextInputLayout?>(R.id.tilLanguageMenu)

        imgBackHeader = view.findViewById<AppCompatImageView?>(R.id.imgBackHeader)

        // The remote plan is read through AppHelpers using SharedPref; the cast throws if the
        // result is null or of another type, so init cannot proceed without a plan.
        val plan = AppHelpers.readRemoteConfig(
            SharedPref(requireActivity()),
            CmnUtils, PlanResponse::class.java,
            "null cannot be cast to non-null type com.v2.model.remoteConfig.PlanResponse"
        ) as PlanResponse
        // Per-app settings derived from the plan; only max_length is used here.
        val appData: AppWiseData =
            CmnUtils.getRemoteConfigByApp(requireActivity(), plan)
        // Assigning filters replaces any filters set in the layout with a single length cap; for
        // example, with max_length 100, typing a 101st character has no effect.
        etEmployerName.filters = arrayOf<InputFilter?>(
            InputFilter.LengthFilter(appData.max_length)
        )
        etEmployeeFullName.filters = arrayOf<InputFilter?>(
            InputFilter.LengthFilter(appData.max_length)
        )
        etJobTitle.filters = arrayOf<InputFilter?>(
            InputFilter.LengthFilter(appData.max_length)
        )
        etSalary.filters = arrayOf<InputFilter?>(
            InputFilter.LengthFilter(appData.max_length)
        )
        etBenefits.filters = arrayOf<InputFilter?>(
            InputFilter.LengthFilter(appData.max_length)
        )
        etEmploymentType.filters = arrayOf<InputFilter?>(
            InputFilter.LengthFilter(appData.max_length)
        )
        etTermination.filters = arrayOf<InputFilter?>(
            InputFilter.LengthFilter(appData.max_length)
        )
        etStartDate.filters = arrayOf<InputFilter?>(
            InputFilter.LengthFilter(appData.max_length)
        )

        // Every clickable view shares this fragment as its listener, and onClick tells them apart
        // by view id.
        txtHeader.setOnClickListener(this)
        acSelectLanguage.setOnClickListener(this)
        rlTermination.setOnClickListener(this)
        rlEmploymentType.setOnClickListener(this)
        rlBenefits.setOnClickListener(this)
        rlSalary.setOnClickListener(this)
        rlEmployerName.setOnClickListener(this)
        rlStartDate.setOnClickListener(this)
        rlJobTitle.setOnClickListener(this)
        rlEmployeeFullName.setOnClickListener(this)
        btnGenerate.setOnClickListener(this)
        imgBackHeader.setOnClickListener(this)

        // Must be loaded before setDefaultMenuValues, which reads its first entry.
        languageArray = getResources().getStringArray(R.array.ai_create_section_language_list)

        txtHeader.text = "AI Legal Document"
        // Runs on every view creation, so the shared selected topic is reset whenever this screen
        // opens.
        AICreateActivity.setSelectedTopic("")
        setDefaultMenuValues()
        setDrawableVisibility()
    }

    /**
     * Callback from BtmSheetFrag; only the "language" tag passed when the sheet is opened is
     * handled, and any other dropDownName is ignored.
     */
    override fun onItemSelected(item: String, dropDownName: String) {
        if (dropDownName == "language") {
            // Switches the text to the selected color so a chosen language looks different from
            // the default.
            acSelectLanguage.setTextColor(
                ContextCompat.getColor(
                    getMActivity(),
                    R.color.ebook_frag_txt_select_color
                )
            )
            acSelectLanguage.setText(item)
        }
    }

    override fun onClick(v: View) {
        val id = v.id
        // Row containers are larger tap targets that forward focus and the keyboard to the field
        // they wrap.
        if (id == R.id.rlTermination) {
            openKeyBoard(etTermination)
        } else if (id == R.id.rlEmployerName) {
            openKeyBoard(etEmployerName)
        } else if (id == R.id.rlBenefits) {
            openKeyBoard(etBenefits)
        } else if (id == R.id.rlEmploymentType) {
            openKeyBoard(etEmploymentType)
        } else if (id == R.id.rlSalary) {
            openKeyBoard(etSalary)
        } else if (id == R.id.rlStartDate) {
            openKeyBoard(etStartDate)
        } else if (id == R.id.rlEmployeeFullName) {
            openKeyBoard(etEmployeeFullName)
        } else if (id == R.id.rlJobTitle) {
            openKeyBoard(etJobTitle)
        } else if (id == R.id.imgBackHeader) {
            // The back icon and the header text behave the same way: the interstitial call is made
            // first, then the activity finishes.
            AdUtils.showInterstitialAd(getMActivity())
            getMActivity().finish()
        } else if (id == R.id.txtHeader) {
            AdUtils.showInterstitialAd(getMActivity())
            getMActivity().finish()
        } else if (id == R.id.acSelectLanguage) {
            // The bottom sheet takes a List, so the array is copied into one each time the sheet
            // opens.
            val languageList = languageArray.toList()
            val bottomSheetDialogFragment =
                BtmSheetFrag(languageList, "language")
            bottomSheetDialogFragment.setListener(this)
            bottomSheetDialogFragment.show(
                getParentFragmentManager(),
                "MyBottomSheetFragment"
            )
        } else if (id == R.id.btnGenerate) {
            AnalyticsHelper.getInstance().logEvent("event_app_btn_gen_pressed", null)
            // Remaining quota is limit minus used. With a limit of 5, used counts of 5 or 6 give 0
            // or -1 and block generation, while 4 gives 1 and proceeds.
            if ((getSharedPref().dailyCountLimit() - getSharedPref().dailyUsedCount()) <= 0) {
                AnalyticsHelper.getInstance().logEvent("event_app_count_exhaust", null)
                // Only non-premium users are sent to the subscription screen; premium users with
                // no quota left only see a toast.
                if (!getSharedPref().isPremium()) {
                    Toast.makeText(
                        getMActivity(),
                        "Your Daily Count Expired. Buy Premium to Continue",
                        Toast.LENGTH_SHORT
                    ).show()
                    // Hides the keyboard for each field in turn before another activity covers
                    // this one.
                    closeKeyboard(getMActivity(), etEmployerName)
                    closeKeyboard(getMActivity(), etEmployeeFullName)
                    closeKeyboard(getMActivity(), etJobTitle)
                    closeKeyboard(getMActivity(), etStartDate)
                    closeKeyboard(getMActivity(), etSalary)
                    closeKeyboard(getMActivity(), etEmploymentType)
                    closeKeyboard(getMActivity(), etBenefits)
                    closeKeyboard(getMActivity(), etTermination)
                    val intent = Intent(getMActivity(), SubscriptionActivity::class.java)
                    intent.putExtra("intent_value", "create_page")
                    // Launched with request code 1010 and an extra naming this page as the origin.
                    startActivityForResult(intent, 1010)
                } else {
                    Toast.makeText(
                        getMActivity(),
                        "Your Daily Count Expired. Please Comeback tomorrow!",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                // Quota remains, so the prompt is built from the current field contents.
                manageRedirection()
            }
        }
    }

    private fun manageRedirection() {
        // Fields are read as typed, with no trimming or emptiness check, so a blank field becomes
        // an empty segment in the prompt.
        val employerName = etEmployerName.getText().toString()
        val employeeNameDesc = etEmployeeFullName.getText().toString()
        val jobTitle = etJobTitle.getText().toString()
        val startDate = etStartDate.getText().toString()
        val salary = etSalary.getText().toString()
        val employmentType = etEmploymentType.getText().toString()
        val benefits = etBenefits.getText().toString()
        val termination = etTermination.getText().toString()
        val selectedLanguage = acSelectLanguage.getText().toString()

        // Turns the display name into an event-name suffix. For example, "English (US)" becomes
        // "english (us)", then "english_(us)", then "english__us)", and finally "english__us".
        val analyticsLang =
            selectedLanguage.lowercase(Locale.ROOT).replace(" ", "_")
                .replace("(", "_").replace(")", "")
        AnalyticsHelper.getInstance()
            .logEvent("event_app_select_language_" + analyticsLang, null)
        val check = "Employee Contact"
        // Create the AI prompt
        val enhancedPrompt = "Create a legal document using below details " +
                check + " & Employer's name and details " + employerName +
                " & Employee's full name and details " + employeeNameDesc +
                " & Job title and description " + jobTitle +
                " & Start date of employment " + startDate +
                " & Salary or wages " + salary +
                " & Employment type " + employmentType +
                " & Benefits " + benefits +
                " & Termination terms " + termination +
                " & keep the language " + selectedLanguage

        // ResultActivity receives the prompt, a content type, a header, the employer name as the
        // topic and the language as separate extras.
        val nextIntent = Intent(getMActivity(), ResultActivity::class.java)
        nextIntent.putExtra("prompt", enhancedPrompt)
        nextIntent.putExtra("contentType", "employee_contact")
        nextIntent.putExtra("header", "Your Ebook Content")
        // Read from the field a second time; it holds the same value as employerName above.
        nextIntent.putExtra("topic", etEmployerName.getText().toString())
        nextIntent.putExtra("language", selectedLanguage)
        startActivity(nextIntent)
    }

    /**
     * Shows the first entry of languageArray in the dropdown and clears the floating hint so it
     * does not overlap the prefilled text.
     */
    private fun setDefaultMenuValues() {
        language = languageArray[0]
        acSelectLanguage.setText(languageArray[0])
        tilLanguageMenu.hint = ""
    }

    /**
     * Removes any compound drawables from the employer name field at setup, and again whenever its
     * text becomes non-empty; the other fields are not touched.
     */
    private fun setDrawableVisibility() {
        etEmployerName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        etEmployerName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Only a non-empty result clears the drawables; deleting all the text leaves the
                // field as it was.
                if (s.length > 0) {
                    etEmployerName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
        })
    }
}
