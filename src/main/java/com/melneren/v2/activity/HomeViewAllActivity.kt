/*
 * Shows a two-column grid of writing tools built from string and drawable-name resource arrays,
 * and routes each tap to a creation or chat screen. onCreate sets the layout and calls init, which
 * wires the header and back controls and then builds the grid in setHeaderAdapter. Each grid tap
 * logs an analytics event and starts an activity with a mode string telling the target which tool
 * to open. Tapping either the back icon or the header text logs the same event and closes the
 * screen.
 */
package com.melneren.v2.activity

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ai.app.lib_main_android_v2.R
import com.melneren.v2.adapter.HomeHeaderAdapter
import com.melneren.v2.utilities.Utils
import com.v2.analytics.AnalyticsHelper
import com.v2.listener.RecyclerViewClickListener

class HomeViewAllActivity : BaseActivity(), View.OnClickListener {
  private lateinit var rvHomeHeader: RecyclerView
  private lateinit var txtHeader: AppCompatTextView
  private lateinit var imgBackHeader: AppCompatImageView

  private fun init(){
    txtHeader = findViewById(R.id.txtHeader)
    imgBackHeader = findViewById(R.id.imgBackHeader)

    imgBackHeader.setOnClickListener(this)
    txtHeader.setOnClickListener(this)

    txtHeader.text = getString(R.string.academic_writing_tools)

    setHeaderAdapter()
  }

  private fun setHeaderAdapter(){
    rvHomeHeader = findViewById(R.id.rvHomeHeader)
    rvHomeHeader.layoutManager = GridLayoutManager(activity, 2)

    // The list always has four white entries, however many titles the home_header array holds.
    val backgroundColorList = (0 until 4).map {
      ContextCompat.getColor(activity, R.color.white)
    }

    val iconTitleList: MutableList<String> =
      resources.getStringArray(R.array.home_header).toMutableList()

    // Drawables are looked up by name at runtime; getIdentifier returns 0 for a name with no
    // matching drawable, so a misspelled entry gives id 0 rather than a build error.
    val iconResNames = resources.getStringArray(R.array.header_images)
    val iconIdList = iconResNames.map { resName ->
      resources.getIdentifier(resName, "drawable", activity.getPackageName()) }

    val adapter =
      HomeHeaderAdapter(
        activity,
        iconTitleList,
        iconIdList,
        backgroundColorList,
        object : RecyclerViewClickListener {
          override fun onClick(pos: Int) {
            // Positions 0, 1, 2, 4 and 5 open AICreateActivity with different mode strings, and
            // position 3 opens AssistantChatActivity; any other position does nothing.
            when (pos) {
              0 ->{
                AnalyticsHelper.getInstance().logEvent("event_app_hh_create_pressed", null)
                Utils.startActivityWithIntent(activity, AICreateActivity::class.java, "create_academic")
              }
              1 ->{
                AnalyticsHelper.getInstance().logEvent("event_app_hh_research_paper_pressed", null)
                Utils.startActivityWithIntent(activity, AICreateActivity::class.java, "research_paper_frag")
              }
              2 ->{
                AnalyticsHelper.getInstance().logEvent("event_app_hh_literature_pressed", null)
                Utils.startActivityWithIntent(activity, AICreateActivity::class.java, "literature_frag")
              }
              3 -> {
                AnalyticsHelper.getInstance().logEvent("event_app_hh_research_pressed", null)
                Utils.startActivityWithIntent(activity, AssistantChatActivity::class.java, "research_assistant")
              }
              4 -> {
                AnalyticsHelper.getInstance().logEvent("event_app_hh_thesis_pressed", null)
                Utils.startActivityWithIntent(activity, AICreateActivity::class.java, "thesis_statement")
              }
              5 ->{
                AnalyticsHelper.getInstance().logEvent("event_app_hh_proposal_pressed", null)
                Utils.startActivityWithIntent(activity, AICreateActivity::class.java, "research_proposal")
              }
            }
          }
        },
      )
    rvHomeHeader.adapter = adapter
  }
  override fun onClick(v: View) {
    // Both controls act as back, with the same event and the same finish, so the header text is a
    // second tap target for leaving.
    when(v.id){
      R.id.imgBackHeader -> {
        AnalyticsHelper.getInstance().logEvent("event_app_view_all_back_pressed", null)
        finish()
      }
      R.id.txtHeader -> {
        AnalyticsHelper.getInstance().logEvent("event_app_view_all_back_pressed", null)
        finish()
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_home_view_all)

    AnalyticsHelper.getInstance().logEvent("event_app_hh_view_all_shown", null)

    // init must run after setContentView, since it looks up views by id.
    init()
  }
}
