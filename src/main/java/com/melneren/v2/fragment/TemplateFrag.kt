/*
 * Shows document templates in three lists: a two-column grid of all templates fetched from a
 * remote service, a horizontal row of four fixed recommended slots, and a horizontal row of recent
 * templates supplied by TemplateService. onCreateView inflates the layout, and init reads the
 * remote config, creates the TemplateService and starts the network fetch. A successful response
 * becomes parallel name and URL lists that feed both the grid and the recommended row. On each
 * resume TemplateService is queried, and its onTemplateFetchSuccess callback fills the recent row.
 * Tapping any template opens DocxViewerActivity with that template's name and URL.
 */
package com.melneren.v2.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.compat2.AppHelpers

import com.ai.app.lib_main_android_v2.R
import com.melneren.v2.activity.DocxViewerActivity
import com.melneren.v2.adapter.RecentTemplateAdapter
import com.melneren.v2.adapter.RecommandTemplateAdapter
import com.melneren.v2.adapter.TemplateAdapter
import com.melneren.v2.retrofit.RestAdapter
import com.v2.analytics.AnalyticsHelper
import com.v2.database.model.TemplateDetails
import com.v2.database.service.TemplateService
import com.v2.listener.RecyclerViewClickListener
import com.v2.model.remoteConfig.AppWiseData
import com.v2.model.remoteConfig.PlanResponse
import com.v2.model.template.TemplateResponse
import com.v2.sharedPref.SharedPref
import com.v2.utilities.CmnUtils

import retrofit2.Response

class TemplateFrag : BaseFrag(), TemplateService.TemplateCallbacks, View.OnClickListener {

  private lateinit var view: View
  private lateinit var templateAdapter: TemplateAdapter
  private lateinit var recommandTemplateAdapter: RecommandTemplateAdapter
  private lateinit var recentAdapter: RecentTemplateAdapter
  private lateinit var rvTemplate: RecyclerView
  private lateinit var rvRecent: RecyclerView
  private lateinit var rvRecommanded: RecyclerView
  private lateinit var imgBackHeader: AppCompatImageView
  private lateinit var txtHeader: AppCompatTextView
  private lateinit var txtRecent: AppCompatTextView
  /**
   * Created in init; onResume can call it because onCreateView, and so init, always runs before
   * onResume.
   */
  private lateinit var templateService: TemplateService
  /**
   * Must be assigned before fetchTemplates runs, because the request's bearer header is built from
   * its template_key.
   */
  private lateinit var remoteConfigData: AppWiseData

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    // Logged each time the view is created, not only the first time the fragment is added.
    AnalyticsHelper.getInstance().logEvent("event_app_template_shown", null)
    view = inflater.inflate(R.layout.fragment_template, container, false)
    init()
    return view
  }

  private fun init() {

    txtHeader = view.findViewById(R.id.txtHeader)
    txtRecent = view.findViewById(R.id.txtRecent)
    imgBackHeader = view.findViewById(R.id.imgBackHeader)
    rvRecommanded = view.findViewById(R.id.rvRecommanded)

    txtHeader.text = "Templates"
    imgBackHeader.setOnClickListener(this)
    txtHeader.setOnClickListener(this)

    // Read before fetchTemplates is called at the end of init, since the fetch needs template_key.
    remoteConfigData = CmnUtils.getRemoteConfigByApp(requireActivity(), AppHelpers.readRemoteConfig(SharedPref(requireActivity()),
        CmnUtils,PlanResponse::class.java,
        "null cannot be cast to non-null type com.v2.model.remoteConfig.PlanResponse") as PlanResponse)

    // The fragment passes itself as the callbacks, so the service's results come back through
    // onTemplateFetchSuccess.
    templateService = TemplateService(mActivity, lifecycleScope,this)
    fetchTemplates()
  }

  /**
   * The extras use the keys file_name and file_url, and all three lists open templates through
   * this method.
   */
  fun openDocxViewer(fileName:String,fileUrl:String){
    var intent = Intent(mActivity,DocxViewerActivity::class.java)
    intent.putExtra("file_name",fileName)
    intent.putExtra("file_url",fileUrl)
    mActivity.startActivity(intent)
  }

  private fun fetchTemplates() {
    // The loader shown here is dismissed in each branch of the callback below: a successful
    // response, an error response and a transport failure.
    CmnUtils.showOutlineLoader(mActivity)
    // Both lists are filled in the same order, so index i names and locates the same template;
    // every click handler depends on this pairing.
    val templateUrl = mutableListOf<String>()
    val templateName = mutableListOf<String>()
    val remoteSerVices = RestAdapter.getAdapter(mActivity,"https://legal-templates.example/")

    // The call is asynchronous; Retrofit on Android delivers these callbacks on the main thread,
    // which lets them update views and show toasts directly.
    remoteSerVices.fetchTemplates("Bearer ${remoteConfigData.template_key}").enqueue(object :
      retrofit2.Callback<TemplateResponse> {
      override fun onResponse(
        call: retrofit2.Call<TemplateResponse>,
        response: Response<TemplateResponse>
      ) {
        if (response.isSuccessful) {
          AnalyticsHelper.getInstance().logEvent("event_app_template_fetch_success", null)
          // The response was successful
          val templateResponse = response.body()
          for (i in templateResponse!!.templates) {
            templateUrl.add(i.template_url)
            templateName.add(i.template_name)
          }
          CmnUtils.dismissOutlineLoader()
          // The same two lists go to both the grid and the recommended row, so both lists see the
          // same fetched data.
          setAdapter(templateName,templateUrl)
          setRecommandAdapter(templateName,templateUrl)
        } else {
          CmnUtils.dismissOutlineLoader()
          Toast.makeText(mActivity,"Something went wrong!",Toast.LENGTH_SHORT).show()
          // The response was not successful
          response.errorBody()?.string()?.let {
            AnalyticsHelper.getInstance().logEvent("event_app_template_fetch_failed",mutableMapOf("error" to it))
          }?: kotlin.run {
            Log.d("Error Body", "Error body is null")
          }
        }
      }

      override fun onFailure(call: retrofit2.Call<TemplateResponse>, t: Throwable) {
        AnalyticsHelper.getInstance().logEvent("event_app_template_fetch_failed", mutableMapOf("error" to t.message.toString()))
        CmnUtils.dismissOutlineLoader()
        Toast.makeText(mActivity,"Something went wrong!",Toast.LENGTH_SHORT).show()
        t.printStackTrace();
      }
    })
  }

  /**
   * A click passes the adapter position, which indexes both parallel lists. For example, pos 3
   * opens templateName[3] with templateUrl[3]. With two columns, five templates fill three rows,
   * and the last row has one item.
   */
  fun setAdapter(templateName: MutableList<String>,templateUrl: MutableList<String>) {
    rvTemplate = view.findViewById(R.id.rvTemplate)
    templateAdapter = TemplateAdapter(templateName, object : RecyclerViewClickListener {
      override fun onClick(pos: Int) {
        AnalyticsHelper.getInstance().logEvent("event_app_template_selected",mutableMapOf("template_name" to templateName[pos]))
        openDocxViewer(templateName[pos],templateUrl[pos])
      }
    })
    rvTemplate.layoutManager = GridLayoutManager(mActivity, 2)
    rvTemplate.adapter = templateAdapter
    rvTemplate.setHasFixedSize(true)
    rvTemplate.isNestedScrollingEnabled = false
  }

  override fun onClick(v: View) {
    // Both the back icon and the header title go home. The home fragment is chosen by comparing
    // the app_name string resource, and any unmatched name falls through to the default HomeFrag.
    if (v.id == R.id.imgBackHeader || v.id == R.id.txtHeader) {
      if (getString(R.string.app_name)=="AI Academic") {
        replaceFragment(R.id.flFragment, com.melneren.v2.fragment.aiAcademic.HomeFrag())
      } else if (getString(R.string.app_name)=="AI Legal Assistant") {
        replaceFragment(R.id.flFragment, com.melneren.v2.fragment.aiLegalAssistant.HomeFrag())
      }else if (getString(R.string.app_name)=="AI Legal Document") {
        replaceFragment(R.id.flFragment, com.melneren.v2.fragment.aiLegalDocument.HomeFrag())
      }  else {
        replaceFragment(R.id.flFragment, HomeFrag())
      }
    }
  }

  override fun onResume() {
    super.onResume()
    // Runs on every resume, so the recent row is rebuilt from the service's result each time the
    // screen returns to the foreground.
    templateService.getAllTemplate()
  }

  private fun setRecentAdapter(templateName: MutableList<String>,templateUrl: MutableList<String>){
    rvRecent = view.findViewById(R.id.rvRecent)
    // Only the heading is hidden for an empty list; the adapter is still attached, with no items.
    if (templateName.isEmpty()) {
      txtRecent.visibility = View.GONE
    } else {
      txtRecent.visibility = View.VISIBLE
    }
    recentAdapter = RecentTemplateAdapter(templateName,object : RecyclerViewClickListener{
      override fun onClick(pos: Int) {
        AnalyticsHelper.getInstance().logEvent("event_app_template_selected",mutableMapOf("template_name" to templateName[pos]))
        openDocxViewer(templateName[pos],templateUrl[pos])
      }

    })
    rvRecent.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
    rvRecent.adapter = recentAdapter
  }

  fun setRecommandAdapter(templateName: MutableList<String>,templateUrl: MutableList<String>){
    rvRecommanded = view.findViewById(R.id.rvRecommanded)
    // The four images line up by index with the two four-slot lists below: slot 0 is marriage, 1
    // mutual nda, 2 divorce and 3 lease.
    val templateImage: MutableList<Int> = mutableListOf(
      R.drawable.ic_recommand_temp_1, R.drawable.ic_recommand_temp_2, R.drawable.ic_recommand_temp_3,
      R.drawable.ic_recommand_temp_4)
    // Slots stay empty until a matching name is found, and the click handler shows "Template not
    // available" for a slot that is still empty.
    val recomTemplateLinks= mutableListOf("", "", "", "")
    val recomTemplateNames= mutableListOf("", "", "", "")

    // Matching is a case-insensitive substring test. A later match overwrites an earlier one, so
    // the last matching name wins a slot. One name can fill several slots; for example, "Marriage
    // Lease" fills both slot 0 and slot 3.
    for (i in templateName!!.indices) {
      if (templateName[i].lowercase().contains("marriage")) {
        recomTemplateLinks[0] = templateUrl[i]
        recomTemplateNames[0] = templateName[i]
      }
      if (templateName[i].lowercase().contains("mutual nda")) {
        recomTemplateLinks[1] = templateUrl[i]
        recomTemplateNames[1] = templateName[i]
      }
      if (templateName[i].lowercase().contains("divorce")) {
        recomTemplateLinks[2] = templateUrl[i]
        recomTemplateNames[2] = templateName[i]
      }
      if (templateName[i].lowercase().contains("lease")) {
        recomTemplateLinks[3] = templateUrl[i]
        recomTemplateNames[3] = templateName[i]
      }

    }

    recommandTemplateAdapter = RecommandTemplateAdapter(templateImage, object : RecyclerViewClickListener {
      override fun onClick(pos: Int) {
        if (recomTemplateLinks[pos].isEmpty()) {
          Toast.makeText(mActivity,"Template not available",Toast.LENGTH_SHORT).show()
          return
        }
        AnalyticsHelper.getInstance().logEvent("event_app_recommend_template_selected",mutableMapOf("template_name" to recomTemplateNames[pos]))
        openDocxViewer(recomTemplateNames[pos],recomTemplateLinks[pos])
      }
    })
    rvRecommanded.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
    rvRecommanded.adapter = recommandTemplateAdapter
  }

  /**
   * Splits the service's TemplateDetails into parallel name and URL lists in the same order, then
   * rebuilds the recent row from them.
   */
  override fun onTemplateFetchSuccess(listTemplate: List<TemplateDetails>) {
    val templateUrl = mutableListOf<String>()
    val templateName = mutableListOf<String>()
    for (i in listTemplate!!) {
      templateUrl.add(i.template_url)
      templateName.add(i.template_name)
    }
    setRecentAdapter(templateName,templateUrl)
  }
}
