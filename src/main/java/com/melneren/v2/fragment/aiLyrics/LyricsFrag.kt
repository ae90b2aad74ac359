/*
 * Builds the screen where the user types a lyrics topic and description and picks a genre and
 * language before generation. onCreateView inflates the layout and calls init, which binds views,
 * prefills the topic, caps input length from remote config and sets menu defaults. Genre and
 * language are picked in BtmSheetFrag sheets, and the choices come back through onItemSelected.
 * Generate checks the daily quota, then manageRedirection builds a prompt string from all four
 * fields and opens OutlineActivity with it.
 */
package com.melneren.v2.fragment.aiLyrics

import android.content.Intent
import android.graphics.Color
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
import app.compat2.AppHelpers
import com.ai.app.lib_main_android_v2.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.melneren.v2.activity.AICreateActivity
import com.melneren.v2.fragment.BaseFrag
import com.melneren.v2.fragment.BtmSheetFrag
import com.melneren.v2.songUI.activity.OutlineActivity
import com.melneren.v2.utilities.Utils
import com.v2.ads.AdUtils
import com.v2.analytics.AnalyticsHelper
import com.v2.model.remoteConfig.AppWiseData
import com.v2.model.remoteConfig.PlanResponse
import com.v2.sharedPref.SharedPref
import com.v2.subscription.sub_tab.SubscriptionActivity
import com.v2.utilities.CmnUtils
import java.util.Locale

/**
 * Serves as the click listener for every tappable view and as the result listener for both bottom
 * sheets, so all user input flows through onClick and onItemSelected.
 */
class LyricsFrag : BaseFrag(), View.OnClickListener, BtmSheetFrag.OnItemSelectedListener {

    private lateinit var txtHeader: AppCompatTextView
    private lateinit var acSelectLanguage: AutoCompleteTextView
    private lateinit var acSelectGenre: AutoCompleteTextView
    private lateinit var etText: TextInputEditText
    private lateinit var etDescription: TextInputEditText
    private lateinit var btnGenerate: AppCompatButton
    private lateinit var imgBackHeader: AppCompatImageView
    private lateinit var rlKeyPoint: RelativeLayout
    private lateinit var rlDescription: RelativeLayout
    private lateinit var tilLanguageMenu: TextInputLayout
    private lateinit var tilDescriptionMenu: TextInputLayout
    /**
     * Loaded in init from the same array resources the bottom sheets read, and only used for the
     * first-entry defaults.
     */
    private lateinit var genreArray: Array<String>
    private lateinit var languageArray: Array<String>

    private fun init(view: View) {
        txtHeader = view.findViewById(R.id.txtHeader)
        acSelectLanguage = view.findViewById(R.id.acSelectLanguage)
        acSelectGenre = view.findViewById(R.id.acSelectGenre)
        etText = view.findViewById(R.id.etText)
        btnGenerate = view.findViewById(R.id.btnGenerate)
        imgBackHeader = view.findViewById(R.id.imgBackHeader)
        etDescription = view.findViewById(R.id.etDescription)
        rlKeyPoint = view.findViewById(R.id.rlKeyPoint)
        rlDescription = view.findViewById(R.id.rlDescription)
        tilLanguageMenu = view.findViewById(R.id.tilLanguageMenu)
        tilDescriptionMenu = view.findViewById(R.id.tilGenreMenu)

        acSelectGenre.setOnClickListener(this)
        btnGenerate.setOnClickListener(this)
        acSelectLanguage.setOnClickListener(this)
        imgBackHeader.setOnClickListener(this)
        rlKeyPoint.setOnClickListener(this)
        rlDescription.setOnClickListener(this)
        txtHeader.setOnClickListener(this)
        // The shared topic is copied into the field and then cleared, so a later opening of this
        // screen does not show the same topic again.
        etText.setText(AICreateActivity.selectedTopic)
        AICreateActivity.selectedTopic = ""
        genreArray = resources.getStringArray(R.array.lyrics_genre)
        languageArray = resources.getStringArray(R.array.ai_create_section_language_list)
        txtHeader.text = getString(R.string.create_ai_lyrics)
        // The remote-config plan is resolved per app to get max_length, which caps both text
        // fields.
        val errorDataPlan = AppHelpers.readRemoteConfig(
            SharedPref(mActivity), CmnUtils, PlanResponse::class.java,
            "null cannot be cast to non-null type com.v2.model.remoteConfig.PlanResponse"
        ) as PlanResponse
        val actual: AppWiseData =
            CmnUtils.getRemoteConfigByApp(requireActivity(), errorDataPlan)

        // LengthFilter drops any characters past max_length, whether typed or pasted. Assigning a
        // new array replaces any filters the layout set.
        etText.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(actual.max_length)
        )

        etDescription.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(actual.max_length)
        )
        // Must run after genreArray and languageArray are loaded above, because the defaults are
        // read from their first entries.
        setDefaultMenuValues()
        setDrawableVisibility()
    }


    private fun manageRedirection() {
        // An empty topic does not navigate; it only shows a warning icon at the end of the field,
        // which the watcher from setDrawableVisibility removes once text is typed.
        if (AppHelpers.getTextLength(etText) == 0) {
            etText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_warning, 0)
        } else {
            // Joins the four fields into one prompt. For example, topic "rain", description "sad",
            // genre "Pop" and language "English" give "Write a lyrics on rain & description is sad
            // & keep the genre Pop & keep the language English".
            val text: String = StringBuilder().run {
                append("Write a lyrics on ").append(etText.text)
                append(" & description is ").append(etDescription.text)
                append(" & keep the genre ").append(acSelectGenre.text)
                append(" & keep the language ").append(acSelectLanguage.text)
                toString()
            }
            // Event names are built from the selected values. For example, genre "Hip Hop (Rap)"
            // becomes "hip_hop__rap": it is lowercased, spaces become underscores, "(" becomes
            // "_", and ")" is removed. The language name gets the same steps except that "&" and
            // "/" are kept.
            AppHelpers.logEventAndGetInstance("event_app_select_genre_",
                acSelectGenre.text.toString().lowercase(
                    Locale.ROOT
                ).replace(" ", "_")
                    .replace("&", "")
                    .replace("/", "").replace("(", "_")
                    .replace(")", ""), AnalyticsHelper.instance, null, AnalyticsHelper.Companion
            ).logEvent("event_app_select_language_" +
                acSelectLanguage.text.toString().lowercase(
                    Locale.ROOT
                ).replace(" ", "_")
                    .replace(
                        "(", "_"
                    )
                    .replace(")", ""), null)
            // Inside apply, this is the Intent, so startActivity(this) launches it with all the
            // extras above.
            val intent = Intent(mActivity, OutlineActivity::class.java)
            intent.apply {
                putExtra("prompt", text)
                putExtra("contentType", "lyrics_frag")
                putExtra("header", "Your Ebook Content")
                putExtra("topic", etText.text.toString())
                putExtra("language", acSelectLanguage.text.toString())
                startActivity(this)
            }


        }
    }

    /**
     * Assumes both arrays are non-empty, because index 0 would throw on an empty resource array.
     */
    private fun setDefaultMenuValues() {
        acSelectGenre.setText(genreArray[0])
        acSelectLanguage.setText(languageArray[0])

        // Clears the hints so only the default value shows. tilDescriptionMenu is bound to the
        // tilGenreMenu view.
        tilDescriptionMenu.hint = ""
        tilLanguageMenu.hint = ""
    }


    /**
     * The watcher only ever clears the icon. Deleting all text does not bring the warning back;
     * only pressing Generate with an empty topic does.
     */
    private fun setDrawableVisibility() {
        etText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        etText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    etText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
        })
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.acSelectGenre -> {
                // The "genre" tag must match the string checked in onItemSelected. The listener is
                // attached before show so the selection can reach this fragment.
                BtmSheetFrag(
                    AppHelpers.getStringArrayList(resources, "getStringArray(...)", R.array.lyrics_genre),
                    "genre"
                ).also { it.setListener(this) }
                    .show(parentFragmentManager, "MyBottomSheetFragment")

            }

            R.id.acSelectLanguage -> {
                BtmSheetFrag(
                    AppHelpers.getStringArrayList(
                        resources, "getStringArray(...)",
                        R.array.ai_create_section_language_list
                    ),
                    "language"
                ).also { it.setListener(this) }
                    .show(parentFragmentManager, "MyBottomSheetFragment")
            }

            // Tapping the surrounding row opens the keyboard for the field inside it.
            R.id.rlKeyPoint -> {
                openKeyBoard(etText)
            }

            R.id.rlDescription -> {
                openKeyBoard(etDescription)
            }

            R.id.btnGenerate -> {
                AnalyticsHelper.instance.logEvent("event_app_btn_gen_pressed", null)
                // The remaining count is the limit minus the used count. With a limit of 5 and 5
                // used, the result is 0, so generation is blocked; with 3 used, 2 remain and
                // manageRedirection runs.
                if (sharedPref.dailyCountLimit() - sharedPref.dailyUsedCount() <= 0L) {
                    AnalyticsHelper.instance.logEvent("event_app_count_exhaust", null)
                    // Free users are sent to the subscription screen after both keyboards close.
                    // Premium users only see a toast, since there is no upgrade for them.
                    if (!sharedPref.isPremium()) {
                        Toast.makeText(
                            mActivity,
                            getString(R.string.count_expire_free_toast),
                            Toast.LENGTH_SHORT
                        ).show()
                        closeKeyboard(mActivity, etText)
                        closeKeyboard(mActivity, etDescription)
                        Utils.startActivityWithIntent(
                            mActivity,
                            SubscriptionActivity::class.java,
                            "basic"
                        )
                    } else {
                        Toast.makeText(
                            mActivity, getString(
                                R.string.count_expire_pro_toast
                            ), Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    manageRedirection()
                }

            }

            // The back icon and the header title behave the same way: they request an interstitial
            // and then finish the hosting activity.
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
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Logged each time the view is created, including when it is recreated.
        AnalyticsHelper.instance.logEvent("event_app_lyric_shown", null)
        // init runs before the view is returned, so every lateinit field is set before any click
        // or sheet result can arrive.
        return inflater.inflate(R.layout.fragment_lyrics, container, false).also { view ->
            init(view)
        }
    }

    /**
     * Any dropDownName other than "language" or "genre" is ignored. A selected value turns white.
     */
    override fun onItemSelected(item: String, dropDownName: String) {

        if (dropDownName == "language") {
            acSelectLanguage.setTextColor(Color.WHITE)
            acSelectLanguage.setText(item)
        } else if (dropDownName == "genre") {
            acSelectGenre.setTextColor(Color.WHITE)
            acSelectGenre.setText(item)
        }
    }


}
