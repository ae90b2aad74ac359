/*
 * Home screen fragment for creating proposals. onCreateView inflates the layout and calls init,
 * which binds views and click handlers, shows either the pro badge or the upsell card from the
 * subscription flag, and fills two two-column grids from string-array resources. Tapping a
 * category logs an analytics event and opens a dialog of preset questions for it; choosing one
 * stores the topic and opens AICreateActivity. The isInit flag, set at the end of init, lets
 * onResume refresh the premium views only after they are bound.
 */
package com.melneren.v2.fragment.aiProposal

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ViewAllDialogClickListener
import com.ai.app.lib_main_android_v2.R
import com.melneren.v2.activity.AICreateActivity
import com.melneren.v2.activity.ViewAllActivity
import com.melneren.v2.adapter.AskAboutAdapter
import com.melneren.v2.adapter.CategoryAdapter
import com.melneren.v2.adapter.HomeHeaderAdapter
import com.melneren.v2.fragment.BaseFrag
import com.melneren.v2.utilities.Utils
import com.v2.analytics.AnalyticsHelper
import com.v2.listener.RecyclerViewClickListener
import com.v2.subscription.subs_no_tab.SubscriptionActivity
import java.util.Locale

class HomeFrag : BaseFrag(), View.OnClickListener {

    //Views
    private var isInit = false
    /**
     * Root of the inflated layout; it must be assigned in onCreateView before init runs, because
     * every findViewById below reads from it.
     */
    private lateinit var view: View
    private lateinit var fabCreate: FrameLayout
    private lateinit var cvPremium: CardView
    private lateinit var imgPro: AppCompatImageView
    private lateinit var imgPremiumYellow: AppCompatImageView
    private lateinit var txtHeader: AppCompatTextView
    private lateinit var txtViewAllCategory: AppCompatTextView
    private lateinit var rvCategory: RecyclerView
    private lateinit var rvHomeHeader: RecyclerView
    private lateinit var homeHeaderAdapter: HomeHeaderAdapter

    /**
     * Binds views, registers this fragment as the click listener for four of them, then builds
     * both grids; fields used by later calls are assigned before those calls.
     */
    private fun init() {
        //id's
        txtHeader = view.findViewById(R.id.txtHeader)
        imgPremiumYellow = view.findViewById(R.id.imgPremiumYellow)
        imgPro = view.findViewById(R.id.imgPro)
        fabCreate = view.findViewById(R.id.fabCreate)
        cvPremium = view.findViewById(R.id.cvPremium)
        txtViewAllCategory = view.findViewById(R.id.txtViewAllCategory)
        //setClick
        cvPremium.setOnClickListener(this)
        fabCreate.setOnClickListener(this)
        txtViewAllCategory.setOnClickListener(this)
        imgPremiumYellow.setOnClickListener(this)
        //set data
        txtHeader.text = getString(R.string.app_name)
        premiumHandling()
        setHeaderAdapter()
        setCategoryAdapter()
        // Set last, so a failure part-way through init leaves onResume from reaching half-bound
        // views.
        isInit = true
    }

    /**
     * Premium users see only imgPro; everyone else sees the yellow icon and the upsell card, which
     * both lead to the subscription screen.
     */
    private fun premiumHandling() {
        if (sharedPref.isPremium()) {
            imgPro.visibility = View.VISIBLE
            imgPremiumYellow.visibility = View.GONE
            cvPremium.visibility = View.GONE
        } else {
            imgPro.visibility = View.GONE
            imgPremiumYellow.visibility = View.VISIBLE
            cvPremium.visibility = View.VISIBLE
        }
    }

    /**
     * Builds the category grid from three resource arrays that are read by the same position, so
     * they must have the same order and length or a tap can index past the end.
     */
    private fun setCategoryAdapter() {
        rvCategory = view.findViewById(R.id.rvCategory)
        // Localized titles, shown in the grid and in the dialog header.
        val category = resources.getStringArray(R.array.category_title).toMutableList()
        // English titles, used for event names and for choosing the question list, so they do not
        // depend on the device language.
        val eventCat = resources.getStringArray(R.array.category_title_english).toMutableList()
        // Maps each drawable name to a resource id; getIdentifier returns 0 for a name it cannot
        // find. Wrapping the mapped list in mutableListOf and then flattening yields that same
        // list.
        val categoryImages = mutableListOf(resources.getStringArray(R.array.category_images).map {
            resources.getIdentifier(
                it,
                "drawable",
                getMActivity().getPackageName()
            )
        }).flatten().toMutableList()

        val adapter = CategoryAdapter(category,
            categoryImages, object : RecyclerViewClickListener {
                override fun onClick(pos: Int) {
                    // The event name is built from the English title: newline to space, lowercase,
                    // drop hyphens, spaces to underscores, drop & and /, then proposals to pp. For
                    // example, Non-Profit Proposals becomes event_app_cat_nonprofit_pp.
                    AnalyticsHelper.getInstance().logEvent(
                        "event_app_cat_" + eventCat[pos].replace("\n", " ").lowercase(Locale.ROOT).replace("-", "")
                            .replace(" ", "_").replace("&", "").replace("/", "")
                            .replace("proposals", "pp"),
                        null
                    )
                    // Passes the English title to choose the questions and the localized title to
                    // show as the dialog heading.
                    showCustomDialog(eventCat[pos],category[pos])
                }

            })

        rvCategory.layoutManager = GridLayoutManager(getMActivity(), 2)
        rvCategory.setHasFixedSize(true)
        // Nested scrolling is turned off so the grid does not scroll on its own inside the
        // screen's scrolling parent.
        rvCategory.isNestedScrollingEnabled = false
        rvCategory.adapter = adapter
    }

    /**
     * Builds the header grid from three arrays, titles, icons and backgrounds, that are read by
     * the same position.
     */
    private fun setHeaderAdapter() {
        rvHomeHeader = view.findViewById(R.id.rvHomeHeader)
        rvHomeHeader.layoutManager = GridLayoutManager(getMActivity(), 2)

        val row1 = resources.getStringArray(R.array.home_header).toMutableList()

        val imgArray = resources.getStringArray(R.array.header_images).toMutableList()

        val bgArray = resources.getStringArray(R.array.header_backgrounds).toMutableList()

        val photo = mutableListOf(imgArray.map {
            resources.getIdentifier(
                it,
                "drawable",
                getMActivity().getPackageName()
            )
        }).flatten().toMutableList()

        val bg = mutableListOf(bgArray.map {
            resources.getIdentifier(
                it,
                "drawable",
                getMActivity().getPackageName()
            )
        }).flatten().toMutableList()

        homeHeaderAdapter = HomeHeaderAdapter(
            getMActivity(),
            row1,
            photo,
            bg, object : RecyclerViewClickListener {
                override fun onClick(pos: Int) {
                    // Only the first two cells have actions; a tap on any other position does
                    // nothing.
                    when (pos) {
                        0 -> {
                            AnalyticsHelper.getInstance().logEvent("event_app_hh_proposal_pressed", null)
                            Utils.startActivityWithIntent(getMActivity(), AICreateActivity::class.java, "proposal_frag")
                        }

                        1 -> {
                            AnalyticsHelper.getInstance().logEvent("event_app_hh_template_pressed",null)
                            val intent = Intent(getMActivity(),ViewAllActivity::class.java)
                            // The same extra as the view all link in onClick, so both open the
                            // category listing.
                            intent.putExtra("view_all","category")
                            startActivity(intent)
                        }
                    }
                }
            })
        rvHomeHeader.adapter = homeHeaderAdapter
    }

    /**
     * Shows the preset questions for one category in a dialog built around its own inflated
     * layout.
     */
    @SuppressLint("MissingInflatedId")
    fun showCustomDialog(proposal : String,diffLanguage : String) {
        val inflater: LayoutInflater = LayoutInflater.from(requireContext())
        // Inflated with no parent, since the dialog window becomes the parent once setView is
        // applied.
        val dialogView: View = inflater.inflate(R.layout.fragment_ask_about, null)
        val dialogBuilder = AlertDialog.Builder(getMActivity()).setView(dialogView)
        val alertDialog = dialogBuilder.create()
        val imgCrossBtn: AppCompatImageView = dialogView.findViewById(R.id.imgCrossBtn)
        val rvQuestion: RecyclerView = dialogView.findViewById(R.id.rvQuestion)
        dialogView.findViewById<AppCompatTextView>(R.id.txtCategory).text = diffLanguage
        // A transparent window background lets the rounded shape of the layout show instead of the
        // default dialog frame.
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        rvQuestion.layoutManager = LinearLayoutManager(getMActivity())

        var listProposal: MutableList<String> = ArrayList()
        // Matching is exact on the English title; a title that matches no branch leaves the list
        // empty, so the dialog opens with no questions.
        when(proposal){
            "Project Proposals" -> listProposal = resources.getStringArray(R.array.project_proposal).toMutableList()
            "Education Proposals" -> listProposal = resources.getStringArray(R.array.education_proposal).toMutableList()
            "Government Proposals" -> listProposal = resources.getStringArray(R.array.government_proposal).toMutableList()
            "Funding Proposals" -> listProposal = resources.getStringArray(R.array.funding_proposal).toMutableList()
            "Personal Proposals" -> listProposal = resources.getStringArray(R.array.personal_proposal).toMutableList()
            "Business Proposals" -> listProposal = resources.getStringArray(R.array.business_proposal).toMutableList()
            "Freelance Proposals" -> listProposal = resources.getStringArray(R.array.freelance_proposal).toMutableList()
            "Product Proposals" -> listProposal = resources.getStringArray(R.array.product_proposal).toMutableList()
            "Real Estate Proposals" -> listProposal = resources.getStringArray(R.array.real_estate_proposal).toMutableList()
            "Legal Proposals" -> listProposal = resources.getStringArray(R.array.legal_proposal).toMutableList()
            "Non-Profit Proposals" -> listProposal = resources.getStringArray(R.array.nonprofit_proposal).toMutableList()
        }

        val askAboutAdapter = AskAboutAdapter(listProposal, object : RecyclerViewClickListener {
            override fun onClick(pos: Int) {
                AnalyticsHelper.getInstance().logEvent("event_app_cat_data_pressed", mutableMapOf("value" to listProposal[pos]))
                // The topic is stored before the activity is started, and the dialog is dismissed
                // only after startActivity is called.
                AICreateActivity.setSelectedTopic(listProposal[pos])
                val intent = Intent(getMActivity(), AICreateActivity::class.java)
                intent.putExtra("intent_value", "proposal_frag")
                startActivity(intent)
                alertDialog.dismiss()
            }
        })

        rvQuestion.adapter = askAboutAdapter
        imgCrossBtn.setOnClickListener(ViewAllDialogClickListener(alertDialog, 1))
        alertDialog.show()
    }

    /**
     * Both premium entry points open the same subscription screen, with different event names to
     * tell them apart.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.fabCreate -> {
                AnalyticsHelper.getInstance().logEvent("event_app_home_fab_pressed", null)
                Utils.startActivityWithIntent(
                    getMActivity(),
                    AICreateActivity::class.java,
                    "proposal_frag"
                )
            }

            R.id.imgPremiumYellow -> {
                AnalyticsHelper.getInstance().logEvent("event_app_hh_premium_pressed", null)
                Utils.startActivity(getMActivity(), SubscriptionActivity::class.java, false)
            }

            R.id.cvPremium -> {
                AnalyticsHelper.getInstance().logEvent("event_app_hh_premium_row_pressed", null)
                Utils.startActivity(getMActivity(), SubscriptionActivity::class.java, false)
            }

            R.id.txtViewAllCategory -> {
                AnalyticsHelper.getInstance().logEvent("event_app_view_all_category_pressed", null)
                val intent = Intent(getMActivity(),ViewAllActivity::class.java)
                intent.putExtra("view_all","category")
                startActivity(intent)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        AnalyticsHelper.getInstance().logEvent("event_app_home_shown", null)
        // Inflated without attaching to container, because the fragment manager adds the returned
        // view itself.
        view = inflater.inflate(R.layout.fragment_ai_proposal_home, container, false)
        init()
        return view
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs after returning from the subscription screen, so the premium views
        // are refreshed there; the guard stops lateinit access if init has not completed.
        if (isInit) {
            premiumHandling()
        }
    }

    companion object {
        /**
         * Close button of the question dialog, registered through ViewAllDialogClickListener.
         */
        @JvmStatic
        fun dismissDialog(alertDialog: AlertDialog, view: View) {
            // The view argument is not read; only the dialog passed in is closed.
            alertDialog.dismiss()
        }
    }
}
