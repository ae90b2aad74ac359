/*
 * Hosts a three-tab bottom bar (home, history, settings) that swaps fragments into the flFragment
 * container. The home and history fragments are chosen by comparing the app_name string resource
 * against fixed names, so one activity serves several app variants. A tab tap updates the tab
 * highlight, logs an analytics event, and then replaces the fragment. Back presses need a second
 * press within two seconds to leave. A discount bottom sheet opens at start when the launching
 * intent asks for it.
 */
package com.melneren.v2.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.ai.app.lib_main_android_v2.R
import com.google.android.material.snackbar.Snackbar
import com.melneren.v2.fragment.BaseFrag
import com.melneren.v2.fragment.SettingsFrag
import com.melneren.v2.fragment.aiAcademic.HomeFrag
import com.melneren.v2.fragment.aiLyrics.HistoryFrag
import com.v2.analytics.AnalyticsHelper
import com.v2.subscription.subs_no_tab.DiscountBtmSheet
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements View.OnClickListener itself, so a single onClick routes taps from all three tab
 * containers by view id.
 */
class DashboardActivity : BaseActivity(), View.OnClickListener {

    /**
     * These lateinit views are bound only in init(); calling the public select methods before
     * onCreate has run throws UninitializedPropertyAccessException.
     */
    private lateinit var llHome: LinearLayoutCompat
    private lateinit var llHistory: LinearLayoutCompat
    private lateinit var llSetting: LinearLayoutCompat

    private lateinit var imgHome: AppCompatImageView
    private lateinit var txtHome: AppCompatTextView

    private lateinit var imgHistory: AppCompatImageView
    private lateinit var txtHistory: AppCompatTextView

    private lateinit var imgSetting: AppCompatImageView
    private lateinit var txtSetting: AppCompatTextView

    /**
     * Armed by the first back press and cleared by a coroutine two seconds later; while true, the
     * next back press exits.
     */
    private var isDoubleClick = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)
        AnalyticsHelper.getInstance().logEvent("event_app_dashboard_shown", null)

        // A missing extra defaults to false, so the sheet shows only when the launcher sets
        // show_discount to true.
        if (intent.getBooleanExtra("show_discount", false)) {
            val discountBottomSheet = DiscountBtmSheet()
            discountBottomSheet.show(supportFragmentManager, "DiscountBottomSheet")
        }

          // Must run after setContentView, because findViewById returns views only once the layout
          // has been inflated.
          init()
    }

    private fun init() {

        llHome = findViewById(R.id.llHome)
        llHistory = findViewById(R.id.llHistory)
        llSetting = findViewById(R.id.llSetting)

        imgHome = findViewById(R.id.imgHome)
        txtHome = findViewById(R.id.txtHome)

        imgHistory = findViewById(R.id.imgHistory)
        txtHistory = findViewById(R.id.txtHistory)

        imgSetting = findViewById(R.id.imgSetting)
        txtSetting = findViewById(R.id.txtSetting)

        llHome.setOnClickListener(this)
        llHistory.setOnClickListener(this)
        llSetting.setOnClickListener(this)

        // The match is exact and case-sensitive, so any name not in this chain falls through to
        // the generic HomeFrag. init() does not call homeSelect(), so the starting tab highlight
        // is whatever the layout itself declares.
        if(getString(R.string.app_name) == "AI Academic")
            replaceFragment(R.id.flFragment, HomeFrag())
        else if(getString(R.string.app_name) == "AI Legal Assistant")
            replaceFragment(R.id.flFragment, com.melneren.v2.fragment.aiLegalAssistant.HomeFrag())
        else if(getString(R.string.app_name) == "AI Legal Document")
            replaceFragment(R.id.flFragment, com.melneren.v2.fragment.aiLegalDocument.HomeFrag())
        else if(getString(R.string.app_name) == "AI Novel Generator")
            replaceFragment(R.id.flFragment, com.melneren.v2.fragment.aiNovel.HomeFrag())
        else if(getString(R.string.app_name) == "AI Lyrics")
            replaceFragment(R.id.flFragment, com.melneren.v2.fragment.aiLyrics.HomeFrag())
        else if(getString(R.string.app_name) == "AI Paragraph")
            replaceFragment(R.id.flFragment, com.melneren.v2.fragment.aiParagraph.HomeFrag())
        else if(getString(R.string.app_name) == "AI Proposal")
            replaceFragment(R.id.flFragment, com.melneren.v2.fragment.aiProposal.HomeFrag())
        else
            replaceFragment(R.id.flFragment, com.melneren.v2.fragment.HomeFrag())
    }

    /**
     * Sets its own tab to the selected icon and color and the other two to unselected.
     * historySelect and settingSelect mirror this, so a new tab needs changes in all three.
     */
    fun homeSelect() {

        imgHome.setImageResource(R.drawable.ic_home_selected)
        imgHistory.setImageResource(R.drawable.ic_history_unselected)
        imgSetting.setImageResource(R.drawable.ic_setting_unselected)

        txtHome.setTextColor(
            ContextCompat.getColor(
                getActivity(),
                R.color.history_text_selected_color
            )
        )
        txtHistory.setTextColor(
            ContextCompat.getColor(
                getActivity(),
                R.color.history_text_unselected_color
            )
        )
        txtSetting.setTextColor(
            ContextCompat.getColor(
                getActivity(),
                R.color.history_text_unselected_color
            )
        )
    }

    fun historySelect() {

        imgHome.setImageResource(R.drawable.ic_home_unselected)
        imgHistory.setImageResource(R.drawable.ic_history_selected)
        imgSetting.setImageResource(R.drawable.ic_setting_unselected)

        txtHome.setTextColor(
            ContextCompat.getColor(
                getActivity(),
                R.color.history_text_unselected_color
            )
        )
        txtHistory.setTextColor(
            ContextCompat.getColor(
                getActivity(),
                R.color.history_text_selected_color
            )
        )
        txtSetting.setTextColor(
            ContextCompat.getColor(
                getActivity(),
                R.color.history_text_unselected_color
            )
        )
    }

    fun settingSelect() {

        imgHome.setImageResource(R.drawable.ic_home_unselected)
        imgHistory.setImageResource(R.drawable.ic_history_unselected)
        imgSetting.setImageResource(R.drawable.ic_setting_selected)

        txtHome.setTextColor(
            ContextCompat.getColor(
                getActivity(),
                R.color.history_text_unselected_color
            )
        )
        txtHistory.setTextColor(
            ContextCompat.getColor(
                getActivity(),
                R.color.history_text_unselected_color
            )
        )
        txtSetting.setTextColor(
            ContextCompat.getColor(
                getActivity(),
                R.color.history_text_selected_color
            )
        )
    }

    /**
     * Each branch highlights first, logs, then replaces the fragment with a new instance, so
     * tapping the current tab again rebuilds its fragment.
     */
    override fun onClick(v: View) {

        when (v.id) {

            R.id.llHome -> {

                homeSelect()
                AnalyticsHelper.getInstance().logEvent("event_app_bottom_bar_home_pressed", null)
                val homeFrag:BaseFrag
                // Repeats the mapping in init() in a different order; the names don't overlap, so
                // results match, but both chains must be edited together.
                if(getString(R.string.app_name) == "AI Academic")
                   homeFrag = HomeFrag()
                else if(getString(R.string.app_name) == "AI Legal Assistant" )
                   homeFrag = com.melneren.v2.fragment.aiLegalAssistant.HomeFrag()
                else if(getString(R.string.app_name) == "AI Novel Generator" )
                    homeFrag = com.melneren.v2.fragment.aiNovel.HomeFrag()
                else if(getString(R.string.app_name) == "AI Lyrics" )
                    homeFrag = com.melneren.v2.fragment.aiLyrics.HomeFrag()
                else if(getString(R.string.app_name) == "AI Legal Document")
                    homeFrag = com.melneren.v2.fragment.aiLegalDocument.HomeFrag()
                else if(getString(R.string.app_name) == "AI Paragraph")
                    homeFrag = com.melneren.v2.fragment.aiParagraph.HomeFrag()
                else if(getString(R.string.app_name) == "AI Proposal")
                    homeFrag = com.melneren.v2.fragment.aiProposal.HomeFrag()
                else
                   homeFrag = com.melneren.v2.fragment.HomeFrag()

                replaceFragment(R.id.flFragment, homeFrag)
            }
            R.id.llHistory -> {

                historySelect()
                AnalyticsHelper.getInstance().logEvent("event_app_bottom_bar_history_pressed", null)
                val historyFrag: BaseFrag
                // Only the AI Lyrics variant gets its own history screen; the unqualified
                // HistoryFrag here is the aiLyrics import.
                if(getString(R.string.app_name) == "AI Lyrics")
                    historyFrag = HistoryFrag()
                else
                    historyFrag = com.melneren.v2.fragment.HistoryFrag()

                replaceFragment(R.id.flFragment, historyFrag)
            }
            R.id.llSetting -> {

                settingSelect()
                AnalyticsHelper.getInstance().logEvent("event_app_bottom_bar_setting_pressed", null)
                val settingFrag = SettingsFrag()
                replaceFragment(R.id.flFragment, settingFrag)
            }
        }
    }

    /**
     * Trace: the first press finds isDoubleClick false, starts a two-second reset coroutine, shows
     * the snackbar, and then sets the flag at the end. A second press within two seconds takes the
     * super path and exits. After two seconds the flag is false again. Each first press starts its
     * own coroutine, and lifecycleScope cancels any that are pending when the activity is
     * destroyed.
     */
    override fun onBackPressed() {
        if (isDoubleClick)
            super.onBackPressed()
        else {
            lifecycleScope.launch {
                // delay suspends without blocking the main thread, so the UI stays responsive
                // while the window is open.
                delay(2000)
                isDoubleClick = false
            }
            Snackbar.make(
                findViewById(android.R.id.content),
                getString(R.string.press_again_to_exit),
                Snackbar.LENGTH_SHORT
            ).show()
        }
        // Runs on both paths; the coroutine resumes on the main thread only after this method
        // returns, so its reset always lands after this assignment.
        isDoubleClick = true
    }


}
