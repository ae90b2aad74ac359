/*
 * Collects the details of a lease agreement from a form, turns them into one text prompt, and
 * opens ResultActivity with that prompt if the user still has generations left today. onCreateView
 * inflates the layout and calls init. init binds the views and caps each field's length from
 * remote config. It also wires every clickable view to onClick and sets the language menu to its
 * first entry. onClick either focuses a field, leaves the screen, opens the language bottom sheet,
 * or runs the daily-quota check before manageRedirection builds and sends the prompt.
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
import com.v2.model.remoteConfig.AppWiseData
import com.v2.model.remoteConfig.PlanResponse
import com.v2.sharedPref.SharedPref
import com.v2.subscription.subs_no_tab.SubscriptionActivity
import com.v2.utilities.CmnUtils

import java.util.Locale

class LeaseAgreementFrag : BaseFrag(), View.OnClickListener,
    BtmSheetFrag.OnItemSelectedListener {

    /**
     * Root of the inflated layout. It is assigned in onCreateView before init runs, because every
     * findViewById in init reads it.
     */
    private lateinit var view: View

    private lateinit var txtHeader: AppCompatTextView
    private lateinit var btnGenerate: AppCompatButton
    private lateinit var etLandlordName: TextInputEditText
    private lateinit var etAddress: TextInputEditText
    private lateinit var rlLandlordName: RelativeLayout
    private lateinit var rlAddress: RelativeLayout
    private lateinit var etTenantName: TextInputEditText
    private lateinit var rlSecurityDeposit: RelativeLayout
    private lateinit var etSecurityDeposit: TextInputEditText
    private lateinit var etLeaseDate: TextInputEditText
    private lateinit var rlLeaseDate: RelativeLayout
    private lateinit var etRentAmount: TextInputEditText
    private lateinit var rlRentAmount: RelativeLayout
    private lateinit var etMaintenance: TextInputEditText
    private lateinit var rlMaintenance: RelativeLayout
    private lateinit var etTermination: TextInputEditText
    private lateinit var rlTermination: RelativeLayout
    private lateinit var rlTenantName: RelativeLayout
    private lateinit var acSelectLanguage: AutoCompleteTextView
    private lateinit var tilLanguageMenu: TextInputLayout
    private lateinit var imgBackHeader: AppCompatImageView

    /**
     * Set to the first language entry by setDefaultMenuValues; manageRedirection reads the
     * dropdown text through a local of the same name instead.
     */
    private var language = ""
    private lateinit var languageArray: Array<String>

    private fun init() {
        txtHeader = view.findViewById(R.id.txtHeader)
        btnGenerate = view.findViewById(R.id.btnGenerate)
        etLandlordName = view.findViewById(R.id.etLandlordName)
        etAddress = view.findViewById(R.id.etAddress)
        rlLandlordName = view.findViewById(R.id.rlLandlordName)
        rlAddress = view.findViewById(R.id.rlAddress)
        etTenantName = view.findViewById(R.id.etTenantName)
        rlSecurityDeposit = view.findViewById(R.id.rlSecurityDeposit)
        etSecurityDeposit = view.findViewById(R.id.etSecurityDeposit)
        etLeaseDate = view.findViewById(R.id.etLeaseDate)
        rlLeaseDate = view.findViewById(R.id.rlLeaseDate)
        etRentAmount = view.findViewById(R.id.etRentAmount)
        rlRentAmount = view.findViewById(R.id.rlRentAmount)
        etMaintenance = view.findViewById(R.id.etMaintenance)
        rlMaintenance = view.findViewById(R.id.rlMaintenance)
        etTermination = view.findViewById(R.id.etTermination)
        rlTermination = view.findViewById(R.id.rlTermination)
        rlTenantName = view.findViewById(R.id.rlTenantName)
        acSelectLanguage = view.findViewById(R.id.acSelectLanguage)
        tilLanguageMenu = view.findViewById(R.id.tilLanguageMenu)
        imgBackHeader = view.findViewById(R.id.imgBackHeader)
        // The remote config is read through a fresh SharedPref and then cast to PlanResponse. The
        // per-app values taken from it supply max_length for the length caps below.
        val planRes = AppHelpers.readRemoteConfig(
            SharedPref(requireActivity()), CmnUtils, PlanResponse::class.java,
            "null cannot be cast to non-null type com.v2.model.remoteConfig.PlanResponse"
        ) as PlanResponse
        val cmnRemData: AppWiseData = CmnUtils.getRemoteConfigByApp(requireActivity(), planRes)
        val len = cmnRemData.max_length
        // Each assignment replaces the field's whole filter array with a single cap, so every text
        // field shares the same remote limit. The language dropdown gets no cap.
        etLandlordName.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(len))
        etTenantName.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(len))
        etAddress.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(len))
        etLeaseDate.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(len))
        etRentAmount.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(len))
        etMaintenance.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(len))
        etSecurityDeposit.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(len))
        etTermination.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(len))
        // Each row container is registered as well as its field, so a tap anywhere on the row
        // reaches onClick.
        txtHeader.setOnClickListener(this)
        acSelectLanguage.setOnClickListener(this)
        rlTermination.setOnClickListener(this)
        rlSecurityDeposit.setOnClickListener(this)
        rlMaintenance.setOnClickListener(this)
        rlRentAmount.setOnClickListener(this)
        rlLandlordName.setOnClickListener(this)
        rlLeaseDate.setOnClickListener(this)
        rlAddress.setOnClickListener(this)
        rlTenantName.setOnClickListener(this)
        btnGenerate.setOnClickListener(this)
        imgBackHeader.setOnClickListener(this)
        // This must load before setDefaultMenuValues, which reads index 0; an empty array there
        // would throw.
        languageArray =
            resources.getStringArray(R.array.ai_create_section_language_list)
        txtHeader.text = "AI Legal Document"
        // Resets the topic held by AICreateActivity to empty whenever this form is built.
        AICreateActivity.setSelectedTopic("")
        setDefaultMenuValues()
        setDrawableVisibility()
    }

    private fun manageRedirection() {
        // Each value is the raw field text, so an untouched field yields an empty string that
        // still appears after its label in the prompt.
        val landlordName = etLandlordName.getText().toString()
        val tenantName = etTenantName.getText().toString()
        val address = etAddress.getText().toString()
        val leaseDate = etLeaseDate.getText().toString()
        val rentAmount = etRentAmount.getText().toString()
        val securityDeposit = etSecurityDeposit.getText().toString()
        val maintenance = etMaintenance.getText().toString()
        val termination = etTermination.getText().toString()
        val language = acSelectLanguage.getText().toString()
        val s = AppHelpers.toLowerAndReplace(
            language, Locale.ROOT, "toLowerCase(...)", " ", "_"
        )
        // After toLowerAndReplace, "(" becomes "_" and ")" is dropped. For example, a value of
        // "english_(us)" becomes "english__us", giving the event name
        // "event_app_select_language_english__us".
        var eventLanguage = s.replace("(", "_")
        eventLanguage = eventLanguage.replace(")", "")
        AnalyticsHelper.getInstance().logEvent("event_app_select_language_$eventLanguage", null)
        // Each label is followed by its field value, and the pairs are joined with " & ". The
        // chosen language text is appended last, unchanged, as an instruction.
        val prompt =
            ("Create a legal document using below details " + "Lease Agreement & "
                    + "Landlord’s name and details " + landlordName + " & "
                    + "Tenant's full name and details " + tenantName + " & "
                    + "Property address " + address + " & "
                    + "Lease start and end date " + leaseDate + " & "
                    + "Rent amount and payment terms " + rentAmount + " & "
                    + "Security deposit amount " + securityDeposit + " & "
                    + "Maintenance responsibilities " + maintenance + " & "
                    + "Termination notice requirements " + termination + " & "
                    + "keep the language " + language)
        // ResultActivity receives the prompt plus fixed contentType, header and empty topic
        // extras. It also gets the same language text that ended the prompt.
        val intent = Intent(mActivity, ResultActivity::class.java)
        intent.putExtra("prompt", prompt)
        intent.putExtra("contentType", "lease_agreement")
        intent.putExtra("header", "Your Ebook Content")
        intent.putExtra("topic", "")
        intent.putExtra("language", language)
        startActivity(intent)
    }

    /**
     * Shows the first entry of the language list in the dropdown and clears the layout hint so the
     * hint does not sit over the preset text.
     */
    private fun setDefaultMenuValues() {
        language = languageArray[0]
        acSelectLanguage.setText(languageArray[0])
        tilLanguageMenu.hint = ""
    }

    /**
     * Clears any compound drawable on the landlord name field at start. The watcher clears it
     * again whenever the field becomes non-empty after an edit.
     */
    private fun setDrawableVisibility() {
        etLandlordName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        etLandlordName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // The drawable is only touched when text is present; clearing the field leaves it
                // as it was.
                if (s.length > 0) {
                    etLandlordName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
        })
    }

    /**
     * Dispatches on view id, and the branches are mutually exclusive. An id not listed here, such
     * as the landlord field itself, does nothing.
     */
    override fun onClick(v: View) {
        val id = v.id
        // Row taps pass the matching field to openKeyBoard, so the row acts as a larger touch
        // target for its own input.
        if (id == R.id.rlTermination) {
            openKeyBoard(etTermination)
        } else if (id == R.id.rlLandlordName) {
            openKeyBoard(etLandlordName)
        } else if (id == R.id.rlMaintenance) {
            openKeyBoard(etMaintenance)
        } else if (id == R.id.rlSecurityDeposit) {
            openKeyBoard(etSecurityDeposit)
        } else if (id == R.id.rlRentAmount) {
            openKeyBoard(etRentAmount)
        } else if (id == R.id.rlLeaseDate) {
            openKeyBoard(etLeaseDate)
        } else if (id == R.id.rlTenantName) {
            openKeyBoard(etTenantName)
        } else if (id == R.id.rlAddress) {
            openKeyBoard(etAddress)
        } else if (id == R.id.imgBackHeader) {
            // The back image and the header title behave the same: an interstitial request, then
            // finishing the host activity.
            AdUtils.showInterstitialAd(mActivity)
            mActivity.finish()
        } else if (id == R.id.txtHeader) {
            AdUtils.showInterstitialAd(mActivity)
            mActivity.finish()
        } else if (id == R.id.acSelectLanguage) {
            // The list name "language" is passed in and comes back to onItemSelected, which
            // ignores any other name.
            val bottomSheet = BtmSheetFrag(languageArray.toList(), "language")
            bottomSheet.setListener(this)
            bottomSheet.show(parentFragmentManager, "MyBottomSheetFragment")
        } else if (id == R.id.btnGenerate) {
            AnalyticsHelper.getInstance().logEvent("event_app_btn_gen_pressed", null)
            // Remaining uses are limit minus used. With a limit of 5, using 5 gives 0 and 6 gives
            // -1, and both are blocked; using 4 gives 1 and goes on to manageRedirection. This
            // handler only reads the counters.
            if ((sharedPref.dailyCountLimit() - sharedPref.dailyUsedCount() <= 0)) {
                AnalyticsHelper.getInstance().logEvent("event_app_count_exhaust", null)
                // Users without premium get the subscription screen. Premium users who hit the
                // limit only see a toast and stay on the form.
                if (!sharedPref.isPremium) {
                    Toast.makeText(
                        mActivity,
                        "Your Daily Count Expired. Buy Premium to Continue",
                        Toast.LENGTH_SHORT
                    ).show()
                    // Each field is closed one by one, since any of them may hold focus when the
                    // button is pressed.
                    closeKeyboard(mActivity, etLandlordName)
                    closeKeyboard(mActivity, etTenantName)
                    closeKeyboard(mActivity, etAddress)
                    closeKeyboard(mActivity, etLeaseDate)
                    closeKeyboard(mActivity, etRentAmount)
                    closeKeyboard(mActivity, etSecurityDeposit)
                    closeKeyboard(mActivity, etMaintenance)
                    closeKeyboard(mActivity, etTermination)
                    val intent = Intent(mActivity, SubscriptionActivity::class.java)
                    intent.putExtra("intent_value", "create_page")
                    // Request code 1010 tags this launch; the value passed as intent_value tells
                    // the subscription screen which page it came from.
                    startActivityForResult(intent, 1010)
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
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated without attaching to the container. The fragment framework adds
        // the returned view itself.
        view = inflater.inflate(R.layout.fragment_lease_agreement, container, false)
        AnalyticsHelper.getInstance().logEvent("event_app_lease_agreement_shown", null)
        // The view must be assigned before this call, since init's lookups would otherwise hit an
        // uninitialised lateinit.
        init()
        return view
    }

    /**
     * Callback from BtmSheetFrag. The picked item replaces the dropdown text and switches it to
     * the selected-text color, and manageRedirection later reads that text.
     */
    override fun onItemSelected(item: String, dropDownName: String) {
        if (dropDownName == "language") {
            acSelectLanguage.setTextColor(
                ContextCompat.getColor(
                    mActivity,
                    R.color.ebook_frag_txt_select_color
                )
            )
            acSelectLanguage.setText(item)
        }
    }
}
