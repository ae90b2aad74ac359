/*
 * Shows a two-column grid of themes, records which one the user taps, and passes that choice to
 * EditModuleActivity along with the prompt settings received from the caller. init builds the
 * adapter from parallel string arrays and copies the incoming extras into fields. onClick reads
 * those fields when generate is pressed. The header text and back arrow both close the screen
 * after an interstitial ad call.
 */
package com.melneren.v2.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.compat2.AppHelpers
import com.ai.app.lib_main_android_v2.R
import com.melneren.v2.adapter.ThemeAdapter
import com.v2.ads.AdUtils
import com.v2.analytics.AnalyticsHelper
import com.v2.listener.RecyclerViewClickListener

class ThemeActivity : BaseActivity(), View.OnClickListener {
    private lateinit var rvTheme: RecyclerView
    private lateinit var btnGenerate: AppCompatButton
    private lateinit var imgBackHeader: AppCompatImageView
    private lateinit var txtHeader: AppCompatTextView
    private lateinit var themeAdapter: ThemeAdapter
    /**
     * Index of the chosen theme in the adapter's lists. It starts at 0, so pressing generate
     * without tapping a theme sends 0.
     */
    private var themePos = 0
    private var addImage = false;
    /**
     * These values are copied from the starting intent in init and forwarded unchanged on
     * generate.
     */
    private var prompt = ""
    private var contentType = ""
    private var topic = ""
    private var length_type = ""
    private var language = ""

    private fun init() {
        rvTheme = findViewById(R.id.rvTheme)
        btnGenerate = findViewById(R.id.btnGenerate)
        imgBackHeader = findViewById(R.id.imgBackHeader)
        txtHeader = findViewById(R.id.txtHeader)
        btnGenerate.setOnClickListener(this)
        txtHeader.setOnClickListener(this)
        imgBackHeader.setOnClickListener(this)
        txtHeader.text = getString(R.string.select_theme)
        // The four arrays are read together by index, so entry n in each describes the same theme.
        val themeDescription = AppHelpers.getStringArrayMutable(resources,"getStringArray(...)", R.array.theme_description)
        val themeImages = AppHelpers.getStringArrayMutable(resources,"getStringArray(...)", R.array.theme_images)
        val themeInnerCardColor = AppHelpers.getStringArrayMutable(resources,"getStringArray(...)", R.array.theme_inner_card_color)
        val themeTitleColor = AppHelpers.getStringArrayMutable(resources,"getStringArray(...)", R.array.theme_title_color)
        // Each image name becomes a drawable resource ID in this package, and getIdentifier
        // returns 0 for a name it cannot find.
        val themeDrawables = themeImages.map { getResources().getIdentifier(it,"drawable", packageName) }.toMutableList()

        // Font names are resolved the same way, to font resource IDs.
        val fontsArray = getResources().getStringArray(R.array.fonts_array)
        val fonts = fontsArray.map { getResources().getIdentifier(it, "font", packageName) }.toMutableList()

        // The click listener only stores the tapped position; nothing opens until the generate
        // button is pressed.
        themeAdapter = ThemeAdapter(themeDescription, themeDrawables, themeInnerCardColor, themeTitleColor, fonts, object: RecyclerViewClickListener {
            override fun onClick(pos: Int) {
               themePos = pos;
            }
        })
        // Themes are laid out two per row.
        rvTheme.layoutManager = GridLayoutManager(getActivity(), 2)
        rvTheme.adapter = themeAdapter

        addImage = intent.getBooleanExtra("addImage", false)
        // Casting to String? and calling toString turns a missing extra into the text "null", and
        // that text is what gets forwarded.
        prompt = (intent.getStringExtra("prompt") as String?).toString()
        contentType = (intent.getStringExtra("contentType") as String?).toString()
        topic = (intent.getStringExtra("topic") as String?).toString()
        length_type = (intent.getStringExtra("length_type") as String?).toString()
        language = (intent.getStringExtra("language") as String?).toString()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_theme)
        AnalyticsHelper.getInstance().logEvent("event_app_theme_shown", null)
        init()
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Both header views act as back and show an interstitial before closing.
            R.id.txtHeader, R.id.imgBackHeader -> {
                AdUtils.showInterstitialAd(getActivity())
                finish()
            }

            R.id.btnGenerate -> {
                // A -1 position shows a toast asking for a theme and stays on this screen.
                if(themePos == -1){
                    Toast.makeText(getActivity(), getString(R.string.select_your_theme), Toast.LENGTH_SHORT).show()
                }else{
                    AnalyticsHelper.getInstance()
                        .logEvent("event_app_theme_selected_" + (themePos + 1), null)
                    val intent = Intent(getActivity(), EditModuleActivity::class.java)
                    intent.putExtra("themePos", themePos)
                    intent.putExtra("prompt", prompt)
                    // contentType and length_type are the values received in the incoming intent.
                    intent.putExtra("contentType", contentType)
                    intent.putExtra("topic", topic)
                    intent.putExtra("length_type", length_type)
                    intent.putExtra("language", language)
                    intent.putExtra("addImage", addImage)
                    // This screen is finished before the editor starts, so going back from the
                    // editor skips the theme grid.
                    finish()
                    startActivity(intent)
                }
              }
        }
    }
}
