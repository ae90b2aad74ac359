/*
 * Shows a freshly generated outline or a reopened history entry, and can turn that text into
 * stored chapters. For a new request (pos -1), callFirebaseAPI and manageResponse produce plain
 * text, save a history record, animate the text and then reveal btnChapter. When length_type is
 * "Long", that step is skipped and the prompt goes straight to parseTheApiResult.
 * parseTheApiResult sends a JSON-schema request built by buildRequest. manageParsingResponse then
 * stores each returned chapter under sessionID, marks the record as "chapters", uses one daily
 * count and passes sessionID to the next activity. contentGenerate, currentHistoryDetail,
 * sessionID and length_type carry state between these steps, and records go to firebaseHelperClass
 * for signed-in users or to the local services otherwise.
 */
package com.melneren.v2.moduleUI.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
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
import com.melneren.v2.TTSHandler
import com.melneren.v2.activity.BaseActivity
import com.melneren.v2.activity.DashboardActivity
import com.melneren.v2.activity.EditModuleActivity
import com.melneren.v2.activity.ModuleActivity
import com.melneren.v2.fragment.HistoryFrag
import com.melneren.v2.retrofit.RestAdapter
import com.melneren.v2.utilities.Utils
import com.v2.analytics.AnalyticsHelper
import com.v2.database.model.ChapterDetails
import com.v2.database.model.DailyLimit
import com.v2.database.model.HistoryDetails
import com.v2.database.service.ChapterService
import com.v2.database.service.DailyLimitService
import com.v2.database.service.HistoryService
import com.v2.listener.OnTextAnimationOverListener
import com.v2.model.chapterModel.ChapterResp
import com.v2.model.openAIResFormat.ChapterDefinition
import com.v2.model.openAIResFormat.ChapterProperties
import com.v2.model.openAIResFormat.JsonSchema
import com.v2.model.openAIResFormat.Properties
import com.v2.model.openAIResFormat.PropertyDesc
import com.v2.model.openAIResFormat.PropertyDescWithRef
import com.v2.model.openAIResFormat.RequestBodyModel
import com.v2.model.openAIResFormat.ResponseFormat
import com.v2.model.openAIResFormat.Schema
import com.v2.model.request.APIRequest
import com.v2.model.response.ApiResponse
import com.v2.subscription.sub_tab.SubscriptionActivity
import com.v2.utilities.CmnUtils

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import unnamed.FirebaseHelperClass

/**
 * Acts as the click listener for the buttons and icons wired in init, and as the callback listener
 * for the three services created there.
 */
class OutlineActivity : BaseActivity(), DailyLimitService.DailyLimitCallBacks,
    HistoryService.HistoryCallbacks, View.OnClickListener, ChapterService.ChapterCallbacks {

    // Header Buttons
    private lateinit var txtHeader: AppCompatTextView
    private lateinit var imgBackHeader: AppCompatImageView
    private lateinit var imgCopyHeader: AppCompatImageView
    private lateinit var imgShareHeader: AppCompatImageView
    private lateinit var imgDotHeader: AppCompatImageView
    private lateinit var imgProIconHeader: AppCompatImageView

    // Content
    private lateinit var txtContent: AppCompatTextView
    private lateinit var llResult: LinearLayoutCompat
    private lateinit var svResult: ScrollView

    private lateinit var layoutFooter: LinearLayoutCompat
    private lateinit var imgProIconFooter: AppCompatImageView
    private lateinit var imgCopyFooter: AppCompatImageView
    private lateinit var imgShareFooter: AppCompatImageView
    private lateinit var imgFeedBackFooter: AppCompatImageView
    private lateinit var imgPdf: AppCompatImageView
    private lateinit var imgEdit: AppCompatImageView

    private lateinit var etEdit: AppCompatEditText
    private lateinit var btnSave: AppCompatButton
    private lateinit var btnEdit: AppCompatButton
    private lateinit var llTwoOption: LinearLayoutCompat
    private lateinit var btnChapter: AppCompatButton
    private lateinit var imgMenu: AppCompatImageView
    private lateinit var imgFullScreen: AppCompatImageView
    private lateinit var imgCloseFullScreen: AppCompatImageView
    private lateinit var imgMusic: AppCompatImageView
    private lateinit var llEditSection: LinearLayoutCompat
    private lateinit var llParent: LinearLayoutCompat

    private lateinit var firebaseHelperClass: FirebaseHelperClass
    private lateinit var dailyLimitService: DailyLimitService
    private lateinit var historyService: HistoryService
    private lateinit var chapterService: ChapterService
    /**
     * Record for the current session. It is built in manageResponse or parseTheApiResult for a new
     * request, or read from the intent in fetchHistory. Its id and fbHistoryID are filled in later
     * by the insert callbacks. The imgPdf, imgDotHeader, imgMenu and btnSave handlers read it, so
     * one of those paths must have run first.
     */
    private lateinit var currentHistoryDetail: HistoryDetails
    /**
     * Links a history record to its chapters. It is set to the current time for a new request,
     * replaced by the saved sessionId when history is reopened, and passed on as the "sessionID"
     * extra.
     */
    private var sessionID: Long = 0L
    /**
     * -1 marks a new generation; any other value means a saved entry is being reopened. It also
     * decides where back goes and the isTopMenu flag for the dot menus.
     */
    private var pos = 0
    /**
     * addImage and themePos are copied only into the record built on the "Long" path; citations
     * goes into both kinds of record.
     */
    private var addImage: Boolean = false

    private var prompt: String = ""
    private var topic: String = ""
    /**
     * Compared with "Long" in several places: it picks the direct chapter path in init, overrides
     * the header in setHeader, adds the chapter-count prefix to the query and decides which loader
     * is dismissed.
     */
    private var length_type: String = ""
    /**
     * Text currently shown. It holds the generated answer with '#' and '*' stripped, the saved
     * result, or the edited text after btnSave. Copy, share, PDF, speech and btnChapter all read
     * it.
     */
    private var contentGenerate = ""
    private var contentType: String = ""
    private var language: String = ""
    /**
     * Header text captured by setHeader and used as the loader title, so setHeader has to run
     * before CmnUtils.showLoader.
     */
    private var header: String = ""
    private var themePos: Int = -1
    private var citations: Int = 0

    /**
     * Set at the end of init so that onResume skips its refresh on the first resume, when init has
     * just done the same work.
     */
    private var isInit: Boolean = false
    /**
     * 0 means not yet played, 2 means speaking, and 1 means stopped by stopPlay. A press at 0 or 1
     * starts speaking from the beginning of contentGenerate; a press at 2 stops.
     */
    private var playStatus: Int = 0
    private lateinit var ttsHandler: TTSHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_outline)
        AnalyticsHelper.getInstance().logEvent("event_app_outline_shown", null)
        init()
    }

    /**
     * Binds views and listeners, creates the services, then reads the intent and starts one of the
     * two flows. Views must be bound before premiumHandle, setHeader or fetchHistory touch them.
     */
    private fun init() {

        imgFullScreen = findViewById(R.id.imgFullScreen)
        llParent = findViewById(R.id.llParent)
        imgCloseFullScreen = findViewById(R.id.imgCloseFullScreen)
        llEditSection = findViewById(R.id.llEditSection)
        llResult = findViewById(R.id.llResult)
        imgProIconFooter = findViewById(R.id.imgProIconFooter)
        imgPdf = findViewById(R.id.imgPdf)
        imgShareHeader = findViewById(R.id.imgShareHeader)
        imgCopyHeader = findViewById(R.id.imgCopyHeader)
        imgProIconHeader = findViewById(R.id.imgProIconHeader)
        imgDotHeader = findViewById(R.id.imgDotHeader)
        imgShareFooter = findViewById(R.id.imgShareFooter)
        imgCopyFooter = findViewById(R.id.imgCopyFooter)
        imgFeedBackFooter = findViewById(R.id.imgFeedBackFooter)
        txtHeader = findViewById(R.id.txtHeader)
        imgBackHeader = findViewById(R.id.imgBackHeader)
        txtContent = findViewById(R.id.txtContent)
        svResult = findViewById(R.id.svResult)
        layoutFooter = findViewById(R.id.layoutFooter)
        imgEdit = findViewById(R.id.imgEdit)
        etEdit = findViewById(R.id.etEdit)
        btnSave = findViewById(R.id.btnSave)
        btnEdit = findViewById(R.id.btnEdit)
        llTwoOption = findViewById(R.id.llTwoOption)
        btnChapter = findViewById(R.id.btnChapter)
        imgMenu = findViewById(R.id.imgMenu)
        imgMusic = findViewById(R.id.imgMusic)

        txtHeader.setOnClickListener(this)
        imgFullScreen.setOnClickListener(this)
        imgCloseFullScreen.setOnClickListener(this)
        imgProIconFooter.setOnClickListener(this)
        imgMusic.setOnClickListener(this)
        imgMenu.setOnClickListener(this)
        imgPdf.setOnClickListener(this)
        imgShareHeader.setOnClickListener(this)
        imgCopyHeader.setOnClickListener(this)
        imgDotHeader.setOnClickListener(this)
        imgProIconHeader.setOnClickListener(this)
        imgShareFooter.setOnClickListener(this)
        imgCopyFooter.setOnClickListener(this)
        imgBackHeader.setOnClickListener(this)
        imgEdit.setOnClickListener(this)
        btnEdit.setOnClickListener(this)
        btnSave.setOnClickListener(this)
        btnChapter.setOnClickListener(this)
        imgFeedBackFooter.setOnClickListener(this)

        historyService =
            HistoryService(getActivity(), this.lifecycleScope, this)
        chapterService =
            ChapterService(getActivity(), this.lifecycleScope, this)
        dailyLimitService =
            DailyLimitService(getActivity(), this.lifecycleScope, this)
        firebaseHelperClass =
            FirebaseHelperClass(getActivity(), this.lifecycleScope)
        // Requests the stored limit row "free-001". The result arrives in getDailyLimit, which
        // copies it into the shared preferences that btnChapter and updateDailyCount read.
        dailyLimitService.getDailyLimitByID("free-001")

        imgMenu.visibility=View.VISIBLE
        // The edited params are assigned back to imgMenu so the view picks up the cleared start
        // margin.
        val layoutParams = imgMenu.layoutParams as ViewGroup.MarginLayoutParams // Cast to MarginLayoutParams
        layoutParams.marginStart = 0
        imgMenu.layoutParams = layoutParams


        // Caller extras; when absent, pos and themePos default to -1 and citations to 0.
        addImage = intent.getBooleanExtra("addImage", false)
        // toString on a null String? yields the text "null", so a missing extra becomes "null"
        // rather than an empty string.
        prompt = (intent.getStringExtra("prompt") as String?).toString()
        contentType = (intent.getStringExtra("contentType") as String?).toString()
        topic = (intent.getStringExtra("topic") as String?).toString()
        length_type = (intent.getStringExtra("length_type") as String?).toString()
        language = (intent.getStringExtra("language") as String?).toString()
        pos = intent.getIntExtra("pos", -1)
        themePos = intent.getIntExtra("themePos", -1)
        citations = intent.getIntExtra("citations", 0)
        // Overwritten in fetchHistory when a saved entry is reopened.
        sessionID = System.currentTimeMillis()


        // Footer copy and share start hidden. imgMenu ends up GONE here although it was made
        // visible above; only its margin change remains.
        btnEdit.visibility = View.GONE
        imgCopyFooter.visibility = View.GONE
        imgShareFooter.visibility = View.GONE
        imgMenu.visibility = View.GONE
        premiumHandle()

        llResult.visibility = View.VISIBLE
        // New generation. The header is set before either branch shows a loader that uses it.
        if (pos == -1) {
            imgFullScreen.visibility = View.GONE
            // Speech uses the "language" extra here; fetchHistory uses the record's language
            // instead.
            ttsHandler = TTSHandler(getActivity(), language)
            setHeader(contentType)

            // For example, length_type "Long" shows the loader here and asks directly for
            // chapters. Any other value first generates plain text, which btnChapter can later
            // turn into chapters.
            if (length_type == "Long"){
                CmnUtils.showLoader(this, header)
                parseTheApiResult(prompt)
            }
            else callFirebaseAPI(prompt)
        } else {
            fetchHistory()
        }

        isInit = true
    }

    /**
     * Re-run from onResume, so the pro icons update when the user comes back from
     * SubscriptionActivity.
     */
    private fun premiumHandle() {

        // Any productID without "advance" in it, including an empty one, shows the pro icons.
        if (!getSharedPref().productID().contains("advance")) {
            imgProIconHeader.visibility=View.VISIBLE
            imgProIconFooter.visibility=View.VISIBLE
        } else {
            imgProIconHeader.visibility=View.GONE
            imgProIconFooter.visibility=View.GONE
        }
    }

    /**
     * Reopens a saved entry, and the "history_record" parcel must be present or the !! throws. Its
     * language, result and sessionId replace the values a new request would set. The footer is
     * shown at once because no typing animation runs.
     */
    private fun fetchHistory() {
        currentHistoryDetail = intent.getParcelableExtra<HistoryDetails>("history_record")!!
        language = currentHistoryDetail.language
        ttsHandler = TTSHandler(getActivity(), currentHistoryDetail.language)
        contentGenerate = currentHistoryDetail.result
        sessionID = currentHistoryDetail.sessionId
        txtContent.text = currentHistoryDetail.result
        layoutFooter.visibility = View.VISIBLE
        setHeader(currentHistoryDetail.genType)
    }

    /**
     * A genType with no match leaves the header text as the layout set it. The "Long" check below
     * runs after the when, so it overrides any match.
     */
    private fun setHeader(genType: String) {
        when (genType) {
            "outline_frag" -> txtHeader.text = "Ebook Outline"
            "research_paper_frag" -> {
                txtHeader.text = getString(R.string.your_paper)
            }

            "short_academic" -> {
                txtHeader.text = getString(R.string.result)
            }

            "academic_outline" -> {
                txtHeader.text = getString(R.string.result)
            }

            "short_course" -> {
                txtHeader.text = "Short Course"
            }

            "short_ebook" -> {
                txtHeader.text = "Short Ebook"
            }

            "chapters" -> {
                txtHeader.text = "Ebook Outline"
            }

            "chapter_outline" -> {
                txtHeader.text = "Course Outline"
            }

            "literature_frag" -> {
                txtHeader.text = getString(R.string.your_literature)
            }
        }
        // Example: with length_type "Long", an app whose app_name is "AI Academic" shows "Academic
        // Chapters"; any other app shows the modules string.
        if (length_type == "Long") {
            if (getString(R.string.app_name) == "AI Academic")
                txtHeader.text = "Academic Chapters"
            else
                txtHeader.text = getString(R.string.modules)
        }
        // Read back from the view, so it captures whichever branch set the text last.
        header = txtHeader.text.toString()
    }

    /**
     * Most branches log an analytics event first; copy and share pass their event name to Utils
     * instead.
     */
    override fun onClick(v: View) {

        when (v.id) {
            // Enters full screen by recoloring the text and hiding the header and footer controls.
            // The only ways back are imgCloseFullScreen and onBackPressed.
            R.id.imgFullScreen -> {
                AnalyticsHelper.getInstance().logEvent("event_app_outline_fullscreen_pressed", null)

                //  -------Toggle Full Screen--------
                txtContent.setTextColor(ContextCompat.getColor(getActivity(), R.color.full_screen_text))
                imgProIconHeader.visibility = View.GONE
                llParent.setBackgroundColor(Color.BLACK)
                imgCloseFullScreen.visibility = View.VISIBLE
                imgDotHeader.visibility = View.GONE
                imgCopyHeader.visibility = View.GONE
                imgShareHeader.visibility = View.GONE
                layoutFooter.visibility = View.GONE
                imgFullScreen.visibility = View.GONE
                imgCloseFullScreen.visibility = View.VISIBLE
            }

            R.id.imgCloseFullScreen -> {
                AnalyticsHelper.getInstance().logEvent("event_app_outline_close_full_screen_pressed", null)

                onCloseFullScreenCLick()
            }

            R.id.imgPdf -> {
                AnalyticsHelper.getInstance().logEvent("event_app_outline_create_pdf_pressed", null)
                // Reads the language from currentHistoryDetail, so a record must exist before the
                // PDF option is used.
                createTextToPdf("savePdf", contentGenerate, currentHistoryDetail.language, "")
            }

            R.id.imgBackHeader -> {
                AnalyticsHelper.getInstance().logEvent("event_app_outline_back_pressed", null)
                onBackPressed()
            }

            R.id.txtHeader -> {
                AnalyticsHelper.getInstance().logEvent("event_app_outline_back_pressed", null)
                onBackPressed()
            }

            R.id.imgCopyHeader -> {
                Utils.copyText(
                    getActivity(),
                    contentGenerate,
                    "event_app_outline_copy_header_pressed"
                )
            }

            R.id.imgProIconHeader -> {
                AnalyticsHelper.getInstance().logEvent("event_app_outline_pro_header_pressed", null)
                Utils.startActivityWithIntent(
                    getActivity(),
                    SubscriptionActivity::class.java, "advance"
                )
            }

            R.id.imgProIconFooter -> {
                AnalyticsHelper.getInstance().logEvent("event_app_outline_pro_footer_pressed", null)
                Utils.startActivityWithIntent(
                    getActivity(),
                    SubscriptionActivity::class.java, "advance"
                )
            }

            R.id.imgCopyFooter -> {
                Utils.copyText(
                    getActivity(),
                    contentGenerate,
                    "event_app_outline_copy_footer_pressed"
                )
            }

            R.id.imgDotHeader -> {
                // isTopMenu is true only for a new generation (pos -1).
                val isTopMenu: Boolean = pos == -1
                AnalyticsHelper.getInstance().logEvent("event_app_outline_dot_header_pressed", null)
                openDotMenu(
                    imgDotHeader,
                    contentGenerate,
                    currentHistoryDetail.language,
                    "",
                    isTopMenu
                )
            }

            R.id.imgMenu -> {
                AnalyticsHelper.getInstance().logEvent("event_app_outline_dot_footer_pressed", null)
                val isTopMenu: Boolean = pos == -1
                openDotMenu(imgMenu, contentGenerate, currentHistoryDetail.language, "",isTopMenu)
            }

            R.id.imgShareFooter -> {
                Utils.shareText(
                    getActivity(),
                    contentGenerate, "event_app_outline_share_footer_pressed"
                )
            }

            R.id.imgShareHeader -> {
                Utils.shareText(
                    getActivity(),
                    contentGenerate, "event_app_outline_share_header_pressed"
                )
            }

            R.id.imgFeedBackFooter -> {
                AnalyticsHelper.getInstance().logEvent("event_app_outline_feedback_footer_pressed", null)
                // Reporting needs a signed-in user; anyone else gets the sign-in dialog with
                // OutlineActivityOnClickCallback.
                if (getSharedPref().isUserSignIn())
                    showReportBottomSheet()
                else
                    showSignInDialog(OutlineActivityOnClickCallback())
            }

            R.id.btnSave -> {
                AnalyticsHelper.getInstance().logEvent("event_app_outline_edit_sve_btn_pressed", null)
                // Blank or whitespace-only text is rejected with a toast, and the editor stays
                // open.
                if (etEdit.text.toString().isNotBlank()) {
                    HistoryFrag.isHistoryChanged = true
                    llEditSection.visibility = View.GONE
                    svResult.visibility = View.VISIBLE
                    layoutFooter.visibility = View.VISIBLE
                    imgFullScreen.visibility = View.VISIBLE
                    imgFullScreen.visibility = View.VISIBLE
                    HistoryFrag.isHistoryChanged = true
                    txtContent.text = etEdit.text.toString()
                    contentGenerate = etEdit.text.toString()
                    // The edited text replaces both contentGenerate and the record's result before
                    // saving, so later copy, share and speech use the edit.
                    currentHistoryDetail.result = txtContent.text.toString()
                    if (getSharedPref().isUserSignIn())
                        firebaseHelperClass.updateHistoryInFirebase(currentHistoryDetail)
                    else updateHistoryInLocalDB(currentHistoryDetail)
                } else
                    Toast.makeText(getActivity(), "Please enter some text", Toast.LENGTH_SHORT).show()
            }

            R.id.btnChapter -> {
                AnalyticsHelper.getInstance().logEvent("event_app_outline_full_gen_btn_pressed", null)

                // Full chapter generation needs an "advance" productID; anyone else gets a toast
                // and is sent to SubscriptionActivity.
                if (getSharedPref().productID().contains("advance")) {
                    // Example: a limit of 5 with 5 used gives 0, so the request is refused; with 4
                    // used it gives 1 and goes ahead.
                    if (getSharedPref().dailyCountLimit() - getSharedPref().dailyUsedCount() <= 0) {
                        AnalyticsHelper.getInstance().logEvent("event_app_count_exhaust", null)
                        Toast.makeText(
                            getActivity(),
                            "Your Daily Count Expired. Please Comeback tomorrow!",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // Paired with dismissOutlineLoader, which parseTheApiResult's handlers
                        // choose whenever length_type is not "Long".
                        CmnUtils.showOutlineLoader(getActivity())
                        parseTheApiResult(contentGenerate)
                    }
                } else {
                    Toast.makeText(
                        getActivity(),
                        "Buy Advance Premium Plans to use these features",
                        Toast.LENGTH_SHORT
                    ).show()
                    Utils.startActivityWithIntent(
                        getActivity(),
                        SubscriptionActivity::class.java, "advance"
                    )
                }
            }

            R.id.imgMusic -> {
                AnalyticsHelper.getInstance().logEvent("event_app_outline_music_pressed", null)
                // '#' and '*' are removed from the spoken text so they are not read aloud.
                if (playStatus == 0) {
                    playStatus = 2
                    ttsHandler.speakText(contentGenerate.replace("#", "").replace("*", ""), language)
                    imgMusic.setImageResource(R.drawable.ic_pause)
                } else if (playStatus == 1) {
                    playStatus = 2
                    ttsHandler.speakText(contentGenerate.replace("#", "").replace("*", ""), language)
                    imgMusic.setImageResource(R.drawable.ic_pause)
                } else if (playStatus == 2) {
                    stopPlay()
                }
            }

            R.id.btnEdit -> {
                AnalyticsHelper.getInstance().logEvent("event_app_outline_edit_btn_pressed", null)
                // Editing checks isPremium rather than the productID test that btnChapter uses.
                // The editor is prefilled with the displayed text.
                if (getSharedPref().isPremium()) {
                    imgFullScreen.visibility = View.GONE
                    llEditSection.visibility = View.VISIBLE
                    svResult.visibility = View.GONE
                    etEdit.setText(txtContent.text.toString())
                    layoutFooter.visibility = View.GONE
                } else {
                    Toast.makeText(getActivity(), "Buy Premium to edit", Toast.LENGTH_SHORT)
                        .show()
                    Utils.startActivityWithIntent(
                        getActivity(),
                        SubscriptionActivity::class.java, "advance"
                    )
                }
            }

            // Same flow as btnEdit, under the same analytics event.
            R.id.imgEdit -> {
                AnalyticsHelper.getInstance().logEvent("event_app_outline_edit_btn_pressed", null)
                if (getSharedPref().isPremium()) {
                    imgFullScreen.visibility = View.GONE
                    llEditSection.visibility = View.VISIBLE
                    svResult.visibility = View.GONE
                    etEdit.setText(txtContent.text.toString())
                    layoutFooter.visibility = View.GONE
                } else {
                    Toast.makeText(getActivity(), "Buy Premium to edit", Toast.LENGTH_SHORT)
                        .show()
                    Utils.startActivityWithIntent(
                        getActivity(),
                        SubscriptionActivity::class.java, "advance"
                    )
                }
            }
        }
    }

    /**
     * Plain-text generation for a new request. It shows the loader titled with header, sends the
     * prompt, and on success passes the response to manageResponse. Any failure dismisses the
     * loader and closes the activity.
     */
    private fun callFirebaseAPI(prompt: String) {

        // Show the loader
        CmnUtils.showLoader(this, header)

        // Prepare API request data
        val appName = getString(R.string.app_name_for_api)
        val versionName = Utils.getAppVersionName(getActivity())
        val versionCode = Utils.getAppVersionCode(getActivity())
        val packageName = Utils.getPackageName(getActivity())

        // Positional arguments follow APIRequest's constructor order: the prompt is fourth,
        // followed by the app name and version details.
        val requestData = APIRequest(
            0.2,
            0.2,
            1,
            prompt,
            appName,
            versionName,
            versionCode,
            packageName,
            "gpt-4o-mini",
            10000L
        )

        // Pick the API URL for the account
        val CONN_URL = when {
            // The base URL is picked by the account_name string resource. Two named accounts each
            // get their own server, and any other value falls to the default.
            resources.getString(R.string.account_name) == "conquer-apps" ->
                "https://api-one.example/"

            resources.getString(R.string.account_name) == "speed-apps" ->
                "https://api-two.example/"

            else -> "https://api-three.example/"
        }

        // Make the API call
        RestAdapter.getAdapter(this, CONN_URL).generateResult(requestData)
            .enqueue(object : Callback<ApiResponse?> {
                override fun onResponse(
                    call: Call<ApiResponse?>, response: Response<ApiResponse?>
                ) {
                    // Only a successful response reaches manageResponse, which reads the body
                    // there.
                    if (response.isSuccessful) {
                        //Store success event if API call generate successfully
                        AnalyticsHelper.getInstance().logEvent(
                            "event_app_content_generation_success",
                            null
                        )
                        manageResponse(response)
                    } else {
                        // When present, the error body text goes into the failure event. Either
                        // way the loader is dismissed and the activity finishes, with no toast on
                        // this path.
                        val errorBody = response.errorBody()
                        if (errorBody != null) {
                            val errorResponse = errorBody.string()

                            //Store error when API call generate faliure
                            AnalyticsHelper.getInstance().logEvent(
                                "event_app_content_generation_failed",
                                mutableMapOf(
                                    "error" to errorResponse
                                )
                            )
                        } else {
                            Log.d("Error Body", "Error body is null")
                        }
                        CmnUtils.dismissLoader()
                        finish()
                    }
                }

                override fun onFailure(
                    call: Call<ApiResponse?>, t: Throwable
                ) {

                    //Store event if API call generate faliure
                    AnalyticsHelper.getInstance().logEvent(
                        "event_app_content_generation_failed",
                        mutableMapOf(
                            "error" to t.message
                        )
                    )
                    // A network or conversion failure also finishes the activity, but it
                    // additionally shows a toast and prints the stack trace.
                    CmnUtils.dismissLoader()
                    finish()
                    Toast.makeText(this@OutlineActivity, "Something went wrong!", Toast.LENGTH_SHORT)
                        .show()
                    t.printStackTrace()
                }
            })
    }

    /**
     * Takes the first choice's message content, strips '#' and '*', and saves the result as a new
     * history record before starting the typing animation. The !! throws if the body, choices or
     * message is null.
     */
    private fun manageResponse(response: Response<ApiResponse?>) {
        contentGenerate =
            response.body()?.choices?.get(0)?.message!!.content.toString().replace("#", "")
                .replace("*", "")
        // Positional fields include the device id, sessionID (twice), the stored UID, contentType,
        // topic and the stripped text. false and -1 sit where the "Long" path puts addImage and
        // themePos.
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
            chapterNo = 0,
            CmnUtils.getCurrentDate(),
            CmnUtils.getCurrentTime(),
            sessionID,
            "",
            "",
            "",
            false,
            -1,
            citations
        )
        // Signed-in users' records go to firebaseHelperClass, which returns fbHistoryID in
        // onSuccess. Otherwise insertHistory stores the record locally and fills in its id.
        if (getSharedPref().isUserSignIn()) firebaseHelperClass.insertHistoryInFirebase(
            currentHistoryDetail, object : FirebaseHelperClass.FirebaseReturnRowIDCallBacks {
                override fun onSuccess(docID: String) {
                    currentHistoryDetail.fbHistoryID = docID
                }
            })
        else {
            insertHistory(currentHistoryDetail)
        }

        // Each plain-text generation uses one unit of the daily count.
        updateDailyCount()
        // The full-screen toggle, the footer and llTwoOption (holding btnChapter) appear only
        // after the animation completes.
        Utils.chatGPTTypingAnimationWithScroll(
            contentGenerate,
            txtContent,
            svResult,
            object : OnTextAnimationOverListener {
                override fun onComplete() {
                    imgFullScreen.visibility = View.VISIBLE
                    layoutFooter.visibility = View.VISIBLE
                    llTwoOption.visibility = View.VISIBLE
                }
            })
        // The loader is dismissed right after the animation starts, not when it ends. The rate-us
        // dialog follows 2 seconds later.
        CmnUtils.dismissLoader()
        showRateUsDialog()
    }

    /**
     * Sends text for structured chapter extraction. On the "Long" path, result is the raw prompt,
     * and a history record is created first with topic as its result text. From btnChapter, result
     * is contentGenerate and the existing currentHistoryDetail is reused.
     */
    private fun parseTheApiResult(result: String) {
        var query = result
        if (length_type == "Long") {
            // Example: the prompt "Intro to X" becomes "Generate 6 chapters and Intro to X".
            query = "Generate 6 chapters and $result"
            currentHistoryDetail = HistoryDetails(
                0,
                CmnUtils.getDeviceId(getActivity()),
                sessionID,
                getSharedPref().firebaseUID(),
                "",
                contentType,
                topic,
                topic,
                "",
                language,
                chapterNo = 0,
                CmnUtils.getCurrentDate(),
                CmnUtils.getCurrentTime(),
                sessionID,
                "",
                "",
                "",
                addImage,
                themePos,
                citations
            )
            if (getSharedPref().isUserSignIn()) firebaseHelperClass.insertHistoryInFirebase(
                currentHistoryDetail, object : FirebaseHelperClass.FirebaseReturnRowIDCallBacks {
                    override fun onSuccess(docID: String) {
                        currentHistoryDetail.fbHistoryID = docID
                    }
                })
            else insertHistory(currentHistoryDetail)
        }


        // The request body comes from buildRequest and goes to a separate endpoint through
        // genResWithFormat, not generateResult.
        val chapterRequest = buildRequest(query)
        Log.d("<<<>>>", "${chapterRequest}")
        RestAdapter.getAdapter(this, "https://api-format.example/open_ai/")
            .genResWithFormat(chapterRequest)
            .enqueue(object : Callback<ApiResponse?> {
                override fun onResponse(
                    call: Call<ApiResponse?>, response: Response<ApiResponse?>
                ) {
                    if (response.isSuccessful) {
                        //Store success event if API call generate successfully
                        AnalyticsHelper.getInstance().logEvent(
                            "event_app_content_generation_success",
                            null
                        )
                        // Only a successful response is parsed; everything else takes the dismiss
                        // branch below.
                        manageParsingResponse(response)
                    } else {
                        val errorBody = response.errorBody()
                        if (errorBody != null) {
                            val errorResponse = errorBody.string()
                            Log.d("<<<>>>",errorResponse)
                            //Store error when API call generate faliure
                            AnalyticsHelper.getInstance().logEvent(
                                "event_app_content_generation_failed",
                                mutableMapOf(
                                    "error" to errorResponse
                                )
                            )
                        } else {
                            Log.d("Error Body", "Error body is null")
                        }
                        // A "Long" request has shown no text yet, so the activity closes. From
                        // btnChapter, only the outline loader goes away and the outline stays on
                        // screen.
                        if (length_type == "Long") {
                            CmnUtils.dismissLoader()
                            finish()
                        } else {
                            CmnUtils.dismissOutlineLoader()
                        }
                    }
                }

                override fun onFailure(
                    call: Call<ApiResponse?>, t: Throwable
                ) {

                    //Store event if API call generate faliure
                    AnalyticsHelper.getInstance().logEvent(
                        "event_app_content_generation_failed",
                        mutableMapOf(
                            "error" to t.message
                        )
                    )
                    // Same loader choice as the error branch above, followed by a toast.
                    if (length_type == "Long") {
                        CmnUtils.dismissLoader()
                        finish()
                    } else {
                        CmnUtils.dismissOutlineLoader()
                    }
                    Toast.makeText(this@OutlineActivity, "Something went wrong!", Toast.LENGTH_SHORT)
                        .show()
                    t.printStackTrace()
                }
            })
    }

    /**
     * Parses the first choice's content as ChapterResp JSON. Each chapter becomes a ChapterDetails
     * row keyed by sessionID. Then the record is marked "chapters", one count is used, and the
     * next activity opens.
     */
    private fun manageParsingResponse(response: Response<ApiResponse?>) {
        val responseString = response.body()?.choices?.get(0)?.message!!.content.toString()
        Log.d("<<<>>>","${response.body()}");  // To print the output in the console

        // A parse failure logs the error along with the raw JSON and yields null, which takes the
        // toast branch below instead of throwing.
        val chapter: ChapterResp? = try {
            CmnUtils.stringToObject(responseString, ChapterResp::class.java) as ChapterResp
        } catch (e: Exception) {
            AnalyticsHelper.getInstance().logEvent(
                "event_app_outline_error",
                mutableMapOf(
                    "error" to e.message.toString(),
                    "json_value" to responseString
                )
            )
            e.printStackTrace()
            null
        }
        if (chapter != null) {
            // 0..<size is empty for an empty list, so no rows are written, yet the record is still
            // marked and the count still used.
            for (index in 0..<chapter.chapters.size) {
                val chapterData = chapter.chapters[index]
                // chapter_number is stored as text, and the stripped content fills two fields of
                // the row.
                val chapterDetail = ChapterDetails(
                    0,
                    sessionID,
                    chapterData.chapter_number.toString(),
                    chapterData.chapter_title,
                    "",
                    chapterData.chapter_content.replace("#", "").replace("*", ""),
                    CmnUtils.getCurrentDate(),
                    CmnUtils.getCurrentTime(),
                    getSharedPref().firebaseUID(),
                    "",
                    "",
                    "",
                    chapterData.chapter_content.replace("#", "").replace("*", "")
                )
                // Same split as for history: signed-in users' chapters go to firebaseHelperClass
                // with a callback holding that row, and others go to chapterService.
                if (getSharedPref().isUserSignIn()) {
                    firebaseHelperClass.insertChapterHistoryInFb(chapterDetail,
                        OutlineManageParsingResponseCallback(chapterDetail))
                } else
                    insertChapterHistory(chapterDetail)
            }
            // With genType "chapters", a reopened entry gets the "Ebook Outline" header from
            // setHeader, unless length_type is "Long".
            currentHistoryDetail.genType = "chapters"
            if (getSharedPref().isUserSignIn()) firebaseHelperClass.updateHistoryInFirebase(
                currentHistoryDetail
            )
            else updateHistoryInLocalDB(currentHistoryDetail)

            updateDailyCount()
            HistoryFrag.isHistoryChanged = true
            // The 500 ms delay runs in lifecycleScope, so it is cancelled if the activity is
            // destroyed first. The loader is dismissed after the next activity starts.
            this.lifecycleScope.launch {
                delay(500)
                // The app_name string picks the next screen: "AI Proposal" opens
                // EditModuleActivity and any other app opens ModuleActivity. Both receive
                // sessionID.
                val intent = if (getString(R.string.app_name) == "AI Proposal") Intent(
                    getActivity(), EditModuleActivity::class.java
                ) else Intent(getActivity(), ModuleActivity::class.java)
                intent.putExtra("sessionID", sessionID)
                startActivity(intent)
                finish()
                if (length_type == "Long") {
                    CmnUtils.dismissLoader()
                } else {
                    CmnUtils.dismissOutlineLoader()
                }

            }
        } else {
            // A parse failure, like a failed request from btnChapter, leaves the activity open with
            // the outline still shown, so btnChapter can be pressed again.
            if (length_type == "Long") {
                CmnUtils.dismissLoader()
            } else {
                CmnUtils.dismissOutlineLoader()
            }
            Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * The completion lambda is empty, since nothing here uses the inserted chapter's id.
     */
    private fun insertChapterHistory(chapterDetail: ChapterDetails) {
        chapterService.insertChapter(chapterDetail) { }
    }

    /**
     * The returned local id is written into currentHistoryDetail rather than the parameter; both
     * calls here pass currentHistoryDetail, so they are the same object.
     */
    private fun insertHistory(historyDetails: HistoryDetails) {
        historyService.insertIntoHistoryTable(historyDetails) { id ->
            currentHistoryDetail.id = id
        }
    }

    /**
     * Used for users who are not signed in; signed-in users go through
     * firebaseHelperClass.updateHistoryInFirebase.
     */
    private fun updateHistoryInLocalDB(historyDetails: HistoryDetails) {
        historyService.updateIntoHistoryTable(historyDetails)
    }


    /**
     * Undoes the full-screen state. The header pro icon here follows isPremium, while
     * premiumHandle looks at productID.
     */
    private fun onCloseFullScreenCLick() {
        llParent.setBackgroundResource(R.drawable.bg_dashboard)
        txtContent.setTextColor(ContextCompat.getColor(getActivity(), R.color.normal_text_color))
        imgCloseFullScreen.visibility = View.GONE
        imgDotHeader.visibility = View.VISIBLE
        imgCopyHeader.visibility = View.VISIBLE
        imgShareHeader.visibility = View.VISIBLE
        layoutFooter.visibility = View.VISIBLE
        imgFullScreen.visibility = View.VISIBLE
        if (getSharedPref().isPremium()) imgProIconHeader.visibility = View.GONE
        else imgProIconHeader.visibility = View.VISIBLE
    }

    /**
     * Waits 2 seconds in lifecycleScope before calling rateUsDialog, so the call is dropped if the
     * activity is destroyed sooner.
     */
    private fun showRateUsDialog() {
        this.lifecycleScope.launch {
            delay(2000)
            rateUsDialog()
        }
    }

    /**
     * Stops speech before teardown; stopPlay also resets playStatus and the icon.
     */
    override fun onDestroy() {
        stopPlay()
        super.onDestroy()
    }

    /**
     * Back unwinds one layer at a time: full screen first, then the editor, then the screen
     * itself. Closing the editor restores contentGenerate, dropping unsaved edits. A new
     * generation returns to DashboardActivity, and a reopened entry just finishes.
     */
    override fun onBackPressed() {
        if (imgCloseFullScreen.visibility == View.VISIBLE) {
            onCloseFullScreenCLick()
        } else if (llEditSection.visibility == View.VISIBLE) {
            txtContent.text = contentGenerate
            llEditSection.visibility = View.GONE
            imgFullScreen.visibility = View.VISIBLE
            svResult.visibility = View.VISIBLE
            layoutFooter.visibility = View.VISIBLE
            imgFullScreen.visibility = View.VISIBLE
            imgFullScreen.visibility = View.VISIBLE
        } else if (pos == -1)
            Utils.startActivity(getActivity(), DashboardActivity::class.java, true)
        else finish()
    }


    /**
     * Adds one use, recomputes available as limit minus used, and flags the limit when nothing is
     * left, then writes all four values to row "free-001". Example: a limit of 5 with 4 used
     * becomes 5 used, 0 available and limit used true.
     */
    private fun updateDailyCount() {
        getSharedPref().dailyUsedCount(getSharedPref().dailyUsedCount() + 1)
        getSharedPref().dailyAvailableCount(getSharedPref().dailyCountLimit() - getSharedPref().dailyUsedCount())
        if (getSharedPref().dailyAvailableCount() > 0) {
            getSharedPref().isDailyLimitUsed(false)
        } else {
            getSharedPref().isDailyLimitUsed(true)
        }
        dailyLimitService.updateDailyLimit(
            getSharedPref().dailyCountLimit(),
            getSharedPref().dailyUsedCount(),
            getSharedPref().dailyAvailableCount(),
            getSharedPref().isDailyLimitUsed(),
            "free-001"
        )
    }

    /**
     * A null result leaves the stored preferences unchanged.
     */
    override fun getDailyLimit(dailyLimit: DailyLimit?) {
        if (dailyLimit != null) {
            getSharedPref().isDailyLimitUsed(dailyLimit.isDailyLimitUsed)
            getSharedPref().dailyCountLimit(dailyLimit.dailyCountLimit)
            getSharedPref().dailyUsedCount(dailyLimit.dailyUsedCount)
            getSharedPref().dailyAvailableCount(dailyLimit.dailyAvailableCount)
        }
    }

    /**
     * Speech stops whenever the activity leaves the foreground.
     */
    override fun onPause() {
        stopPlay()
        super.onPause()
    }

    /**
     * Refreshes the pro icons and the daily limit when returning to this screen; isInit skips the
     * first resume right after init.
     */
    override fun onResume() {
        super.onResume()
        if (isInit) {
            premiumHandle()
            dailyLimitService.getDailyLimitByID("free-001")
        }
    }

    /**
     * Required by ChapterService.ChapterCallbacks. This activity only inserts chapters, so the
     * list is ignored.
     */
    override fun onChapterFetchSuccess(listChapter:  List<ChapterDetails>) {
    }

    /**
     * Required by HistoryService.HistoryCallbacks. No history list is requested here, so nothing
     * is done.
     */
    override fun onHistoryFetchSuccess(listHistory:  List<HistoryDetails>) {
    }

    /**
     * Sets playStatus to 1 so the next press restarts speech. ttsHandler is created in both init
     * branches, so it exists by the time onPause or onDestroy call this.
     */
    private fun stopPlay() {
        playStatus = 1
        ttsHandler.stopSpeech()
        imgMusic.setImageResource(R.drawable.ic_play)
    }


    /**
     * Builds the structured-output request from three parts. A system message asks for chapter
     * extraction plus a final "References" chapter, and the outline is the user message. The JSON
     * schema requires title, chapters and slides, and each ChapterData item requires
     * chapter_number, chapter_title, chapter_content and position, with no extra properties.
     * manageParsingResponse reads back only chapters.
     */
    fun buildRequest(outline: String): RequestBodyModel {
        return RequestBodyModel(
            max_tokens = 10000,  // Set max_tokens as needed
            messages = listOf(
                com.v2.model.openAIResFormat.Message(
                    role = "system", content = "You are an expert at structured data extraction. " +
                            "You will be given unstructured text about chapters and slides from a document. " +
                            "Extract the information into the provided structured format. " +
                            "Add chapter named \"References\" in the end."
                ),
                com.v2.model.openAIResFormat.Message(
                    role = "user", content = outline
                )
            ),
            response_format = ResponseFormat(
                type = "json_schema",
                json_schema = JsonSchema(
                    name = "chapter_response_extraction",
                    schema = Schema(
                        properties = Properties(
                            title = PropertyDesc(
                                type = "string", description = "The main title of the chapter response"
                            ),
                            chapters = PropertyDescWithRef(
                                type = "array",
                                description = "A list of chapters",
                                items = mapOf("\$ref" to "#/definitions/ChapterData")
                            ),
                            slides = PropertyDescWithRef(
                                type = "array",
                                description = "A list of slides",
                                items = mapOf("\$ref" to "#/definitions/ChapterData")
                            )
                        ),
                        required = listOf("title", "chapters", "slides"),
                        definitions = mapOf(
                            "ChapterData" to ChapterDefinition(
                                type = "object", properties = ChapterProperties(
                                    chapter_number = PropertyDesc(
                                        "integer", description = "The number of the chapter"
                                    ),
                                    chapter_title = PropertyDesc(
                                        "string", description = "The title of the chapter"
                                    ),
                                    chapter_content = PropertyDesc(
                                        "string", description = "The content of the chapter"
                                    ),
                                    position = PropertyDesc(
                                        "integer", description = "Position in the list"
                                    )
                                ), required = listOf(
                                    "chapter_number",
                                    "chapter_title",
                                    "chapter_content",
                                    "position"
                                ), additionalProperties = false
                            )
                        )
                    )
                )
            )
        )
    }


}
