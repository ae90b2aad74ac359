/*
 * Collects a verse description, genre and language, checks a daily usage quota, then passes a
 * built prompt to ResultActivity. onCreateView inflates the layout and calls init, which binds the
 * views, sends their clicks to onClick, fills default dropdown values and caps the input length
 * from plan settings kept in shared preferences. The genre and language fields open a
 * BtmSheetFrag, and the chosen value comes back through onItemSelected, keyed by the strings
 * "genre" and "language". The generate button checks the quota first, and only then does
 * manageRedirection validate the text and start the result screen.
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

import com.ai.app.lib_main_android_v2.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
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

/**
 * The fragment is its own click and selection listener, so one onClick method serves every bound
 * view by checking the view id.
 */
class VerseFrag : BaseFrag(), View.OnClickListener, BtmSheetFrag.OnItemSelectedListener {
    //    ui
    private lateinit var acSelectGenre: AutoCompleteTextView
    private lateinit var acSelectLanguage: AutoCompleteTextView
    private lateinit var etText: TextInputEditText

    private lateinit var tilGenreMenu: TextInputLayout
    private lateinit var tilLanguageMenu: TextInputLayout

    private lateinit var txtHeader: AppCompatTextView

    private lateinit var rlKeyPoint: RelativeLayout

    private lateinit var imgBackHeader: AppCompatImageView

    private lateinit var btnGenerate: AppCompatButton

    /**
     * These arrays are used only to preset the dropdowns, while onClick loads the same resources
     * again for the bottom sheets.
     */
    private lateinit var genreArray: Array<String>
    private lateinit var languageArray: Array<String>

    /**
     * Views must be bound before setDefaultMenuValues and setDrawableVisibility run, because both
     * use the fields assigned here.
     */
    private fun init(view: View) {
        txtHeader = view.findViewById(R.id.txtHeader)
        acSelectLanguage = view.findViewById(R.id.acSelectLanguage)
        acSelectGenre = view.findViewById(R.id.acSelectGenre)

        etText = view.findViewById(R.id.etText)
        btnGenerate = view.findViewById(R.id.btnGenerate)
        imgBackHeader = view.findViewById(R.id.imgBackHeader)
        rlKeyPoint = view.findViewById(R.id.rlKeyPoint)

        tilLanguageMenu = view.findViewById(R.id.tilLanguageMenu)
        tilGenreMenu = view.findViewById(R.id.tilGenreMenu)

        acSelectGenre.setOnClickListener(this)
        btnGenerate.setOnClickListener(this)
        acSelectLanguage.setOnClickListener(this)
        imgBackHeader.setOnClickListener(this)

        rlKeyPoint.setOnClickListener(this)

        txtHeader.setOnClickListener(this)

        txtHeader.text = getString(R.string.create_verse)

        genreArray = resources.getStringArray(R.array.lyrics_genre)
        languageArray =
            resources.getStringArray(R.array.ai_create_section_language_list)

        // Plan response stored as JSON in the shared preferences
        val planResponse = CmnUtils.stringToObject(
            SharedPref(requireActivity()).remoteConfigValues(), PlanResponse::class.java
        ) as PlanResponse
        // Only max_length is read from this per-app config, and it sets the character cap on the
        // description field.
        val obj = CmnUtils.getRemoteConfigByApp(requireActivity(), planResponse)

        // setFilters replaces any filters etText already had with this one LengthFilter; with a
        // max_length of 500, input past 500 characters is cut off.
        val filterArray = arrayOfNulls<InputFilter>(1)
        filterArray[0] = InputFilter.LengthFilter(obj.max_length)
        etText.setFilters(filterArray)

        setDefaultMenuValues()
        setDrawableVisibility()
    }

    private fun manageRedirection() {
        // Text that is empty or only whitespace shows a warning icon at the end of the field and
        // starts nothing; the TextWatcher from setDrawableVisibility removes the icon once text is
        // typed.
        if (etText.text.toString().trim().length == 0) {
            etText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0, R.drawable.ic_warning, 0
            )
        } else {
            // Trimming is used only for the empty check, so the prompt and the "topic" extra carry
            // the text exactly as typed.
            val prompt: String =
                "Write a verse based on following description ${etText.text} and genre is ${acSelectGenre.text} and language is ${acSelectLanguage.text}"
            // The genre is made into an event name, so "Hip Hop & Rap" becomes "hip hop & rap",
            // then "hip_hop_&_rap", then "hip_hop__rap".
            AnalyticsHelper.getInstance().logEvent(
                "event_app_select_genre_" +
                        acSelectGenre.text.toString().lowercase(Locale.ROOT).replace(" ", "_").replace("&", "").replace("/", "").replace("(", "_").replace(")", ""),
                null
            )
            // Here "(" turns into "_" and ")" is dropped, so "English (US)" becomes
            // "english_(us)", then "english__us)", then "english__us".
            AnalyticsHelper.getInstance().logEvent(
                "event_app_select_language_" +
                        acSelectLanguage.text.toString().lowercase(Locale.ROOT).replace(" ", "_").replace("(", "_").replace(")", ""),
                null
            )
            // The prompt, topic and chosen language travel to ResultActivity as string extras.
            val intent: Intent = Intent(mActivity, ResultActivity::class.java)
            intent.putExtra("prompt", prompt)
            intent.putExtra("contentType", "verse_frag")
            intent.putExtra("header", "Your Ebook Content")
            intent.putExtra("topic", etText.text.toString())
            intent.putExtra("language", acSelectLanguage.text.toString())
            startActivity(intent)
        }
    }

    private fun setDefaultMenuValues() {
        // Takes the first entry of each array, so an empty resource array would throw here.
        acSelectGenre.setText(genreArray[0])
        acSelectLanguage.setText(languageArray[0])
        tilGenreMenu.hint = ""
        tilLanguageMenu.hint = ""
    }

    /**
     * This starts the field with no icon. The watcher only clears the warning once any text is
     * present, and it never shows the warning again by itself.
     */
    private fun setDrawableVisibility() {
        etText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        etText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                if (editable.length > 0) {
                    etText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
        })
    }


    override fun onClick(view: View) {
        val id = view.id
        if (id == R.id.acSelectGenre) {
            // The "genre" key given here must match the branch in onItemSelected, or the selection
            // is ignored.
            val bottomSheetFragment = BtmSheetFrag(
                arrayListOf(*resources.getStringArray(R.array.lyrics_genre)),
                "genre"
            )
            bottomSheetFragment.setListener(this)

            bottomSheetFragment.show(
                parentFragmentManager,
                "MyBottomSheetFragment"
            )
        } else if (id == R.id.rlKeyPoint) {
            openKeyBoard(etText)
        } else if (id == R.id.acSelectLanguage) {
            val bottomSheetFragment = BtmSheetFrag(
                arrayListOf(
                    *resources.getStringArray(R.array.ai_create_section_language_list)
                ),
                "language"
            )
            bottomSheetFragment.setListener(this)

            bottomSheetFragment.show(
                parentFragmentManager,
                "MyBottomSheetFragment"
            )
        } else if (id == R.id.btnGenerate) {
            AnalyticsHelper.getInstance().logEvent("event_app_btn_gen_pressed", null)
            // The remaining quota is the limit minus the used count; with a limit of 5 and 5 used
            // it is 0, which counts as exhausted.
            val count =
                sharedPref.dailyCountLimit() - (sharedPref.dailyUsedCount())
            if (count <= 0L) {
                AnalyticsHelper.getInstance().logEvent("event_app_count_exhaust", null)
                // Free users see a toast and are sent to the subscription screen with the "basic"
                // extra, while premium users only see a toast.
                if (!sharedPref.isPremium()) {
                    Toast.makeText(
                        mActivity,
                        "" + getString(R.string.count_expire_free_toast), Toast.LENGTH_SHORT
                    ).show()
                    closeKeyboard(mActivity, etText)
                    Utils.startActivityWithIntent(mActivity, SubscriptionActivity::class.java, "basic")
                } else {
                    Toast.makeText(
                        mActivity,
                        "" + getString(R.string.count_expire_pro_toast), Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                // Only when quota remains does the input check and navigation run.
                manageRedirection()
            }
        } else if (id == R.id.imgBackHeader) {
            // The back icon and the header title act the same way: they show an interstitial ad
            // and then finish the host activity.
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
    ): View {
        // This event is logged each time the view is created, so recreating the view logs it
        // again.
        AnalyticsHelper.getInstance().logEvent("event_app_verse_shown", null)
        val view = inflater.inflate(R.layout.fragment_verse, container, false)
        init(view)
        return view
    }


    /**
     * Any other dropDownName is ignored. A chosen value replaces the field text and turns it
     * white.
     */
    override fun onItemSelected(item: String, dropDownName: String) {
        if (dropDownName == "language") {
            acSelectLanguage.setText(item)
            acSelectLanguage.setTextColor(Color.WHITE)
        } else if (dropDownName == "genre") {
            acSelectGenre.setText(item)
            acSelectGenre.setTextColor(Color.WHITE)
        }
    }
}
