/*
 * Runs one screen that either generates new text from a prompt passed in the intent or shows a
 * saved history record. The screen then lets the user read the text aloud, edit it, copy or share
 * it, view it full screen, or expand it into chapters. When pos is -1, short content goes through
 * callFirebaseAPI and then manageResponse, which stores a history record, uses up one daily count
 * and types the text out. "Long" content goes straight to parseTheApiResult. That path, like the
 * chapter button, requests schema-shaped JSON, stores each chapter under sessionID, marks the
 * record as "chapters" and opens ChapterActivity. contentGenerate, currentHistoryDetail and
 * sessionID are the shared state that ties the shown text, its record and its chapters together.
 * init must run before any click or lifecycle callback, because the views and ttsHandler are
 * lateinit.
 */
package com.melneren.v2.activity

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
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.ai.app.lib_main_android_v2.R
import com.melneren.v2.TTSHandler
import com.melneren.v2.fragment.HistoryFrag
import com.melneren.v2.retrofit.RestAdapter
import com.melneren.v2.utilities.Utils
import com.v2.activity.SubscriptionActivity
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
import com.v2.model.openAIResFormat.Message
import com.v2.model.openAIResFormat.Properties
import com.v2.model.openAIResFormat.PropertyDesc
import com.v2.model.openAIResFormat.PropertyDescWithRef
import com.v2.model.openAIResFormat.RequestBodyModel
import com.v2.model.openAIResFormat.ResponseFormat
import com.v2.model.openAIResFormat.Schema
import com.v2.model.request.APIRequest
import com.v2.model.response.ApiResponse
import com.v2.utilities.CmnUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.FirebaseHelperClass

/**
 * Implements the three service callback interfaces so the services can report back here. Only
 * getDailyLimit does any work; the history and chapter fetch callbacks are left empty.
 */
class OutlineActivity : BaseActivity(), View.OnClickListener,
    ChapterService.ChapterCallbacks, HistoryService.HistoryCallbacks, DailyLimitService.DailyLimitCallBacks {
    /**
     * Key that links a history record to its chapters. For new content it is the open time in
     * milliseconds; fetchHistory replaces it with the stored session id. It is sent to
     * ChapterActivity as "sessionID".
     */
    private var sessionID: Long = 0
    /**
     * Read-aloud state. 0 means never started, 2 means speaking and 1 means stopped by stopPlay;
     * onClick treats 0 and 1 the same way.
     */
    private var playStatus = 0
    /**
     * -1 means newly generated content and any other value means an opened history record. This
     * decides back navigation, the redirectDashboard extra and the isNewOutline flag given to the
     * menu.
     */
    private var pos = 0
    /**
     * Set only at the end of init, so onResume touches the pro icons only after the views are
     * bound.
     */
    private var isInit = false

    private lateinit var imgMusic: AppCompatImageView
    private lateinit var imgMenu: AppCompatImageView
    private lateinit var btnChapter: AppCompatButton
    private lateinit var layoutFooter: LinearLayoutCompat
    private lateinit var imgEdit: AppCompatImageView
    private lateinit var llTwoOption: LinearLayoutCompat
    private lateinit var imgFullScreen: AppCompatImageView
    private lateinit var llEditSection: LinearLayoutCompat
    private lateinit var etEdit: AppCompatEditText
    private lateinit var btnSave: AppCompatButton
    private lateinit var llResult: LinearLayoutCompat
    private lateinit var imgProIconFooter: AppCompatImageView
    private lateinit var imgPdf: AppCompatImageView
    private lateinit var imgShareHeader: AppCompatImageView
    private lateinit var imgCopyHeader: AppCompatImageView
    private lateinit var imgProIconHeader: AppCompatImageView
    private lateinit var imgDotHeader: AppCompatImageView
    private lateinit var imgShareFooter: AppCompatImageView
    private lateinit var imgCopyFooter: AppCompatImageView
    private lateinit var imgFeedBackFooter: AppCompatImageView
    private lateinit var txtHeader: AppCompatTextView
    private lateinit var imgBackHeader: AppCompatImageView
    private lateinit var txtContent: AppCompatTextView
    private lateinit var svResult: ScrollView

    private lateinit var historyService: HistoryService
    private lateinit var chapterService: ChapterService
    private lateinit var dailyLimitService: DailyLimitService
    private lateinit var firebaseHelperClass: FirebaseHelperClass
    /**
     * Null until manageResponse or parseTheApiResult builds a record or fetchHistory reads one.
     * Many click paths dereference it with !!, so they rely on one of those having run.
     */
    private var currentHistoryDetail: HistoryDetails? = null
    private var prompt: String = ""
    private var topic: String = ""
    private var contentType: String = ""
    private var length_type: String = ""
    /**
     * The text the screen treats as current. It is the source for copy, share, PDF, read-aloud and
     * chapter expansion; a saved edit replaces it, and cancelling an edit restores the view from
     * it.
     */
    private var contentGenerate: String = ""
    private lateinit var ttsHandler: TTSHandler
    private var language: String = ""
    /**
     * Copy of the title that setHeader ended with; callFirebaseAPI shows it as the loader label.
     */
    private var header: String = ""
    private lateinit var llParent: LinearLayoutCompat
    private lateinit var imgCloseFullScreen: AppCompatImageView

    /**
     * Logs the shown event before init binds the views and starts loading.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_outline)

        AnalyticsHelper.getInstance().logEvent("event_app_outline_shown", null)

        init()
    }

    /**
     * Binds the views, wires one click listener for all of them, creates the services, reads the
     * intent extras and then branches between generating new content and showing a stored record.
     */
    private fun init() {

        imgFullScreen = findViewById(R.id.imgFullScreen)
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
        llTwoOption = findViewById(R.id.llTwoOption)
        btnChapter = findViewById(R.id.btnChapter)
        imgMenu = findViewById(R.id.imgMenu)
        imgMusic = findViewById(R.id.imgMusic)
        llParent = findViewById(R.id.llParent)
        imgCloseFullScreen = findViewById(R.id.imgCloseFullScreen)


        txtHeader.setOnClickListener(this)
        imgCloseFullScreen.setOnClickListener(this)
        imgFullScreen.setOnClickListener(this)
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
        btnSave.setOnClickListener(this)
        btnChapter.setOnClickListener(this)
        imgFeedBackFooter.setOnClickListener(this)

        // Each service gets lifecycleScope, so its coroutine work is tied to this activity's
        // lifetime.
        historyService = HistoryService(activity, lifecycleScope, this)
        chapterService = ChapterService(activity, lifecycleScope, this)
        dailyLimitService = DailyLimitService(activity, lifecycleScope, this)
        firebaseHelperClass = FirebaseHelperClass(activity, lifecycleScope)
        // Requests the daily-limit record with id "free-001". The result comes back through
        // getDailyLimit, which writes the counts that the chapter button checks.
        dailyLimitService.getDailyLimitByID("free-001")

        imgMenu.visibility = View.VISIBLE

        // Clears the menu icon's start margin in place, then reassigns the layout params so the
        // change is applied.
        val params = imgMenu.layoutParams as ViewGroup.MarginLayoutParams
        params.marginStart = 0
        imgMenu.layoutParams = params

        // Appending "" turns a missing extra into the text "null" instead of a Kotlin null. For
        // example, an absent "topic" leaves topic == "null", so these fields are never null.
        prompt = intent.getStringExtra("prompt") + ""
        contentType = intent.getStringExtra("contentType") + ""
        length_type = intent.getStringExtra("length_type") + ""
        topic = intent.getStringExtra("topic") + ""
        language = intent.getStringExtra("language") + ""
        // A missing "pos" extra defaults to -1, so the screen then takes the new-generation path.
        pos = intent.getIntExtra("pos", -1)
        // Gives this opening its own session key. fetchHistory overwrites it when a stored record
        // is shown.
        sessionID = System.currentTimeMillis()

        // Sets both pro icons from the plan, but the lines below hide the header icon again, so
        // only the footer icon follows the plan on first display.
        premiumHandler()
        llResult.visibility = View.VISIBLE
        imgCopyFooter.visibility = View.GONE
        imgShareFooter.visibility = View.GONE
        imgMenu.visibility = View.GONE
        imgProIconHeader.visibility = View.GONE

        // pos == -1 means new content is generated, otherwise a history record is shown
        if (pos == -1) {
            // Kept hidden until there is text. The typing animation's completion callback in
            // manageResponse shows it again.
            imgFullScreen.visibility = View.GONE
            // The speech engine uses the language from the intent; fetchHistory uses the record's
            // language instead.
            ttsHandler = TTSHandler(activity, language)
            // "Long" skips the free-form call and sends the prompt straight to structured chapter
            // generation. setHeader changes the title only if the chapters string matches one of
            // its keys.
            if (length_type == "Long") {
                val str: String = getString(R.string.chapters)
                setHeader(str)
                // The loader shown here is the one the "Long" branches of parseTheApiResult and
                // manageParsingResponse later dismiss with dismissLoader.
                CmnUtils.showLoader(this, "Chapters")
                parseTheApiResult(prompt)
            } else {
                // contentType doubles as the genType key that setHeader maps to a title.
                setHeader(contentType)
                callFirebaseAPI(prompt)
            }
        } else {
            fetchHistory()
        }
        isInit = true
    }

    /**
     * Shows a stored record without any network call. Precondition: the intent carries a
     * "history_record" parcelable, because each !! throws if it is absent.
     */
    private fun fetchHistory() {
        currentHistoryDetail = intent.getParcelableExtra("history_record")
        language = currentHistoryDetail!!.language
        ttsHandler = TTSHandler(activity, currentHistoryDetail!!.language)
        contentGenerate = currentHistoryDetail!!.result
        // Reuses the stored session id so that chapters produced by expansion attach to the same
        // session as the original record.
        sessionID = currentHistoryDetail!!.sessionId
        txtContent.text = currentHistoryDetail!!.result
        // The footer is shown at once because stored text is set directly, with no typing
        // animation to wait for.
        layoutFooter.visibility = View.VISIBLE
        setHeader(currentHistoryDetail!!.genType)
    }

    /**
     * A plan counts as advanced when the stored product id contains "advance" as a substring. A
     * null product id compares as false, so both pro icons are shown.
     */
    private fun premiumHandler() {
        val isAdvance = sharedPref.productID()?.contains("advance") == true
        if (isAdvance) {
            imgProIconHeader.visibility = View.GONE
            imgProIconFooter.visibility = View.GONE
        } else {
            imgProIconHeader.visibility = View.VISIBLE
            imgProIconFooter.visibility = View.VISIBLE
        }
    }

    /**
     * Maps a generation-type key to a header title. Unknown keys and null leave txtHeader as it
     * was, and header still copies whatever text is there.
     */
    private fun setHeader(genType: String?) {

        // Only the short-story type relabels the expand button. The app_name checks pick wording
        // per app build, since the same code serves several builds.
        if (genType == "short_story_frag") {
            btnChapter.text = getString(R.string.expand_to_full_length_story)
            if (getString(R.string.app_name) == "AI Novel Generator") {
                btnChapter.text = getString(R.string.expand_to_full_length_novel)
            }
        }

        when (genType) {
            "short_story_frag" -> {
                txtHeader.text = "Your Story"
                if (getString(R.string.app_name) == "AI Novel Generator") {
                    txtHeader.text = getString(R.string.your_novel)
                }
            }

            "short_ebook" -> {
                txtHeader.text = "Short Ebook"
            }

            "story_outline_frag" -> {
                txtHeader.text = "Story Outline"
                if (getString(R.string.app_name) == "AI Novel Generator") {
                    txtHeader.text = getString(R.string.novel_outline)
                }
            }

            "chapter_outline" -> {

                // The same key gets a different title depending on which app build's name is in
                // the resources.
                if (getString(R.string.app_name) == "AI E-Book Generator") {
                    txtHeader.text = "Ebook Outline"
                } else {
                    txtHeader.text = "Story Outline"
                    if (getString(R.string.app_name) == "AI Novel Generator") {
                        txtHeader.text = getString(R.string.novel_outline)
                    }
                }
            }

            "chapters" -> {
                txtHeader.text = "Ebook Outline"
            }

            "outline_frag" -> {
                txtHeader.text = "Ebook Outline"
            }
        }

        // Captured after the when block so that the loader label matches the title actually shown.
        header = txtHeader.text.toString()
    }


    /**
     * Undoes full-screen mode by restoring the background, text colour, header icons, footer and
     * full-screen button that the imgFullScreen branch of onClick hid.
     */
    private fun onCloseFullScreenCLick() {
        llParent.setBackgroundResource(R.drawable.bg_dashboard)
        txtContent.setTextColor(ContextCompat.getColor(activity, R.color.normal_text_color))
        imgCloseFullScreen.visibility = View.GONE
        imgDotHeader.visibility = View.VISIBLE
        imgCopyHeader.visibility = View.VISIBLE
        imgShareHeader.visibility = View.VISIBLE
        layoutFooter.visibility = View.VISIBLE
        imgFullScreen.visibility = View.VISIBLE
        imgCloseFullScreen.visibility = View.GONE
    }

    /**
     * Marks speech as stopped and shows the play icon again. It relies on ttsHandler having been
     * assigned in init or fetchHistory.
     */
    private fun stopPlay() {
        playStatus = 1
        ttsHandler.stopSpeech()
        imgMusic.setImageResource(R.drawable.ic_play)
    }

    /**
     * Back press unwinds one layer at a time: first full screen, then the edit section, and only
     * then the screen itself.
     */
    override fun onBackPressed() {
        if (imgCloseFullScreen.isVisible) {
            onCloseFullScreenCLick()
        } else if (llEditSection.isVisible) {
            // Cancelling an edit restores the view from contentGenerate, so unsaved text in etEdit
            // is dropped.
            txtContent.text = contentGenerate
            llEditSection.visibility = View.GONE
            svResult.visibility = View.VISIBLE
            imgFullScreen.visibility = View.VISIBLE
            layoutFooter.visibility = View.VISIBLE
        } else {
            // New content goes to the dashboard through Utils.startActivity, while an opened
            // history record simply finishes.
            if (pos == -1) {
                Utils.startActivity(activity!!, DashboardActivity::class.java, true)
            } else {
                finish()
            }
        }
    }

    /**
     * Single dispatcher for every view registered in init, chosen by view id; each branch logs its
     * own analytics event or passes an event name to the Utils helper.
     */
    override fun onClick(v: View) {
        val id = v.id
        val isNewOutline = pos == -1

        if (id == R.id.imgPdf) {
            AnalyticsHelper.getInstance().logEvent("event_app_outline_create_pdf_pressed", null)
            // The PDF is built from the current text in the record's language, so it needs
            // currentHistoryDetail to be set.
            createTextToPdf("savePdf", contentGenerate, currentHistoryDetail!!.language, "")
        } else if (id == R.id.imgBackHeader) {
            AnalyticsHelper.getInstance().logEvent("event_app_outline_back_pressed", null)
            onBackPressed()
        } else if (id == R.id.txtHeader) {
            AnalyticsHelper.getInstance().logEvent("event_app_outline_back_pressed", null)
            onBackPressed()
        } else if (id == R.id.imgFullScreen) {
            AnalyticsHelper.getInstance().logEvent("event_app_outline_fullscreen_pressed", null)
            // Full-screen mode uses a black background with the full-screen text colour and hides
            // every control except the close button.
            llParent.setBackgroundColor(Color.BLACK)
            txtContent.setTextColor(ContextCompat.getColor(activity, R.color.full_screen_text))
            imgCloseFullScreen.visibility = View.VISIBLE
            imgDotHeader.visibility = View.GONE
            imgCopyHeader.visibility = View.GONE
            imgShareHeader.visibility = View.GONE
            layoutFooter.visibility = View.GONE
            imgFullScreen.visibility = View.GONE
            imgCloseFullScreen.visibility = View.VISIBLE
        } else if (id == R.id.imgCloseFullScreen) {
            AnalyticsHelper.getInstance().logEvent("event_app_outline_close_full_screen_pressed", null)
            onCloseFullScreenCLick()
        } else if (id == R.id.imgCopyHeader) {
            Utils.copyText(activity, contentGenerate, "event_app_outline_copy_header_pressed")
        } else if (id == R.id.imgProIconHeader) {
            AnalyticsHelper.getInstance().logEvent("event_app_outline_pro_header_pressed", null)
            // The subscription screen class depends on the app build's name; both variants receive
            // "advance".
            if(activity!!.getString(R.string.app_name) == "AI E-Book Generator"){
                Utils.startActivityWithIntent(
                    activity!!,
                    SubscriptionActivity::class.java,
                    "advance"
                )
            }else{
                Utils.startActivityWithIntent(
                    activity!!,
                    com.v2.subscription.sub_tab.SubscriptionActivity::class.java,
                    "advance"
                )
            }
        } else if (id == R.id.imgProIconFooter) {
            AnalyticsHelper.getInstance().logEvent("event_app_outline_pro_footer_pressed", null)
            if(activity!!.getString(R.string.app_name) == "AI E-Book Generator"){
                Utils.startActivityWithIntent(
                    activity!!,
                    SubscriptionActivity::class.java,
                    "advance"
                )
            }else{
                Utils.startActivityWithIntent(
                    activity!!,
                    com.v2.subscription.sub_tab.SubscriptionActivity::class.java,
                    "advance"
                )
            }
        } else if (id == R.id.imgCopyFooter) {
            Utils.copyText(activity, contentGenerate, "event_app_outline_copy_footer_pressed")
        } else if (id == R.id.imgDotHeader) {
            AnalyticsHelper.getInstance().logEvent("event_app_outline_dot_header_pressed", null)
            openDotMenu(
                imgDotHeader,
                contentGenerate,
                currentHistoryDetail!!.language,
                "",
                isNewOutline
            )
        } else if (id == R.id.imgMenu) {
            AnalyticsHelper.getInstance().logEvent("event_app_outline_dot_footer_pressed", null)
            openDotMenu(imgMenu, contentGenerate, currentHistoryDetail!!.language, "", isNewOutline)
        } else if (id == R.id.imgShareFooter) {
            Utils.shareText(activity, contentGenerate, "event_app_outline_share_footer_pressed")
        } else if (id == R.id.imgShareHeader) {
            Utils.shareText(activity, contentGenerate, "event_app_outline_share_header_pressed")
        } else if (id == R.id.imgFeedBackFooter) {
            AnalyticsHelper.getInstance().logEvent("event_app_outline_feedback_footer_pressed", null)

            // Feedback needs a signed-in user; otherwise the sign-in dialog opens with this
            // screen's callback.
            if (sharedPref.isUserSignIn()) {
                showReportBottomSheet()
            } else {
                showSignInDialog(OutlineActivityOnClickCallback())
            }

        } else if (id == R.id.btnSave) {
            AnalyticsHelper.getInstance().logEvent("event_app_outline_edit_sve_btn_pressed", null)
            // Blank input, meaning empty or only whitespace, is rejected with a toast and the edit
            // section stays open.
            if (("" + etEdit.text).isBlank()) {
                Toast.makeText(activity, "Please enter some text", Toast.LENGTH_SHORT).show()
            } else {
                // Flags the history list so it knows the stored records changed.
                HistoryFrag.setHistoryChanged(true)
                llEditSection.visibility = View.GONE
                svResult.visibility = View.VISIBLE
                layoutFooter.visibility = View.VISIBLE
                imgFullScreen.visibility = View.VISIBLE
                HistoryFrag.setHistoryChanged(true)
                // The saved text updates the view, contentGenerate and the record's result. The
                // record is then written to the remote store when signed in, or to the local
                // database otherwise.
                txtContent.text = "" + etEdit.text
                contentGenerate = "" + etEdit.text
                currentHistoryDetail!!.result = txtContent.text.toString()
                if (sharedPref.isUserSignIn()) {
                    firebaseHelperClass.updateHistoryInFirebase(currentHistoryDetail!!)
                } else {
                    updateHistoryInLocalDB(currentHistoryDetail!!)
                }
            }
        } else if (id == R.id.btnChapter) {
            AnalyticsHelper.getInstance().logEvent("event_app_outline_full_gen_btn_pressed", null)
            // Expansion needs an "advance" plan and at least one remaining daily use. For example,
            // a limit of 10 with 10 used gives 0, which shows the toast; 10 with 7 used gives 3,
            // which proceeds. Both stored counts must be non-null because of the !!.
            if (sharedPref.productID()?.contains("advance") == true) {
                if (sharedPref.dailyCountLimit()!! - sharedPref.dailyUsedCount()!! <= 0) {
                    Toast.makeText(activity, "Your Daily Count Expired. Please Comeback tomorrow!", Toast.LENGTH_SHORT).show()
                    AnalyticsHelper.getInstance().logEvent("event_app_count_exhaust", null)
                } else {
                    CmnUtils.showOutlineLoader(activity!!)
                    // The text on screen becomes the prompt. Unless length_type is "Long",
                    // parseTheApiResult adds no new record and reuses currentHistoryDetail.
                    parseTheApiResult(contentGenerate)
                }
            } else {
                Toast.makeText(activity, "Buy Advance Premium Plans to use these features", Toast.LENGTH_SHORT).show()
                if(activity!!.getString(R.string.app_name) == "AI E-Book Generator"){
                    Utils.startActivityWithIntent(activity!!, SubscriptionActivity::class.java,"advance")
                }else{
                    Utils.startActivityWithIntent(activity!!, com.v2.subscription.sub_tab.SubscriptionActivity::class.java,"advance")
                }
            }
        } else if (id == R.id.imgMusic) {
            AnalyticsHelper.getInstance().logEvent("event_app_outline_music_pressed", null)

            // Toggles read-aloud. From states 0 or 1 it starts speaking and shows the pause icon;
            // from state 2 it stops.
            when (playStatus) {

                0, 1 -> {
                    playStatus = 2
                    // Removes '#' and '*' before speaking so markdown markers are not read out.
                    ttsHandler.speakText(
                        contentGenerate.replace("#", "").replace("*", ""), language
                    )
                    imgMusic.setImageResource(R.drawable.ic_pause)
                }

                2 -> {
                    stopPlay()
                }
            }

        } else if (id == R.id.imgEdit) {
            AnalyticsHelper.getInstance().logEvent("event_app_outline_edit_btn_pressed", null)
            // Editing needs only isPremium, while chapter expansion additionally needs an
            // "advance" product id.
            if (sharedPref.isPremium()) {
                llEditSection.visibility = View.VISIBLE
                svResult.visibility = View.GONE
                imgFullScreen.visibility = View.GONE
                etEdit.setText(txtContent.text.toString())
                layoutFooter.visibility = View.GONE
            } else {
                Toast.makeText(activity, "Buy Premium to edit", Toast.LENGTH_SHORT).show()
                if(activity!!.getString(R.string.app_name) == "AI E-Book Generator"){
                    Utils.startActivityWithIntent(activity!!, SubscriptionActivity::class.java,"advance")
                }else{
                    Utils.startActivityWithIntent(activity!!, com.v2.subscription.sub_tab.SubscriptionActivity::class.java,"advance")
                }
            }
        }
    }

    /**
     * Sends the prompt to a content endpoint through Retrofit and returns nothing. Success goes to
     * manageResponse; an HTTP error or a transport failure logs the error, dismisses the loader
     * and closes the screen.
     */
    private fun callFirebaseAPI(prompt: String) {
        CmnUtils.showLoader(this, header)

        val appNameForApi = getString(R.string.app_name_for_api)
        val version = Utils.getAppVersionName(activity!!)
        val versionCode = Utils.getAppVersionCode(activity!!)
        val packName = Utils.getPackageName(activity!!)

        val requestData = APIRequest(
            0.2,
            0.2,
            1,
            prompt,
            appNameForApi,
            version,
            versionCode,
            packName,
            "gpt-4o-mini",
            10000L
        )
        // The base URL is chosen by the account_name resource, and any unmatched account uses the
        // last branch.
        val baseUrl = if (resources.getString(R.string.account_name) == "conquer-apps") {
            "https://functions-primary.example/"
        } else if (resources.getString(R.string.account_name) == "speed-apps") {
            "https://functions-secondary.example/"
        } else {
            "https://functions-default.example/"
        }

        val apiCall = RestAdapter.getAdapter(this, baseUrl).generateResult(requestData)
        // Retrofit's enqueue delivers these callbacks on the Android main thread, so the views and
        // loader can be touched directly.
        apiCall.enqueue(object : Callback<ApiResponse?> {
            override fun onResponse(call: Call<ApiResponse?>, response: Response<ApiResponse?>) {
                if (response.isSuccessful) {
                    AnalyticsHelper.getInstance().logEvent("event_app_content_generation_success", null)
                    manageResponse(response)
                } else {
                    if (response.errorBody() != null) {
                        // The error body is read into a string once and sent as the analytics
                        // "error" value.
                        val errorResponse = response.errorBody()!!.string()
                        AnalyticsHelper.getInstance().logEvent("event_app_content_generation_failed", mutableMapOf(Pair("error", errorResponse)))
                    } else {
                        Log.d("Error Body", "Error body is null")
                    }
                    CmnUtils.dismissLoader()
                    // With no content to show, a failed generation closes the screen instead of
                    // leaving it empty.
                    finish()
                }
            }

            override fun onFailure(call: Call<ApiResponse?>, t: Throwable) {
                AnalyticsHelper.getInstance().logEvent("event_app_content_generation_failed", mutableMapOf(Pair("error", t.message.toString())))
                CmnUtils.dismissLoader()
                finish()
                Toast.makeText(this@OutlineActivity, "Something went wrong!", Toast.LENGTH_SHORT).show()
                t.printStackTrace()
            }
        })
    }

    /**
     * Takes the first choice's message content; toString turns a null content into the text
     * "null". It then stores the result as a new history record and types it into the view.
     */
    private fun manageResponse(response: Response<ApiResponse?>) {
        contentGenerate = response.body()!!.choices[0].message!!.content.toString()

        CmnUtils.dismissLoader()

        currentHistoryDetail = HistoryDetails(
            0L,
            CmnUtils.getDeviceId(activity),
            sessionID,
            sharedPref.firebaseUID()!!,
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
            "", "", "",
            false,
            -1
        )

        // When signed in, the record goes to the remote store and fbHistoryID is filled only when
        // onSuccess fires. Otherwise insertHistory sets the local row id.
        if (sharedPref.isUserSignIn()) {
            firebaseHelperClass.insertHistoryInFirebase(
                currentHistoryDetail!!,
                object : FirebaseHelperClass.FirebaseReturnRowIDCallBacks {
                    override fun onSuccess(docID: String) {
                        currentHistoryDetail!!.fbHistoryID = docID
                    }
                })
        } else {
            insertHistory(currentHistoryDetail!!)
        }
        // Each successful short generation uses up one daily count.
        updateDailyCount()
        // Full screen, the footer and the two-option row appear only once the typing animation
        // reports completion.
        Utils.chatGPTTypingAnimationWithScroll(
            contentGenerate, txtContent, svResult,
            object : OnTextAnimationOverListener {
                override fun onComplete() {
                    imgFullScreen.visibility = View.VISIBLE
                    layoutFooter.visibility = View.VISIBLE
                    llTwoOption.visibility = View.VISIBLE
                }
            })
        // Schedules the rating prompt; showRateUsDialog waits 2000 ms before showing it.
        showRateUsDialog()
    }

    /**
     * Writes the new row id onto currentHistoryDetail. Both callers pass that same object, so the
     * id lands on the record that was inserted.
     */
    private fun insertHistory(historyDetails: HistoryDetails) {
        historyService.insertIntoHistoryTable(historyDetails) { rowID ->
            currentHistoryDetail!!.id = rowID
        }
    }

    /**
     * Has two entry points: new "Long" content straight from init, and expansion of the shown text
     * from the chapter button. Each dismisses the loader that its caller showed.
     */
    private fun parseTheApiResult(result: String) {

        // Shadows the parameter so the prompt text can be rebuilt in steps.
        var result = result

        if (length_type == "Long") {
            // For example, the prompt "a dragon tale" becomes "Generate chapters and a dragon
            // tale". A record is then stored before the request, with topic filling both the topic
            // and result positions.
            result = "Generate chapters and $result"

            currentHistoryDetail = HistoryDetails(
                0L,
                CmnUtils.getDeviceId(activity),
                sessionID,
                sharedPref.firebaseUID()!!,
                "",
                contentType, topic, topic, "",
                language, 0, CmnUtils.getCurrentDate(), CmnUtils.getCurrentTime(), sessionID,
                "", "", "",
                false,
                -1
            )

            if (sharedPref.isUserSignIn()) {
                firebaseHelperClass.insertHistoryInFirebase(
                    currentHistoryDetail!!,
                    object : FirebaseHelperClass.FirebaseReturnRowIDCallBacks {
                        override fun onSuccess(docID: String) {
                            currentHistoryDetail!!.fbHistoryID = docID
                        }
                    })
            } else {
                insertHistory(currentHistoryDetail!!)
            }
        }

        // Short stories get a fixed chapter count in front, giving "Generate 4 chapters \n\n\n "
        // followed by the text. This needs currentHistoryDetail to be set, which the "Long" block,
        // fetchHistory or manageResponse has done.
        result = if (currentHistoryDetail!!.genType == "short_story_frag") {
            "Generate 4 chapters \n\n\n $result"
        } else {
            result
        }

        val requestBodyModel = buildRequest(result)
        // Uses the structured-format endpoint through genResWithFormat, not the base URL chosen in
        // callFirebaseAPI.
        val apiCall = RestAdapter.getAdapter(
            this,
            "https://functions-format.example/open_ai/"
        ).genResWithFormat(requestBodyModel)

        apiCall.enqueue(object : Callback<ApiResponse?> {
            override fun onResponse(call: Call<ApiResponse?>, response: Response<ApiResponse?>) {
                if (response.isSuccessful) {
                    AnalyticsHelper.getInstance().logEvent("event_app_content_generation_success", null)
                    manageParsingResponse(response)
                } else {
                    if (response.errorBody() != null) {
                        val errorResponse = response.errorBody()!!.string()
                        Log.d("<<<>>>", errorResponse)
                        AnalyticsHelper.getInstance().logEvent("event_app_content_generation_failed", mutableMapOf(Pair("error", errorResponse)))
                    } else {
                        Log.d("Error Body", "Error body is null")
                    }
                    // On failure, the "Long" path closes the screen because it has nothing to
                    // show. The expansion path only hides its outline loader and keeps the current
                    // text.
                    if (length_type == "Long") {
                        CmnUtils.dismissLoader()
                        finish()
                    } else {
                        CmnUtils.dismissOutlineLoader()
                    }
                }

            }

            override fun onFailure(call: Call<ApiResponse?>, t: Throwable) {
                AnalyticsHelper.getInstance().logEvent("event_app_content_generation_failed", mutableMapOf(Pair("error", t.message.toString())))
                if (length_type == "Long") {
                    CmnUtils.dismissLoader()
                    finish()
                } else {
                    CmnUtils.dismissOutlineLoader()
                }
                Log.d("<<<>>>", "" + t.message)
                Toast.makeText(this@OutlineActivity, "Something went wrong!", Toast.LENGTH_SHORT).show()
                t.printStackTrace()
            }
        })
    }

    /**
     * Parses the model's JSON into ChapterResp. A parse failure is logged together with the raw
     * JSON and leaves chapterResp null, which leads to the "Something went wrong" toast.
     */
    private fun manageParsingResponse(response: Response<ApiResponse?>) {
        val content = response.body()!!.choices[0].message!!.content.toString()

        var chapterResp: ChapterResp? = null

        try {
            chapterResp = CmnUtils.stringToObject(content, ChapterResp::class.java) as ChapterResp
        } catch (e: Exception) {
            AnalyticsHelper.getInstance().logEvent(
                "event_app_outline_error",
                mutableMapOf(
                    Pair("error", e.message.toString()), Pair("json_value", content)
                )
            )
            e.printStackTrace()
        }


        if (chapterResp != null) {
            // Each chapter is stored under sessionID, with chapter_number turned into text.
            // chapter_content is passed in two positions of ChapterDetails.
            for (i in 0 until chapterResp.chapters.size) {
                val chapterDetails = ChapterDetails(
                    0,
                    sessionID,
                    chapterResp.chapters[i].chapter_number.toString() + "",
                    chapterResp.chapters[i].chapter_title,
                    "",
                    chapterResp.chapters[i].chapter_content,
                    CmnUtils.getCurrentDate(),
                    CmnUtils.getCurrentTime(),
                    sharedPref.firebaseUID()!!, "", "", "",
                    chapterResp.chapters[i].chapter_content
                )
                // Signed-in users get chapters stored remotely with a per-chapter callback;
                // otherwise they go to the local chapter table.
                if (sharedPref.isUserSignIn()) {
                    firebaseHelperClass.insertChapterHistoryInFb(chapterDetails, OutlineActivityManageParsingResponseCallback(chapterDetails))
                } else {
                    insertChapterHistory(chapterDetails)
                }
            }

            // Marks the record as chapters so that reopening it takes setHeader's "chapters"
            // branch. The record is then saved through the same remote or local route as the
            // chapters.
            currentHistoryDetail!!.genType = "chapters"
            if (sharedPref.isUserSignIn()) {
                firebaseHelperClass.updateHistoryInFirebase(currentHistoryDetail!!)
            } else {
                updateHistoryInLocalDB(currentHistoryDetail!!)
            }

            HistoryFrag.setHistoryChanged(true)
            // Waits 500 ms, then opens ChapterActivity for this session. redirectDashboard is true
            // only for newly generated content.
            lifecycleScope.launch {
                delay(500)
                val intent = Intent(activity, ChapterActivity::class.java)

                if (pos == -1) {
                    intent.putExtra("redirectDashboard", true)
                } else {
                    intent.putExtra("redirectDashboard", false)
                }

                intent.putExtra("sessionID", sessionID)
                startActivity(intent)

                // Finishes this screen, then dismisses whichever loader the entry point showed,
                // chosen by length_type.
                finish()
                if (length_type == "Long") {
                    CmnUtils.dismissLoader()
                } else {
                    CmnUtils.dismissOutlineLoader()
                }
            }
        } else {
            // When parsing fails, the screen stays open and only the matching loader is dismissed.
            if (length_type == "Long") {
                CmnUtils.dismissLoader()
            } else {
                CmnUtils.dismissOutlineLoader()
            }
            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show()
        }
    }

    // Request that makes the model return the chapters as JSON matching ChapterResp
    fun buildRequest(outline: String): RequestBodyModel {
        // Caps output at 10000 tokens. The schema requires title, chapters and slides, and both
        // arrays point to ChapterData. Each ChapterData item must have chapter_number,
        // chapter_title, chapter_content and position, and only chapters is read back by
        // manageParsingResponse.
        return RequestBodyModel(
            max_tokens = 10000,
            messages = listOf(
                Message(
                    "system",
                    "You are an expert at structured data extraction. You will be given unstructured text about chapters and slides from a document. Extract the information into the provided structured format."
                ),
                Message("user", outline)
            ),
            response_format = ResponseFormat(
                "json_schema",
                JsonSchema(
                    "chapter_response_extraction",
                    Schema(
                        properties = Properties(
                            PropertyDesc("string", "The main title of the chapter response"),
                            PropertyDescWithRef(
                                "array", "A list of chapters",
                                mapOf("\$ref" to "#/definitions/ChapterData")
                            ),
                            PropertyDescWithRef(
                                "array", "A list of slides",
                                mapOf("\$ref" to "#/definitions/ChapterData")
                            )
                        ),
                        required = listOf("title", "chapters", "slides"),
                        definitions = mapOf(
                            "ChapterData" to ChapterDefinition(
                                "object",
                                ChapterProperties(
                                    PropertyDesc("integer", "The number of the chapter"),
                                    PropertyDesc("string", "The title of the chapter"),
                                    PropertyDesc("string", "The content of the chapter"),
                                    PropertyDesc("integer", "Position in the list")
                                ),
                                listOf("chapter_number", "chapter_title", "chapter_content", "position"),
                                false
                            )
                        )
                    )
                )
            )
        )
    }

    /**
     * Copies the fetched limit into shared preferences for the chapter-button check and
     * updateDailyCount; a null result leaves the stored values unchanged.
     */
    override fun getDailyLimit(dailyLimit: DailyLimit?) {
        if (dailyLimit != null) {
            sharedPref.isDailyLimitUsed(dailyLimit.isDailyLimitUsed)
            sharedPref.dailyCountLimit(dailyLimit.dailyCountLimit)
            sharedPref.dailyUsedCount(dailyLimit.dailyUsedCount)
            sharedPref.dailyAvailableCount(dailyLimit.dailyAvailableCount)
        }
    }

    /**
     * Required by HistoryService.HistoryCallbacks; this screen never fetches history lists, so it
     * does nothing.
     */
    override fun onHistoryFetchSuccess(listHistory: List<HistoryDetails>) {

    }

    /**
     * Required by ChapterService.ChapterCallbacks and likewise does nothing here.
     */
    override fun onChapterFetchSuccess(listChapter: List<ChapterDetails>) {

    }

    /**
     * Inserts one chapter into the local table; the empty lambda ignores the insert result.
     */
    private fun insertChapterHistory(chapterDetails: ChapterDetails) {
        chapterService.insertChapter(chapterDetails) { }
    }

    /**
     * Runs in lifecycleScope, so a delayed prompt is cancelled if the screen is destroyed within
     * the 2000 ms wait.
     */
    private fun showRateUsDialog() {
        lifecycleScope.launch {
            delay(2000)
            rateUsDialog()
        }
    }

    /**
     * Adds one use and recomputes the remaining count. For example, a limit of 10 with 9 used
     * becomes 10 used and 0 available, which sets isDailyLimitUsed true. All four values are then
     * pushed to the "free-001" record, so every stored count must be non-null.
     */
    private fun updateDailyCount() {
        sharedPref.dailyUsedCount(sharedPref.dailyUsedCount()!! + 1)
        sharedPref.dailyAvailableCount(sharedPref.dailyCountLimit()!! - sharedPref.dailyUsedCount()!!)
        if (sharedPref.dailyAvailableCount()!! > 0) {
            sharedPref.isDailyLimitUsed(false)
        } else {
            sharedPref.isDailyLimitUsed(true)
        }
        dailyLimitService.updateDailyLimit(
            sharedPref.dailyCountLimit()!!,
            sharedPref.dailyUsedCount()!!,
            sharedPref.dailyAvailableCount()!!,
            sharedPref.isDailyLimitUsed()!!,
            "free-001"
        )
    }

    /**
     * Stops speech before the screen leaves the foreground, so reading never continues behind
     * another screen.
     */
    override fun onPause() {
        stopPlay()
        super.onPause()
    }

    /**
     * Re-reads the plan so pro icon visibility follows any change made while this screen was
     * paused.
     */
    override fun onResume() {
        super.onResume()
        if (isInit) {
            premiumHandler()
        }
    }

    /**
     * Stops speech again on destroy in case it was restarted after the last pause.
     */
    override fun onDestroy() {
        stopPlay()
        super.onDestroy()
    }

    /**
     * Local-database counterpart of firebaseHelperClass.updateHistoryInFirebase, used whenever the
     * user is not signed in.
     */
    private fun updateHistoryInLocalDB(historyDetails: HistoryDetails) {
        historyService.updateIntoHistoryTable(historyDetails)
    }

}
