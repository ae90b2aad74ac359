/*
 * Shows one piece of generated text, either produced now or reopened from history, and offers
 * reading it aloud, copying, sharing, PDF export, editing and full-screen viewing. When the "pos"
 * extra is -1, init sends the prompt to a cloud function, optionally fetches an image from Pexels,
 * and manageResponse saves a HistoryDetails record to Firebase (when signed in) or the local
 * table, raises the daily usage count and types the text out. Any other "pos" loads a
 * HistoryDetails passed in the intent and shows it at once. contentGenerate is the text that copy,
 * share, speech, PDF and edit read, and currentHistoryDetail is the record that the PDF, dot-menu
 * and save handlers use, so those handlers depend on a response or a history load having set it.
 * Back presses leave full-screen mode first, then edit mode, and only then leave the screen.
 */
package com.melneren.v2.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ScrollView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.ai.app.lib_main_android_v2.R
import com.bumptech.glide.Glide
import com.melneren.v2.TTSHandler
import com.melneren.v2.fragment.HistoryFrag
import com.melneren.v2.retrofit.RestAdapter
import com.melneren.v2.utilities.Utils
import com.v2.activity.SubscriptionActivity
import com.v2.ads.AdUtils
import com.v2.analytics.AnalyticsHelper
import com.v2.database.model.DailyLimit
import com.v2.database.model.HistoryDetails
import com.v2.database.service.DailyLimitService
import com.v2.database.service.HistoryService
import com.v2.listener.OnTextAnimationOverListener
import com.v2.model.PexelsResponse
import com.v2.model.remoteConfig.AppWiseData
import com.v2.model.remoteConfig.PlanResponse
import com.v2.model.request.APIRequest
import com.v2.model.response.ApiResponse
import com.v2.sharedPref.SharedPref
import com.v2.utilities.CmnUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.FirebaseHelperClass

/**
 * Registers itself as the click listener for every header, footer and edit control, and as the
 * callback target of both database services; the two service callbacks have empty bodies.
 */
class ResultActivity : BaseActivity(), DailyLimitService.DailyLimitCallBacks,
    HistoryService.HistoryCallbacks, View.OnClickListener {
    private lateinit var ttsHandler: TTSHandler
    private lateinit var txtHeader: AppCompatTextView
    private lateinit var txtContent: AppCompatTextView
    private lateinit var imgPexel: AppCompatImageView
    private lateinit var imgProIconHeader: AppCompatImageView
    private lateinit var imgShareHeader: AppCompatImageView
    private lateinit var imgCopyHeader: AppCompatImageView
    private lateinit var imgDotHeader: AppCompatImageView
    private lateinit var imgMusic:AppCompatImageView
    private lateinit var imgPdf:AppCompatImageView
    private lateinit var imgShareFooter: AppCompatImageView
    private lateinit var imgCopyFooter: AppCompatImageView
    private lateinit var imgFeedBackFooter:AppCompatImageView
    private lateinit var svResult:ScrollView
    private lateinit var imgEdit:AppCompatImageView
    private lateinit var etEdit:AppCompatEditText
    private lateinit var layoutFooter: View
    private lateinit var llResult: LinearLayoutCompat
    private lateinit var llEditSection: LinearLayoutCompat
    private lateinit var btnSave:AppCompatButton
    private lateinit var llParent: LinearLayoutCompat
    private lateinit var imgCloseFullScreen: AppCompatImageView
    private lateinit var imgFullScreen: AppCompatImageView
    private lateinit var dailyLimitService: DailyLimitService
    private lateinit var imgBackHeader: AppCompatImageView
    private lateinit var historyService: HistoryService
    /**
     * Assigned only by manageResponse (new result) or fetchHistory (reopened result); reading it
     * before either has run throws, because it is lateinit.
     */
    private lateinit var currentHistoryDetail:HistoryDetails
    private lateinit var firebaseHelperClass: FirebaseHelperClass
    private lateinit var remoteConfigData: AppWiseData
    private lateinit var imgProIconFooter: AppCompatImageView
    /**
     * Speech state: 0 means never played, 2 means speaking, 1 means stopped by stopPlay; the click
     * handler treats 0 and 1 the same and starts speech.
     */
    private var playStatus = 0
    /**
     * Text with '#' and '*' removed for a new result, or the stored result for a history record;
     * replaced by the edited text on save.
     */
    private var contentGenerate = ""
    private var language = ""
    private var topic = ""
    private var contentType = ""
    private var prompt = ""
    private var addImage = false
    /**
     * -1 marks a fresh generation; any other value means the screen shows an existing history
     * record and back simply finishes.
     */
    private var pos = -1
    /**
     * Set once from the clock in init; manageResponse passes it twice into the history record.
     */
    private  var sessionID = 0L
    /**
     * Lets onResume skip the premium refresh until init has finished finding the views.
     */
    private var isInit = false
    private var header = ""
    /**
     * Stays empty unless the Pexels call succeeds or a history record supplies a URL;
     * manageResponse stores whatever value it has when the text response arrives.
     */
    private var imgUrl = ""



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_result)
        AnalyticsHelper.getInstance().logEvent("event_app_result_shown", null)
        init()

    }

    /**
     * Binds every view, creates the services, reads the remote config and intent extras, then
     * picks the new-generation or history path from pos.
     */
    private fun init() {
        llResult = findViewById(R.id.llResult)
        imgPexel = findViewById(R.id.imgPexel)
        llEditSection = findViewById(R.id.llEditSection)
        imgProIconFooter = findViewById(R.id.imgProIconFooter)
        imgMusic = findViewById(R.id.imgMusic)
        imgPdf = findViewById(R.id.imgPdf)
        txtHeader = findViewById(R.id.txtHeader)
        imgBackHeader = findViewById(R.id.imgBackHeader)
        imgShareFooter = findViewById(R.id.imgShareFooter)
        imgCopyFooter = findViewById(R.id.imgCopyFooter)
        imgFeedBackFooter = findViewById(R.id.imgFeedBackFooter)
        imgDotHeader = findViewById(R.id.imgDotHeader)
        imgShareHeader = findViewById(R.id.imgShareHeader)
        imgCopyHeader = findViewById(R.id.imgCopyHeader)
        imgProIconHeader = findViewById(R.id.imgProIconHeader)
        txtContent = findViewById(R.id.txtContent)
        svResult = findViewById(R.id.svResult)
        layoutFooter = findViewById(R.id.layoutFooter)
        imgEdit = findViewById(R.id.imgEdit)
        etEdit = findViewById(R.id.etEdit)
        btnSave = findViewById(R.id.btnSave)
        llParent = findViewById(R.id.llParent)
        imgCloseFullScreen = findViewById(R.id.imgCloseFullScreen)
        imgFullScreen = findViewById(R.id.imgFullScreen)
        imgFullScreen.setOnClickListener(this)
        imgCloseFullScreen.setOnClickListener(this)
        imgProIconFooter.setOnClickListener(this)
        imgMusic.setOnClickListener(this)
        imgPdf.setOnClickListener(this)
        imgShareFooter.setOnClickListener(this)
        imgCopyFooter.setOnClickListener(this)
        imgFeedBackFooter.setOnClickListener(this)
        imgProIconHeader.setOnClickListener(this)
        imgShareHeader.setOnClickListener(this)
        imgEdit.setOnClickListener(this)
        btnSave.setOnClickListener(this)
        imgDotHeader.setOnClickListener(this)
        imgCopyHeader.setOnClickListener(this)
        imgBackHeader.setOnClickListener(this)
        txtHeader.setOnClickListener(this)
        // Both services and the Firebase helper are tied to lifecycleScope, so the work they
        // launch there is cancelled when the activity is destroyed.
        historyService = HistoryService(getActivity(), lifecycleScope, this)
        dailyLimitService = DailyLimitService(getActivity(), lifecycleScope, this)
        firebaseHelperClass = FirebaseHelperClass(getActivity(), lifecycleScope)
        // The remote config is stored as a string in SharedPref and turned back into a
        // PlanResponse; the cast throws if that conversion returns null or another type.
        val planResponse=CmnUtils.stringToObject(SharedPref(getActivity()).remoteConfigValues(),PlanResponse::class.java) as PlanResponse
        remoteConfigData=CmnUtils.getRemoteConfigByApp(getActivity(),planResponse)
        // toString on a nullable String returns the text "null" when the extra is missing, so
        // these fields are never null but can hold that word.
        prompt=(intent.getStringExtra("prompt") as String?).toString()
        contentType=(intent.getStringExtra("contentType") as String?).toString()
        topic=(intent.getStringExtra("topic") as String?).toString()
        language=(intent.getStringExtra("language") as String?).toString()
        pos=intent.getIntExtra("pos",-1)
        addImage=intent.getBooleanExtra("addImage",false)
        // Taken here so the same value is used for the whole record built later in manageResponse.
        sessionID=System.currentTimeMillis()
        // Copy and share in the footer stay hidden on this screen; only the header copy and share,
        // and the footer share/copy handlers if shown elsewhere, use contentGenerate.
        imgCopyFooter.visibility=View.GONE
        imgShareFooter.visibility=View.GONE
        llResult.visibility = View.VISIBLE
        // Hides or shows both pro icons from the stored premium flag before any content appears.
        premiumVisibility()

        // setHeader has to run before callFirebaseAPI because the loader shown there uses the
        // header text it stores.
        if(pos==-1){
            imgFullScreen.visibility=View.GONE
            setHeader(contentType)
            ttsHandler = TTSHandler(getActivity(), language)
            if(addImage){
                // The image request runs alongside the text request; neither waits for the other.
                runPexelAPI("https://api.pexels.com/",topic)
            }

            callFirebaseAPI(prompt)
        }else{
            fetchHistory()
        }

        isInit = true

    }

    /**
     * Sends the prompt to a cloud function and hands a successful response to manageResponse; on a
     * network failure or an unsuccessful status it dismisses the loader, shows the error in a
     * toast and finishes the activity.
     */
    @SuppressLint("SetTextI18n")
    private  fun callFirebaseAPI(prompt: String) {
        CmnUtils.showLoader(this,header)
        val appName = getString(R.string.app_name_for_api)
        val appVersionName: String = Utils.getAppVersionName(getActivity())
        val appVersionCode: Int = Utils.getAppVersionCode(getActivity())
        val packageName: String = Utils.getPackageName(getActivity())
         // The request carries the prompt plus the app name, version name, version code and
         // package name read just above.
         val apiRequest=APIRequest(
          0.2,
          0.2,
          1,
            prompt,
           appName,
          appVersionName,
          appVersionCode,
            packageName,
           "gpt-4o-mini",
          10000L
        )

            // The base URL of the cloud function is picked by comparing the account_name resource
            // with two known values, with a third URL for any other value.
            val apiInterface = RestAdapter.getAdapter(this, if(resources.getString(R.string.account_name)=="conquer-apps"){
                "https://functions-one.example/"
            }else if(resources.getString(R.string.account_name)=="speed-apps"){
                "https://functions-two.example/"
            }else{
                "https://functions-three.example/"
            })
        // enqueue runs the call off the main thread and delivers onFailure or onResponse back to
        // the main thread through Retrofit's callback.
        val result: Call<ApiResponse> = apiInterface.generateResult(apiRequest)
        result.enqueue(object : Callback<ApiResponse> {
            override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                AnalyticsHelper.getInstance().logEvent("event_app_content_generation_failed",
                    mutableMapOf("error" to t.message.toString()))
                CmnUtils.dismissLoader()
                // finish is called before the toast; the toast still shows because it is tied to
                // the application window, not this activity.
                finish()
                Toast.makeText(this@ResultActivity, t.message.toString(), Toast.LENGTH_SHORT)
                    .show()
                t.printStackTrace()
            }

            override fun onResponse(
                call: Call<ApiResponse>,
                response: Response<ApiResponse>
            ) {
                // isSuccessful means a 2xx status; a body that parses but has no choices is still
                // passed on to manageResponse.
                if (response.isSuccessful) {
                    AnalyticsHelper.getInstance().logEvent("event_app_content_generation_success", null)
                    manageResponse(response)
                } else {
                    var errorResponse = ""
                    val errorBody = response.errorBody()
                    if (errorBody != null) {
                        // The error body can be read only once, so its text is kept in
                        // errorResponse for both the analytics event and the toast, which is empty
                        // when there was no error body.
                        errorResponse = errorBody.string()
                        AnalyticsHelper.getInstance().logEvent("event_app_content_generation_failed",
                            mutableMapOf("error" to errorResponse))
                    } else {
                        Log.d("Error Body", "Error body is null")
                    }
                    Toast.makeText(this@ResultActivity, errorResponse, Toast.LENGTH_SHORT)
                        .show()
                    CmnUtils.dismissLoader()
                    finish()
                }
            }
        })

    }
    /**
     * Reopens a saved result: the record comes from the "history_record" parcelable extra, which
     * must be present, since the not-null assertion throws otherwise.
     */
    private fun fetchHistory(){
        currentHistoryDetail = intent.getParcelableExtra("history_record")!!
        language=currentHistoryDetail.language
        imgUrl=currentHistoryDetail.imgURL
        val requestManager = Glide.with(getActivity()).load(imgUrl)
        requestManager.into(imgPexel)
        ttsHandler = TTSHandler(getActivity(), currentHistoryDetail.language)
        txtContent.text= currentHistoryDetail.result
        contentGenerate= currentHistoryDetail.result
        // The footer is shown at once because a saved result is set as plain text, with no typing
        // animation to wait for.
        layoutFooter.visibility = View.VISIBLE
        setHeader(currentHistoryDetail.genType)
    }

    /**
     * Maps a generation type key to the header title, using string resources for some keys and
     * fixed English text for others; unknown keys fall back to the result string.
     */
    private fun setHeader(genType:String){

            when (genType) {
                "plot_twist_frag" -> {
                    txtHeader.text = getString(R.string.your_plot_twist)
                }
                "paragraph_frag" -> {
                    txtHeader.text =getActivity().getString(R.string.result)
                }
                "title_frag" -> {
                    txtHeader.text = "Your Title"
                }
                "outline_frag" -> {
                    txtHeader.text = "Your Outline"
                }
                "verse_frag" -> {
                    txtHeader.text = getString(R.string.your_verse)
                }
                "char_dev_frag" -> {
                    txtHeader.text = getString(R.string.result)
                }
                "article_frag" -> {
                    txtHeader.text = getActivity().getString(R.string.your_article)
                }
                "proposal_frag" -> {
                    txtHeader.text = getString(R.string.your_proposal)
                }
                "rhym_frag" -> {
                    txtHeader.text = getString(R.string.your_rhyming)
                }
                "rewrite_frag" -> {
                    txtHeader.text = getActivity().getString(R.string.your_rewrite)
                }
                "short_story_frag" -> {
                    txtHeader.text =  "Your Story"
                    // For the short-story key the header is replaced by the novel string only when
                    // the app_name resource equals one particular app name.
                    if(getString(R.string.app_name)=="AI Novel Generator"){
                        txtHeader.text =getString(R.string.your_novel)
                    }
                }
                "legal_doc_frag" -> {
                    txtHeader.text = "Result"
                }
                "content_frag" -> {
                    txtHeader.text = "Your Content"
                }
                "short_course" -> {
                    txtHeader.text = "Your Course"
                }
                "short_ebook" -> {
                    txtHeader.text = "Your Ebook"
                }
                "chapters" -> {
                    txtHeader.text = getString(R.string.chapters)
                }
                "thesis_frag" -> {
                    txtHeader.text = getString(R.string.your_thesis)
                }
                "chapter_outline" -> {
                    txtHeader.text = getString(R.string.chapter_outline)
                }
                else -> {
                    txtHeader.text = getString(R.string.result)
                }
            }
        // The chosen title is kept in header so callFirebaseAPI can show it in the loader.
        header=txtHeader.text.toString()


    }

    /**
     * Turns a successful response into the displayed text and a history record, then updates the
     * usage count, dismisses the loader, starts the typing animation and schedules the rating
     * dialog.
     */
    private fun manageResponse(response:Response<ApiResponse>) {
        val apiResponse = response.body()
        // Only the first choice is used; get(0) throws if the choices list is empty, and the
        // assertion on the next line throws if any link in this chain was null.
        val choice = apiResponse?.choices?.get(0)
        val message = choice?.message
        // Every '#' and '*' is removed from the stored text, so "# Title *bold*" is saved and
        // copied as " Title bold".
        contentGenerate=message!!.content.toString().replace("#","").replace("*","")
        // The record starts with id 0 and imgUrl as it stands now; the insert callbacks below
        // later fill in the real local id or Firebase document id.
        currentHistoryDetail = HistoryDetails(
            0,
            CmnUtils.getDeviceId(getActivity()),
            sessionID,
            getSharedPref().firebaseUID(),
            "",
            contentType,
            topic,
            contentGenerate,
            "",
            language,
            0,
            CmnUtils.getCurrentDate(),
            CmnUtils.getCurrentTime(),
            sessionID,
            "",
            "",
            imgUrl,
            false,
            -1
        )
        // Signed-in users store history only in Firebase and other users only in the local table,
        // and the save handler later follows the same split when it updates the record.
        if (getSharedPref().isUserSignIn()) {
            firebaseHelperClass.insertHistoryInFirebase(currentHistoryDetail, object :
                FirebaseHelperClass.FirebaseReturnRowIDCallBacks {
                override fun onSuccess(docID: String) {
                    // Storing the document id on the record lets updateHistoryInFirebase find the
                    // same document after an edit.
                    currentHistoryDetail.fbHistoryID = docID
                }

            })

        } else {
            insertHistoryInLocal(currentHistoryDetail)
        }
        // The count is raised once per successful generation, before the text is shown.
        updateDailyCount()
        CmnUtils.dismissLoader()
        val contentMessage = message.content.toString()
        // The animation types the raw message content, still with any '#' and '*', while
        // contentGenerate holds the stripped text; the full-screen button and footer only appear
        // after typing ends.
        Utils.chatGPTTypingAnimationWithScroll(contentMessage,txtContent,svResult,object:OnTextAnimationOverListener{
            override fun onComplete() {
                imgFullScreen.visibility=View.VISIBLE
                layoutFooter.visibility=View.VISIBLE
            }

        })
        // Runs right after the animation starts, so the rating dialog may open while the text is
        // still typing.
        showRateUsDialog()
    }
    /**
     * Inserts the record and, when the service reports the new row id, writes it back onto
     * currentHistoryDetail so a later local update matches that row.
     */
    private fun insertHistoryInLocal(historyDetails: HistoryDetails){
        historyService.insertIntoHistoryTable(historyDetails) { newId: Long ->
            currentHistoryDetail.id = newId
        }
    }

    /**
     * Handles the result of the subscription screen started with code 1010; only RESULT_OK
     * together with a true "show_discount" extra opens the discount sheet, and the request code
     * itself is not checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val setDiscount = data?.getBooleanExtra("show_discount", false) ?: false
            if (setDiscount) {
                launchDiscountBtmSheet()
            }
        }
    }

    /**
     * Leaves full-screen mode by restoring the normal text colours, background and header and
     * footer controls; onBackPressed and the close button both use it.
     */
    @SuppressLint("SetTextI18n")
    private fun onCloseFullScreenCLick(){
        txtContent.setTextColor(ContextCompat.getColor(getActivity(),
            R.color.non_full_screen_text
        ))
        txtHeader.setTextColor(ContextCompat.getColor(getActivity(),
            R.color.non_full_screen_text
        ))
       imgBackHeader.imageTintList= ColorStateList.valueOf(ContextCompat.getColor(this, R.color.non_full_screen_text))
        llParent.setBackgroundResource(R.drawable.bg_dashboard)
        imgCloseFullScreen.visibility=View.GONE
        imgDotHeader.visibility=View.VISIBLE
        imgCopyHeader.visibility=View.VISIBLE
        imgShareHeader.visibility=View.VISIBLE
        layoutFooter.visibility=View.VISIBLE
        imgFullScreen.visibility=View.VISIBLE
        imgCloseFullScreen.visibility=View.GONE
        // The header pro icon comes back only for non-premium users; the footer pro icon is left
        // as premiumVisibility set it.
        if (getSharedPref().isPremium()) {
            imgProIconHeader.visibility = View.GONE
        }else{
            imgProIconHeader.visibility = View.VISIBLE
        }
    }

    /**
     * Both pro icons follow the stored premium flag; onResume calls this again so the icons update
     * after returning from a subscription screen.
     */
    private fun premiumVisibility() {
        val isPremium = getSharedPref().isPremium()
        if (isPremium) {
            imgProIconHeader.visibility = View.GONE
            imgProIconFooter.visibility = View.GONE
        } else {
            imgProIconHeader.visibility = View.VISIBLE
            imgProIconFooter.visibility = View.VISIBLE
        }
    }

    /**
     * Searches Pexels for the topic with the API key from remote config and loads the first
     * photo's landscape image into imgPexel; failures only show a toast and log an event, leaving
     * the text generation untouched.
     */
    private fun runPexelAPI(appURL:String, pexelPrompt:String){

        val apiInterface = RestAdapter.getAdapter(this, appURL)
        val result: Call<PexelsResponse> =
            apiInterface.searchPhotos(
                remoteConfigData.pexels_key,
                pexelPrompt,
                1,
            )
        result.enqueue(object : Callback<PexelsResponse> {
            override fun onFailure(call: Call<PexelsResponse>, t: Throwable) {
                AnalyticsHelper.getInstance().logEvent("event_app_pexel_api_failed",
                    mutableMapOf("error" to t.message.toString()))
                Toast.makeText(
                    getActivity(),
                    "Something went wrong!",
                    Toast.LENGTH_SHORT
                ).show()
                t.printStackTrace()
            }

            override fun onResponse(
                call: Call<PexelsResponse>,
                response: Response<PexelsResponse>
            ) {
                if (response.isSuccessful) {
                    AnalyticsHelper.getInstance().logEvent("event_app_pexel_api_success", null)
                    val articlesResponse = response.body()!!
                    // A successful response with an empty photo list means nothing matched the
                    // topic, which is reported as not found instead of as an error.
                    if (articlesResponse.photos.isNotEmpty()) {
                        val articles = articlesResponse.photos
                        val src = articles[0].src
                        // Saving the URL here lets the record built in manageResponse include it,
                        // but only if this response arrives before the text response.
                        imgUrl = src.landscape
                        val requestBuilder = Glide.with(getActivity())
                            .load(imgUrl)
                        requestBuilder.into(imgPexel)
                    } else {
                        AnalyticsHelper.getInstance().logEvent("event_app_pexel_api_failed",
                            mutableMapOf("error" to "No image found"))
                        // Show error message when no image is found
                        Toast.makeText(
                            getActivity(),
                            "Images not found, Please try again",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    val errorBody = response.errorBody()
                    if (errorBody != null) {
                        val errorResponse = errorBody.string()
                        AnalyticsHelper.getInstance().logEvent("event_app_pexel_api_failed",
                            mutableMapOf("error" to errorResponse))

                    } else {
                        Log.d("Error Body", "Error body is null")
                    }
                    Toast.makeText(
                        getActivity(),
                        "Something went wrong!",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })

    }
    /**
     * Waits two seconds inside lifecycleScope before showing the rating dialog, so the wait is
     * cancelled if the activity is destroyed first.
     */
    private fun showRateUsDialog() {
        lifecycleScope.launch {
            delay(2000)
            rateUsDialog()
        }
    }

    /**
     * Required by DailyLimitCallBacks; this screen only writes the limit in updateDailyCount and
     * never reads it back.
     */
    override fun getDailyLimit(dailyLimit: DailyLimit?) {

    }

    /**
     * Leaves one mode per press in a fixed order: full screen, then the edit section, then the
     * screen itself.
     */
    @SuppressLint("SetTextI18n")
    override fun onBackPressed() {
        // The close button being visible is the only marker of full-screen mode.
        if (imgCloseFullScreen.visibility == View.VISIBLE) {
            onCloseFullScreenCLick()

        } else if (llEditSection.visibility == View.VISIBLE) {
            // Leaving the edit section without saving drops the typed text and restores the last
            // saved contentGenerate.
            txtContent.text=contentGenerate
            llEditSection.visibility = View.GONE
            svResult.visibility = View.VISIBLE
            imgFullScreen.visibility = View.VISIBLE
            layoutFooter.visibility = View.VISIBLE
        } else {
            // An interstitial ad is requested before leaving, whichever way the screen is left.
            AdUtils.showInterstitialAd(getActivity())
            // A fresh generation returns to the dashboard, while a reopened history record just
            // finishes back to the screen that opened it.
            if (pos == -1) {
                Utils.startActivity(
                    getActivity(),
                    DashboardActivity::class.java, true
                )
            } else {
                finish()
            }
        }

    }

    override fun onHistoryFetchSuccess(listHistory: List<HistoryDetails>) {

    }

    /**
     * Dispatches every click by view id; only the views registered in init reach this method.
     */
    override fun onClick(view: View) {
        val id = view.id
        if (id == R.id.imgEdit) {
            AnalyticsHelper.getInstance().logEvent("event_app_result_edit_btn_pressed", null)
            // Editing is limited to premium users; others see a toast and are sent to one of three
            // subscription screens chosen by the app_name resource.
            if (getSharedPref().isPremium()) {
                imgFullScreen.visibility = View.GONE
                llEditSection.visibility = View.VISIBLE
                svResult.visibility = View.GONE
                // The editor is filled from the displayed text, which for a new result is the raw
                // text with any '#' and '*' still in it.
                etEdit.setText(txtContent.text.toString())
                layoutFooter.visibility = View.GONE
            } else {
                Toast.makeText(
                    getActivity(),
                    getString(R.string.buy_premium_to_edit),
                    Toast.LENGTH_LONG
                ).show()
                if(getString(R.string.app_name)=="AI E-Book Generator"){
                    Utils.startActivityWithIntent(
                        getActivity(),
                        SubscriptionActivity::class.java, "advance"
                    )
                }else if(
                    getString(R.string.app_name)=="AI Legal Assistant" ||
                    getString(R.string.app_name)=="AI Legal Document" ||
                    getString(R.string.app_name)=="AI Paragraph" ||
                    getString(R.string.app_name)=="AI Proposal"
                ){
                    val intent = Intent(getActivity(), com.v2.subscription.subs_no_tab.SubscriptionActivity::class.java)
                    intent.putExtra("intent_value","result_page")
                    // Only this subscription screen is started for a result, which
                    // onActivityResult reads to decide on the discount sheet.
                    startActivityForResult(intent,1010)
                }else{
                    Utils.startActivityWithIntent(
                        getActivity(),
                        com.v2.subscription.sub_tab.SubscriptionActivity::class.java, "advance"
                    )
                }

            }
        } else if (id == R.id.imgFullScreen) {

            AnalyticsHelper.getInstance().logEvent("event_app_result_fullscreen_pressed", null)
            txtContent.setTextColor(
                ContextCompat.getColor(
                    getActivity(),
                    R.color.full_screen_text
                )
            )
            txtHeader.setTextColor(
                ContextCompat.getColor(
                    getActivity(),
                    R.color.full_screen_text
                )
            )
            imgBackHeader.imageTintList= ColorStateList.valueOf(
                ContextCompat.getColor(
                    this, R.color.full_screen_text
                ))
            // Full-screen mode switches to a black background and the full-screen text colour, and
            // hides every header, footer and pro control except the close button.
            llParent.setBackgroundColor(Color.BLACK)
            imgCloseFullScreen.visibility = View.VISIBLE
            imgDotHeader.visibility = View.GONE
            imgCopyHeader.visibility = View.GONE
            imgShareHeader.visibility = View.GONE
            layoutFooter.visibility = View.GONE
            imgFullScreen.visibility = View.GONE
            imgProIconHeader.visibility = View.GONE
            imgCloseFullScreen.visibility = View.VISIBLE
        } else if (id == R.id.imgCloseFullScreen) {
            AnalyticsHelper.getInstance().logEvent("event_app_result_close_full_screen_pressed", null)
            onCloseFullScreenCLick()
        } else if (id == R.id.imgProIconHeader) {
            AnalyticsHelper.getInstance().logEvent("event_app_result_pro_header_pressed", null)
            if(getString(R.string.app_name)=="AI E-Book Generator"){
                Utils.startActivityWithIntent(
                    getActivity(),
                    SubscriptionActivity::class.java, "advance"
                )
            }else if(
                getString(R.string.app_name)=="AI Legal Assistant" ||
                getString(R.string.app_name)=="AI Legal Document" ||
                getString(R.string.app_name)=="AI Paragraph" ||
                getString(R.string.app_name)=="AI Proposal"
                ){
                val intent = Intent(getActivity(), com.v2.subscription.subs_no_tab.SubscriptionActivity::class.java)
                intent.putExtra("intent_value","result_page")
                startActivityForResult(intent,1010)
            }else{
                Utils.startActivityWithIntent(
                    getActivity(),
                    com.v2.subscription.sub_tab.SubscriptionActivity::class.java, "advance"
                )
            }

        } else if (id == R.id.imgProIconFooter) {
            AnalyticsHelper.getInstance().logEvent("event_app_result_pro_footer_pressed", null)
            if(getString(R.string.app_name)=="AI E-Book Generator"){
                Utils.startActivityWithIntent(
                    getActivity(),
                    SubscriptionActivity::class.java, "advance"
                )
            }else if(
                getString(R.string.app_name)=="AI Legal Assistant" ||
                getString(R.string.app_name)=="AI Legal Document" ||
                getString(R.string.app_name)=="AI Paragraph" ||
                getString(R.string.app_name)=="AI Proposal"
                ){
                val intent = Intent(getActivity(), com.v2.subscription.subs_no_tab.SubscriptionActivity::class.java)
                intent.putExtra("intent_value","result_page")
                startActivityForResult(intent,1010)

            }else{
                Utils.startActivityWithIntent(
                    getActivity(),
                    com.v2.subscription.sub_tab.SubscriptionActivity::class.java, "advance"
                )
            }

        } else if (id == R.id.imgCopyHeader) {
            Utils.copyText(getActivity(),contentGenerate,"event_app_result_copy_header_pressed")
        }else if(id==R.id.imgMusic){
            AnalyticsHelper.getInstance().logEvent("event_app_result_music_pressed", null)
            // Starting speech from either idle state reads the stripped text in the record's
            // language and switches the icon to pause; pressing again while speaking stops it.
            if(playStatus==0){
                playStatus=2
                ttsHandler.speakText(contentGenerate.replace("#","").replace("*",""),language)
                imgMusic.setImageResource(R.drawable.ic_pause)
            }else if(playStatus==1){
                playStatus=2
                ttsHandler.speakText(contentGenerate.replace("#","").replace("*",""),language)
                imgMusic.setImageResource(R.drawable.ic_pause)

            }else if(playStatus==2){
                stopPlay()
            }
        }else if(id==R.id.imgFeedBackFooter){
            AnalyticsHelper.getInstance().logEvent("event_app_result_feedback_footer_pressed", null)
              // Feedback needs a signed-in user; a successful sign-in here only marks the history
              // list as changed and does not open the feedback sheet.
              if(getSharedPref().isUserSignIn()){
                  showReportBottomSheet()
              }else{
                  showSignInDialog(object : FirebaseHelperClass.GoogleSigninCallbacks{
                      override fun onSignSuccess() {
                          HistoryFrag.setHistoryChanged(true)
                      }
                      override fun onSignFail() {}
                  })
              }
        } else if (id == R.id.imgCopyFooter) {
            Utils.copyText(getActivity(),contentGenerate,"event_app_result_copy_footer_pressed")
        } else if (id == R.id.imgShareHeader) {
            Utils.shareText(getActivity(),contentGenerate,"event_app_result_share_header_pressed")

        } else if (id == R.id.imgPdf) {
            AnalyticsHelper.getInstance().logEvent("event_app_result_create_pdf_pressed", null)
            // Uses the language and image URL from currentHistoryDetail, which is set only once a
            // response or history record has loaded.
            createTextToPdf("savePdf",contentGenerate,currentHistoryDetail.language,currentHistoryDetail.imgURL)
        } else if (id == R.id.imgShareFooter) {
            Utils.shareText(getActivity(),contentGenerate,"event_app_result_share_footer_pressed")
        }else if (id == R.id.imgBackHeader) {
            AnalyticsHelper.getInstance().logEvent("event_app_result_back_pressed", null)
            onBackPressed()
        } else if (id == R.id.txtHeader) {
            AnalyticsHelper.getInstance().logEvent("event_app_result_back_pressed", null)
            onBackPressed()
        } else if (id == R.id.imgDotHeader) {
            AnalyticsHelper.getInstance().logEvent("event_app_result_dot_header_pressed", null)
            // Tells the dot menu whether this is a fresh generation, using the same pos == -1 test
            // as init and onBackPressed.
            val isFromResult= pos==-1
            openDotMenu(imgDotHeader,contentGenerate,currentHistoryDetail.language,currentHistoryDetail.imgURL,isFromResult)
        }else if (id == R.id.btnSave) {
            AnalyticsHelper.getInstance().logEvent("event_app_result_edit_sve_btn_pressed", null)
            // Blank text, including text that is only whitespace, is rejected, and the editor
            // stays open.
            if (etEdit.text
                    .toString()
                    .isBlank()
            ) {
                Toast.makeText(
                    getActivity(),
                    getString(R.string.please_enter_some_text),
                    Toast.LENGTH_SHORT
                )
                    .show()
            } else {
                llEditSection.visibility = View.GONE
                svResult.visibility = View.VISIBLE
                imgFullScreen.visibility = View.VISIBLE
                layoutFooter.visibility = View.VISIBLE
                // Marks the history list as changed so it can show the edited text next time.
                HistoryFrag.setHistoryChanged(true)
                txtContent.text=etEdit.text.toString()
                contentGenerate=etEdit.text.toString()
                // The edited text replaces the displayed text, contentGenerate and the record's
                // result together, so copy, share, speech and PDF all use the new text.
                currentHistoryDetail.result= txtContent.text.toString()
                // The update goes to the same store the record was inserted into, relying on the
                // Firebase document id or local row id that the insert callback wrote back.
                if (getSharedPref().isUserSignIn()) {
                    firebaseHelperClass.updateHistoryInFirebase(currentHistoryDetail)
                } else {
                    updateHistoryInLocalDB(currentHistoryDetail)
                }
            }

        }
    }

    /**
     * Stops speech, sets the state to stopped and shows the play icon again; it runs on every
     * pause and destroy as well as on a second press of the speech button.
     */
    private fun stopPlay(){
        playStatus=1
        ttsHandler.stopSpeech()
        imgMusic.setImageResource(R.drawable.ic_play)
    }
    override fun onPause() {
        // Speech stops whenever the screen leaves the foreground; ttsHandler is created on both
        // init paths, so it exists by the first pause.
        stopPlay()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
          // Skipped only when init has not yet completed, because premiumVisibility touches the
          // pro icon views that init binds.
          if(isInit)
              premiumVisibility()

    }

    override fun onDestroy() {
        stopPlay()
        super.onDestroy()
    }

    /**
     * Counts one generation against the daily quota and saves the new totals locally and through
     * DailyLimitService.
     */
    private fun updateDailyCount() {
        // The used count is raised first because the available count below is derived from it.
        getSharedPref().dailyUsedCount(getSharedPref().dailyUsedCount() + 1L)
        getSharedPref().dailyAvailableCount(
            getSharedPref().dailyCountLimit() - getSharedPref().dailyUsedCount())
        // With a limit of 5 and 4 already used, used becomes 5 and available 0, so the limit is
        // marked as used up; with 3 used, available becomes 1 and the flag stays false.
        if (getSharedPref().dailyAvailableCount() > 0L) {
            getSharedPref().isDailyLimitUsed(false)
        } else {
            getSharedPref().isDailyLimitUsed(true)
        }
        // Sends the same four values just written to SharedPref, so the stored copy matches the
        // local preferences.
        dailyLimitService.updateDailyLimit(
            getSharedPref().dailyCountLimit(),
            getSharedPref().dailyUsedCount(),
            getSharedPref().dailyAvailableCount(),
            getSharedPref().isDailyLimitUsed(), "free-001"
        )

    }
    /**
     * Writes the edited record to the local history table; the row it replaces depends on the id
     * set by insertHistoryInLocal.
     */
    private fun updateHistoryInLocalDB(historyDetails: HistoryDetails) {
        historyService.updateIntoHistoryTable(historyDetails)

    }


}
