/*
 * Shows a two-column grid of legal document categories, each a heading paired with an icon.
 * Tapping one passes its heading to AICreateActivity.setSelectedTopic, logs an analytics event
 * built from the heading, and opens AICreateActivity with a string key picked by position. The
 * back arrow and the header title both log a back event and close the screen. onCreate sets the
 * layout before init looks up views, since the lateinit fields are filled only there.
 */
package com.melneren.v2.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ai.app.lib_main_android_v2.R
import com.melneren.v2.adapter.ViewAllAdapter
import com.melneren.v2.utilities.Utils
import com.v2.analytics.AnalyticsHelper
import com.v2.listener.RecyclerViewClickListener
import java.util.Locale

class LegalViewAllActivity : BaseActivity(),View.OnClickListener {
    private lateinit var imgBackHeader: AppCompatImageView
    private lateinit var txtHeader: AppCompatTextView
    private lateinit var rvCategory: RecyclerView

    private lateinit var categoryAdapter: ViewAllAdapter
    private fun init() {
        txtHeader = findViewById(R.id.txtHeader)
        imgBackHeader = findViewById(R.id.imgBackHeader)
        imgBackHeader.setOnClickListener(this)
        txtHeader.setOnClickListener(this)
        txtHeader.text = "View All"

        setCategoryAdapter()
    }

    private fun setCategoryAdapter() {
        rvCategory = findViewById(R.id.rvCategory)
        // Two spans put the 18 items in 9 rows.
        val gridLayout = GridLayoutManager(getActivity(), 2)
        rvCategory.layoutManager = gridLayout

        // Headings and drawableList are matched by index, and the position also picks the key in
        // the when below. Reordering one list means changing the other list and the when to match.
        val headings = mutableListOf(
            "Employment\nContract", "Lease\nAgreement",
            "Copyright\nRegistrations", "Service\nContracts",
            "Last Will and\nTestament", "Privacy\nPolicies",
            "Selling\nCar", "Name\nChange",
            "Domestic\nPartnership", "Real Estate",
            "Marriage\nCertificate", "Divorce",
            "Lending\nMoney", "Property\nOwnership",
            "Rental\nAgreement", "Child\nCustody",
            "Criminal\nCharges", "Non-Criminal\nCertificate"
        )


        val drawableList = listOf(
            R.drawable.ic_category_1, R.drawable.ic_category_2, R.drawable.ic_category_3,
            R.drawable.ic_category_4, R.drawable.ic_category_5, R.drawable.ic_category_6,
            R.drawable.ic_category_7, R.drawable.ic_category_8, R.drawable.ic_category_9,
            R.drawable.ic_category_10, R.drawable.ic_category_11, R.drawable.ic_category_12,
            R.drawable.ic_category_13, R.drawable.ic_category_14, R.drawable.ic_category_15,
            R.drawable.ic_category_16, R.drawable.ic_category_17, R.drawable.ic_category_18
        )

        categoryAdapter = ViewAllAdapter(headings, drawableList, object: RecyclerViewClickListener {
            override fun onClick(position: Int) {
                //set selected heading
                AICreateActivity.setSelectedTopic(headings[position])
                // Order matters here. "Last Will and\nTestament" becomes "last will and
                // testament", then "last_will_and_testament", then "last_will", giving
                // "event_app_cat_last_will". "Non-Criminal\nCertificate" becomes
                // "noncriminal_certificate", then "noncriminal_certi".
                val eventName = "event_app_cat_" +
                        headings[position]
                            .replace("\n"," ")
                            .toLowerCase(Locale.ROOT)
                            .replace("-", "")
                            .replace("_and_testament", "")
                            .replace(" ", "_")
                            .replace("_and_testament", "")
                            .replace("_certificate", "_certi")
                            .replace("_registrations", "_register")

                AnalyticsHelper.getInstance().logEvent(eventName, null)

                // Only positions 0, 1, 13, 16 and 17 get their own key. Any other position, such
                // as 5 ("Privacy\nPolicies"), uses "create_legal_doc".
                when(position){
                    0 -> Utils.startActivityWithIntent(getActivity(), AICreateActivity::class.java,"employment_contact")
                    1 -> Utils.startActivityWithIntent(getActivity(), AICreateActivity::class.java,"lease_agreement")
                    13 -> Utils.startActivityWithIntent(getActivity(), AICreateActivity::class.java,"property_ownership")
                    16 -> Utils.startActivityWithIntent(getActivity(), AICreateActivity::class.java,"criminal_charge")
                    17 -> Utils.startActivityWithIntent(getActivity(), AICreateActivity::class.java,"non_criminal_certificate")
                    else -> Utils.startActivityWithIntent(getActivity(), AICreateActivity::class.java,"create_legal_doc") }
            }
        })
        rvCategory.adapter = categoryAdapter
    }

    override fun onClick(v: View) {
        // Both header views are registered with this listener in init, so either one closes the
        // screen.
        if ( v.id==R.id.imgBackHeader || v.id==R.id.txtHeader ){
            AnalyticsHelper.getInstance().logEvent("event_app_view_all_back_pressed", null)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_all)

        AnalyticsHelper.getInstance().logEvent("event_app_view_all_shown", null)


        // This must come after setContentView, because findViewById needs the inflated layout.
        init()
    }
}
