package com.melneren.v2.fragment.aiLyrics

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
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.ai.app.lib_main_android_v2.R
import com.google.android.material.textfield.TextInputEditText
import com.melneren.v2.activity.AICreateActivity
import com.melneren.v2.activity.PlayMusicActivity
import com.melneren.v2.adapter.MusicStyleAdapter
import com.melneren.v2.fragment.BaseFrag
import com.melneren.v2.utilities.Utils
import com.v2.ads.AdUtils
import com.v2.analytics.AnalyticsHelper
import com.v2.listener.RecyclerViewClickListener
import com.v2.model.remoteConfig.PlanResponse
import com.v2.sharedPref.SharedPref
import com.v2.subscription.sub_tab.SubscriptionActivity
import com.v2.utilities.CmnUtils

import java.util.Locale

class CreateSongFrag : BaseFrag(), View.OnClickListener {
    private var pos = -1
    private var style: String = ""
    private lateinit var etText: TextInputEditText
    private lateinit var txtHeader: AppCompatTextView
    private lateinit var btnGenerate: AppCompatButton
    private lateinit var imgBackHeader: AppCompatImageView
    private lateinit var rlKeyPoint: RelativeLayout
    private lateinit var musicStyleAdapter: MusicStyleAdapter
    private lateinit var rvStyle: RecyclerView

    private fun init(view: View) {
        etText = view.findViewById(R.id.etText)
        btnGenerate = view.findViewById(R.id.btnGenerate)
        imgBackHeader = view.findViewById(R.id.imgBackHeader)
        rlKeyPoint = view.findViewById(R.id.rlKeyPoint)
        txtHeader = view.findViewById(R.id.txtHeader)
        rvStyle = view.findViewById(R.id.rvStyle)
        btnGenerate.setOnClickListener(this)
        imgBackHeader.setOnClickListener(this)
        rlKeyPoint.setOnClickListener(this)
        txtHeader.setOnClickListener(this)
        val header = getString(R.string.create_song)
        txtHeader.text = header
        etText.setText(AICreateActivity.selectedTopic)
        // The topic is consumed once: clearing it means a later open of this screen starts with an
        // empty field instead of reusing the old topic.
        AICreateActivity.selectedTopic = ""
        val planResponse = CmnUtils.stringToObject(
            SharedPref(requireActivity()).remoteConfigValues(),
            PlanResponse::class.java
        ) as PlanResponse
        val remoteConfig = CmnUtils.getRemoteConfigByApp(requireActivity(), planResponse)
        // Assigning a new array replaces any filters already on the field, leaving the
        // remote-config maximum as the only limit.
        etText.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(remoteConfig.max_length)
        )
        setDrawableVisibility()
        val styleArray = resources.getStringArray(R.array.song_styles).toList()
        musicStyleAdapter = MusicStyleAdapter(styleArray, object : RecyclerViewClickListener {
            override fun onClick(position: Int) {
                pos = position
                style = styleArray[position]
            }
        })
        // Styles are laid out in three vertical staggered columns.
        val layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        rvStyle.layoutManager = layoutManager
        rvStyle.adapter = musicStyleAdapter
        rvStyle.setHasFixedSize(true)
        rvStyle.isNestedScrollingEnabled = false
    }

    private fun manageRedirection() {
        // Only a zero-length field is rejected here, so whitespace-only text passes through as the
        // prompt.
        if (etText.text.toString().length == 0) {
            etText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_warning,
                0
            )
        } else if (style.isEmpty()){
            Toast.makeText(
                mActivity,
                getString(R.string.select_your_style_toast),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            val prompt = etText.text.toString()
            // Turn the style name into a short, event-safe suffix
            val eventName = "event_app_select_style_" +
                    style.lowercase(Locale.ROOT).replace(" ", "_")
                        .replace("&", "")
                        .replace("/", "")
                        .replace("(", "_")
                        .replace(")", "")
                        .replace("experimental", "exp")
                        .replace("electronic", "elect")
                        .replace("underground", "under")
                        .replace("swedish", "swed")
            // For example, "Hip Hop & R&B" becomes "hip_hop__rb": spaces turn into underscores
            // first, then "&" is dropped. The word shortenings run last, so they still match
            // inside the joined name.
            AnalyticsHelper.getInstance().logEvent(eventName,null)
            val intent = Intent(mActivity, PlayMusicActivity::class.java)
            intent.putExtra("prompt", prompt)
            intent.putExtra("style", style)
            intent.putExtra("contentType", "song_frag")
            intent.putExtra("topic", etText.text.toString())
            intent.putExtra("language", "English")
            // The host activity is finished so that Back from the player does not return to this
            // form.
            mActivity.finish()
            startActivity(intent)
        }
    }


    private fun setDrawableVisibility() {
        etText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        etText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // This only clears the warning once text is typed. The warning is set only when
            // Generate is pressed with an empty field.
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    etText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        0,
                        0,
                        0
                    )
                }
            }
        })
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnGenerate -> {
                AnalyticsHelper.getInstance().logEvent("event_app_btn_gen_pressed",null)
                // Only the "advance" product, matched case-insensitively, may generate. Any other
                // product is sent to the subscription screen for that plan.
                if (sharedPref.productID().contains("advance", ignoreCase = true)) {
                    // Remaining uses are limit minus used, and anything at or below zero counts as
                    // exhausted. For example, a limit of 5 with 5 used gives 0 and blocks; a
                    // negative result also blocks.
                    if ((sharedPref.dailyCountLimit() - sharedPref.dailyUsedCount()) <= 0) {
                        AnalyticsHelper.getInstance().logEvent("event_app_count_exhaust",null)
                        // Non-premium users are routed to the "basic" plan. Premium users who hit
                        // the limit only get a toast and stay on this screen.
                        if (!sharedPref.isPremium()) {
                            Toast.makeText(
                                mActivity,
                                getString(R.string.count_expire_free_toast),
                                Toast.LENGTH_SHORT
                            ).show()
                            closeKeyboard(mActivity, etText)
                            Utils.startActivityWithIntent(
                                mActivity,
                                SubscriptionActivity::class.java,
                                "basic"
                            )
                        } else {
                            Toast.makeText(
                                mActivity,
                                getString(R.string.count_expire_pro_toast),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        manageRedirection()
                    }
                } else {
                    Toast.makeText(
                        mActivity,
                        getString(R.string.buy_advance_toast),
                        Toast.LENGTH_SHORT
                    ).show()
                    closeKeyboard(mActivity, etText)
                    Utils.startActivityWithIntent(
                        mActivity,
                        SubscriptionActivity::class.java,
                        "advance"
                    )
                }
            }

            R.id.rlKeyPoint -> {
                openKeyBoard(etText)
            }

            // Leaving by the back icon or the header shows an interstitial first, then closes the
            // host activity.
            R.id.imgBackHeader -> {
                AdUtils.showInterstitialAd(requireActivity())
                requireActivity().finish()
            }

            R.id.txtHeader -> {
                AdUtils.showInterstitialAd(requireActivity())
                requireActivity().finish()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AnalyticsHelper.getInstance().logEvent("event_app_song_shown",null)
        val view = inflater.inflate(R.layout.fragment_create_song, container, false)
        init(view)
        return view
    }
}
