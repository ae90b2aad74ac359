/*
 * Shows AI-generated text for one topic and content type, either freshly generated from intent
 * extras or reloaded from a saved history entry picked by position. For a new request, init
 * chooses one of two network paths. Short content is fetched by callFirebaseAPI, then
 * manageResponse types it out, saves it as history and counts it against the daily limit. Long
 * content goes straight to parseTheApiResult, whose JSON reply manageParsingResponse splits into
 * chapter rows under the shared sessionID before opening ModuleActivity. Every save branches on
 * sign-in state: signed-in users write through firebaseHelperClass, others through the local
 * services whose callbacks this activity implements.
 */
package com.melneren.v2.songUI.activity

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
import com.melneren.v2.activity.AICreateActivity
import com.melneren.v2.activity.BaseActivity
import com.melneren.v2.activity.DashboardActivity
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
 * Implements the callbacks of the three database services created in init, and handles every
 * registered view click in the single onClick, so each service result and each tap comes back to
 * this class.
 */
class OutlineActivity : BaseActivity(), DailyLimitService.DailyLimitCallBacks,
    HistoryService.HistoryCallbacks, View.OnClickListener, ChapterService.ChapterCallbacks {

    private lateinit var imgFullScreen: AppCompatImageView
    private lateinit var llParent: LinearLayoutCompat
    private lateinit var imgCloseFullScreen: AppCompatImageView
    private lateinit var llEditSection: LinearLayoutCompat
    private lateinit var svResult: ScrollView
    private lateinit var llResult: LinearLayoutCompat
    private lateinit var imgProIconFooter: AppCompatImageView
    private lateinit var imgPdf: AppCompatImageView
    private lateinit var imgShareHeader: AppCompatImageView
    private lateinit var imgCopyHeader: AppCompatImageView
    private lateinit var imgProIconHeader: AppCompatImageView
    private lateinit var imgDotHeader: AppCompatImageView
    private lateinit var imgShareFooter: AppCompatImageView
    private lateinit var imgCopyFooter: AppCompatImageView
    private lateinit var layoutFooter: LinearLayoutCompat
    private lateinit var imgBackHeader: AppCompatImageView
    private lateinit var txtHeader: AppCompatTextView
    private lateinit var txtContent: AppCompatTextView
    private lateinit var imgEdit: AppCompatImageView
    private lateinit var btnEdit: AppCompatButton
    private lateinit var btnSave: AppCompatButton
    private lateinit var etEdit: AppCompatEditText
    private lateinit var llTwoOption: LinearLayoutCompat
    private lateinit var btnChapter: AppCompatButton
    private lateinit var historyService: HistoryService
    private lateinit var chapterService: ChapterService
    private lateinit var firebaseHelperClass: FirebaseHelperClass
    /**
     * Set to the current time in milliseconds for a new generation, or replaced by the stored
     * session of a reopened entry; it keys the history record and every chapter row, and is the
     * only extra passed to ModuleActivity.
     */
    private var sessionID: Long = 0
    /**
     * Prompt from the intent; for Long requests init appends JSON extraction rules and
     * parseTheApiResult sends it unchanged.
     */
    private var prompt = ""
    /**
     * Copy of the title set by setHeader, reused as the loader text in callFirebaseAPI.
     */
    private var header = ""
    /**
     * Index of the history entry to show. The value -1, which is also the default when the extra
     * is missing, means generate new content; it also changes back navigation and the dot-menu
     * flag.
     */
    private var pos = 0
    /**
     * Generation type from the intent; drives setHeader and is saved as the record's type until a
     * Long result is relabelled "chapters".
     */
    private var contentType = ""
    private var topic = ""
    /**
     * Only the exact value "Long" selects the chapter-extraction path; any other value, including
     * "null" from a missing extra, selects plain generation.
     */
    private var length_type = ""
    private lateinit var imgMusic: AppCompatImageView
    private lateinit var imgFeedBackFooter: AppCompatImageView
    /**
     * Text currently shown, used by copy, share, PDF, speech and the dot menu; updated on
     * generation, history load and save, and restored into txtContent when an edit is cancelled.
     */
    private var contentGenerate: String = ""
    private var language = ""
    /**
     * Created only once a language is known, at init for new content or when a history entry
     * loads, so code that may run earlier must check isInitialized, as stopPlay does.
     */
    private lateinit var ttsHandler: TTSHandler
    /**
     * Record for the shown content; built after a reply or taken from history, mutated by the
     * insert callbacks and by save, then passed back to the update calls.
     */
    private lateinit var currentHistoryDetail: HistoryDetails
    /**
     * Speech state read by the imgMusic branch of onClick; only stopPlay sets it to 1.
     */
    private var playStatus = 0
    private lateinit var dailyLimitService: DailyLimitService
    private lateinit var imgMenu: AppCompatImageView

    /**
     * onCreate logs the shown event before init, so the event fires on every creation of the
     * activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_outline)
        AnalyticsHelper.getInstance().logEvent("event_app_outline_shown", null)
        init()
    }

    //region for init the view basically
    private fun init() {
        // Every view is looked up before any listener or visibility change below; reading a
        // lateinit field before its lookup would throw.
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

        // All listeners point at this activity, so any new clickable view also needs a branch with
        // its id in onClick.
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
        txtHeader.setOnClickListener(this)

        // Each service gets lifecycleScope and this activity as its callback target, so results
        // arrive in the override methods further down.
        historyService = HistoryService(getActivity(), lifecycleScope, this)
        chapterService = ChapterService(getActivity(), lifecycleScope, this)
        dailyLimitService = DailyLimitService(getActivity(), lifecycleScope, this)
        firebaseHelperClass = FirebaseHelperClass(getActivity(), lifecycleScope)
        // The stored limit arrives later in getDailyLimit, which copies it into sharedPref, the
        // same store that updateDailyCount reads and writes.
        dailyLimitService.getDailyLimitByID("free-001")
        imgMenu.visibility = View.VISIBLE
        val params = imgMenu.layoutParams as ViewGroup.MarginLayoutParams
        params.marginStart = 0
        imgMenu.layoutParams = params
        // A missing extra becomes the text "null" rather than an empty string, because toString on
        // a null String? returns that text.
        prompt = (intent.getStringExtra("prompt") as String?).toString()
        contentType = (intent.getStringExtra("contentType") as String?).toString()
        topic = (intent.getStringExtra("topic") as String?).toString()
        length_type = (intent.getStringExtra("length_type") as String?).toString()
        language = (intent.getStringExtra("language") as String?).toString()
        pos = intent.getIntExtra("pos", -1)
        // A new session ID is taken on every init; both history paths overwrite it when an
        // existing entry is shown.
        sessionID = System.currentTimeMillis()
        // Footer copy and share and btnEdit start hidden; the header copy and share icons stay
        // available.
        btnEdit.visibility = View.GONE
        imgCopyFooter.visibility = View.GONE
        imgShareFooter.visibility = View.GONE
        imgMenu.visibility = View.GONE
        // Users whose product ID contains "advance" see no pro icons; onCloseFullScreenCLick later
        // decides the header icon with isPremium instead.
        if (sharedPref.productID().contains("advance")) {
            imgProIconHeader.visibility = View.GONE
            imgProIconFooter.visibility = View.GONE
        } else {
            imgProIconHeader.visibility = View.VISIBLE
            imgProIconFooter.visibility = View.VISIBLE
        }
        llResult.visibility = View.VISIBLE
        // pos -1 generates new content; any other value shows a saved entry and makes no network
        // call.
        if (pos == -1) {
            imgFullScreen.visibility = View.GONE
            ttsHandler = TTSHandler(getActivity(), language)
            setHeader(contentType)
            // Long requests skip the plain generation call: the extraction rules are appended to
            // the user prompt, so one request returns the chapters as JSON.
            if (length_type == "Long") {
                prompt = prompt + "Extract the following details from the output and return a properly formatted JSON\\n\\n" +
                            "1. Title of the output.\\n" +
                            "2. Each chapter should contain:\\n" +
                            "   - \\\"chapter_number\\\": (integer, starts from 1)\\n" +
                            "   - \\\"chapter_title\\\": (string, the title of the chapter)\\n" +
                            "   - \\\"chapter_content\\\": (string, all content of the chapter, properly escaped for JSON)\\n" +
                            "   - \\\"position\\\": (integer, representing the order in the output)\\n\\n" +
                            "3. The last chapter should be named \\\"References\\\" and contain citations as a string (All references must be separated by 2 line).\\n\\n" +
                            "### Formatting Rules:\\n" +
                            "- Ensure all JSON strings are properly escaped to prevent formatting issues.\\n" +
                            "- Do not use any symbols or escape sequence.\\n" +
                            "- Verify JSON validity before returning.\\n\\n" +
                            "Format the response strictly as valid JSON."
                // The loader opened here is closed by manageParsingResponse with dismissLoader,
                // the branch it takes because length_type is Long.
                CmnUtils.showLoader(this@OutlineActivity, "Academic Chapters")
                parseTheApiResult(prompt)
            } else {
                // Short path: the raw prompt is sent, and manageResponse displays and saves the
                // reply.
                callFirebaseAPI(prompt)
            }
        } else {
            // Reopened entry: the content comes from the intent list or the local history table,
            // depending on sign-in.
            fetchHistory()
        }
    }
    //endregion

    //region for set the page header , it will work according to the type of content generated
    private fun setHeader(genType: String) {
        // Maps the generation type to a title. An unknown type leaves the layout's existing header
        // text, which is still copied into header. Example: "chapters" and "outline_frag" both
        // give "Ebook Outline".
        when (genType) {
            "outline_frag" -> txtHeader.text = "Ebook Outline"

            "lyrics_frag" -> txtHeader.text = getString(R.string.your_lyrics)
            "short_academic" -> txtHeader.text = "Short Academic"
            "academic_outline" -> txtHeader.text = "Outline"
            "short_course" -> txtHeader.text = "Short Course"
            "short_ebook" -> txtHeader.text = "Short Ebook"
            "chapters" -> txtHeader.text = "Ebook Outline"

            "chapter_outline" -> txtHeader.text = "Course Outline"
        }
        header = txtHeader.text.toString()
    }
    //endregion

    //region for generate the content from the api
    private fun callFirebaseAPI(prompt: String) {
        // Uses header as the loader title, so setHeader must run first; the loader is closed in
        // manageResponse on success or in the callbacks below on failure.
        CmnUtils.showLoader(this, header)
        var api_key = getString(R.string.app_name_for_api)
        var version_name = Utils.getAppVersionName(getActivity())
        var version_code = Utils.getAppVersionCode(getActivity())
        var package_name = Utils.getPackageName(getActivity())
        // Apart from the prompt, the request values are fixed, and the api_key resource, version
        // name, version code and package name are sent with every call.
        val obj = APIRequest(
            0.2,
            0.2,
            1,
            prompt,
            api_key,
            version_name,
            version_code,
            package_name,
            "gpt-4o-mini",
            10000L
        )
        // The base URL is chosen by the account_name string resource, with a default for any other
        // value; parseTheApiResult repeats the same choice.
        var BASE_URL: String
        if (resources.getString(R.string.account_name).equals("account-alpha")) {
            BASE_URL = "https://functions-alpha.example/"
        } else if (resources.getString(R.string.account_name).equals("account-beta")) {
            BASE_URL = "https://functions-beta.example/"
        } else {
            BASE_URL = "https://functions-default.example/"
        }
        // enqueue runs asynchronously, and Retrofit on Android delivers these callbacks on the
        // main thread, so they may update views and show toasts.
        RestAdapter.getAdapter(this,BASE_URL).generateResult(obj)
            .enqueue(object : Callback<ApiResponse> {
                override fun onResponse(
                    call: Call<ApiResponse>,
                    response: Response<ApiResponse>
                ) {
                    // isSuccessful covers only 2xx codes; other HTTP codes land in the else
                    // branch, not in onFailure.
                    if (response.isSuccessful) {
                        AnalyticsHelper.getInstance().logEvent("event_app_content_generation_success", null)
                        manageResponse(response)
                    } else {
                        val errorBody = response.errorBody()
                        val convertedError: String
                        if (errorBody != null) {
                            // string() consumes the body, so the text is read once and used for
                            // both the analytics event and the toast.
                            convertedError = errorBody.string()
                            AnalyticsHelper.getInstance().logEvent("event_app_content_generation_failed",
                                mutableMapOf(
                                    "error" to convertedError
                                )
                            )
                        } else {
                            Log.d("Error Body", "Error body is null")
                            // With no error body an empty toast is still shown.
                            convertedError = ""
                        }
                        Toast.makeText(
                            this@OutlineActivity,
                            convertedError,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        CmnUtils.dismissLoader()
                        // A failed generation closes the screen, with nothing saved and the daily
                        // count unchanged.
                        finish()
                    }
                }

                // onFailure covers transport errors such as no connection or a timeout, where no
                // HTTP response exists.
                override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                    AnalyticsHelper.getInstance().logEvent("event_app_content_generation_failed",
                        mutableMapOf(
                            "error" to t.message.toString()
                        )
                    )
                    CmnUtils.dismissLoader()
                    finish()
                    Toast.makeText(
                        this@OutlineActivity,
                        t.message.toString(),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    t.printStackTrace()
                }
            })
    }
    //endregion

    //region for parsing result
    private fun parseTheApiResult(result: String) {
        // Builds an extraction prompt around result. The wording depends on the app_name string
        // resource, giving either course-style or generic chapter JSON.
        var input = if (getString(R.string.app_name) == "AI Course Generator") {
            """
    Extract the following details from the course:
    1. Title of the course.
    2. Each chapter with:
       - Chapter number
       - Chapter title (as string)
       - Chapter content (as string, rest of chapter title everything comes here)
       - Position of the chapter in the story (as an integer starting from 1).
       - Do not give chapter number such as 1.1, 1.2, 1.3 and so on , only give chapter number as integer.
       - if there are 1 number of module then total chapter extracted size will be will be 1 only (do not create any sub module).
       - if there are 2 number of module then total chapter extracted size will be will be 2 only (do not create any sub module). and so on..
       - if there are n number of module then total chapter extracted size will be will be n only (do not create any sub module).
       - Also add references in last chapter(mandatory).
    
    Format the output as JSON.
    
    Input as below:
    
    $result
""".trimIndent()
        } else {
            "Extract the following details from the output and return a properly formatted JSON:\n\n" +
                    "1. Title of the output.\n" +
                    "2. Each chapter should contain:\n" +
                    "   - \"chapter_number\": (integer, starts from 1)\n" +
                    "   - \"chapter_title\": (string, the title of the chapter)\n" +
                    "   - \"chapter_content\": (string, all content of the chapter, properly escaped for JSON)\n" +
                    "   - \"position\": (integer, representing the order in the output)\n\n" +
                    "3. The last chapter should be named \"References\" and contain citations as a string(All references must be separated by 2 line).\n\n" +
                    "### **Formatting Rules:**\n" +
                    "- Ensure all JSON strings are properly escaped to prevent formatting issues.\n" +
                    "- Do not use any symbols or escape sequence.\n" +
                    "- Verify JSON validity before returning.\n\n" +
                    "Format the response strictly as valid JSON.\n\n" +
                    "Input content:\n" +
                    result + "\n"
        }
        // For Long requests the template is discarded and prompt, which already carries its rules
        // from init, is sent. The history record is created here, before any reply, with topic in
        // place of the generated text that manageResponse would store.
        if (length_type == "Long") {
            input = prompt
            currentHistoryDetail = HistoryDetails(
                0,
                CmnUtils.getDeviceId(getActivity()),
                sessionID,
                sharedPref.firebaseUID(),
                "",
                contentType,
                topic,
                topic,
                "",
                language,
                0,
                CmnUtils.getCurrentDate(),
                CmnUtils.getCurrentTime(),
                sessionID,
                "",
                "",
                "",
                false,
                -1
            )
            // manageParsingResponse later passes this same object to the update calls. The remote
            // insert stores its document ID in onSuccess, and the local insert stores its row ID
            // through insertHistory.
            if (sharedPref.isUserSignIn()) {
                firebaseHelperClass.insertHistoryInFirebase(currentHistoryDetail, object :
                    FirebaseHelperClass.FirebaseReturnRowIDCallBacks {
                    override fun onSuccess(docID: String) {
                        currentHistoryDetail.fbHistoryID = docID
                    }
                })
            } else {
                insertHistory(currentHistoryDetail)
            }
        }
        // Same fixed request settings as callFirebaseAPI, carrying the extraction input instead.
        var api_key = getString(R.string.app_name_for_api)
        var version_name = Utils.getAppVersionName(getActivity())
        var version_code = Utils.getAppVersionCode(getActivity())
        var package_name = Utils.getPackageName(getActivity())
        val obj = APIRequest(
            0.2,
            0.2,
            1,
            input,
            api_key,
            version_name,
            version_code,
            package_name,
            "gpt-4o-mini",
            10000L
        )
        // Same account-based base URL choice as in callFirebaseAPI.
        var BASE_URL: String
        if (resources.getString(R.string.account_name).equals("account-alpha")) {
            BASE_URL = "https://functions-alpha.example/"
        } else if (resources.getString(R.string.account_name).equals("account-beta")) {
            BASE_URL = "https://functions-beta.example/"
        } else {
            BASE_URL = "https://functions-default.example/"
        }
        RestAdapter.getAdapter(this,BASE_URL).generateResult(obj)
            .enqueue(object : Callback<ApiResponse> {
                override fun onResponse(
                    call: Call<ApiResponse>,
                    response: Response<ApiResponse>
                ) {
                    if (response.isSuccessful) {
                        AnalyticsHelper.getInstance().logEvent("event_app_content_generation_success", null)
                        // A 2xx reply is logged as success before its JSON is parsed; parse
                        // failures are reported separately in manageParsingResponse.
                        manageParsingResponse(response)
                    } else {
                        val errorBody = response.errorBody()
                        if (errorBody != null) {
                            val convertedError = errorBody.string()
                            Log.d("<<<>>>", convertedError)
                            AnalyticsHelper.getInstance().logEvent("event_app_content_generation_failed",
                                mutableMapOf(
                                    "error" to convertedError
                                )
                            )
                        } else {
                            Log.d("Error Body", "Error body is null")
                        }
                        // Unlike callFirebaseAPI, an HTTP error shows no toast here. The loader
                        // closes, the screen finishes, and any history record inserted above for a
                        // Long request stays as it is.
                        CmnUtils.dismissLoader()
                        finish()
                    }
                }

                override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                    AnalyticsHelper.getInstance().logEvent("event_app_content_generation_failed",
                        mutableMapOf(
                            "error" to t.message.toString()
                        )
                    )
                    // Transport failures show a fixed message rather than the exception text that
                    // callFirebaseAPI displays.
                    CmnUtils.dismissLoader()
                    finish()
                    Toast.makeText(
                        this@OutlineActivity,
                        "Something went wrong!",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    t.printStackTrace()
                }
            })
    }
    //endregion

    // region for manage the response from server
    private fun manageResponse(response: Response<ApiResponse>) {
        // Needs a body with at least one choice carrying a message; otherwise get(0) or !! throws
        // before anything is saved.
        val apiResp = response.body()
        val choices = apiResp?.choices?.get(0)
        val message = choices?.message!!
        contentGenerate = message.content.toString()
        // Built only after a successful reply, so on this path the record exists before the edit,
        // PDF and dot-menu handlers read it.
        currentHistoryDetail = HistoryDetails(
            0,
            CmnUtils.getDeviceId(getActivity()),
            sessionID,
            sharedPref.firebaseUID(),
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
            "",
            false,
            -1
        )
        // Save branches on sign-in. The remote insert fills fbHistoryID asynchronously and the
        // local insert fills id; a later save in onClick updates through the same branch.
        if (sharedPref.isUserSignIn()) {
            firebaseHelperClass.insertHistoryInFirebase(
                currentHistoryDetail,
                object : FirebaseHelperClass.FirebaseReturnRowIDCallBacks {
                    override fun onSuccess(docID: String) {
                        currentHistoryDetail.fbHistoryID = docID
                    }
                })
        } else {
            insertHistory(currentHistoryDetail)
        }
        // Only a successful reply is counted, after the history insert has been started.
        updateDailyCount()
        // The text is typed into txtContent while svResult scrolls. The full-screen button, footer
        // and two-option row become visible only when onComplete fires.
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
            }
        )
        // The loader closes right after the animation starts, not when it ends.
        CmnUtils.dismissLoader()

        //region Rate us Dialog
        showRateUsDialog()
        //endregion
    }
    //endregion

    //region for manage the parsing response from the server
    private fun manageParsingResponse(response: Response<ApiResponse>) {
        // Same first-choice precondition as manageResponse.
        val apiResp = response.body()
        val choices = apiResp?.choices?.get(0)
        val message = choices?.message!!
        // Strips Markdown code fences so the text can parse as JSON; for example "```json{...}```"
        // becomes "{...}".
        var json: String = message.content.toString().replace("```json", "")
            .replace("```", "")
        // A parse failure is logged together with the raw JSON and yields null, which leads to the
        // error branch below instead of a crash.
        val chapterResp: ChapterResp? = try {
            CmnUtils.stringToObject(json, ChapterResp::class.java) as ChapterResp
        } catch (e: Exception) {
            AnalyticsHelper.getInstance().logEvent("event_app_outline_error", mutableMapOf(
                "error" to e.message.toString(),
                "json_value" to json
            ))
            e.printStackTrace()
            null
        }
        if (chapterResp != null) {
            val totalChapterList = chapterResp.chapters.size
            // 0..<n visits indexes 0 to n-1. An empty chapter list saves no rows but still
            // relabels the record and opens ModuleActivity.
            for (i in 0..<totalChapterList) {
                // Each row carries sessionID, linking it to the history record, and stores
                // chapter_number as text; the slot between title and content is left empty.
                val chapterDetails = ChapterDetails(
                    0,
                    sessionID,
                    chapterResp.chapters[i].chapter_number.toString(),
                    chapterResp.chapters[i].chapter_title,
                    "",
                    chapterResp.chapters[i].chapter_content,
                    CmnUtils.getCurrentDate(),
                    CmnUtils.getCurrentTime(),
                    sharedPref.firebaseUID(),
                    "",
                    "",
                    ""
                )
                // Each remote insert gets its own callback from onChapterFbInserted, so every
                // document ID lands on the row object it belongs to.
                if (sharedPref.isUserSignIn()) {
                    firebaseHelperClass.insertChapterHistoryInFb(
                        chapterDetails, onChapterFbInserted(chapterDetails)
                    )
                } else {
                    insertChapterHistory(chapterDetails)
                }
            }
            // Relabelling makes a reopened entry show "Ebook Outline" through setHeader; the
            // change is written through the same sign-in branch as the insert.
            currentHistoryDetail.genType = "chapters"
            if (sharedPref.isUserSignIn()) {
                firebaseHelperClass.updateHistoryInFirebase(currentHistoryDetail)
            } else {
                updateHistoryInLocalDB(currentHistoryDetail)
            }
            // Sets HistoryFrag's changed flag, as btnSave also does after an edit.
            HistoryFrag.setHistoryChanged(true)
            // Waits 500 ms in lifecycleScope without blocking the main thread; the chapter inserts
            // are not awaited. The coroutine is cancelled if the activity is destroyed during the
            // delay.
            lifecycleScope.launch {
                delay(500)
                val intent = Intent(getActivity(), ModuleActivity::class.java)
                // ModuleActivity receives only sessionID, the key written into every chapter row
                // above.
                intent.putExtra("sessionID", sessionID)
                startActivity(intent)
                finish()
                // The matching dismiss call is chosen by length_type, because the two paths open
                // different loaders.
                if (length_type == "Long"){
                    CmnUtils.dismissLoader()
                }else{
                    CmnUtils.dismissOutlineLoader()
                }
            }
        } else {
            // On a parse failure the loader closes and a toast shows. The screen stays open, and a
            // Long record keeps its original type.
            if (length_type == "Long"){
                CmnUtils.dismissLoader()
            }else{
                CmnUtils.dismissOutlineLoader()
            }
            Toast.makeText(
                getActivity(),
                "Something went wrong",
                Toast.LENGTH_SHORT
            )
                .show()
        }
    }

    //endregion

    //region for update the daily count when the content is generated
    private fun updateDailyCount() {
        // Example: limit 5 and used 4 give used 5 and available 0, so isDailyLimitUsed becomes
        // true; limit 5 and used 2 give used 3 and available 2, which is false. A zero limit or a
        // used count past the limit gives zero or negative availability, and both count as used
        // up.
        sharedPref.dailyUsedCount(sharedPref.dailyUsedCount() + 1)
        sharedPref.dailyAvailableCount(sharedPref.dailyCountLimit() - sharedPref.dailyUsedCount())
        if (sharedPref.dailyAvailableCount() > 0) {
            sharedPref.isDailyLimitUsed(false)
        } else {
            sharedPref.isDailyLimitUsed(true)
        }
        // Persists the recomputed values under the same limit ID that init requested.
        dailyLimitService.updateDailyLimit(
            sharedPref.dailyCountLimit(),
            sharedPref.dailyUsedCount(),
            sharedPref.dailyAvailableCount(),
            sharedPref.isDailyLimitUsed(),
            "free-001"
        )
    }
    //endregion

    private fun onChapterFbInserted(chapterDetail: ChapterDetails): FirebaseHelperClass.FirebaseReturnRowIDCallBacks {
        // Returns a fresh callback bound to one chapter object, so inserts made in a loop each set
        // their own row's fbHistoryID.
        return object : FirebaseHelperClass.FirebaseReturnRowIDCallBacks {
            override fun onSuccess(docID: String) {
                chapterDetail.fbHistoryID = docID
            }
        }
    }

    private fun insertChapterHistory(details: ChapterDetails) {
        // The completion lambda is empty, so unlike insertHistory the chapter object never
        // receives the local row ID.
        chapterService.insertChapter(details) { }
    }

    private fun updateHistoryInLocalDB(historyDetails: HistoryDetails) {
        // Local counterpart of updateHistoryInFirebase, used by every save when the user is not
        // signed in.
        historyService.updateIntoHistoryTable(historyDetails)
    }

    private fun insertHistory(details: HistoryDetails) {
        // The row ID is written into currentHistoryDetail, not into details, which works because
        // both callers pass currentHistoryDetail itself.
        historyService.insertIntoHistoryTable(details) { rowID ->
            currentHistoryDetail.id = rowID
        }
    }

    private fun showRateUsDialog() {
        // Runs in lifecycleScope, so the 2-second wait is cancelled with the activity and does not
        // reach rateUsDialog after a destroy.
        lifecycleScope.launch {
            delay(2000)
            rateUsDialog()
        }
    }

    //region click listener
    override fun onClick(v: View) {
        // Dispatches every click registered in init by view ID; txtHeader and imgBackHeader both
        // act as the back button.
        when (v.id) {
            R.id.txtHeader -> {
                AnalyticsHelper.getInstance().logEvent("event_app_outline_back_pressed", null)
                // Going through onBackPressed means full screen and edit mode close before the
                // screen itself is left.
                onBackPressed()
            }

            R.id.imgProIconHeader -> {
                AnalyticsHelper.getInstance().logEvent("event_app_outline_pro_header_pressed", null)
                // Both pro icons open the subscription screen with "advance", while the edit
                // paywall passes "basic".
                Utils.startActivityWithIntent(getActivity(), SubscriptionActivity::class.java, "advance")
            }

            R.id.imgCloseFullScreen -> {
                AnalyticsHelper.getInstance().logEvent("event_app_outline_close_full_screen_pressed", null)
                onCloseFullScreenCLick()
            }

            R.id.imgBackHeader -> {
                AnalyticsHelper.getInstance().logEvent("event_app_outline_back_pressed", null)
                onBackPressed()
            }

            R.id.imgDotHeader -> {
                // True for newly generated content (pos -1) and false for a reopened entry; passed
                // on to openDotMenu.
                val from_short_generation =
                    pos == -1
                AnalyticsHelper.getInstance().logEvent("event_app_outline_dot_header_pressed", null)
                // Reads currentHistoryDetail.language, so the record has to exist already; it is
                // set once a reply or a history entry has loaded.
                openDotMenu(
                    imgDotHeader,
                    contentGenerate,
                    currentHistoryDetail.language,
                    "",
                    from_short_generation
                )
            }

            // Same menu as imgDotHeader, anchored to imgMenu, which init hides.
            R.id.imgMenu -> {
                AnalyticsHelper.getInstance().logEvent("event_app_outline_dot_footer_pressed", null)
                val from_short_generation =
                    pos == -1
                openDotMenu(
                    imgMenu,
                    contentGenerate,
                    currentHistoryDetail.language,
                    "",
                    from_short_generation
                )
            }

            R.id.imgProIconFooter -> {
                AnalyticsHelper.getInstance().logEvent("event_app_outline_pro_footer_pressed", null)
                Utils.startActivityWithIntent(getActivity(), SubscriptionActivity::class.java, "advance")
            }

            R.id.imgFullScreen -> {
                AnalyticsHelper.getInstance().logEvent("event_app_outline_fullscreen_pressed", null)
                // Full screen switches to the full-screen text colour on black and hides the
                // header actions and footer. onCloseFullScreenCLick restores them, and
                // onBackPressed treats a visible imgCloseFullScreen as this mode.
                txtContent.setTextColor(
                    ContextCompat.getColor(
                        getActivity(),
                        R.color.full_screen_text
                    )
                )
                imgProIconHeader.visibility = View.GONE
                llParent.setBackgroundColor(
                    Color.BLACK
                )
                imgCloseFullScreen.visibility = View.VISIBLE
                imgDotHeader.visibility = View.GONE
                imgCopyHeader.visibility = View.GONE
                imgShareHeader.visibility = View.GONE
                layoutFooter.visibility = View.GONE
                imgFullScreen.visibility = View.GONE
                imgCloseFullScreen.visibility = View.VISIBLE
            }

            R.id.imgEdit -> {
                AnalyticsHelper.getInstance().logEvent("event_app_outline_edit_btn_pressed", null)
                // Editing requires isPremium. The editor is filled with the text currently shown,
                // and the result view and footer stay hidden until save or back.
                if (sharedPref.isPremium()) {
                    imgFullScreen.visibility = View.GONE
                    llEditSection.visibility = View.VISIBLE
                    svResult.visibility = View.GONE
                    etEdit.setText(txtContent.text.toString())
                    layoutFooter.visibility = View.GONE
                } else {
                    Toast.makeText(
                        getActivity(),
                        getString(R.string.buy_premium_to_edit),
                        Toast.LENGTH_SHORT
                    ).show()
                    Utils.startActivityWithIntent(getActivity(), SubscriptionActivity::class.java, "basic")
                }
            }

            R.id.btnEdit -> {
                AnalyticsHelper.getInstance().logEvent("event_app_outline_edit_btn_pressed", null)
                // Same as imgEdit except for the hard-coded toast text; btnEdit is hidden in init.
                if (sharedPref.isPremium()) {
                    imgFullScreen.visibility = View.GONE
                    llEditSection.visibility = View.VISIBLE
                    svResult.visibility = View.GONE
                    etEdit.setText(txtContent.text.toString())
                    layoutFooter.visibility = View.GONE
                } else {
                    Toast.makeText(getActivity(), "Buy Premium to edit", Toast.LENGTH_SHORT).show()
                    Utils.startActivityWithIntent(getActivity(), SubscriptionActivity::class.java, "basic")
                }
            }

            R.id.btnSave -> {
                AnalyticsHelper.getInstance().logEvent("event_app_outline_edit_sve_btn_pressed", null)
                // Blank input, whether empty or whitespace only, is refused and edit mode stays
                // open.
                if (etEdit.text.toString().isBlank()) {
                    Toast.makeText(
                        getActivity(),
                        getString(R.string.please_enter_some_text),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    HistoryFrag.setHistoryChanged(true)
                    llEditSection.visibility = View.GONE
                    svResult.visibility = View.VISIBLE
                    layoutFooter.visibility = View.VISIBLE
                    imgFullScreen.visibility = View.VISIBLE
                    imgFullScreen.visibility = View.VISIBLE
                    HistoryFrag.setHistoryChanged(true)
                    // The edited text becomes the shown text, contentGenerate and the record's
                    // result, and is then persisted through the branch used at insert time.
                    txtContent.text = etEdit.text.toString()
                    contentGenerate = etEdit.text.toString()
                    currentHistoryDetail.result = txtContent.text.toString()
                    if (sharedPref.isUserSignIn()) {
                        firebaseHelperClass.updateHistoryInFirebase(currentHistoryDetail)
                    } else {
                        updateHistoryInLocalDB(currentHistoryDetail)
                    }
                }
            }

            R.id.btnChapter -> {
                AnalyticsHelper.getInstance().logEvent("event_app_song_gen_btn_pressed", null)
                // Passes the shown text as the topic through AICreateActivity's static setter
                // before starting it, then closes this screen.
                AICreateActivity.setSelectedTopic(txtContent.text.toString())
                Utils.startActivityWithIntent(
                    getActivity(),
                    AICreateActivity::class.java, "create_song"
                )
                finish()
            }

            R.id.imgShareHeader -> {
                // Share and copy use contentGenerate rather than the TextView, so during the
                // typing animation they act on the full text; each passes its own analytics event
                // name.
                Utils.shareText(
                    getActivity(),
                    contentGenerate,
                    "event_app_outline_share_header_pressed"
                )
            }

            R.id.imgShareFooter -> {
                Utils.shareText(
                    getActivity(),
                    contentGenerate,
                    "event_app_outline_share_footer_pressed"
                )
            }

            R.id.imgCopyHeader -> {
                Utils.copyText(
                    getActivity(),
                    contentGenerate,
                    "event_app_outline_copy_header_pressed"
                )
            }

            R.id.imgCopyFooter -> {
                Utils.copyText(
                    getActivity(),
                    contentGenerate,
                    "event_app_outline_copy_footer_pressed"
                )
            }

            R.id.imgPdf -> {
                AnalyticsHelper.getInstance().logEvent("event_app_outline_create_pdf_pressed", null)
                // The PDF is built from contentGenerate and the record's language.
                createTextToPdf(
                    "savePdf",
                    contentGenerate,
                    currentHistoryDetail.language,
                    ""
                )
            }

            R.id.imgMusic -> {
                AnalyticsHelper.getInstance().logEvent("event_app_outline_music_pressed", null)
                // 0 = not started, 1 = stopped, 2 = playing
                when (playStatus) {
                    // States 0 and 1 both call speakText with the full text, '#' and '*' removed
                    // so Markdown markers are not passed to speech, and switch the icon to pause;
                    // state 2 stops playback.
                    0 -> {
                        playStatus = 2
                        ttsHandler.speakText(
                            contentGenerate.replace("#", "").replace("*", ""),
                            language
                        )
                        imgMusic.setImageResource(R.drawable.ic_pause)
                    }

                    1 -> {
                        playStatus = 2
                        ttsHandler.speakText(
                            contentGenerate.replace("#", "").replace("*", ""),
                            language
                        )
                        imgMusic.setImageResource(R.drawable.ic_pause)
                    }

                    2 -> {
                        stopPlay()
                    }
                }
            }

            R.id.imgFeedBackFooter -> {
                AnalyticsHelper.getInstance().logEvent("event_app_outline_feedback_footer_pressed", null)
                // Feedback needs a signed-in user; anyone else gets the sign-in dialog with an
                // OutlineSignInCallback.
                if (sharedPref.isUserSignIn()) {
                    showReportBottomSheet()
                } else {
                    showSignInDialog(OutlineSignInCallback())
                }
            }
        }
    }
    //endregion

    private fun fetchHistory() {
        // Signed-in users get the list as a parcelable extra from the caller; others reload the
        // local table, and loading finishes in onHistoryFetchSuccess.
        if (sharedPref.isUserSignIn()) {
            @Suppress("UNCHECKED_CAST") val list =
                intent.getParcelableArrayListExtra<HistoryDetails>("history_list") as ArrayList<HistoryDetails>
            val listCount = list.size
            // Bounds check, for example with 3 entries: pos 0 to 2 shows that entry, while pos 3
            // shows the failure toast and leaves the view empty.
            if (pos >= 0 && pos < listCount) {
                currentHistoryDetail = list[pos]
                language = currentHistoryDetail.language
                ttsHandler = TTSHandler(
                    getActivity(),
                    currentHistoryDetail.language
                )
                contentGenerate = currentHistoryDetail.result
                // Restores the entry's own session, so later saves and speech use its values
                // instead of those set in init.
                sessionID = currentHistoryDetail.sessionId
                txtContent.text = currentHistoryDetail.result
                layoutFooter.visibility = View.VISIBLE
                setHeader(currentHistoryDetail.genType)
            } else {
                Toast.makeText(
                    getActivity(),
                    getString(R.string.failed_to_fetch_history),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            historyService.getAllHistories()
        }
    }

    //region HistoryDB Callbacks
    override fun onHistoryFetchSuccess(listHistory: List<HistoryDetails>) {
        // Uses pos as an index into the full local list, with the same field setup as the
        // signed-in branch of fetchHistory.
        currentHistoryDetail = listHistory[pos]
        language = currentHistoryDetail.language
        ttsHandler = TTSHandler(
            getActivity(),
            currentHistoryDetail.language
        )
        contentGenerate = listHistory[pos].result
        sessionID = listHistory[pos].sessionId
        txtContent.text = listHistory[pos].result
        layoutFooter.visibility = View.VISIBLE
        setHeader(listHistory[pos].genType)
    }
    //endregion

    override fun onChapterFetchSuccess(listChapter: List<ChapterDetails>) {
    }

    /**
     * A null record leaves sharedPref unchanged, so updateDailyCount then works from previously
     * stored values.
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
     * Back closes layers in order: first full screen, then edit mode, where restoring
     * contentGenerate discards the edit, then the screen itself.
     */
    override fun onBackPressed() {
        if (imgCloseFullScreen.visibility == View.VISIBLE) {
            onCloseFullScreenCLick()
        } else {
            if (llEditSection.visibility == View.VISIBLE) {
                txtContent.text = contentGenerate
                llEditSection.visibility = View.GONE
                imgFullScreen.visibility = View.VISIBLE
                svResult.visibility = View.VISIBLE
                layoutFooter.visibility = View.VISIBLE
                imgFullScreen.visibility = View.VISIBLE
                imgFullScreen.visibility = View.VISIBLE
            } else {
                // A newly generated result goes to DashboardActivity through Utils.startActivity
                // with true; a reopened entry just finishes back to its caller.
                if (pos == -1) {
                    Utils.startActivity(
                        getActivity(),
                        DashboardActivity::class.java,
                        true
                    )
                } else {
                    finish()
                }

            }
        }
    }

    /**
     * Setting state 1 makes the next tap restart speech; the isInitialized check covers a
     * ttsHandler that has not been created yet.
     */
    private fun stopPlay() {
        playStatus = 1
        if (::ttsHandler.isInitialized) ttsHandler.stopSpeech()
        imgMusic.setImageResource(R.drawable.ic_play)
    }

    //region for close full screen on close pressed
    private fun onCloseFullScreenCLick() {
        // Restores the normal background and text colour; here the pro icon follows isPremium
        // rather than the product-ID check used in init.
        llParent.setBackgroundResource(R.drawable.bg_dashboard)
        txtContent.setTextColor(
            ContextCompat.getColor(
                getActivity(), R.color.normal_text_color
            )
        )
        imgCloseFullScreen.visibility = View.GONE
        imgDotHeader.visibility = View.VISIBLE
        imgCopyHeader.visibility = View.VISIBLE
        imgShareHeader.visibility = View.VISIBLE
        layoutFooter.visibility = View.VISIBLE
        imgFullScreen.visibility = View.VISIBLE
        if (sharedPref.isPremium()) {
            imgProIconHeader.visibility = View.GONE
        } else {
            imgProIconHeader.visibility = View.VISIBLE
        }
    }
    //endregion

    override fun onPause() {
        // Speech stops whenever the screen is paused or destroyed, which also resets the play
        // icon.
        stopPlay()
        super.onPause()
    }

    override fun onDestroy() {
        stopPlay()
        super.onDestroy()
    }
}
