/*
 * Runs a chat screen where the user talks to a named assistant and can attach one PDF or DOCX file
 * whose extracted text goes in front of the next prompt. Each send adds a user row and an empty
 * assistant row to chatHistoryList, calls ClaudeAssistantAPIs, and fills that last row from
 * onSuccess or onFailure. Rows and the session record are saved to Firebase when the user is
 * signed in, otherwise to the local history services on lifecycleScope. A daily quota kept in
 * sharedPref gates sending; it is loaded from DailyLimitService on create and resume and raised
 * after each successful reply. Opening with a pos extra reloads a past session instead of starting
 * a new one.
 */
package com.melneren.v2.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listeners.AssistantChatResultCallback
import com.ai.app.lib_main_android_v2.R
import com.google.firebase.storage.StorageMetadata
import com.melneren.v2.FirebaseStorageHelper
import com.melneren.v2.PdfHelperClass
import com.melneren.v2.adapter.ChatAdapter
import com.melneren.v2.apiHandling.ClaudeAssistantAPIs
import com.melneren.v2.utilities.Utils
import com.v2.ads.AdUtils
import com.v2.analytics.AnalyticsHelper
import com.v2.database.model.ChatHistory
import com.v2.database.model.DailyLimit
import com.v2.database.model.HistoryDetails
import com.v2.database.service.ChatHistoryService
import com.v2.database.service.DailyLimitService
import com.v2.database.service.HistoryService
import com.v2.listener.OnTextAnimationOverListener
import com.v2.model.claude.ClaudeRespData
import com.v2.model.remoteConfig.AppWiseData
import com.v2.model.remoteConfig.PlanResponse
import com.v2.subscription.subs_no_tab.SubscriptionActivity
import com.v2.utilities.CmnUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import unnamed.FirebaseHelperClass

/**
 * Implements the callbacks it hands out: ClaudeAssistantAPIs replies, DailyLimitService limit
 * loads, ChatAdapter row menus and text-animation end, HistoryService results and
 * FirebaseStorageHelper uploads. Each of these objects is built in initialize with this activity
 * as its listener.
 */
class AssistantChatActivity : BaseActivity(), View.OnClickListener,
    ClaudeAssistantAPIs.OnClaudeAssistantAPICallback, DailyLimitService.DailyLimitCallBacks,
    ChatAdapter.DotMenuCallBacks, OnTextAnimationOverListener, HistoryService.HistoryCallbacks,
    FirebaseStorageHelper.FirebaseStorageCallback {

    /**
     * Uses a LinearLayoutManager with stackFromEnd, so a short chat sits at the bottom next to the
     * input field.
     */
    lateinit var rvChats: RecyclerView
    private lateinit var imgProIconHeader: AppCompatImageView
    private lateinit var imgClose: AppCompatImageView
    private lateinit var rlPdfCross: LinearLayoutCompat
    private lateinit var imgAttachment: AppCompatImageView
    private lateinit var eTextKeyPoints: AppCompatEditText
    private lateinit var btnSend: AppCompatImageView
    /**
     * Becomes true at the end of initialize, after every lateinit view and service has been
     * assigned; onResume checks it before touching them.
     */
    private var isInit = false
    /**
     * Holds the text of the message being sent. The "Hi" default is overwritten on every send path
     * before it is used.
     */
    private var userMessage = "Hi"
    /**
     * Stays "English" in this class and is passed to PDF export and the row dot menu.
     */
    private var language = "English"
    /**
     * -1 means a new chat; any other value from the intent makes initialize reload a saved
     * session.
     */
    private var pos = -1
    private lateinit var imvChatBack: AppCompatImageView
    private lateinit var txtChatHeading: AppCompatTextView

    private lateinit var claudeAssistantAPIs: ClaudeAssistantAPIs
    lateinit var chatHistoryList: MutableList<ChatHistory>
    lateinit var chatAdapter: ChatAdapter
    /**
     * Previous assistant text passed as assistantLastMsg on every send after the first. onSuccess
     * appends each reply after a space, onFailure replaces it with the error text, and a reloaded
     * session starts it from a stored row.
     */
    var assistantLastMessage: String = ""
    /**
     * True only for a fresh chat that was not auto-started. The first send then creates the
     * session record and sends with an empty assistant context, and later sends go through
     * hitClaudeAPI.
     */
    private var isFirstTime = false
    private lateinit var dailyLimitService: DailyLimitService
    private lateinit var historyService: HistoryService
    lateinit var chatHistoryService: ChatHistoryService
    /**
     * Ties the session record and every chat row together. It is the creation time in milliseconds
     * for a new chat, or the stored sessionId when a chat is reloaded.
     */
    private var sessionID: Long = 0L
    private lateinit var firebaseHelperClass: FirebaseHelperClass
    private lateinit var currentHistoryDetails: HistoryDetails
    private var startFirstMessage: Boolean = false
    /**
     * Text read from the attached file, or passed in as pdf_text. It is put in front of the next
     * prompt and cleared right after that send, so each attachment goes out once.
     */
    var pdfText: String = ""
    private lateinit var txtPdfSize: AppCompatTextView
    private lateinit var txtPdfName: AppCompatTextView
    private var fileType: String = ""
    private var mimeType = ""
    /**
     * Name of the attached file. insertUserChatRecord copies it into the next user row and then
     * clears it.
     */
    private var fileName = ""
    lateinit var firebaseStorageHelper: FirebaseStorageHelper
    /**
     * Picks the header text and analytics event, is sent with every API call and is stored as the
     * session genType.
     */
    private var assistantName = ""
    private lateinit var remoteConfigData: AppWiseData

    /**
     * This Launcher helps to launch permission for media
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(), AssistantChatResultCallback(this, 1) as ActivityResultCallback<Boolean>
    )


    /**
     * This Launcher helps to select the pdf from device
     */
    private val pdfSelectLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), AssistantChatResultCallback(this, 0) as ActivityResultCallback<ActivityResult>)

    /**
     * All setup happens in initialize, after the layout is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_assistant_chat)
        initialize()
    }

    /**
     * Finds the views and sets their listeners, builds the services, loads the quota and remote
     * config, reads the intent extras, and then starts one of three flows: reload a saved session,
     * auto-send a first message, or wait for user input. The services must exist before
     * getDailyLimitByID and premiumHandle run, because both use them or the views.
     */
    private fun initialize() {
        txtPdfSize = findViewById(R.id.txtPdfSize)
        txtPdfName = findViewById(R.id.txtPdfName)
        imgClose = findViewById(R.id.imgClose)
        rlPdfCross = findViewById(R.id.rlPdfCross)
        imgAttachment = findViewById(R.id.imgAttachment)
        imgProIconHeader = findViewById(R.id.imgProIconHeader)
        imvChatBack = findViewById(R.id.imvChatBack)
        txtChatHeading = findViewById<AppCompatTextView>(R.id.txtChatHeading)
        rvChats = findViewById(R.id.rvChats)
        eTextKeyPoints = findViewById(R.id.eTextKeyPoints)
        btnSend = findViewById(R.id.btnSend)
        imvChatBack.setOnClickListener(this)
        btnSend.setOnClickListener(this)
        txtChatHeading.setOnClickListener(this)
        imgClose.setOnClickListener(this)
        rlPdfCross.setOnClickListener(this)
        imgProIconHeader.setOnClickListener(this)
        imgAttachment.setOnClickListener(this)

        firebaseStorageHelper =
            FirebaseStorageHelper(activity, pdfSelectLauncher, permissionLauncher)
        historyService = HistoryService(activity, lifecycleScope, this)
        chatHistoryService = ChatHistoryService(activity, lifecycleScope)
        dailyLimitService = DailyLimitService(activity, lifecycleScope, this)
        firebaseHelperClass = FirebaseHelperClass(activity, lifecycleScope)
        // The stored limit arrives later in getDailyLimit, which copies it into sharedPref, where
        // the send checks read it.
        dailyLimitService.getDailyLimitByID("free-001")
        premiumHandle()
        pdfHelperClass = PdfHelperClass(activity = activity)
        val llManager = LinearLayoutManager(this)
        llManager.stackFromEnd = true
        rvChats.layoutManager = llManager
        claudeAssistantAPIs = ClaudeAssistantAPIs()
        claudeAssistantAPIs.initialize(activity, this)


        // The remote config is stored as a string in sharedPref; it is parsed into PlanResponse
        // and narrowed to this app's entry.
        val remoteConfigs: PlanResponse =
            CmnUtils.stringToObject(sharedPref.remoteConfigValues(), PlanResponse::class.java) as PlanResponse
        remoteConfigData = CmnUtils.getRemoteConfigByApp(activity, remoteConfigs)

        // Caps how many characters the input field accepts, taken from remote config.
        val maxLength = remoteConfigData.max_length
        eTextKeyPoints.filters = arrayOf(InputFilter.LengthFilter(maxLength))


        chatHistoryList = arrayListOf()
        pos = intent.getIntExtra("pos", -1)

        // If the extra is missing, Kotlin's toString on a null String? gives the text "null". That
        // value then falls through to the research-assistant branches below.
        assistantName = (intent.getStringExtra("intent_value") as String?).toString()
        pdfText = intent.getStringExtra("pdf_text") ?: ""

        fileName = intent.getStringExtra("file_name") ?: ""
        startFirstMessage = intent.getBooleanExtra("start_first_message", false)

        // case_summarizer and legal_assistant each get their own event; any other name, including
        // "null", logs the research-assistant event.
        if (assistantName == "case_summarizer") {
            AnalyticsHelper.getInstance()?.logEvent("event_app_ai_case_shown", null)
        } else if (assistantName == "legal_assistant") {
            AnalyticsHelper.getInstance()
                ?.logEvent("event_app_legal_assistant_shown", null)
        } else {
            AnalyticsHelper.getInstance()
                ?.logEvent("event_app_research_assistant_shown", null)
        }


        // A real position means a saved session is being reopened; fetchHistory needs the
        // history_record extra for this.
        if (pos != -1) {
            isFirstTime = false
            fetchHistory()
        } else {
            setHeader(assistantName)

            sessionID = System.currentTimeMillis()
            // Auto-start sends at once, using first_message, or "Summarize this file" when that is
            // blank, after the file text. Send stays disabled until onComplete.
            if (startFirstMessage) {
                AICreateActivity.setSelectedTopic("")
                isFirstTime = false
                btnSend.isClickable = false
                userMessage = (intent.getStringExtra("first_message") as String?).toString()
                if (userMessage.isBlank()) {
                    userMessage = "Summarize this file"
                }
                // The user row and the empty assistant row are added right after this call.
                // updateAssistantChatHistory writes the reply into the last row, so that empty row
                // must exist by the time the reply is handled.
                claudeAssistantAPIs.sendChatAPICall(
                    "$pdfText $userMessage",
                    "",
                    assistantName
                )
                // Cleared so the same file text is not put in front of the next prompt.
                pdfText = ""
                insertHistoryRecord()
                insertUserChatRecord()

            } else
                isFirstTime = true


        }
        isInit = true
    }

    /**
     * Uses the same three-way mapping as the analytics event: any name other than the two known
     * ones shows the research-assistant title.
     */
    private fun setHeader(assistantName: String) {
        if (assistantName == "case_summarizer")
            txtChatHeading.text = getString(R.string.ai_case_summarizer)

        else if (assistantName == "legal_assistant")
            txtChatHeading.text = getString(R.string.ai_legal_assistant)
        else
            txtChatHeading.text = getString(R.string.ai_research_assistant)

    }

    /**
     * Each branch compares the clicked view id on its own, so a click runs only the branch for
     * that view.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.imgAttachment) {
            AnalyticsHelper.getInstance()
                ?.logEvent("event_app_assistant_pdf_upload", null)
            // The picker result, or the permission result, comes back through the two launchers to
            // the companion functions below.
            firebaseStorageHelper.selectPdfFile(this)


        }
        // Drops the attachment text and name and swaps the file chip back for the attach icon.
        if (v.id == R.id.imgClose) {
            AnalyticsHelper.getInstance()
                ?.logEvent("event_app_assistant_remove_file", null)
            pdfText = ""
            fileName = ""
            rlPdfCross.visibility = View.GONE
            imgAttachment.visibility = View.VISIBLE
        }

        // The back arrow and the heading both show an interstitial ad and close the screen.
        if (v.id == R.id.imvChatBack || v.id == R.id.txtChatHeading) {
            AnalyticsHelper.getInstance()
                ?.logEvent("event_app_assistant_back_pressed", null)
            AdUtils.showInterstitialAd(activity)
            finish()
        }
        if (v.id == R.id.imgProIconHeader) {
            AnalyticsHelper.getInstance()
                ?.logEvent("event_app_assistant_pro_pressed", null)
            // The app_name string picks which subscription screen opens: one screen and
            // "result_page" for the two legal app names, the tabbed screen and "advance" for any
            // other.
            if ((getString(R.string.app_name) == "AI Legal Assistant") || (getString(R.string.app_name) == "AI Legal Document"))
                Utils.startActivityWithIntent(
                    activity,
                    SubscriptionActivity::class.java,
                    "result_page"
                )
            else
                Utils.startActivityWithIntent(
                    activity,
                    com.v2.subscription.sub_tab.SubscriptionActivity::class.java,
                    "advance"
                )
        }



        // The same app_name check decides whether sending follows the legal quota rules or the
        // normal ones.
        if (v.id == R.id.btnSend) {
            AnalyticsHelper.getInstance()
                ?.logEvent("event_app_btn_gen_pressed", null)

            if ((getString(R.string.app_name) == "AI Legal Assistant") || (getString(R.string.app_name) == "AI Legal Document"))
                legalRedirection()
            else
                normalRedirection()
        }
    }

    /**
     * The remaining quota is limit minus used; for example a limit of 5 with 5 used gives 0 and
     * takes the exhausted branch. In this path only isPremium matters, not the product id.
     */
    private fun legalRedirection() {
        val count = sharedPref.dailyCountLimit() - sharedPref.dailyUsedCount()

        if (count > 0) {
            if (Utils.isOnline(activity)) {
                if (eTextKeyPoints.text.toString().isBlank()) {
                    Toast.makeText(activity, "Please enter the message", Toast.LENGTH_SHORT).show()
                } else {
                    // The first send creates the session record and sends with an empty assistant
                    // context. It does not log event_app_user_msg_sent, which only hitClaudeAPI
                    // logs.
                    if (isFirstTime) {
                        isFirstTime = false
                        userMessage = eTextKeyPoints.text.toString()
                        rlPdfCross.visibility = View.GONE
                        imgAttachment.visibility = View.VISIBLE
                        eTextKeyPoints.setText("")
                        btnSend.isClickable = false
                        claudeAssistantAPIs.sendChatAPICall(
                            "$pdfText $userMessage",
                            "",
                            assistantName
                        )
                        insertHistoryRecord()
                        insertUserChatRecord()
                        pdfText = ""
                    } else {
                        hitClaudeAPI()
                    }
                }
            } else
                Toast.makeText(
                    activity, "You are not connected to Internet.",
                    Toast.LENGTH_SHORT
                ).show()
        } else {
            AnalyticsHelper.getInstance()
                ?.logEvent("event_app_count_exhaust", null)
            // Premium users who run out only get a toast. Other users are sent to the subscription
            // screen with request code 1010.
            if (sharedPref.isPremium()) {
                Toast.makeText(
                    activity,
                    "Your daily count expired, Please comeback tomorrow!",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                val intent = Intent(activity, SubscriptionActivity::class.java)
                intent.putExtra("intent_value", "result_page")
                // The result is handled in onActivityResult, which checks only the result code and
                // the show_discount extra.
                startActivityForResult(intent, 1010)

                Toast.makeText(
                    activity,
                    "Buy Premium Plans to use these features",
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        }
    }

    /**
     * Works like legalRedirection, with one more gate. A premium user whose product id lacks
     * "advance" is sent to a subscription screen even with quota left. A non-premium user with
     * quota can send. For example, premium with id "monthly" is blocked, while an id containing
     * "advance" sends.
     */
    private fun normalRedirection() {
        val count = sharedPref.dailyCountLimit() - sharedPref.dailyUsedCount()

        if (count > 0) {
            if (Utils.isOnline(activity)) {
                if (eTextKeyPoints.text.toString().isBlank()) {
                    Toast.makeText(activity, "Please enter the message", Toast.LENGTH_SHORT).show()
                } else {
                    if (!sharedPref.productID().contains("advance") && sharedPref.isPremium()) {


                        if ((getString(R.string.app_name) == "AI Legal Assistant") || (getString(R.string.app_name) == "AI Legal Document"))
                            Utils.startActivityWithIntent(
                                activity,
                                SubscriptionActivity::class.java,
                                "result_page"
                            )
                        else
                            Utils.startActivityWithIntent(
                                activity,
                                com.v2.subscription.sub_tab.SubscriptionActivity::class.java,
                                "advance"
                            )


                        Toast.makeText(
                            activity,
                            "Buy Advance Premium Plans to use these features",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        if (isFirstTime) {
                            isFirstTime = false
                            userMessage = eTextKeyPoints.text.toString()
                            rlPdfCross.visibility = View.GONE
                            imgAttachment.visibility = View.VISIBLE
                            eTextKeyPoints.setText("")
                            btnSend.isClickable = false
                            claudeAssistantAPIs.sendChatAPICall(
                                "$pdfText $userMessage",
                                "",
                                assistantName
                            )
                            insertHistoryRecord()
                            insertUserChatRecord()
                            pdfText = ""
                        } else {
                            hitClaudeAPI()
                        }
                    }
                }
            } else
                Toast.makeText(
                    activity, "You are not connected to Internet.",
                    Toast.LENGTH_SHORT
                ).show()
        } else {
            AnalyticsHelper.getInstance()
                ?.logEvent("event_app_count_exhaust", null)
            // When the quota runs out, only an advance product gets the try-tomorrow toast;
            // everyone else is sent to a subscription screen.
            if (sharedPref.productID().contains("advance")) {
                Toast.makeText(
                    activity,
                    "Your daily count expired, Please comeback tomorrow!",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                if ((getString(R.string.app_name) == "AI Legal Assistant") || (getString(R.string.app_name) == "AI Legal Document"))
                    Utils.startActivityWithIntent(
                        activity,
                        SubscriptionActivity::class.java,
                        "result_page"
                    )
                else
                    Utils.startActivityWithIntent(
                        activity,
                        com.v2.subscription.sub_tab.SubscriptionActivity::class.java,
                        "advance"
                    )


                Toast.makeText(
                    activity,
                    "Buy Advance Premium Plans to use these features",
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        }
    }

    /**
     * Handles every send after the first in a session. It reads the input before clearing it, adds
     * the user row and the empty assistant row, then sends with the saved assistant context. Send
     * stays disabled until onComplete.
     */
    private fun hitClaudeAPI() {
        btnSend.isClickable = false
        userMessage = eTextKeyPoints.text.toString()
        rlPdfCross.visibility = View.GONE
        imgAttachment.visibility = View.VISIBLE
        eTextKeyPoints.setText("")
        insertUserChatRecord()
        // The logged text joins the user message and the trimmed file text with no separator,
        // while the prompt puts the file text first, followed by a space.
        AnalyticsHelper.getInstance()?.logEvent(
            "event_app_user_msg_sent", mutableMapOf(
                "message" to userMessage + pdfText.trim()
            )
        )
        // The message is "$pdfText $userMessage", which has a leading space when no file is
        // attached. assistantLastMsg carries the accumulated assistant text from earlier turns.
        claudeAssistantAPIs.sendChatAPICall(
            prompt = "$pdfText $userMessage",
            assistantLastMsg = assistantLastMessage,
            assistantName = assistantName
        )
        pdfText = ""
    }

    /**
     * Creates one record per session, on its first send, keeping the first user message with the
     * session id, assistant name and time. Signed-in users write it to Firebase, others to the
     * local history table.
     */
    private fun insertHistoryRecord() {
        val historyDetails = HistoryDetails()
        historyDetails.message = userMessage
        historyDetails.sessionId = sessionID
        historyDetails.userCloudId = sharedPref.firebaseUID()
        historyDetails.genType = assistantName
        historyDetails.createdTime = CmnUtils.getCurrentTime()
        historyDetails.createdDate = CmnUtils.getCurrentDate()
        historyDetails.timestamp = System.currentTimeMillis()
        val isLogin = sharedPref.isUserSignIn()
        if (isLogin) {
            firebaseHelperClass.insertHistoryInFirebase(
                historyDetails,
                AssistantChatInsertRecordCallback()
            )
        } else {
            historyService.insertIntoHistoryTable(historyDetails, AssistantChatInsertRecordLambda)
        }
    }

    /**
     * The history_record extra must be present whenever pos is not -1, because the non-null
     * assertion throws otherwise. Session id and assistant name come from this record, replacing
     * any intent_value.
     */
    private fun fetchHistory() {
        currentHistoryDetails = intent.getParcelableExtra("history_record")!!
        sessionID = currentHistoryDetails.sessionId
        assistantName = currentHistoryDetails.genType
        setHeader(assistantName)
        // The chat is kept in Firestore when signed in, else in the local chat_history table.
        if (sharedPref.isUserSignIn())
            fetchChatHistoryFromFirebase(currentHistoryDetails)
        else
            fetchDBChatHistory(currentHistoryDetails)

    }

    /**
     * Replaces the adapter with one built on the sorted stored rows and restores the assistant
     * context from a stored row. isFirstTime stays false, so the next send goes through
     * hitClaudeAPI into the same session, and new msgIds continue from the list size.
     */
    private fun renderHistoryToRecyclerView(
        historyDetails: HistoryDetails,
        chatHistoryMessageList: MutableList<ChatHistory>
    ) {

        // Rows are put back in numeric msgId order, because the stored order is not relied on.
        chatHistoryList = manageSequenceChatHistory(chatHistoryMessageList)

        chatAdapter =
            ChatAdapter(
                activity = activity,
                messages = chatHistoryList,
                dotMenuCallBacks = this,
                buttonEnableCallBack = this
            )
        rvChats.adapter = chatAdapter


        assistantName = historyDetails.genType
        setHeader(assistantName)
        // With more than two rows this takes the last one, the latest assistant row. For 4 rows
        // [0,1,2,3] that is row 3. With two rows it takes row 1, with one row it takes row 0, and
        // an empty list would throw here.
        assistantLastMessage =
            if (chatHistoryList.size > 2) {
                chatHistoryList[chatHistoryList.size - 1].message.toString()
            } else
                (chatHistoryList.getOrNull(1) ?: chatHistoryList[0]).message.toString()
        pos = -1


    }

    @SuppressLint("NotifyDataSetChanged")
    private fun insertUserChatRecord() {
        val userChat = ChatHistory()
        userChat.message = userMessage
        userChat.sessionId = sessionID
        userChat.msgId = chatHistoryList.size.toString()
        userChat.sender = "user"
        userChat.createdTime = CmnUtils.getCurrentTime()
        userChat.createdDate = CmnUtils.getCurrentDate()
        userChat.userCloudId = sharedPref.firebaseUID()
        // The attachment name goes with this one user row only, then is cleared.
        userChat.fileName = fileName
        fileName = ""
        chatHistoryList.add(userChat)

        val aiChat = ChatHistory()
        aiChat.sessionId = sessionID
        aiChat.msgId = chatHistoryList.size.toString()
        aiChat.sender = "assistant"
        aiChat.userCloudId = sharedPref.firebaseUID()
        chatHistoryList.add(aiChat)

        // A size of 2 means the first turn of a chat that has no adapter yet, because a reloaded
        // chat already got one in renderHistoryToRecyclerView. Later turns only refresh the
        // existing adapter.
        if (chatHistoryList.size == 2) {
            chatAdapter =
                ChatAdapter(
                    activity = activity, messages = chatHistoryList,
                    dotMenuCallBacks = this, buttonEnableCallBack = this
                )
            rvChats.adapter = chatAdapter
        } else {
            chatAdapter.notifyDataSetChanged()
        }
        // Scrolls to the newest row, the empty assistant row just added.
        rvChats.layoutManager?.smoothScrollToPosition(rvChats, null, chatAdapter.itemCount - 1)
        if (sharedPref.isUserSignIn()) {
            FirebaseHelperClass(activity, lifecycleScope)
                .insertChatHistoryInFirebase(mutableListOf(userChat))
        } else {
            lifecycleScope.launch {
                chatHistoryService.insertHistory(userChat)
            }
        }
    }


    /**
     * A list of exactly two rows means the first reply of a new chat, which triggers the rate-us
     * dialog. Only the first content block's text is used. Quota is counted only here, so a failed
     * call does not use it up.
     */
    override fun onSuccess(data: ClaudeRespData) {
        if (chatHistoryList.size == 2)
            rateUsDialog()
        AnalyticsHelper.getInstance()?.logEvent(
            "event_app_assistant_msg_sent", mutableMapOf(
                "message" to data.content[0].text
            )
        )
        // Builds up the context. Starting from "", a reply "A" gives " A", and a following reply
        // "B" gives " A B".
        assistantLastMessage = "$assistantLastMessage ${data.content[0].text}"
        updateAssistantChatHistory(data.content[0].text)
        updateDailyCount()
    }

    /**
     * Replaces the saved context with the error text. It also fills the empty row with that text,
     * which is then saved like a normal reply.
     */
    override fun onFailure(call: Call<ClaudeRespData>) {
        assistantLastMessage =
            "Something went wrong, Please try to message later!"
        updateAssistantChatHistory("Something went wrong, Please try to message later!")
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateAssistantChatHistory(response: String) {
        val pos = chatAdapter.itemCount - 1
        chatHistoryList[pos].message = response
        chatHistoryList[pos].createdTime = CmnUtils.getCurrentTime()
        chatHistoryList[pos].createdDate = CmnUtils.getCurrentDate()
        rvChats.invalidate()
        chatAdapter.notifyDataSetChanged()
        if (sharedPref.isUserSignIn()) {
            FirebaseHelperClass(activity, lifecycleScope).insertChatHistoryInFirebase(
                mutableListOf(
                    chatHistoryList[chatAdapter.itemCount - 1]
                )
            )
        } else {
            lifecycleScope.launch {
                chatHistoryService.insertHistory(chatHistoryList[chatAdapter.itemCount - 1])
            }
        }
    }

    /**
     * ChatAdapter passes an operation: "feedback" opens the report flow, "pdf" exports the row
     * text, and any other value opens the dot menu without an input option.
     */
    override fun onMenuClick(imgDotRow: AppCompatImageView, text: String, operation: String) {
        if (operation == "feedback") {
            openFeedBackForm()
        } else if (operation == "pdf") {
            createTextToPdf("savePdf", text, language, "")
        } else {

            openDotMenu(
                imgDotHeader = imgDotRow,
                contentGenerate = text,
                language = language,
                imgLink = "",
                showInputOption = false
            )
        }

    }

    /**
     * Reporting needs a signed-in user; otherwise a sign-in dialog is shown first.
     */
    private fun openFeedBackForm() {
        AnalyticsHelper.getInstance()?.logEvent("event_app_menu_feedback_pressed", null)
        if (sharedPref.isUserSignIn()) {
            showReportBottomSheet()
        } else {
            showSignInDialog(AssistantChatSignInCallback())
        }
    }

    /**
     * Only hides the pro icon, for product ids containing "advance"; nothing in this class shows
     * it again.
     */
    private fun premiumHandle() {

        if (sharedPref.productID().contains("advance")) {
            imgProIconHeader.visibility = View.GONE
        }
    }



    /**
     * Adds one use, works out the remaining count and the used-up flag, and saves them under the
     * same id that initialize and onResume load. For example, a limit of 10 with 9 used becomes 10
     * used, 0 available, and the flag set to true.
     */
    private fun updateDailyCount() {
        sharedPref.dailyUsedCount(sharedPref.dailyUsedCount() + 1)
        sharedPref.dailyAvailableCount(sharedPref.dailyCountLimit() - sharedPref.dailyUsedCount())
        if (sharedPref.dailyAvailableCount() > 0)
            sharedPref.isDailyLimitUsed(false)
        else
            sharedPref.isDailyLimitUsed(true)
        dailyLimitService.updateDailyLimit(
            sharedPref.dailyCountLimit(), sharedPref.dailyUsedCount()
            , sharedPref.dailyAvailableCount(), sharedPref.isDailyLimitUsed(), "free-001"
        )
    }

    /**
     * A null result leaves the values already in sharedPref unchanged.
     */
    override fun getDailyLimit(dailyLimit: DailyLimit?) {
        if (dailyLimit != null) {
            sharedPref.isDailyLimitUsed(dailyLimit.isDailyLimitUsed)
            sharedPref.dailyCountLimit(dailyLimit.dailyCountLimit)
            sharedPref.dailyUsedCount(dailyLimit.dailyUsedCount)
            sharedPref.dailyAvailableCount(dailyLimit.dailyAvailableCount)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result that is OK and has show_discount set opens the discount sheet, whatever the
        // request code.
        if (resultCode == RESULT_OK) {
            val showDiscount = data?.getBooleanExtra("show_discount", false) ?: false
            if (showDiscount)
                launchDiscountBtmSheet()
        }
    }

    /**
     * Runs again after returning from a subscription screen, so the pro icon and the quota reflect
     * a new purchase.
     */
    override fun onResume() {
        super.onResume()
        if (isInit) {
            premiumHandle()
            dailyLimitService.getDailyLimitByID("free-001")
        }

    }

    /**
     * Shows an interstitial ad, then does the normal back behavior.
     */
    override fun onBackPressed() {
        AdUtils.showInterstitialAd(activity)
        super.onBackPressed()
    }

    /**
     * Upload results are not acted on here; attached files are read into pdfText instead.
     */
    override fun onUploadSuccess(downloadUrl: String, metadata: StorageMetadata) {
    }

    override fun onUploadFailure(exception: Exception) {

    }

    override fun onHistoryFetchSuccess(listHistory: List<HistoryDetails>) {
    }


    /**
     * The fetched rows are handled by AssistantChatHistoryFetchCallback, which is given the
     * session record and this activity.
     */
    private fun fetchChatHistoryFromFirebase(historyDetails: HistoryDetails) {
        firebaseHelperClass.fetchChatHistoryDetailFromFirebase(
            AssistantChatHistoryFetchCallback(historyDetails, this)
        )
    }

    /**
     * Reads the session's rows on lifecycleScope. An empty result shows nothing and sets no
     * adapter, so the first send then finds two rows and creates one.
     */
    private fun fetchDBChatHistory(historyDetails: HistoryDetails) {
        var listDBChatHistory: List<ChatHistory>? = null
        lifecycleScope.launch {
            listDBChatHistory =
                chatHistoryService.fetchChatBySessionId(historyDetails.sessionId)

            listDBChatHistory?.let {
                if (it.isNotEmpty()) {
                    renderHistoryToRecyclerView(
                        historyDetails, manageSequenceChatHistory(it)
                    )
                }
            }
        }
    }

    /**
     * sortedBy compares the msgIds as integers, so "10" comes after "9". Ids that are null or not
     * numbers give a null key, which sorts first. Rows with equal keys keep their order.
     */
    fun manageSequenceChatHistory(chatHistoryMessageList: List<ChatHistory>): MutableList<ChatHistory> {
        // Sort messages into their sequence order
        return chatHistoryMessageList.sortedBy { it.msgId?.toIntOrNull() }.toMutableList()
    }

    /**
     * Called when the adapter finishes animating a reply; this turns send back on after every send
     * disabled it.
     */
    override fun onComplete() {
        btnSend.isClickable = true
    }

    /**
     * Static entry points that AssistantChatResultCallback calls with this activity; with(owner)
     * gives them access to its private fields.
     */
    companion object {
        /**
         * Permission launcher result, registered through AssistantChatResultCallback.
         */
        @JvmStatic
        fun onPermissionResult(owner: AssistantChatActivity, isGranted: Boolean): Unit = with(owner) {
            // Handle the permission result
            if (isGranted) {
                // Once permission is granted, the picker opens again, so the user does not have to
                // tap attach twice.
                firebaseStorageHelper.selectPdfFile(this)
            } else {
                Toast.makeText(activity, "Please enable the permissions", Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * PDF picker result, registered through AssistantChatResultCallback.
         */
        @JvmStatic
        fun onPdfSelectResult(owner: AssistantChatActivity, result: ActivityResult): Unit = with(owner) {
            // Handle the result
            if (result.resultCode == RESULT_OK) {
                // A cancelled pick, or an intent with no uri, changes nothing.
                val data = result.data

                val selectedPdfUri: Uri? = data?.data
                selectedPdfUri?.let {


                    val size = Utils.getFileSizeFromUri(activity, it)
                    // The size value is compared with 50 and later shown with an " MB" suffix: 51
                    // is rejected and 50 is accepted.
                    if (size > 50) {
                        Toast.makeText(
                            activity,
                            "File size should be less than 50MB",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {


                        fileName = Utils.getFileNameFromUri(activity, it)!!
                        mimeType = activity.contentResolver.getType(it).toString()

                        // Only PDF and DOCX are accepted. Each is read on the IO dispatcher behind
                        // a loader, while the chip below is updated at once.
                        if (mimeType == "application/pdf") {
                            CmnUtils.showOutlineLoader(activity)
                            // Reading runs on the IO dispatcher. loadPdfText sets pdfText and
                            // dismisses the loader when done.
                            lifecycleScope.launch(Dispatchers.IO) {
                                loadPdfText(it)
                            }
                        } else if (mimeType == "application/vnd.openxmlformats-officedocument.wordprocessingml.document") {
                            CmnUtils.showOutlineLoader(activity)

                            lifecycleScope.launch(Dispatchers.IO) {
                                loadDocxText(it)
                            }
                        } else {
                            // Any other type clears the name and leaves through return@let, so the
                            // chip below is not shown.
                            fileName = ""
                            Toast.makeText(
                                activity,
                                "Please select a PDF or DOCX file",
                                Toast.LENGTH_SHORT
                            ).show()
                            return@let
                        }

                        // Records "pdf" for PDF files and "doc" for DOCX files.
                        fileType = if (mimeType == "application/pdf")
                            "pdf"
                        else
                            "doc"


                        // Shows the file chip with the name and size and hides the attach icon;
                        // the close button or the next send swaps them back.
                        txtPdfSize.text = "$size MB"
                        txtPdfName.text = fileName
                        imgAttachment.visibility = View.GONE
                        rlPdfCross.visibility = View.VISIBLE
                    }
                }
            }
    
        }
    }
}
