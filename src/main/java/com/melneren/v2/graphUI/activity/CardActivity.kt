/*
 * Shows the slide cards for one history session in a RecyclerView, either rebuilding them from
 * saved chapters or asking a streaming content API to expand a new outline. onCreate calls init,
 * which binds views, services and remote config and then branches on the "pos" extra. When pos is
 * -1 it saves the history, builds blank cards, composes the prompt and enqueues the streaming
 * call. Any other pos goes through the storage permission check to fetchHistory, which builds
 * filled cards from the intent lists. Card actions come back through EditModuleClickListener,
 * images arrive through runPexelAPI and downloadImageAndSave, and each save goes to the Firebase
 * helper when the user is signed in, otherwise to the local services.
 */
package com.melneren.v2.graphUI.activity

import android.Manifest
import android.content.ContentValues
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.compat2.AppHelpers
import com.ai.app.lib_main_android_v2.R
import com.melneren.v2.LanguageTranslator
import com.melneren.v2.activity.BaseActivity
import com.melneren.v2.adapter.CardAdapter
import com.melneren.v2.fragment.HistoryFrag
import com.melneren.v2.retrofit.RestAdapter
import com.melneren.v2.utilities.Utils
import com.v2.ads.AdUtils
import com.v2.analytics.AnalyticsHelper
import com.v2.database.model.ChapterDetails
import com.v2.database.model.DailyLimit
import com.v2.database.model.HistoryDetails
import com.v2.database.service.ChapterService
import com.v2.database.service.DailyLimitService
import com.v2.database.service.HistoryService
import com.v2.listener.EditModuleClickListener
import com.v2.listener.OnClickCallback
import com.v2.model.PexelsResponse
import com.v2.model.remoteConfig.AppWiseData
import com.v2.model.remoteConfig.PlanResponse
import com.v2.model.stream.StreamReq
import com.v2.sharedPref.SharedPref
import com.v2.subscription.subs_no_tab.SubscriptionActivity
import com.v2.utilities.CmnUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.FirebaseHelperClass

/**
 * The activity is the callback target for the history, chapter and daily-limit services, because
 * init constructs each service with this. Their results therefore arrive in the override methods
 * further down.
 */
class CardActivity : BaseActivity(), DailyLimitService.DailyLimitCallBacks,
    HistoryService.HistoryCallbacks, View.OnClickListener, ChapterService.ChapterCallbacks {
    private lateinit var rvCard: RecyclerView
    private lateinit var txtHeader: AppCompatTextView
    private lateinit var imgProHeader: AppCompatImageView
    private lateinit var imgBackHeader: AppCompatImageView
    private lateinit var llParent: LinearLayoutCompat
    private var contentGenerate = ""
    /**
     * This is first read from the intent and then, in the new-generation path, replaced by the
     * history record's aiImage flag.
     */
    var addImage = false
    lateinit var cardAdapter: CardAdapter
    /**
     * Card positions match indexes in this list, so the pos passed to the click listener is used
     * to index it directly. It holds the whole intent list for a new generation, and only the
     * filtered, sorted chapters of the session in fetchHistory.
     */
    lateinit var chapterList: MutableList<ChapterDetails>
    private var prompt: String = ""
    private var sessionID: Long = 0
    private var topic: String = ""
    /**
     * The default of -1 matches no branch in setTheme, so the layout keeps its default look until
     * a real theme is read.
     */
    private var themePos = -1
    private var contentType: String = ""
    private var length_type: String = ""
    private var language: String = ""
    private lateinit var historyService: HistoryService
    private lateinit var dailyLimitService: DailyLimitService
    internal lateinit var firebaseHelperClass: FirebaseHelperClass
    private var header: String = ""
    private var imgUrl: String = ""
    private var batch: Int = 4
    internal var chapterUpdatePos: Int = 0
    /**
     * A value of -1 selects the new-generation path in init. Any other value is an index into the
     * "history_list" extra.
     */
    private var pos = 0
    /**
     * This becomes true only at the end of init, so onResume never touches header views that have
     * not been bound yet.
     */
    private var isInit = false
    lateinit var chapterService: ChapterService
    lateinit var currentHistoryDetail: HistoryDetails
    lateinit var languageTranslator: LanguageTranslator
    private lateinit var remoteConfigData: AppWiseData
    /**
     * Registered as a field initializer so it exists before the activity starts, as the result API
     * requires. A grant and a denial both lead to fetchHistory, so the cards are shown either way.
     */
    var permissionLauncherImage =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            if (isGranted) {
                fetchHistory()
            } else {
                fetchHistory()
            }
        }

    /**
     * The permission depends on the API level: READ_EXTERNAL_STORAGE below 33 and
     * READ_MEDIA_IMAGES from 33 on. When it is already held, fetchHistory runs at once and no
     * request is shown.
     */
    private fun androidPermissionPopup() {
        if (Build.VERSION.SDK_INT < 33) {
            if (checkPermissionsLessThan13()) {
                fetchHistory()
            } else {
                permissionLauncherImage.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        } else {
            if (checkPermissions13AndGreater()) {
                fetchHistory()
            } else {
                permissionLauncherImage.launch(Manifest.permission.READ_MEDIA_IMAGES)
            }
        }
    }

    /**
     * Rebuilds the cards from the "history_list" and "chapter_list" extras. Both extras must be
     * present and pos must be a valid index, or the !! assertions and get(pos) throw. Example:
     * with five chapters in the extra and three of them carrying this session's id, chapterList
     * ends up holding those three.
     */
    private fun fetchHistory() {
        var historyList: ArrayList<HistoryDetails> =
            intent.getParcelableArrayListExtra("history_list")!!
        var chapDetail: ArrayList<ChapterDetails> =
            intent.getParcelableArrayListExtra("chapter_list")!!
        currentHistoryDetail = historyList!!.get(pos)
        themePos = currentHistoryDetail.themeID
        sessionID = currentHistoryDetail.sessionId
        language = currentHistoryDetail.language
        // This must run after themePos is read from the record, because setTheme picks the
        // background from it.
        setTheme()
        chapterList = mutableListOf()
        // The record is tagged "card_frag" and written back with its own theme. Signed-in users go
        // to Firebase, everyone else to the local history table.
        currentHistoryDetail.genType = "card_frag"
        currentHistoryDetail.themeID = themePos
        if (sharedPref.isUserSignIn()) {
            firebaseHelperClass.updateHistoryInFirebase(currentHistoryDetail)
        } else {
            updateHistoryInLocalDB(currentHistoryDetail)
        }

        // Only chapters of this session are kept, in their chapter-number order (the order the
        // slides were arranged in), and the three lists below share that index.
        for (data in chapDetail!!) {
            if (sessionID == data.sessionId) {
                chapterList.add(data)
            }
        }
        chapterList = chapterList.sortedWith(ChapterNoComparator()).toMutableList()
        val chapterContent: MutableList<String> = ArrayList()
        val chapterDesc: MutableList<String> = ArrayList()
        val chapterImage: MutableList<String> = ArrayList()
        for (data in chapterList) {
            // Each chapter must already have name and result set, or these assertions throw. A
            // missing image path is passed as an empty string.
            chapterContent.add(data.chapterName!!)
            chapterDesc.add(data.chapterResult!!)
            chapterImage.add(data.imagePath ?: "")
        }
        // Each font name in the arrays is resolved to a font resource id by name, keeping the
        // array order. getIdentifier yields 0 for a name that is not found.
        val fonts = resources.getStringArray(R.array.fonts_array)
        val boldFonts = resources.getStringArray(R.array.fonts_array_bold)
        val fontsResIds = fonts.map { resources.getIdentifier(it, "font", packageName) }
        val fontList = fontsResIds.toMutableList()
        val boldFontsResIds = boldFonts.map { resources.getIdentifier(it, "font", packageName) }
        val boldFontList = boldFontsResIds.toMutableList()
        // These cards get their full names, descriptions and image paths at once. setAdapter, by
        // contrast, passes false and blank descriptions and images.
        cardAdapter = CardAdapter(
            true,
            activity,
            themePos,
            chapterContent,
            chapterDesc,
            chapterImage,
            fontList,
            boldFontList, object : EditModuleClickListener {
                override fun onClick(
                    pos: Int,
                    type: String,
                    content: String,
                    dotHeader: AppCompatImageView
                ) {
                    // The card reports its action as a type string. A type not listed here is
                    // ignored.
                    when (type) {
                        "history" -> {
                            updateHistory(pos, content)
                        }

                        "doc" -> {
                            // The chapter must have an image path here, or the !! throws. The same
                            // applies to the "pdf" branch.
                            createTextToPdf("saveDoc", content, language, chapterList[pos].imagePath!!)
                        }

                        "pdf" -> {
                            createTextToPdf("savePdf", content, language, chapterList[pos].imagePath!!)
                        }

                        "feedback" -> {
                            if (sharedPref.isUserSignIn()) {
                                showReportBottomSheet()
                            } else {
                                // The callback is empty, so closing the sign-in dialog triggers
                                // nothing further in this screen.
                                showSignInDialog(object : OnClickCallback {
                                    override fun execute() {
                                    }

                                    override fun getType(): String {
                                        return ""
                                    }
                                })
                            }
                        }

                        "downloadAll" -> {
                            // All chapters of the session are exported into one PDF, with an empty
                            // image path.
                            createTextToPdf(chapterList, "savePdf", language, "")
                        }
                    }
                }
            })
        rvCard.layoutManager = LinearLayoutManager(activity)
        rvCard.setHasFixedSize(true);
        rvCard.isNestedScrollingEnabled = false;
        rvCard.adapter = cardAdapter
    }

    /**
     * The order matters: views are bound before setTheme and setHeader use them. Services are
     * created before any update call. remoteConfigData is set before parseTheApiResult reads its
     * streaming key. The daily-limit fetch answers later through getDailyLimit.
     */
    private fun init() {
        imgProHeader = findViewById(R.id.imgProHeader)
        txtHeader = findViewById(R.id.txtHeader)
        rvCard = findViewById(R.id.rvCard)
        imgBackHeader = findViewById(R.id.imgBackHeader)
        llParent = findViewById(R.id.llParent)
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        window.statusBarColor = Color.TRANSPARENT
        WindowCompat.setDecorFitsSystemWindows(window, false)
        languageTranslator = LanguageTranslator(activity)
        imgProHeader.setOnClickListener(this)
        imgBackHeader.setOnClickListener(this)
        txtHeader.setOnClickListener(this)
        historyService = HistoryService(activity, lifecycleScope, this)
        chapterService = ChapterService(activity, lifecycleScope, this)
        dailyLimitService = DailyLimitService(activity, lifecycleScope, this)
        firebaseHelperClass = FirebaseHelperClass(activity, lifecycleScope)
        dailyLimitService.getDailyLimitByID("free-001")
        // The hard cast throws if the helper returns null or an object of another type.
        var res = AppHelpers.readRemoteConfig(
            SharedPref(activity), CmnUtils,
            PlanResponse::class.java,
            "null cannot be cast to non-null type com.v2.model.remoteConfig.PlanResponse"
        ) as PlanResponse
        remoteConfigData = CmnUtils.getRemoteConfigByApp(activity,res)

        // Casting to String? and calling toString() turns a missing extra into the text "null",
        // not an empty string.
        contentType = (intent.getStringExtra("contentType") as String?).toString()
        length_type = (intent.getStringExtra("length_type") as String?).toString()
        topic = (intent.getStringExtra("topic") as String?).toString()
        language = (intent.getStringExtra("language") as String?).toString()
        // When the extra is absent, pos falls back to -1, which selects the new-generation branch
        // below.
        pos = intent.getIntExtra("pos", -1)
        addImage = intent.getBooleanExtra("addImage", false)
        // This starting value is replaced in both branches: by the history record here, or by the
        // record chosen in fetchHistory.
        sessionID = intent.getLongExtra("sessionID",0)
        if (pos == -1) {
            currentHistoryDetail =
                intent.getParcelableExtra("current_history")!!
            themePos = currentHistoryDetail.themeID
            addImage = currentHistoryDetail.aiImage
            chapterList = intent.getParcelableArrayListExtra("chapter_list")!!
            sessionID = currentHistoryDetail.sessionId
            currentHistoryDetail.genType = "card_frag"
            currentHistoryDetail.themeID = themePos
            HistoryFrag.isHistoryChanged = true
            if (sharedPref.isUserSignIn()) {
                firebaseHelperClass.updateHistoryInFirebase(currentHistoryDetail)
            } else {
                updateHistoryInLocalDB(currentHistoryDetail)
            }
            CmnUtils.showLoader(this,getString(R.string.your_cards))
            setTheme()
            // Builds the outline text from the chapter results. Example: results "A" and "B" give
            // "Outline 1\n\nAOutline 2\n\nB", since nothing separates a result from the next
            // heading.
            var title = ""
            for (i in 0..<chapterList.size) {
                title = title + "Outline " + (i + 1) + "\n\n"
                title = title + chapterList.get(i).chapterResult
            }

            // The blank cards are created before the request, so the streamed slides have indexed
            // slots to fill.
            setAdapter()
            // The prompt puts the slide count (chapterList.size) and the outline into fixed
            // instructions. It asks for one JSON object per line with "title" and "description"
            // keys, followed by a sample slide.
            prompt =
                ("\n" +
                        "Expand all " + chapterList.size + " slides only from the outline:" +
                        " " + title +
                        "\n\n" +
                        "Proposal should be in VC-style pitch proposal format.\n\n" +
                        "Respond with each slide as a separate JSON line (mandatory format do not start with any other words or character):\n" +
                        "{\"title\": \"\", \"description\": \"300 words description with emojis and bullet annotation and line spacing\"}\n\n" +
                        "Here is an expansion example format below. Make sure you expand each slide like this, maintain proper line spacing (\\\\n), and include emojis:\n\n" +
                        "Here's an expanded version of Slide in the VC-style pitch proposal for your Diabetes Tracker App:\n\n" +
                        "---" +
                        "\n\n" +
                        "📊 Slide : Traction & What We Need\n\n" +
                        "✅ Early Traction" +
                        "\n\n" +
                        "🚀 1,000+ beta users onboarded across India and the US  \n" +
                        "📈 83% weekly engagement rate — users actively log meals, glucose, and medications  \n" +
                        "🧠 200+ users opted in for AI health coaching — strong interest in premium features  \n" +
                        "⭐️ Initial feedback:" +
                        "\n\n" +
                        "> “This app is the only one that feels like it understands my daily struggles.”  \n" +
                        "> “Reports are incredibly useful for my doctor appointments.”" +
                        "\n\n" +
                        "📅 Product Roadmap" +
                        "\n\n" +
                        "MVP ready with core tracking, alerts, and report features.  \n" +
                        "Next 3–6 months:" +
                        "\n\n" +
                        "- Integrate with popular glucose devices (Dexcom, Freestyle Libre)  \n" +
                        "- Launch in top 5 Tier-1 Indian cities & select US metro areas  \n" +
                        "- Add caregiver and doctor dashboard modules  \n" +
                        "- Begin pilot partnerships with 3 diabetes clinics  " +
                        "\n\n" +
                        "💰 Funding Ask" +
                        "\n\n" +
                        "Seeking $500K Seed Round" +
                        "\n\n" +
                        "💻 Product Development: Final app polish, device APIs, AI enhancements  \n" +
                        "📈 Marketing & Launch: User acquisition, influencer/doctor campaigns  \n" +
                        "📑 Compliance & Legal: HIPAA certification, regulatory prep  \n" +
                        "👥 Team Expansion: Hire 1 senior mobile dev + 1 medical advisor  " +
                        "\n\n" +
                        "👨‍👩‍👧‍👦 Founding Team" +
                        "\n\n" +
                        "[Your Name] – Founder | 7+ years in healthtech product strategy  \n" +
                        "[Co-Founder Name] – CTO | Built 5+ scalable mobile health apps  \n" +
                        "Advisory Panel – 2 endocrinologists and 1 dietician onboard as part-time advisors" +
                        "\n\n" +
                        "🎯 Vision  \n" +
                        "To become the most trusted digital companion for diabetics globally, starting " +
                        "with India and the U.S." +
                        "\n").trimIndent()
            // The request is sent only in the new-generation path. Saved sessions never call the
            // API.
            parseTheApiResult()
        } else {
            androidPermissionPopup()
        }
        setHeader(getString(R.string.your_cards))
        premiumVisibility()
        isInit = true
    }

    /**
     * A response with a null body is dropped without a message. A non-null body is read by
     * readStreamResponse on an IO coroutine, off the main thread.
     */
    private fun manageResponse(response: Response<ResponseBody>) {
        if (response.body() != null) {
            CoroutineScope(Dispatchers.IO).launch {
                readStreamResponse(response)
            }
        }
    }

    /**
     * Builds the streaming request from the prompt, with the stream flag set to true and the app
     * name, version name, version code and package name from Utils. A network failure and a
     * non-successful response each log an analytics event, show a toast and finish the activity.
     */
    private fun parseTheApiResult() {
        var stream = StreamReq(
            0.2, 0.2, 1, prompt, true,
            getString(R.string.app_name_for_api),
            Utils.getAppVersionName(activity), Utils.getAppVersionCode(activity),
            Utils.getPackageName(activity),
            "gpt-4o-mini", 10000L
        )
        val restAdapter = RestAdapter.getAdapter(this, "https://content-api.example/")
        // The key comes from remoteConfigData, so init must have set it before this runs.
        val call = restAdapter.getStreamingResponse(remoteConfigData.streaming_key, stream)
        call.enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                AnalyticsHelper.getInstance().logEvent(
                    "event_app_content_generation_failed",
                    mutableMapOf(AppHelpers.errorPair(t,"error"))
                )
                finish()
                Toast.makeText(
                    this@CardActivity,
                    t.message.toString(),
                    Toast.LENGTH_SHORT
                ).show()
                t.printStackTrace()
            }

            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                if (AppHelpers.isResponseSuccessful(call, "call", response, "response")) {
                    AnalyticsHelper.getInstance().logEvent("event_app_content_generation_success", null)
                    manageResponse(response)
                } else {
                    // The error body can be read only once, so its text is kept for both the
                    // analytics event and the toast. A null error body gives an empty toast text.
                    val errorString = response.errorBody()?.run {
                        val errorMessage = string()
                        AnalyticsHelper.getInstance().logEvent(
                            "event_app_content_generation_failed",
                            mutableMapOf("error" to errorMessage)
                        )
                        errorMessage  // Return the error message
                    } ?: run {
                        Log.d("Error Body", "Error body is null")
                        ""
                    }
                    Toast.makeText(this@CardActivity, errorString, Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        })
    }

    /**
     * Called from init and again from onResume, so coming back from the subscription screen after
     * a purchase hides the pro icon.
     */
    private fun premiumVisibility() {
        val isPremium = sharedPref.isPremium()
        if (isPremium) {
            imgProHeader.visibility = View.GONE
        } else {
            imgProHeader.visibility = View.VISIBLE
        }
    }

    /**
     * Searches for photos matching pexelPrompt and takes the landscape URL of the first result. It
     * downloads that image and stores both the link and the local path on the chapter at position,
     * then refreshes that card. Failures only log an event and show a toast; the chapter stays
     * unchanged.
     */
    internal fun runPexelAPI(appURL: String, pexelPrompt: String, position: Int) {
        val restAdapter = RestAdapter.getAdapter(this, appURL)
        val call = restAdapter.searchPhotos(
            remoteConfigData.pexels_key,
            pexelPrompt,
            1,
        )
        call.enqueue(object : Callback<PexelsResponse> {
            override fun onFailure(call: Call<PexelsResponse>, t: Throwable) {
                AnalyticsHelper.getInstance().logEvent(
                    "event_app_pexel_api_failed",
                    mutableMapOf(AppHelpers.errorPair(t,"error"))
                )
                Toast.makeText(
                    activity,
                    "Something went wrong!",
                    Toast.LENGTH_SHORT
                ).show()
                t.printStackTrace()
            }

            override fun onResponse(
                call: Call<PexelsResponse>,
                response: Response<PexelsResponse>
            ) {
                if (AppHelpers.isResponseSuccessful(call, "call", response, "response")) {
                    AnalyticsHelper.getInstance().logEvent("event_app_pexel_api_success", null)
                    // The body is assumed non-null once the response counts as successful.
                    val pexelResponse = response.body()!!
                    if (pexelResponse.photos.isNotEmpty()) {
                        val src = pexelResponse.photos[0].src
                        // imgUrl is a shared field, so each response overwrites whatever an
                        // earlier call stored there.
                        imgUrl = src.landscape
                        // Positions outside the list are skipped. Example: with three chapters,
                        // position 3 changes nothing.
                        if (chapterList.size > position){
                            val data = chapterList[position]
                            data.chapterImageLink = imgUrl
                            // If the download fails, filePath is null. The chapter is then still
                            // saved with a null imagePath, and updateImageAt is skipped.
                            downloadImageAndSave(imgUrl) { filePath ->
                                data.imagePath = filePath
                                updateChapterDetails(data)
                                cardAdapter.notifyItemChanged(position)
                                filePath?.let { cardAdapter.updateImageAt(position, it) }
                            }
                        }
                    } else {
                        AnalyticsHelper.getInstance().logEvent(
                            "event_app_pexel_api_failed",
                            mutableMapOf("error" to "No image found")
                        )
                        Toast.makeText(
                            activity,
                            "Images not found, Please try again",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    response.errorBody()?.run {
                        val errorMessage = string()
                        AnalyticsHelper.getInstance().logEvent(
                            "event_app_pexel_api_failed",
                            mutableMapOf("error" to errorMessage)
                        )
                    } ?: run {
                        Log.d("Error Body", "Error body is null")
                    }
                    Toast.makeText(
                        activity,
                        "Something went wrong!",
                        Toast.LENGTH_SHORT
                    ).show()

                }
            }
        })
    }

    /**
     * Builds the cards for a new generation. Names come from the chapters, while descriptions and
     * images start as blank strings sized to chapterList so they can be filled by index. Every
     * chapterName must be non-null, or the !! throws.
     */
    private fun setAdapter() {
        val fonts = resources.getStringArray(R.array.fonts_array)
        val boldFonts = resources.getStringArray(R.array.fonts_array_bold)
        val fontsResIds = fonts.map { resources.getIdentifier(it, "font", packageName) }
        var fontList = fontsResIds.toMutableList()
        val boldFontsResIds = boldFonts.map { resources.getIdentifier(it, "font", packageName) }
        var boldFontList = boldFontsResIds.toMutableList()
        val chapterContent: MutableList<String> = MutableList(chapterList.size) { "" }
        val chapterDesc: MutableList<String> = MutableList(chapterList.size) { "" }
        val chapterImage: MutableList<String> = MutableList(chapterList.size) { "" }
        val chapterName = mutableListOf<String>()
        for (i in 0..<chapterList.size) {
            chapterName.add(chapterList[i].chapterName!!)
        }
        cardAdapter = CardAdapter(
            false,
            activity,
            themePos,
            chapterName,
            chapterDesc,
            chapterImage,
            fontList,
            boldFontList, object : EditModuleClickListener {
                override fun onClick(
                    pos: Int,
                    type: String,
                    content: String,
                    dotHeader: AppCompatImageView
                ) {
                    when (type) {
                        "history" -> {
                            updateHistory(pos, content)
                        }

                        "doc" -> {
                            // A chapter without an image passes an empty path to the export. The
                            // "pdf" branch below does the same.
                            createTextToPdf("saveDoc", content, language, chapterList[pos].imagePath ?: "")
                        }

                        "pdf" -> {
                            createTextToPdf("savePdf", content, language, chapterList[pos].imagePath ?: "")
                        }

                        "feedback" -> {
                            if (sharedPref.isUserSignIn()) {
                                showReportBottomSheet()
                            } else {
                                showSignInDialog(object : OnClickCallback {
                                    override fun execute() {
                                    }

                                    override fun getType(): String {
                                        return ""
                                    }
                                })
                            }
                        }

                        "downloadAll" -> {
                            createTextToPdf(chapterList, "savePdf", language, "")
                        }
                    }
                }
            })
        rvCard.setHasFixedSize(true);
        rvCard.isNestedScrollingEnabled = false;
        rvCard.layoutManager = LinearLayoutManager(activity)
        rvCard.adapter = cardAdapter
    }

    private fun setHeader(genType: String) {
        txtHeader.text = genType
    }

    /**
     * Themes 0 and 1 use black header text and a black back icon, while themes 2 and 3 use white.
     * Any other value, such as the default -1, leaves the background and colours as they are.
     */
    private fun setTheme() {
        when (themePos) {
            0 -> {
                llParent.setBackgroundResource(R.drawable.ic_bg_theme_1)
                txtHeader.setTextColor(Color.BLACK)
                imgBackHeader.setColorFilter(
                    ContextCompat.getColor(
                        this,
                        android.R.color.black
                    )
                )
            }

            1 -> {
                llParent.setBackgroundResource(R.drawable.ic_bg_theme_2)
                txtHeader.setTextColor(Color.BLACK)
                imgBackHeader.setColorFilter(
                    ContextCompat.getColor(
                        this,
                        android.R.color.black
                    )
                )
            }

            2 -> {
                llParent.setBackgroundResource(R.drawable.ic_bg_theme_3)
                txtHeader.setTextColor(Color.WHITE)
                imgBackHeader.setColorFilter(
                    ContextCompat.getColor(
                        this,
                        android.R.color.white
                    )
                )
            }

            3 -> {
                llParent.setBackgroundResource(R.drawable.ic_bg_theme_4)
                txtHeader.setTextColor(Color.WHITE)
                imgBackHeader.setColorFilter(
                    ContextCompat.getColor(
                        this,
                        android.R.color.white
                    )
                )
            }
        }
    }

    /**
     * The two-second wait runs in lifecycleScope, so it is cancelled if the activity is destroyed
     * first and no dialog appears.
     */
    internal fun showRateUsDialog() {
        lifecycleScope.launch {
            delay(2000)
            rateUsDialog()
        }
    }

    internal fun updateChapterDetails(currentChapterDetails: ChapterDetails) {
        chapterService.updateChapter(currentChapterDetails)
    }

    /**
     * The used count is written first, because the available count is recomputed from the stored
     * value. Example: limit 5 and used 4 give used 5 and available 0, so the limit is marked used.
     * The result is saved under the same record id that init fetches.
     */
    internal fun updateDailyCount() {
        sharedPref.dailyUsedCount(sharedPref.dailyUsedCount() + 1)
        sharedPref.dailyAvailableCount((sharedPref.dailyCountLimit() - sharedPref.dailyUsedCount()))
        if (sharedPref.dailyAvailableCount() > 0) {
            sharedPref.isDailyLimitUsed(false)
        } else {
            sharedPref.isDailyLimitUsed(true)
        }
        dailyLimitService.updateDailyLimit(
            sharedPref.dailyCountLimit(),
            sharedPref.dailyUsedCount(), sharedPref.dailyAvailableCount(),
            sharedPref.isDailyLimitUsed(), "free-001"
        )
    }

    /**
     * The chapter object in chapterList is changed in place, so later exports from any card see
     * the edited text. It is then saved to Firebase or to the local chapter table, depending on
     * sign-in.
     */
    private fun updateHistory(pos: Int, desc: String) {
        HistoryFrag.isHistoryChanged = true
        val chapterDetails = chapterList.get(pos)
        chapterDetails.chapterResult = desc
        if (sharedPref.isUserSignIn()) {
            firebaseHelperClass.updateChapterHistoryInFb(chapterDetails)
        } else {
            chapterService.updateChapter(chapterDetails)
        }
    }

    private fun updateHistoryInLocalDB(historyDetails: HistoryDetails) {
        historyService.updateIntoHistoryTable(historyDetails)
    }

    /**
     * Runs the download on an IO coroutine and always hands the result to onComplete on the main
     * thread: a file path, or null. The file name uses the current time in milliseconds, so
     * repeated downloads do not share a name. Only IOException is caught.
     */
    fun downloadImageAndSave(url: String, onComplete: (String?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            var filePath: String? = null
            val imageName = "image_${System.currentTimeMillis()}.jpg"
            val resolver = contentResolver
            try {
                // Android 10+ saves through MediaStore, older versions write to the public Pictures folder
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // IS_PENDING is set to 1 while the bytes are written and cleared afterwards,
                    // so other apps do not see a half-written image.
                    val contentValues = ContentValues().apply {
                        put(MediaStore.Images.Media.DISPLAY_NAME, imageName)
                        put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                        put(
                            MediaStore.Images.Media.RELATIVE_PATH,
                            Environment.DIRECTORY_PICTURES
                        )
                        put(MediaStore.Images.Media.IS_PENDING, 1)
                    }
                    val imageUri =
                        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                    // If insert returns no Uri, this block is skipped and filePath stays null.
                    imageUri?.let { uri ->
                        resolver.openOutputStream(uri)?.use { outputStream ->
                            URL(url).openStream().use { input ->
                                input.copyTo(outputStream)
                            }
                        }
                        contentValues.clear()
                        contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                        resolver.update(uri, contentValues, null, null)
                        filePath = getFilePathFromUri(uri)
                    }
                } else {
                    // Below Android 10 the file is written straight to the public Pictures folder.
                    val imageFile = File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        imageName
                    )
                    URL(url).openStream().use { input ->
                        FileOutputStream(imageFile).use { output ->
                            input.copyTo(output)
                        }
                    }
                    filePath = imageFile.absolutePath
                }
            } catch (e: IOException) {
                e.printStackTrace()
                filePath = null
            }
            // The switch to the main thread lets onComplete touch views; runPexelAPI's callback
            // refreshes the adapter.
            withContext(Dispatchers.Main) {
                onComplete(filePath)
            }
        }
    }

    /**
     * Reads the DATA column of the first row. It returns null when the query returns null or
     * yields no rows.
     */
    private fun getFilePathFromUri(contentUri: Uri): String? {
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        contentResolver.query(contentUri, projection, null, null, null)?.use { cursor ->
            val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            if (cursor.moveToFirst()) {
                return cursor.getString(columnIndex)
            }
        }
        return null
    }

    /**
     * A null record changes nothing. Otherwise the four values are copied into SharedPref, where
     * updateDailyCount later reads them back.
     */
    override fun getDailyLimit(dailyLimit: DailyLimit?) {
        dailyLimit?.run {
            sharedPref.isDailyLimitUsed(dailyLimit!!.isDailyLimitUsed)
            sharedPref.dailyCountLimit(dailyLimit!!.dailyCountLimit)
            sharedPref.dailyUsedCount(dailyLimit!!.dailyUsedCount)
            sharedPref.dailyAvailableCount(dailyLimit!!.dailyAvailableCount)
        }
    }

    /**
     * Nothing uses the fetch results, because this screen only writes chapters.
     */
    override fun onChapterFetchSuccess(listChapter: List<ChapterDetails>) {
        //do nothing
    }

    /**
     * The back icon and the header text log the same event. Both go through onBackPressed, so
     * either one requests the interstitial before closing. The pro icon opens the subscription
     * screen with "result_page" as the intent value.
     */
    override fun onClick(v: View) {
        when(v.id) {
            R.id.imgBackHeader -> {
                AnalyticsHelper.getInstance().logEvent(
                    "event_app_card_back_pressed", null
                )
                onBackPressed()
            }
            R.id.imgProHeader -> {
                AnalyticsHelper.getInstance().logEvent(
                    "event_app_card_pro_header_pressed", null
                )
                val intent = Intent(activity, SubscriptionActivity::class.java)
                intent.putExtra("intent_value", "result_page")
                activity.startActivity(intent)
            }
            R.id.txtHeader -> {
                AnalyticsHelper.getInstance().logEvent(
                    "event_app_card_back_pressed", null
                )
                onBackPressed()
            }
        }
    }

    /**
     * The layout must be set before init, because init looks up its views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_card)
        AnalyticsHelper.getInstance().logEvent(
            "event_app_card_shown", null
        )
        init()
    }

    override fun onHistoryFetchSuccess(listHistory: List<HistoryDetails>) {
        // do nothing
    }

    /**
     * The interstitial is requested and the activity finishes straight away.
     */
    override fun onBackPressed() {
        AdUtils.showInterstitialAd(activity)
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the pro icon only after init has bound the header views.
        if (isInit)
            premiumVisibility()
    }
}
