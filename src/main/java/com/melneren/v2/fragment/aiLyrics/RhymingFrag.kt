/*
 * Collects text from the user and, when the daily quota allows, opens ResultActivity with a
 * rhyming prompt built from that text. onCreateView logs a shown event, inflates the layout and
 * hands it to init, which binds the views, routes their clicks to onClick, sets the header and
 * caps input length from remote config. onClick sends a generate press through a quota check to
 * either a toast (plus the subscription screen for free users) or manageRedirection.
 * manageRedirection puts a warning icon on an empty field, and the text watcher removes it once
 * text exists.
 */
package com.melneren.v2.fragment.aiLyrics

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.compat2.AppHelpers
import com.ai.app.lib_main_android_v2.R
import com.google.android.material.textfield.TextInputEditText
import com.melneren.v2.activity.ResultActivity
import com.melneren.v2.fragment.BaseFrag
import com.melneren.v2.utilities.Utils
import com.v2.ads.AdUtils
import com.v2.analytics.AnalyticsHelper
import com.v2.model.remoteConfig.PlanResponse
import com.v2.sharedPref.SharedPref
import com.v2.subscription.sub_tab.SubscriptionActivity
import com.v2.utilities.CmnUtils

/**
 * The lateinit view fields are assigned only in init, so no click or watcher code may run before
 * onCreateView has called it.
 */
class RhymingFrag : BaseFrag(), View.OnClickListener {
    private lateinit var etText: TextInputEditText
    private lateinit var btnGenerate: AppCompatButton
    private lateinit var imgBackHeader: AppCompatImageView
    private lateinit var rlKeyPoint: RelativeLayout
    private lateinit var txtHeader: AppCompatTextView

    private fun init(view: View) {
        etText = view.findViewById(R.id.etText)
        btnGenerate = view.findViewById(R.id.btnGenerate)
        imgBackHeader = view.findViewById(R.id.imgBackHeader)
        rlKeyPoint = view.findViewById(R.id.rlKeyPoint)
        txtHeader = view.findViewById(R.id.txtHeader)

        btnGenerate.setOnClickListener(this)
        imgBackHeader.setOnClickListener(this)
        rlKeyPoint.setOnClickListener(this)
        txtHeader.setOnClickListener(this)
        txtHeader.text = getString(R.string.create_rhyming)

        // The unsafe cast throws if the stored config comes back null or as another type, so a
        // failed read crashes view creation.
        val data =
            AppHelpers.readRemoteConfig(
                SharedPref(requireActivity()),
                CmnUtils,
                com.v2.model.remoteConfig.PlanResponse::class.java,
                "null cannot be cast to non-null type com.v2.model.remoteConfig.PlanResponse"
            ) as com.v2.model.remoteConfig.PlanResponse
        val remoteData = CmnUtils.getRemoteConfigByApp(requireActivity(), data)

        // With a max_length of 200, the field refuses a 201st typed character, and pasted text is
        // cut to fit.
        etText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(remoteData.max_length))
        // Runs once per init, so each created view gets exactly one watcher and starts with no end
        // icon.
        setDrawableVisibility()
    }


    private fun manageRedirection() {
        val editTextLength: Int = AppHelpers.getTextLength(etText)
        // An empty field gets the warning icon at its end, and nothing is launched.
        if (editTextLength == 0) {
            etText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_warning,
                0
            )
            return
        }

        // For the input "cats", the prompt becomes "Generate rhyming for the following text -
        // cats", while the "topic" extra carries only "cats".
        val sb = StringBuilder()
        sb.append("Generate rhyming for the following text - ")
        sb.append(etText.text)
        val topic = sb.toString()
        val intent = Intent(mActivity, ResultActivity::class.java)
        intent.putExtra("prompt", topic)
        intent.putExtra("contentType", "rhym_frag")
        intent.putExtra("header", "Your Ebook Content")
        intent.putExtra("topic", etText.text.toString())
        intent.putExtra("language", "English")
        startActivity(intent)
    }


    private fun setDrawableVisibility() {
        etText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        etText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Only non-empty text clears the icon, so emptying the field again does not bring
                // it back; only another generate press does.
                if (s.isNotEmpty()) etText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    0,
                    0
                )
            }
        })
    }

    override fun onClick(view: View) {
        val id = view.id

        if (id == R.id.btnGenerate) {
            AnalyticsHelper.getInstance().logEvent("event_app_btn_gen_pressed", null)
            // Remaining uses are limit minus used. For example, a limit of 5 with 5 used gives 0
            // and counts as exhausted, as does any case where used exceeds the limit.
            if ((sharedPref.dailyCountLimit() - sharedPref.dailyUsedCount()) <= 0L) {
                AnalyticsHelper.getInstance().logEvent("event_app_count_exhaust", null)
                // Free users see a toast, lose the keyboard and are sent to the subscription
                // screen with "basic"; premium users only see a toast.
                if (!sharedPref.isPremium()) {
                    Toast.makeText(
                        mActivity,
                        getString(R.string.count_expire_free_toast),
                        Toast.LENGTH_SHORT
                    ).show()
                    closeKeyboard(mActivity as Activity, etText)
                    Utils.startActivityWithIntent(
                        mActivity as Activity,
                        SubscriptionActivity::class.java,
                        "basic"
                    )
                }else {
                    Toast.makeText(
                        mActivity,
                        getString(R.string.count_expire_pro_toast),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                manageRedirection()
            }
        } else if (id == R.id.rlKeyPoint) {
            openKeyBoard(etText)
        } else if (id == R.id.imgBackHeader) {
            // The back icon and the header take the same path: an interstitial request, then the
            // host activity finishes.
            AdUtils.showInterstitialAd(requireActivity())
            requireActivity().finish()
        } else if (id == R.id.txtHeader) {
            AdUtils.showInterstitialAd(requireActivity())
            requireActivity().finish()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Logged on every view creation, including recreation of the same fragment.
        AnalyticsHelper.getInstance().logEvent(
            "event_app_rhym_shown",
            null
        )
        val view = inflater.inflate(R.layout.fragment_rhyming, container, false)
        init(view)
        return view
    }
}
