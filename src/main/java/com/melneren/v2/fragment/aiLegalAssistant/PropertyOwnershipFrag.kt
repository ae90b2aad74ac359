/*
 * Collects the details of a property sale and turns them into a text prompt for ResultActivity:
 * buyer, seller, address, description, price, payment, closing date, liens and output language.
 * onCreateView inflates the layout and calls init, which binds every view, caps field lengths from
 * remote config, registers this fragment as the click listener and sets the default language.
 * onClick routes taps: rows focus their field, back and header leave the screen, and the language
 * box opens a bottom sheet that reports back through onItemSelected. The generate button checks
 * the daily quota and then either builds the prompt or sends the user to the subscription screen.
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

/**
 * Acts as the click listener for every tappable view and as the bottom sheet's selection listener,
 * so one instance handles all user input on this screen.
 */
class PropertyOwnershipFrag : BaseFrag(), View.OnClickListener, BtmSheetFrag.OnItemSelectedListener {

    private lateinit var btnGenerate: AppCompatButton
    private lateinit var rlLiens: RelativeLayout
    private lateinit var rlPayment: RelativeLayout
    private lateinit var rlClosingDate: RelativeLayout
    private lateinit var rlPrice: RelativeLayout
    private lateinit var rlAddress: RelativeLayout
    private lateinit var rlBuyerName: RelativeLayout
    private lateinit var rlSellerName: RelativeLayout

    private lateinit var acSelectLanguage: AutoCompleteTextView
    private lateinit var tilLanguageMenu: TextInputLayout
    private lateinit var languageArray: Array<String>
    private lateinit var etBuyerName: TextInputEditText
    private lateinit var etAddress: TextInputEditText
    private lateinit var etPayment: TextInputEditText
    private lateinit var etClosingDate: TextInputEditText
    private lateinit var etLiens: TextInputEditText
    /**
     * Set to the first language entry in setDefaultMenuValues; the prompt and the intent read the
     * language from acSelectLanguage's text instead of this field.
     */
    private var language = ""


    private lateinit var rlPropertyDesc: RelativeLayout
    private lateinit var etPropertyDesc: TextInputEditText
    private lateinit var etPrice: TextInputEditText
    private lateinit var etSellerName: TextInputEditText
    private lateinit var imgBackHeader: AppCompatImageView
    private lateinit var txtHeader: AppCompatTextView

    /**
     * Assigned in onCreateView before init runs, because every findViewById call in init goes
     * through it.
     */
    private lateinit var rootView: View

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_property_ownership, container, false)
        AnalyticsHelper.getInstance().logEvent("event_app_property_ownership_shown", null)
        // Runs before the view is returned, so every lateinit field is assigned before any
        // listener can fire.
        init()
        return rootView
    }

    private fun init() {
        txtHeader = rootView.findViewById(R.id.txtHeader)

        btnGenerate = rootView.findViewById(R.id.btnGenerate)
        etBuyerName = rootView.findViewById(R.id.etBuyerName)
        etAddress = rootView.findViewById(R.id.etAddress)

        rlBuyerName = rootView.findViewById(R.id.rlBuyerName)
        rlAddress = rootView.findViewById(R.id.rlAddress)

        etSellerName = rootView.findViewById(R.id.etSellerName)

        rlPayment = rootView.findViewById(R.id.rlPayment)
        etPayment = rootView.findViewById(R.id.etPayment)

        etPropertyDesc = rootView.findViewById(R.id.etPropertyDesc)
        rlPropertyDesc = rootView.findViewById(R.id.rlPropertyDesc)

        etPrice = rootView.findViewById(R.id.etPrice)
        rlPrice = rootView.findViewById(R.id.rlPrice)

        etClosingDate = rootView.findViewById(R.id.etClosingDate)
        rlClosingDate = rootView.findViewById(R.id.rlClosingDate)

        etLiens = rootView.findViewById(R.id.etLiens)
        rlLiens = rootView.findViewById(R.id.rlLiens)


        rlSellerName = rootView.findViewById(R.id.rlSellerName)

        acSelectLanguage = rootView.findViewById(R.id.acSelectLanguage)
        tilLanguageMenu = rootView.findViewById(R.id.tilLanguageMenu)

        imgBackHeader = rootView.findViewById(R.id.imgBackHeader)


        val cmnUtils = CmnUtils
        // The `as` cast throws if the helper returns null or an object of another type, so a
        // missing or unreadable config stops the screen here.
        val remoteConfig: PlanResponse =
            AppHelpers.readRemoteConfig(
                SharedPref(requireActivity()), cmnUtils, PlanResponse::class.java,
                "null cannot be cast to non-null type com.v2.model.remoteConfig.PlanResponse"
            ) as PlanResponse
        // The per-app config supplies max_length, which caps every text field below.
        val mainConfig = cmnUtils.getRemoteConfigByApp(requireActivity(), remoteConfig)



        // Update the filters dynamically
        etBuyerName.filters = arrayOf(InputFilter.LengthFilter(mainConfig.max_length))
        // Each assignment replaces the field's whole filter array with a single LengthFilter; with
        // max_length 200, typed or pasted text stops at 200 characters.
        etSellerName.filters = arrayOf(InputFilter.LengthFilter(mainConfig.max_length))
        etAddress.filters = arrayOf(InputFilter.LengthFilter(mainConfig.max_length))
        etPropertyDesc.filters = arrayOf(InputFilter.LengthFilter(mainConfig.max_length))
        etLiens.filters = arrayOf(InputFilter.LengthFilter(mainConfig.max_length))
        etPrice.filters = arrayOf(InputFilter.LengthFilter(mainConfig.max_length))
        etClosingDate.filters = arrayOf(InputFilter.LengthFilter(mainConfig.max_length))
        etPayment.filters = arrayOf(InputFilter.LengthFilter(mainConfig.max_length))

        // onClick events
        txtHeader.setOnClickListener(this)
        // The surrounding rows get listeners as well as the fields, so tapping anywhere on a row
        // reaches onClick and focuses its field.
        acSelectLanguage.setOnClickListener(this)
        rlLiens.setOnClickListener(this)
        rlPayment.setOnClickListener(this)
        rlClosingDate.setOnClickListener(this)
        rlPrice.setOnClickListener(this)
        rlBuyerName.setOnClickListener(this)
        rlSellerName.setOnClickListener(this)
        rlPropertyDesc.setOnClickListener(this)
        rlAddress.setOnClickListener(this)
        btnGenerate.setOnClickListener(this)
        imgBackHeader.setOnClickListener(this)

        // Must load before setDefaultMenuValues, which reads index 0; an empty array would throw
        // there.
        languageArray = resources.getStringArray(R.array.ai_create_section_language_list)

        txtHeader.text = "AI Legal Document"
        // Clears the topic held by AICreateActivity's static setter, so nothing carries over from
        // an earlier screen.
        AICreateActivity.setSelectedTopic("")
        setDefaultMenuValues()
        setDrawableVisibility()
    }

    private fun manageRedirection() {

        // Field text is read as is, so empty fields go into the prompt as empty strings without
        // any check.
        val mBuyerName = etBuyerName.text.toString()
        val mSellerName = etSellerName.text.toString()
        val mAddress = etAddress.text.toString()
        val mPropDesc = etPropertyDesc.text.toString()
        val mPrice = etPrice.text.toString()
        val mPayment = etPayment.text.toString()
        val mClosingDate = etClosingDate.text.toString()
        val mLiens = etLiens.text.toString()
        val mSelectedLanguage = acSelectLanguage.text.toString()
        // The event name is derived from the language text; for example, "English (US)" becomes
        // "english_(us)", then "english__us)", and finally
        // "event_app_select_language_english__us".
        AnalyticsHelper.getInstance().logEvent(
            "event_app_select_language_" + mSelectedLanguage.lowercase(Locale.ROOT).replace(" ", "_")
                .replace("(", "_").replace(")", ""), null
        )

        // Each value follows its label and the parts are joined with "&", so the receiving screen
        // gets one flat sentence and no structured fields.
        val prompt =
            "Create a legal document using below details " +
            "Property Ownership" +
            "& Buyer’s full name and details $mBuyerName" +
            " & Seller’s full name and details $mSellerName" +
            " & Property address $mAddress" +
            " & Property description (size, features) $mPropDesc" +
            " & Sale price $mPrice" +
            " & Payment method $mPayment" +
            " & Closing date $mClosingDate" +
            " & Any liens or encumbrances $mLiens" +
            " & keep the language $mSelectedLanguage"

        // The extras keys must match what ResultActivity reads; the buyer's name is passed as the
        // topic and the shown language text as the language.
        val intent = Intent(mActivity, ResultActivity::class.java)
        intent.putExtra("prompt", prompt)
        intent.putExtra("contentType", "property_ownership")
        intent.putExtra("header", "Your Ebook Content")
        intent.putExtra("topic", etBuyerName.text.toString())
        intent.putExtra("language", acSelectLanguage.text.toString())
        startActivity(intent)

    }


    /**
     * Picks the first list entry as the default, which also keeps manageRedirection from reading
     * an empty language box.
     */
    private fun setDefaultMenuValues() {
        language = languageArray[0]
        acSelectLanguage.setText(languageArray[0])

        // Clearing the hint leaves only the chosen language text visible in the box.
        tilLanguageMenu.hint = ""
    }

    /**
     * Removes all four compound drawables from the buyer field at start, then removes them again
     * each time its text becomes non-empty.
     */
    private fun setDrawableVisibility() {
        etBuyerName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        etBuyerName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) etBuyerName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }
        })
    }


    /**
     * Dispatches on the view id; ids not listed here are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.rlLiens -> {
                openKeyBoard(etLiens)
            }

            R.id.rlBuyerName -> {
                openKeyBoard(etBuyerName)
            }

            R.id.rlClosingDate -> {
                openKeyBoard(etClosingDate)
            }

            R.id.rlPayment -> {
                openKeyBoard(etPayment)
            }

            R.id.rlPrice -> {
                openKeyBoard(etPrice)
            }

            R.id.rlPropertyDesc -> {
                openKeyBoard(etPropertyDesc)
            }

            R.id.rlSellerName -> {
                openKeyBoard(etSellerName)
            }


            R.id.rlAddress -> {
                openKeyBoard(etAddress)
            }

            // The ad call comes before finish, and finish closes the host activity, not just this
            // fragment.
            R.id.imgBackHeader -> {
                // Show interstitial ad before finishing activity
                AdUtils.showInterstitialAd(mActivity)
                mActivity.finish()
            }

            R.id.txtHeader -> {
                // Show interstitial ad before finishing activity
                AdUtils.showInterstitialAd(mActivity)
                mActivity.finish()
            }

            // A new sheet is built on each tap; its choice returns through onItemSelected with the
            // key "language".
            R.id.acSelectLanguage -> {
                val bottomSheetFragment = BtmSheetFrag(
                    languageArray.toList(), "language"
                )
                bottomSheetFragment.setListener(this)
                bottomSheetFragment.show(parentFragmentManager, "MyBottomSheetFragment")
            }

            R.id.btnGenerate -> {
                AnalyticsHelper.getInstance().logEvent("event_app_btn_gen_pressed", null)
                // Despite the name, this holds the remaining count: with a limit of 5 and 5 used,
                // it is 0 and the exhausted branch runs.
                val dailyUsedCount = sharedPref.dailyCountLimit() - sharedPref.dailyUsedCount()
                if (dailyUsedCount <= 0L) {
                    AnalyticsHelper.getInstance().logEvent("event_app_count_exhaust", null)
                    // Non-premium users are routed to the subscription screen; premium users only
                    // get a message to try again tomorrow.
                    if (!sharedPref.isPremium()) {
                        Toast.makeText(
                            mActivity,
                            "Your Daily Count Expired. Buy Premium to Continue", Toast.LENGTH_SHORT
                        ).show()

                        // Hides the soft keyboard through each listed field before the new screen
                        // opens.
                        closeKeyboard(mActivity, etBuyerName)
                        closeKeyboard(mActivity, etSellerName)
                        closeKeyboard(mActivity, etPropertyDesc)
                        closeKeyboard(mActivity, etPrice)
                        closeKeyboard(mActivity, etPayment)
                        closeKeyboard(mActivity, etClosingDate)
                        closeKeyboard(mActivity, etLiens)

                        // Request code 1010 tags this launch's result, and "create_page" tells the
                        // subscription screen where the user came from.
                        startActivityForResult(
                            Intent(
                                mActivity,
                                SubscriptionActivity::class.java
                            ).apply {
                                putExtra("intent_value", "create_page")
                            }, 1010
                        )
                    } else {
                        Toast.makeText(
                            mActivity, "Your Daily Count Expired. Please Comeback tomorrow!", Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    // Quota remains, so the prompt is built and ResultActivity starts.
                    manageRedirection()
                }
            }
        }
    }

    /**
     * Only the "language" dropdown is handled; selections from other dropdown names change
     * nothing.
     */
    override fun onItemSelected(item: String, dropDownName: String) {
        if (dropDownName == "language") {
            // The colour change marks that the user picked a language rather than keeping the
            // default.
            acSelectLanguage.setTextColor(ContextCompat.getColor(mActivity, R.color.ebook_frag_txt_select_color))
            acSelectLanguage.setText(item)
        }
    }
}
