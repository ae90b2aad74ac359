/*
 * Builds and edits the chapter list of one generation session, keyed by sessionID. With no
 * sessionID in the intent, it creates a history record, stores it in Firebase when signed in or in
 * the local database otherwise, and streams a generation request, turning each complete JSON
 * object in the stream into a chapter. With a sessionID, it loads that session's history record
 * and chapters from the same store. The chapters feed an adapter that allows drag reordering,
 * edits, feedback and doc/pdf export. The generate button renumbers the shown order and hands the
 * list and history record to CardActivity. allChapterList, moduleAdapter and currentHistoryDetails
 * are shared by the stream coroutine, the store callbacks and the click handlers.
 */
package com.melneren.v2.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ai.app.lib_main_android_v2.R

import app.compat2.AppHelpers

import com.melneren.v2.adapter.EditModuleAdapter
import com.melneren.v2.fragment.HistoryFrag
import com.melneren.v2.graphUI.activity.CardActivity
import com.melneren.v2.retrofit.RestAdapter
import com.melneren.v2.utilities.Utils
import com.v2.analytics.AnalyticsHelper
import com.v2.database.model.ChapterDetails
import com.v2.database.model.DailyLimit
import com.v2.database.model.HistoryDetails
import com.v2.database.service.ChapterService
import com.v2.database.service.DailyLimitService
import com.v2.database.service.HistoryService
import com.v2.listener.EditModuleClickListener
import com.v2.model.remoteConfig.AppWiseData
import com.v2.model.remoteConfig.PlanResponse
import com.v2.model.stream.Slide
import com.v2.model.stream.StreamReq
import com.v2.sharedPref.SharedPref
import com.v2.subscription.subs_no_tab.SubscriptionActivity
import com.v2.utilities.CmnUtils

import java.io.BufferedReader
import java.io.InputStreamReader

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import unnamed.FirebaseHelperClass

/**
 * Receives the local-database results through the three service callback interfaces, and clicks on
 * the header and generate button through View.OnClickListener.
 */
class EditModuleActivity : BaseActivity(), ChapterService.ChapterCallbacks, DailyLimitService.DailyLimitCallBacks,
    HistoryService.HistoryCallbacks, View.OnClickListener {

    private lateinit var rvModule: RecyclerView
    private lateinit var txtHeader: AppCompatTextView
    private lateinit var imgBackHeader: AppCompatImageView
    private lateinit var imgProHeader: AppCompatImageView
    /**
     * Generate button; its click checks the daily quota before moving on to CardActivity.
     */
    lateinit var btnTheme: AppCompatButton

    /**
     * Set only at the end of init, so onResume refreshes the header and quota only after views and
     * services exist.
     */
    private var isInit = false
    private lateinit var chapterService: ChapterService
    internal lateinit var firebaseHelperClass: FirebaseHelperClass
    private lateinit var historyService: HistoryService
    private lateinit var dailyLimitService: DailyLimitService

    internal lateinit var moduleAdapter: EditModuleAdapter

    /**
     * -1 from the intent means a new session, and init then replaces it with the current time in
     * milliseconds. History and chapter records are matched to this screen by this value.
     */
    internal var sessionID: Long = 0L

    private var prompt: String = ""
    private var contentGenerate: String = ""
    private var topic: String = ""
    private var length_type: String = ""
    private var contentType: String = ""
    private var language: String = ""
    /**
     * Set either in parseTheApiResult or by a history fetch callback that finds a record with this
     * sessionID; the export actions and the generate button read it, so it must be set before they
     * run.
     */
    private lateinit var currentHistoryDetails: HistoryDetails
    private lateinit var remoteConfigData: AppWiseData
    private var addImage: Boolean = false
    /**
     * Chapters stored for this session, in the order they were produced or loaded. setAdapter
     * replaces it, the stream adds to it, and its emptiness at stream end decides whether the
     * screen closes.
     */
    internal lateinit var allChapterList: MutableList<ChapterDetails>
    /**
     * Theme index from the intent, -1 when absent, stored in the new history record as themeID.
     */
    private var themePos = -1

    private var header: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_mod)
        AnalyticsHelper.getInstance().logEvent("event_app_module_shown", null)
        init()
    }

    /**
     * Order matters here: views are bound before setAdapter uses rvModule, and the remote config
     * is read before parseTheApiResult needs its streaming key.
     */
    private fun init() {
        imgBackHeader = findViewById(R.id.imgBackHeader)
        txtHeader = findViewById(R.id.txtHeader)
        rvModule = findViewById(R.id.rvModule)
        imgProHeader = findViewById(R.id.imgProHeader)
        btnTheme = findViewById(R.id.btnTheme)
        txtHeader.text = getString(R.string.modules)

        //clickListener
        btnTheme.setOnClickListener(this)
        imgProHeader.setOnClickListener(this)
        txtHeader.setOnClickListener(this)
        imgBackHeader.setOnClickListener(this)

        // Both services report back through this activity's callback methods and run their work in
        // lifecycleScope.
        chapterService = ChapterService(activity, this.lifecycleScope, this)
        historyService = HistoryService(activity, this.lifecycleScope, this)


        //Firebase instances
        firebaseHelperClass = FirebaseHelperClass(activity, lifecycleScope)

        //Daily limit
        dailyLimitService = DailyLimitService(activity, this.lifecycleScope, this)
        // The result arrives in getDailyLimit, which copies the quota fields into SharedPref,
        // where the generate button and updateDailyCount read them.
        dailyLimitService.getDailyLimitByID("free-001")

        // Each extra is read once here; later methods use these fields, not the intent.
        sessionID = intent.getLongExtra("sessionID", -1L)
        prompt = (intent.getStringExtra("prompt") as String?).toString()
        addImage = intent.getBooleanExtra("addImage", false)
        contentType = "chapters"
        topic = (intent.getStringExtra("topic") as String?).toString()
        length_type = (intent.getStringExtra("length_type") as String?).toString()
        language = (intent.getStringExtra("language") as String?).toString()
        themePos = intent.getIntExtra("themePos", -1)


        // The value read is cast to PlanResponse; a result of any other type makes this cast
        // throw.
        val planResponse = AppHelpers.readRemoteConfig(
            SharedPref(activity),
            CmnUtils,
            PlanResponse::class.java,
            "null cannot be cast to non-null type com.v2.model.remoteConfig.PlanResponse"
        ) as PlanResponse
        remoteConfigData = CmnUtils.getRemoteConfigByApp(activity, planResponse)


        // An empty adapter is attached first, so the list exists while chapters stream in or are
        // fetched.
        allChapterList = ArrayList()
        setAdapter(allChapterList)
        // New session: stamp it with the current time, show the loader titled with the header
        // text, and start generating.
        if (sessionID == -1L) {
            sessionID = System.currentTimeMillis()
            CmnUtils.showLoader(this, txtHeader.text.toString())
            parseTheApiResult()
        } else {
            fetchHistory()
        }

        isInit = true
    }

    /**
     * Loads a saved session. Signed-in users get two independent Firebase fetches, one for the
     * history record and one for the chapters. Otherwise the local services answer through
     * onHistoryFetchSuccess and onChapterFetchSuccess.
     */
    private fun fetchHistory() {
        val isUserSignIn = sharedPref.isUserSignIn()
        if (isUserSignIn) {
            CmnUtils.showHistoryLoader(activity!!)
            firebaseHelperClass.fetchHistoryFromFirebase(
                object : FirebaseHelperClass.FirebaseHistoryCallBacks {
                    override fun onHistoryFetchFail() {
                        CmnUtils.dismissHistoryLoader()
                    }

                    override fun onHistorySuccessFetch(fbHistoryDetailsList: List<HistoryDetails>) {
                        CmnUtils.dismissHistoryLoader()
                        // Scans the whole list, so when several records share sessionID, the last
                        // one wins.
                        for (i in fbHistoryDetailsList.indices) {
                            if (fbHistoryDetailsList[i].sessionId == sessionID) {
                                currentHistoryDetails = fbHistoryDetailsList[i]
                            }
                        }
                    }

                })
            firebaseHelperClass.fetchChapterHistoryFromFB(object : FirebaseHelperClass.FirebaseChapterHistoryCallBacks {
                // A failed chapter fetch leaves the empty list set up by init.
                override fun onHistoryFetchFail() {

                }

                override fun onHistorySuccessFetch(fbChapterDetailsList: List<ChapterDetails>) {
                    val filteredChapterDetail = mutableListOf<ChapterDetails>()
                    for (i in fbChapterDetailsList.indices) {
                        if (sessionID == fbChapterDetailsList[i].sessionId) {
                            filteredChapterDetail.add(fbChapterDetailsList[i])
                        }
                    }
                    // Sorts by the numeric value, so "10" comes after "9", where text order would
                    // put it before "2". chapterNo must be non-null and numeric.
                    val sortedChapterList =
                        filteredChapterDetail.sortedBy { it.chapterNo!!.toInt() }
                    setAdapter(sortedChapterList)
                }

            })
        } else {
            chapterService.getAllChapters()
            historyService.getAllHistories()
        }
    }

    /**
     * Starts a new session. It builds the history record, stores it in Firebase or locally
     * depending on sign-in, then sends the streaming request whose reply manageResponse turns into
     * chapters.
     */
    private fun parseTheApiResult() {
        // Get Current Date and Time
        val deviceID = CmnUtils.getDeviceId(activity!!)
            val firebaseUID = sharedPref.firebaseUID()
        val keyword = topic
        val creationDate = CmnUtils.getCurrentDate()
        val creationTime = CmnUtils.getCurrentTime()

        // The new record starts with chapter number 0 and an empty thumbnail and message, and its
        // timestamp equals sessionID.
        val historyNumb = 0
        val thumbnail = ""
        val details = ""
        val historyID = sessionID

        val historyDetails = HistoryDetails(
            id = 0L,
            userId = deviceID,
            sessionId = sessionID,
            userCloudId = firebaseUID,
            fbHistoryID = "",
            genType = contentType,
            subject = keyword,
            result = keyword,
            formattedOutline = thumbnail,
            language = language,
            chapterNo = historyNumb,
            createdDate = creationDate,
            createdTime = creationTime,
            timestamp = historyID,
            message = details,
            musicURL = "",
            imgURL = "",
            aiImage = addImage,
            themeID = themePos
        )

        // Assigned before storing, so the store callbacks write the Firebase document id or the
        // local row id into this same object.
        currentHistoryDetails = historyDetails
        // Insert the contentData
        val isUserSignIn = sharedPref.isUserSignIn()
        if (isUserSignIn) {
            firebaseHelperClass.insertHistoryInFirebase(
                currentHistoryDetails,
                object : FirebaseHelperClass.FirebaseReturnRowIDCallBacks {
                    override fun onSuccess(docID: String) {
                        currentHistoryDetails.fbHistoryID = docID
                    }

                })
        } else {
            insertHistory(currentHistoryDetails)
        }
        // Request the streamed response
        val streamReq = StreamReq(
            0.2, 0.2, 1, prompt,
            true, getString(R.string.app_name_for_api),
            Utils.getAppVersionName(activity!!),
            Utils.getAppVersionCode(activity!!),
            Utils.getPackageName(activity!!),
            "gpt-4o-mini", 10000L
        )
        // The request is authorised with the streaming key taken from the remote config in init.
        val response =
            RestAdapter.getAdapter(this, "https://content-api.example/").getStreamingResponse(
                remoteConfigData.streaming_key, streamReq
            )
        // Runs asynchronously; Retrofit on Android delivers both callbacks on the main thread.
        response.enqueue(object : Callback<ResponseBody?> {
            // On a network failure the error is logged to analytics, the screen closes and a toast
            // is shown.
            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                AnalyticsHelper.getInstance().logEvent(
                    "event_app_content_generation_failed",
                    mutableMapOf(AppHelpers.errorPair(t, "error"))
                )
                finish()
                Toast.makeText(this@EditModuleActivity, "Something went wrong!", Toast.LENGTH_SHORT)
                    .show()
                t.printStackTrace()
            }

            override fun onResponse(
                call: Call<ResponseBody?>,
                response: Response<ResponseBody?>,
            ) {
                // Only a successful response is streamed; any other one is reported and closes the
                // screen.
                if (AppHelpers.isResponseSuccessful(call , "call" , response , "response")) {
                    AnalyticsHelper.getInstance()
                        .logEvent("event_app_content_generation_success", null)
                    manageResponse(response)
                } else {
                    // The error body can be read only once. When it is null, the toast shows an
                    // empty message.
                    val errorBody = response.errorBody()
                    var errorMessage = ""
                    if (errorBody != null) {
                        errorMessage = errorBody.string()
                        AnalyticsHelper.getInstance().logEvent(
                            "event_app_content_generation_failed",
                            mutableMapOf("error" to errorMessage)
                        )
                    } else {
                        Log.d("Error Body", "Error body is null")
                    }
                    Toast.makeText(this@EditModuleActivity, errorMessage, Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        })
    }

    /**
     * Reads the streamed reply line by line. Only "data: " lines are used, and each one adds its
     * delta content to jsonBuffer. Whenever the buffer, with "```json" and ``` removed, starts with
     * "{" and ends with "}", it is parsed as {title, description}, and each success yields one
     * chapter. Example: the chunks "```json {\"title\":\"A\"," and "\"description\":\"B\"}```"
     * together give chapter "A" with text "B".
     */
    private fun manageResponse(response: Response<ResponseBody?>) {
        // Without a body nothing is streamed.
        if (response.body() != null) {
            // Reading the stream blocks, so it runs on the IO dispatcher inside lifecycleScope.
            lifecycleScope.launch(Dispatchers.IO) {
                val reader = BufferedReader(InputStreamReader(response.body()!!.byteStream()))
                val jsonBuffer = StringBuilder()
                var line: String? = null
                // isActive stops the loop once lifecycleScope is cancelled, such as when the
                // activity is destroyed, so the stream is not read after that.
                while (isActive && reader.readLine().also { line = it } != null) {
                    Log.d("<<<>>>", line!!)
                    if (line!!.startsWith("data: ")) {
                        val data = line!!.removePrefix("data: ")
                        if (data == "[DONE]") {
                            // End-of-stream marker, nothing to parse
                            continue
                        }
                        // Extract JSON part
                        val jsonObject = JSONObject(data)
                        // Each data line is expected to carry choices[0].delta, and only its
                        // content text is used.
                        val delta = jsonObject.getJSONArray("choices")
                            .getJSONObject(0)
                            .getJSONObject("delta")
                        // A delta without content yields "", which the length check below skips.
                        val contentPart = delta.optString("content", "")
                        // Append the content to jsonBuffer
                        if (contentPart.length > 0) {
                            jsonBuffer.append(contentPart)
                            // Check if jsonBuffer contains a complete JSON object
                            var jsonStr = jsonBuffer.toString()

                            // Replace "```json" and backticks (`) with an empty string
                            jsonStr = jsonStr.replace("```json", "").replace("```", "")
                            // Check if the cleaned JSON string looks like a whole object
                            if (jsonStr.trim().startsWith("{") && jsonStr.trim()
                                    .endsWith("}")) {
                                // An object that is not complete yet fails to parse or lacks a
                                // key, and the catch keeps the buffer so the next pieces can
                                // complete it.
                                try {
                                    val articleObject = JSONObject(jsonStr)
                                    val title = articleObject.getString("title")
                                    val descriptions = articleObject.getString("description")
                                    val slide = Slide(title, descriptions)
                                    // Adapter, store and loader calls need the main thread.
                                    withContext(Dispatchers.Main) {
                                        // Numbers chapters by the count already shown: with two
                                        // chapters listed, the next one gets "3".
                                        val chapterNo = moduleAdapter.itemCount + 1
                                        val chapterIs = chapterNo.toString()
                                        val creationDate = CmnUtils.getCurrentDate()
                                        val creationTime = CmnUtils.getCurrentTime()
                                        val firebaseUID = sharedPref.firebaseUID()
                                        val addDetails = ChapterDetails(
                                            0L,
                                            sessionID,
                                            chapterIs,
                                            slide.title,
                                            "",
                                            slide.description,
                                            creationDate,
                                            creationTime,
                                            firebaseUID,
                                            "",
                                            "",
                                            ""
                                        )
                                        val isSigned = sharedPref.isUserSignIn()
                                        // Signed in: the chapter goes into allChapterList at once,
                                        // and its Firebase document id is filled in later. Signed
                                        // out: insertChapterHistory adds it only after the local
                                        // insert returns a row id.
                                        if (isSigned) {
                                            allChapterList.add(addDetails)
                                            firebaseHelperClass.insertChapterHistoryInFb(
                                                addDetails,
                                                object : FirebaseHelperClass.FirebaseReturnRowIDCallBacks {

                                                    override fun onSuccess(docID: String) {
                                                        addDetails.fbHistoryID = docID
                                                    }

                                                })
                                        } else {
                                            insertChapterHistory(addDetails)
                                        }
                                        // The chapter is shown right away in both cases, before
                                        // any store call completes.
                                        moduleAdapter.addSlide(
                                            addDetails
                                        )
                                        // Runs for every chapter, so the loader is dismissed as
                                        // soon as the first chapter appears.
                                        CmnUtils.dismissLoader()
                                    }

                                    // Runs only after a successful parse, so the next chapter
                                    // starts from an empty buffer.
                                    jsonBuffer.clear()
                                    Log.d("STREAM_LINE", jsonStr)
                                } catch (e: Exception) {
                                    // Not a parsable object yet; keep buffering
                                }
                            }
                        }
                    }
                }
                reader.close()
                // Reached when the stream ends or the screen is destroyed. An empty list means no
                // chapter parsed at all, so
                // the screen closes with a message.
                if (allChapterList.isEmpty()) {
                    finish()
                    withContext(Dispatchers.Main) {
                        Toast.makeText(
                            activity,
                            getString(R.string.something_went_wrong_please_try_again),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                } else {
                    // Quota use is counted once per finished stream, not once per chapter.
                    updateDailyCount()
                    showRateUsDialog()
                }
            }
        }
    }

    /**
     * The returned row id goes to currentHistoryDetails, which is the same object
     * parseTheApiResult passes in.
     */
    private fun insertHistory(details: HistoryDetails) {
        historyService.insertIntoHistoryTable(details) { rowID: Long ->
            currentHistoryDetails.id = rowID
        }
    }

    /**
     * Adds the chapter to allChapterList only once the local insert reports its row id.
     */
    internal fun insertChapterHistory(chapterDetails: ChapterDetails) {
        chapterService.insertChapter(chapterDetails) { rowID: Long ->
            chapterDetails.id = rowID
            allChapterList.add(chapterDetails)
        }
    }

    /**
     * Rebuilds both lists: allChapterList gets one copy and the adapter another. Dragging reorders
     * only the adapter's copy, so "doc", "pdf" and "history" read the adapter's list, in the order
     * shown; "downloadAll" reads allChapterList.
     */
    private fun setAdapter(sortedChapterList: List<ChapterDetails>) {
        allChapterList = sortedChapterList.toMutableList()
        moduleAdapter = EditModuleAdapter(
            activity!!,
            sortedChapterList.toMutableList(),
            object : EditModuleClickListener {
                override fun onClick(
                    pos: Int,
                    type: String,
                    content: String,
                    dotHeader: AppCompatImageView,
                ) {
                    // type selects the action for the chapter at pos; content is used only by
                    // "history".
                    when (type) {
                        "downloadAll" -> {
                            // Exports every chapter as one pdf, using the record's language.
                            createTextToPdf(
                                allChapterList.toMutableList(),
                                "savePdf",
                                currentHistoryDetails.language,
                                ""
                            )
                        }
                        "doc" -> {
                            // Exports one chapter as a doc: its name, a blank line, then its text.
                            createTextToPdf(
                                "saveDoc",
                                moduleAdapter.getUpdatedList()[pos].chapterName + "\n\n" + moduleAdapter.getUpdatedList()[pos].chapterResult!!,
                                currentHistoryDetails.language,
                                ""
                            )
                        }

                        "pdf" -> {
                            createTextToPdf(
                                "savePdf",
                                moduleAdapter.getUpdatedList()[pos].chapterName + "\n\n" + moduleAdapter.getUpdatedList()[pos].chapterResult!!,
                                currentHistoryDetails.language,
                                ""
                            )
                        }

                        "history" -> {
                            // Saves the edited text of the chapter at pos.
                            updateHistory(pos, content)
                        }

                        "feedback" -> {
                            // Feedback needs a signed-in user. A successful sign-in flags
                            // HistoryFrag as changed, so that fragment knows its data changed.
                            if (sharedPref.isUserSignIn()) {
                                showReportBottomSheet()
                            } else {
                                showSignInDialog(object : FirebaseHelperClass.GoogleSigninCallbacks {
                                    override fun onSignSuccess() {
                                        HistoryFrag.setHistoryChanged(true)
                                    }

                                    override fun onSignFail() {

                                    }
                                })
                            }
                        }
                    }
                }

            })
        rvModule.layoutManager = LinearLayoutManager(activity)
        rvModule.adapter = moduleAdapter

        // Attach ItemTouchHelper to RecyclerView
        val itemTouchHelper = ItemTouchHelper(
            object : ItemTouchHelper.Callback() {
                // Only vertical dragging is allowed, and swiping is turned off.
                override fun getMovementFlags(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                ): Int {
                    val dragFlags =
                        ItemTouchHelper.UP or ItemTouchHelper.DOWN // Allow both up and down movements for dragging

                    return makeMovementFlags(dragFlags, 0) // No swipe gestures
                }

                override fun isLongPressDragEnabled(): Boolean {
                    return true // Enable drag when long-pressed
                }

                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder,
                ): Boolean {
                    val fromPosition = viewHolder.adapterPosition
                    val toPosition = target.adapterPosition
                    // Reorders only the adapter's list; allChapterList keeps its original order.
                    moduleAdapter.swapItems(fromPosition, toPosition) // Notify adapter of the move
                    return true
                }

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    // No swipe action
                }
            })

        itemTouchHelper.attachToRecyclerView(rvModule)
    }

    /**
     * Waits two seconds before showing the rating dialog. The wait runs in lifecycleScope, so it
     * is dropped if the activity is destroyed first.
     */
    internal fun showRateUsDialog() {
        this.lifecycleScope.launch {
            delay(2000)
            rateUsDialog()
        }
    }

    /**
     * Uses one generation from the quota and stores the new counts. Example: limit 5 and used 4
     * give used 5 and available 0, so the limit is marked used, and the same values are written to
     * the daily-limit table under "free-001".
     */
    internal fun updateDailyCount() {
        sharedPref.dailyUsedCount(sharedPref.dailyUsedCount() + 1)
        sharedPref.dailyAvailableCount(sharedPref.dailyCountLimit() - sharedPref.dailyUsedCount())

        if (sharedPref.dailyAvailableCount() > 0) {
            sharedPref.isDailyLimitUsed(false)
        } else {
            sharedPref.isDailyLimitUsed(true)
        }

        dailyLimitService.updateDailyLimit(
            sharedPref.dailyCountLimit(),
            sharedPref.dailyUsedCount(),
            sharedPref.dailyAvailableCount(),
            sharedPref.isDailyLimitUsed(),
            "free-001"
        )
    }

    /**
     * Writes the edited text into the adapter's item at pos, then saves it to Firebase or the
     * local table depending on sign-in.
     */
    private fun updateHistory(pos: Int, content: String) {
            val chapter = moduleAdapter.getUpdatedList()[pos]
            chapter.chapterResult = content
            if (sharedPref.isUserSignIn()) {
                firebaseHelperClass.updateChapterHistoryInFb(chapter)
            } else {
                updateHistoryInLocalDB(chapter)
            }
    }

    private fun updateHistoryInLocalDB(chapterDetails: ChapterDetails) {
        chapterService.updateChapter(chapterDetails)
    }

    /**
     * Local-database counterpart of the Firebase chapter fetch: keeps this session's chapters,
     * sorts them by number and rebuilds the list.
     */
    override fun onChapterFetchSuccess(listChapter: List<ChapterDetails>) {
        val filteredChapterDetail = mutableListOf<ChapterDetails>()
        for (i in listChapter.indices) {
            if (sessionID == listChapter[i].sessionId) {
                filteredChapterDetail.add(listChapter[i])
            }
        }
        val sortedChapterList = filteredChapterDetail.sortedBy { it.chapterNo!!.toInt() }
        setAdapter(sortedChapterList)
    }

    /**
     * A null result leaves the SharedPref quota values as they were.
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
     * As in the Firebase path, the last record with this sessionID becomes the current one.
     */
    override fun onHistoryFetchSuccess(listHistory: List<HistoryDetails>) {
        for (i in listHistory.indices) {
            if (listHistory[i].sessionId == sessionID) {
                currentHistoryDetails = listHistory[i]
            }
        }
    }

    /**
     * Runs on each return to the screen, such as after SubscriptionActivity, so the pro icon and
     * quota reflect a new purchase or reset.
     */
    override fun onResume() {
        super.onResume()
        if (isInit) {
            val isPurchase = sharedPref.isPremium()
            if (isPurchase) {
                imgProHeader.visibility = View.GONE
            } else {
                imgProHeader.visibility = View.VISIBLE
            }
            dailyLimitService.getDailyLimitByID("free-001")
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnTheme -> {
                AnalyticsHelper.getInstance().logEvent("event_app_module_btn_gen_pressed", null)
                // Remaining quota is limit minus used. Example: limit 3 and used 3 leave 0, which
                // blocks generation.
                if (sharedPref.dailyCountLimit() - sharedPref.dailyUsedCount() <= 0) {
                    AnalyticsHelper.getInstance().logEvent("event_app_count_exhaust", null)
                    // Non-premium users are sent to the subscription screen; premium users only
                    // get a toast.
                    if (!sharedPref.isPremium()) {
                        Toast.makeText(
                            activity,
                            "Your Daily Count Expired. Buy Premium to Continue",
                            Toast.LENGTH_SHORT
                        ).show()
                        Utils.startActivityWithIntent(
                            activity!!,
                            SubscriptionActivity::class.java,
                            "create_page"
                        )
                    } else {
                        Toast.makeText(
                            activity,
                            "Your Daily Count Expired. Please Comeback tomorrow!",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    // Renumbers the chapters from 1 in the order now shown, so a drag reorder is
                    // carried into chapterNo.
                    val updatedList = moduleAdapter.getUpdatedList().toMutableList()
                    for (i in updatedList.indices) {
                        updatedList[i].chapterNo = (i + 1).toString()
                    }
                    AnalyticsHelper.getInstance().logEvent("event_app_module_theme_pressed", null)
                    val intent = Intent(activity, CardActivity::class.java)
                    intent.putParcelableArrayListExtra("chapter_list", ArrayList(updatedList))
                    intent.putExtra("current_history", currentHistoryDetails)
                    // The screen finishes before CardActivity starts, so going back does not
                    // return here.
                    finish()
                    startActivity(intent)
                }
            }

            R.id.imgBackHeader -> {
                AnalyticsHelper.getInstance().logEvent("event_app_module_back_pressed", null)
                finish()
            }

            R.id.imgProHeader -> {
                AnalyticsHelper.getInstance().logEvent("event_app_module_pro_pressed", null)
                Utils.startActivityWithIntent(
                    activity!!,
                    SubscriptionActivity::class.java,
                    "create_page"
                )
            }

            // Tapping the header title closes the screen, the same as the back icon, and logs the
            // same event.
            R.id.txtHeader -> {
                AnalyticsHelper.getInstance().logEvent("event_app_module_back_pressed", null)
                finish()
            }
        }
    }

}
