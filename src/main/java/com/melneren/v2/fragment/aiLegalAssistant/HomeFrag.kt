/*
 * Builds the AI legal assistant home screen: it inflates the layout, binds four tappable views to
 * this fragment, switches the premium badges, and fills three RecyclerView grids (header
 * shortcuts, document categories, ask-about topics). Taps on these log analytics events and then
 * launch activities or a bottom sheet. onCreateView must assign the view field before init runs,
 * because init and the three adapter setup methods look up every view from it. The premium flag
 * from sharedPref is read in init and again in the header setup, so both reflect the state at view
 * creation.
 */
package com.melneren.v2.fragment.aiLegalAssistant

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ai.app.lib_main_android_v2.R
import com.melneren.v2.activity.AICaseSummarizerActivity
import com.melneren.v2.activity.AICreateActivity
import com.melneren.v2.activity.AssistantChatActivity
import com.melneren.v2.activity.LegalViewAllActivity
import com.melneren.v2.activity.ViewAllActivity
import com.melneren.v2.adapter.CategoryAdapter
import com.melneren.v2.adapter.HomeHeaderAdapter
import com.melneren.v2.fragment.AskAboutBtmSheetFrag
import com.melneren.v2.fragment.BaseFrag
import com.melneren.v2.utilities.Utils
import com.v2.analytics.AnalyticsHelper
import com.v2.listener.RecyclerViewClickListener
import com.v2.subscription.subs_no_tab.SubscriptionActivity

class HomeFrag : BaseFrag(), View.OnClickListener {
  /**
   * Root of the inflated layout that every findViewById here reads; touching it before
   * onCreateView assigns it throws UninitializedPropertyAccessException.
   */
  private lateinit var view: View
  private lateinit var txtHeader: AppCompatTextView
  private lateinit var imgPro: AppCompatImageView
  private lateinit var rvCategory: RecyclerView
  private lateinit var rvAskabout: RecyclerView
  private lateinit var fabCreate: FrameLayout
  private lateinit var rvHomeHeader: RecyclerView
  private lateinit var imgPremiumYellow: AppCompatImageView
  private lateinit var homeHeaderAdapter: HomeHeaderAdapter
  private lateinit var txtViewAllCategory: AppCompatTextView
  private lateinit var txtViewAllAboutus: AppCompatTextView

  /**
   * Runs once per view creation, so the home-shown event is logged each time the view is rebuilt,
   * not once per fragment instance.
   */
  private fun init() {
    AnalyticsHelper.getInstance().logEvent("event_app_home_shown", null)
    txtHeader = view.findViewById(R.id.txtHeader)
    imgPremiumYellow = view.findViewById(R.id.imgPremiumYellow)
    imgPro = view.findViewById(R.id.imgPro)
    fabCreate = view.findViewById(R.id.fabCreate)
    txtViewAllCategory = view.findViewById(R.id.txtViewAllCategory)
    txtViewAllAboutus = view.findViewById(R.id.txtViewAllAboutus)

    // All four views share this fragment as listener, and onClick tells them apart by view id.
    txtViewAllAboutus.setOnClickListener(this)
    fabCreate.setOnClickListener(this)
    txtViewAllCategory.setOnClickListener(this)
    imgPremiumYellow.setOnClickListener(this)

    txtHeader.text = "AI Legal Assistant"
    // The two premium checks keep the badges mutually exclusive: premium users see imgPro and lose
    // the yellow upgrade button, and everyone else sees the reverse.
    if (sharedPref.isPremium()) {
      imgPro.visibility = View.VISIBLE
    } else {
      imgPro.visibility = View.GONE
    }

    if (sharedPref.isPremium()) {
      imgPremiumYellow.visibility = View.GONE
    } else {
      imgPremiumYellow.visibility = View.VISIBLE
    }

    setHeaderAdapter()
    setCategoryAdapter()
    setAskAboutAdapter()
  }

  private fun setAskAboutAdapter() {
    rvAskabout = view.findViewById(R.id.rvAskabout)
    // Titles come from the string array while the twelve icons are listed here, so each title is
    // paired with the icon at its position; editing one list without the other shifts the pairing.
    val mListOptionTitle = resources.getStringArray(R.array.legal_ask_about_array).toMutableList()
    val mListOptionIcons = mutableListOf<Int>(R.drawable.ic_askabout_1, R.drawable.ic_askabout_2, R.drawable.ic_askabout_3, R.drawable.ic_askabout_4, R.drawable.ic_askabout_5, R.drawable.ic_askabout_6, R.drawable.ic_askabout_7, R.drawable.ic_askabout_8, R.drawable.ic_askabout_9, R.drawable.ic_askabout_10, R.drawable.ic_askabout_11, R.drawable.ic_askabout_12)
    val adapter = CategoryAdapter(mListOptionTitle, mListOptionIcons, object : RecyclerViewClickListener {
      override fun onClick(pos: Int) {
        AnalyticsHelper.getInstance().logEvent("event_app_askabout_", mutableMapOf("data" to mListOptionTitle[pos]))
        // The tapped title is passed to the bottom sheet along with the fixed source tag
        // "ask_about".
        AskAboutBtmSheetFrag(mListOptionTitle[pos], "ask_about").show(parentFragmentManager, "MyBottomSheetFragment")
      }
    })
    // Integer division sets the column count: 12 titles give 6 columns, 13 also give 6, and a
    // single title gives 0, which GridLayoutManager rejects with IllegalArgumentException.
    rvAskabout.layoutManager = GridLayoutManager(mActivity, mListOptionTitle.size / 2)
    rvAskabout.setHasFixedSize(true)
    // Lets the enclosing scrolling parent handle the scroll instead of this list.
    rvAskabout.isNestedScrollingEnabled = false
    rvAskabout.adapter = adapter
  }


  private fun setCategoryAdapter() {
    rvCategory = view.findViewById(R.id.rvCategory)
    val mListOptionTitle = resources.getStringArray(R.array.legal_category_array).toMutableList()
    val mListOptionIcons = mutableListOf<Int>(R.drawable.ic_category_1, R.drawable.ic_category_2, R.drawable.ic_category_3, R.drawable.ic_category_4, R.drawable.ic_category_5, R.drawable.ic_category_6, R.drawable.ic_category_7, R.drawable.ic_category_8, R.drawable.ic_category_9, R.drawable.ic_category_10, R.drawable.ic_category_11, R.drawable.ic_category_12, R.drawable.ic_category_13, R.drawable.ic_category_14, R.drawable.ic_category_15, R.drawable.ic_category_16, R.drawable.ic_category_17, R.drawable.ic_category_18)
    val adapter = CategoryAdapter(mListOptionTitle, mListOptionIcons, object : RecyclerViewClickListener {
      override fun onClick(pos: Int) {
        // The topic is stored on AICreateActivity before the launch below, so the activity can
        // read it when it starts.
        AICreateActivity.setSelectedTopic(mListOptionTitle[pos])
        AnalyticsHelper.getInstance().logEvent("event_app_cat_", mutableMapOf("category_name" to mListOptionTitle[pos]))
        // Only positions 0, 1, 13, 16 and 17 get their own tags; any other index, such as 5, falls
        // back to "create_legal_doc". Because these are positions in legal_category_array,
        // reordering that array changes which category opens which flow.
        when (pos) {
          0 -> {
            Utils.startActivityWithIntent(mActivity, AICreateActivity::class.java, "employment_contact")
          }

          1 -> {
            Utils.startActivityWithIntent(mActivity, AICreateActivity::class.java, "lease_agreement")
          }

          13 -> {
            Utils.startActivityWithIntent(mActivity, AICreateActivity::class.java, "property_ownership")
          }

          16 -> {
            Utils.startActivityWithIntent(mActivity, AICreateActivity::class.java, "criminal_charge")
          }

          17 -> {
            Utils.startActivityWithIntent(mActivity, AICreateActivity::class.java, "non_criminal_certificate")
          }

          else -> {
            Utils.startActivityWithIntent(mActivity, AICreateActivity::class.java, "create_legal_doc")
          }
        }
      }
    })
    // The span count equals the title count, so every category fits in a single row: 18 titles
    // give 18 columns. An empty array gives 0 and throws.
    rvCategory.layoutManager = GridLayoutManager(mActivity, mListOptionTitle.size)
    rvCategory.setHasFixedSize(true)
    rvCategory.isNestedScrollingEnabled = false
    rvCategory.adapter = adapter
  }

  private fun setHeaderAdapter() {
    rvHomeHeader = view.findViewById(R.id.rvHomeHeader)
    rvHomeHeader.layoutManager = GridLayoutManager(mActivity, 2)
    val mListHeader = mutableListOf<String>("AI Legal Assistant", "Case Summarizer", "Create Legal Docs", "Buy Premium")
    val mListHeaderIcons = mutableListOf<Int>(R.drawable.ic_header_3, R.drawable.ic_header_2, R.drawable.ic_header_1, R.drawable.ic_header_4)
    val mListHeaderColors = mutableListOf<Int>(ContextCompat.getColor(mActivity, R.color.white), ContextCompat.getColor(mActivity, R.color.white), ContextCompat.getColor(mActivity, R.color.white), ContextCompat.getColor(mActivity, R.color.white))
    // For premium users, the last entry ("Buy Premium") is removed from all three parallel lists
    // so they stay the same length. This leaves three tiles, and the position 3 branch below can
    // then never be tapped.
    if (sharedPref.isPremium()) {
      mListHeader.removeAt(mListHeader.size - 1)
      mListHeaderIcons.removeAt(mListHeaderIcons.size - 1)
      mListHeaderColors.removeAt(mListHeaderColors.size - 1)
    }
    homeHeaderAdapter = HomeHeaderAdapter(mActivity, mListHeader, mListHeaderIcons, mListHeaderColors, object : RecyclerViewClickListener {
      override fun onClick(pos: Int) {
        // Positions follow the order of mListHeader, so reordering that list without this when
        // sends tiles to the wrong screen.
        when (pos) {
          0 -> {
            Utils.startActivityWithIntent(mActivity, AssistantChatActivity::class.java, "legal_assistant")
          }

          1 -> {
            Utils.startActivityWithIntent(mActivity, AICaseSummarizerActivity::class.java, "case_summarizer")
          }

          2 -> {
            Utils.startActivityWithIntent(mActivity, AICreateActivity::class.java, "create_legal_doc")
          }

          3 -> {
            Utils.startActivityWithIntent(mActivity, SubscriptionActivity::class.java, "advance")
          }
        }
      }
    })
    rvHomeHeader.adapter = homeHeaderAdapter
  }

  /**
   * Both view-all links log the same event name, so analytics cannot tell the category list from
   * the ask-about list.
   */
  override fun onClick(view: View) {
    when (view.id) {
      R.id.fabCreate -> {
        AnalyticsHelper.getInstance().logEvent("event_app_home_fab_pressed", null)
        Utils.startActivityWithIntent(mActivity, AICreateActivity::class.java, "create_legal_doc")
      }

      R.id.imgPremiumYellow -> {
        AnalyticsHelper.getInstance().logEvent("event_app_hh_premium_pressed", null)
        Utils.startActivityWithIntent(mActivity, SubscriptionActivity::class.java, "advance")
      }

      R.id.txtViewAllCategory -> {
        AnalyticsHelper.getInstance().logEvent("event_app_view_all_pressed", null)
        Utils.startActivity(mActivity, LegalViewAllActivity::class.java, false)
      }

      R.id.txtViewAllAboutus -> {
        AnalyticsHelper.getInstance().logEvent("event_app_view_all_pressed", null)
        Utils.startActivity(mActivity, ViewAllActivity::class.java, false)
      }
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    // The layout is inflated with attachToRoot false because the fragment manager attaches the
    // returned view itself; init can only run after this assignment.
    view = inflater.inflate(R.layout.fragment_ai_legal_assistant_home, container, false)
    init()
    return view
  }
}
