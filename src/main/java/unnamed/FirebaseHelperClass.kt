/*
 * Keeps a signed-in user's records in step between local services and Cloud Firestore. It looks up
 * or creates the user document, uploads locally held histories and chapters, reads them back by
 * uid, overwrites edited documents and deletes a user's data. Sign-in setup runs as a chain:
 * fetchAndInsertUserIfNotFound leads to historyService.getAllHistories, then onHistoryFetchSuccess
 * uploads histories and asks chapterService for chapters, then onChapterFetchSuccess uploads
 * chapters and starts fetchChatHistory. Collection and field names are read from FirebaseConstant,
 * which the constructor fills from string resources, and the queries here key on the uid cached in
 * SharedPref. Results reach callers only through the nested callback interfaces.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import androidx.annotation.Keep
import androidx.lifecycle.LifecycleCoroutineScope
import com.ai.app.lib_main_android_v2.R
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.v2.analytics.AnalyticsHelper
import com.v2.constant.FirebaseConstant
import com.v2.database.model.ChapterDetails
import com.v2.database.model.ChatHistory
import com.v2.database.model.HistoryDetails
import com.v2.database.service.ChapterService
import com.v2.database.service.ChatHistoryService
import com.v2.database.service.HistoryService
import com.v2.model.FBUserDetail
import com.v2.model.FBUserFeedbacks
import com.v2.sharedPref.SharedPref
import com.v2.utilities.CmnUtils
import kotlinx.coroutines.launch

/**
 * Keep stops code shrinking from removing or renaming the class; the CheckResult suppression
 * covers the many Task values from add, update, set and delete that are started here and never
 * inspected.
 */
@Keep
@SuppressLint("CheckResult")
class FirebaseHelperClass(
    val activity: Activity, private val lifecycleCoroutineScope: LifecycleCoroutineScope
) : HistoryService.HistoryCallbacks, ChapterService.ChapterCallbacks{

    /**
     * Set by fetchAndInsertUserIfNotFound to the callbacks of its latest call and null before
     * that.
     */
    var firebaseUserCallBacks: FirebaseUserCallBacks? = null
    /**
     * The resource string is passed as the database id, so every collection below is read and
     * written in that named Firestore database of the default app.
     */
    val fbInstance: FirebaseFirestore = FirebaseFirestore.getInstance(activity.getString(R.string.fb_firestore_location))
    private val sharedPref: SharedPref = SharedPref(activity)
    /**
     * Passing this as the callbacks object makes onHistoryFetchSuccess the receiver of the
     * histories this service loads; chapterService below does the same for onChapterFetchSuccess.
     */
    private val historyService = HistoryService(activity,lifecycleCoroutineScope,this)
    val chatHistoryService = ChatHistoryService(activity,lifecycleCoroutineScope)
    private val chapterService = ChapterService(activity,lifecycleCoroutineScope,this)
    private val chatHistoryDetails = ChatHistoryService(activity,lifecycleCoroutineScope)
    /**
     * FirebaseConstant is shared state written by assignment here, so constructing any instance
     * sets these names, and every query below reads them at call time rather than capturing them
     * once.
     */
    init {
        FirebaseConstant.USER_DETAIL_TABLE = activity.getString(R.string.user_detail_table)
        FirebaseConstant.HISTORY_DETAIL_TABLE = activity.getString(R.string.history_detail_table)
        FirebaseConstant.CHAPTER_DETAIL_TABLE = activity.getString(R.string.chapter_detail_table)
        FirebaseConstant.CHAT_HISTORY_TABLE = activity.getString(R.string.chat_detail_table)
        // UID_FIELD and OLD_UID_FIELD name the two document fields a user's uid can sit in; the
        // fetch and delete methods query both so records under either field are reached.
        FirebaseConstant.UID_FIELD = activity.getString(R.string.new_uid)
        FirebaseConstant.OLD_UID_FIELD = activity.getString(R.string.old_uid)
    }

    /**
     * Returns at once; the task runs in a coroutine on the lifecycle scope, which is cancelled
     * when that lifecycle is destroyed, so the task can be cut short if the activity goes away
     * first. onChapterFetchSuccess calls this as the last step of the upload chain.
     */
    fun fetchChatHistory() {
        var listChatHistoryDetails: List<ChatHistory>? = null
        lifecycleCoroutineScope.launch {
            FetchChatHistoryTask(this@FirebaseHelperClass).run()
        }
    }

    /**
     * Filled by fetchChatHistoryDetailFromFirebase; within this class onFirebaseChatFetchFail is
     * only reached from the failure path of the old-uid chat query.
     */
    interface FirebaseChatHistoryCallBacks {
        fun onFirebaseChatFetch(fbChatHistoryDetailsList: List<ChatHistory>)
        fun onFirebaseChatFetchFail()
    }

    /**
     * Filled by fetchHistoryFromFirebase, either directly or through one of the three old-uid
     * history readers; failures arrive through FirebaseHistoryFailureListener.
     */
    interface FirebaseHistoryCallBacks {
        fun onHistorySuccessFetch(fbHistoryDetailsList: List<HistoryDetails>)
        fun onHistoryFetchFail()
    }

    /**
     * Within this class onUserFetchFail is called only when writing a new user document fails.
     */
    interface FirebaseUserCallBacks {
        fun onSuccessUserFetch()
        fun onUserFetchFail()
    }

    interface GoogleSigninCallbacks {
        fun onSignSuccess()
        fun onSignFail()
    }

    /**
     * Has no failure method, so a failed insert is never reported through it.
     */
    interface FirebaseReturnRowIDCallBacks {
        fun onSuccess(docID: String)
    }

    /**
     * Shares its method names with FirebaseHistoryCallBacks but delivers ChapterDetails.
     */
    interface FirebaseChapterHistoryCallBacks {
        fun onHistorySuccessFetch(fbChapterDetailsList: List<ChapterDetails>)
        fun onHistoryFetchFail()
    }

    /*--------------------------------------------Insert queries----------------------------------------*/
    fun insertHistoryInFirebase(
        fbHistoryDetail: HistoryDetails, firebaseReturnRowIDCallBacks: FirebaseReturnRowIDCallBacks
    ) {
        // Two writes happen: add creates the document under an auto id, then the success handler
        // writes that id into the document's fbHistoryID field, which updateHistoryInFirebase
        // needs later to address the same document.
        fbInstance.collection(FirebaseConstant.HISTORY_DETAIL_TABLE)
            .add(fbHistoryDetail)
            .addOnSuccessListener(FirebaseSuccessListener(0, { documentReference: DocumentReference ->
                val docId = documentReference.id
                // Store the generated document id inside the document itself
                fbInstance.collection(FirebaseConstant.HISTORY_DETAIL_TABLE)
                    .document(docId)
                    .update("fbHistoryID", docId)
                // Called right after the update is started, not after it completes, so the caller
                // receives the id even if writing fbHistoryID then fails.
                firebaseReturnRowIDCallBacks.onSuccess(docId)
            } as (Any?) -> Unit))
            .addOnFailureListener(FirebaseFailureListener(0))
    }

    /**
     * Same add-then-write-id pattern as insertHistoryInFirebase but on the chapter collection; the
     * id also lands in a field named fbHistoryID, which updateChapterHistoryInFb relies on.
     */
    fun insertChapterHistoryInFb(
        fbChapterDetail: ChapterDetails, firebaseReturnRowIDCallBacks: FirebaseReturnRowIDCallBacks
    ) {
        fbInstance.collection(FirebaseConstant.CHAPTER_DETAIL_TABLE)
            .add(fbChapterDetail)
            .addOnSuccessListener(FirebaseSuccessListener(1, { documentReference: DocumentReference ->
                val docId = documentReference.id
                // Store the generated document id inside the document itself
                fbInstance.collection(FirebaseConstant.CHAPTER_DETAIL_TABLE)
                    .document(docId)
                    .update("fbHistoryID", docId)
                firebaseReturnRowIDCallBacks.onSuccess(docId)
            } as (Any?) -> Unit))
            .addOnFailureListener(FirebaseFailureListener(1))
    }

    /**
     * Writes one document to the fixed "feedback" collection with app version, the current date
     * twice, device id, the text, and uid and email from SharedPref; no listener is attached, so
     * the caller hears nothing of success or failure.
     */
    fun insertFeedback(feedback: String) {
        fbInstance.collection("feedback")
            .add(
                FBUserFeedbacks(
                    CmnUtils.getAppVersionName(activity),
                    CmnUtils.getCurrentDate(),
                    CmnUtils.getDeviceId(activity),
                    feedback,
                    sharedPref.firebaseUID(),
                    sharedPref.userEmail(),
                    CmnUtils.getCurrentDate()
                )
            )
    }


    fun insertChatHistoryInFirebase(
        chatHistoryDetails: List<ChatHistory>
    ) {
        // Each item's userCloudId is overwritten with the current uid before its own add, so the
        // caller's objects change in place; an empty list writes nothing, and each add stands
        // alone, so some can succeed while others fail.
        for (i in chatHistoryDetails.indices) {
            chatHistoryDetails[i].userCloudId = sharedPref.firebaseUID()
            fbInstance.collection(FirebaseConstant.CHAT_HISTORY_TABLE)
                .add(chatHistoryDetails[i])
        }
    }
    /*--------------------------------Fetch Queries----------------------------------*/
    fun fetchHistoryFromFirebase(firebaseHistoryCallBacks: FirebaseHistoryCallBacks) {
        // Filled inside the async success handler; for some app_name values it is handed to an
        // old-uid reader that appends to it before the single callback fires.
        val historyDetailsList = mutableListOf<HistoryDetails>()
        fbInstance.collection(FirebaseConstant.HISTORY_DETAIL_TABLE)
            .whereEqualTo(FirebaseConstant.UID_FIELD, sharedPref.firebaseUID())
            .get()
            .addOnSuccessListener(FirebaseSuccessListener(2, { result: QuerySnapshot ->
                for (document in result) {
                    val historyDetails = document.toObject(HistoryDetails::class.java)
                    historyDetails.fbHistoryID = document.id
                    // The query already matched on UID_FIELD; this second check keeps a document
                    // only if its mapped userCloudId also equals the cached uid, so a document
                    // lacking that property is dropped.
                    if (historyDetails.userCloudId == sharedPref.firebaseUID()) {
                        historyDetailsList.add(historyDetails)
                    }
                }
                // Some apps also merge records stored under the old uid field
                if (activity.getString(R.string.app_name) == "AI Academic" ||
                    activity.getString(R.string.app_name) == "AI Proposal"
                ) {
                    // For these app_name values the new-uid results are passed on, and the
                    // callback fires only once the old-uid query ends, from inside the reader
                    // called here.
                    academicOldFirebase(firebaseHistoryCallBacks, historyDetailsList)
                } else if (activity.getString(R.string.app_name) == "AI Story Writer") {
                    storyOldHistoryFirebase(firebaseHistoryCallBacks, historyDetailsList)
                } else if (activity.getString(R.string.app_name) == "AI Legal Assistant" ||
                    activity.getString(R.string.app_name) == "AI Legal Document"
                ) {
                    legalOldHistoryFirebase(firebaseHistoryCallBacks, historyDetailsList)
                } else {
                    // Sorted newest session first: sessionIds 5, 9, 7 come out as 9, 7, 5.
                    firebaseHistoryCallBacks.onHistorySuccessFetch(
                        historyDetailsList.sortedByDescending { it.sessionId }.toMutableList()
                    )
                }
            } as (Any?) -> Unit))
            .addOnFailureListener(FirebaseHistoryFailureListener(firebaseHistoryCallBacks, 0))
    }

    /**
     * Unlike the history fetch, sorting happens only in the old-uid branch; otherwise the list
     * keeps the order the query returned.
     */
    fun fetchChatHistoryDetailFromFirebase(chatHistoryDetailCallback: FirebaseChatHistoryCallBacks) {
        val historyDetailsList = mutableListOf<ChatHistory>()
        fbInstance.collection(FirebaseConstant.CHAT_HISTORY_TABLE)
            .whereEqualTo(FirebaseConstant.UID_FIELD, sharedPref.firebaseUID())
            .get()
            .addOnSuccessListener(FirebaseSuccessListener(3, { result: QuerySnapshot ->
                for (document in result) {
                    val chatHistory = document.toObject(ChatHistory::class.java)
                    // The cached uid replaces whatever userCloudId the document held.
                    chatHistory.userCloudId = sharedPref.firebaseUID()
                    historyDetailsList.add(chatHistory)
                }
                if (activity.getString(R.string.app_name) == "AI Legal Assistant" ||
                    activity.getString(R.string.app_name) == "AI Legal Document"
                ) {
                    // Only these app_name values also merge messages stored under OLD_UID_FIELD.
                    legalOldChatHistoryFirebase(chatHistoryDetailCallback, historyDetailsList)
                } else {
                    chatHistoryDetailCallback.onFirebaseChatFetch(historyDetailsList)
                }
            } as (Any?) -> Unit))
    }

    /**
     * Two lookup styles: for three app_name values the user document is read directly with the uid
     * as its document id, otherwise the collection is queried on UID_FIELD and the first match is
     * used. Either way a found user has profile fields cached in SharedPref and the upload chain
     * starts with historyService.getAllHistories, while a missing user is created by
     * insertUserInFirebase.
     */
    fun fetchAndInsertUserIfNotFound(firebaseAuth: FirebaseAuth,firebaseUserCallBacks: FirebaseUserCallBacks){
        this.firebaseUserCallBacks = firebaseUserCallBacks
        if (activity.getString(R.string.app_name)=="AI Story Writer" ||
            activity.getString(R.string.app_name)=="AI Legal Assistant" ||
            activity.getString(R.string.app_name)=="AI Legal Document")
        {
            fbInstance.collection(FirebaseConstant.USER_DETAIL_TABLE).document(sharedPref.firebaseUID())
                .get()
                .addOnSuccessListener(FirebaseSuccessListener(4, { document: DocumentSnapshot ->
                    if (document.exists()) {
                        val userDetail = document.toObject(FBUserDetail::class.java)
                        // exists() was true, so a mapped object is expected; this branch caches
                        // email and photo but not the full name, which only the query branch
                        // stores.
                        sharedPref.userEmail(userDetail!!.email)
                        sharedPref.userPhotoURL(userDetail.profile_pic)
                        historyService.getAllHistories()
                    } else {
                        insertUserInFirebase(firebaseAuth, firebaseUserCallBacks)
                    }
                } as (Any?) -> Unit))
        }
        else{
            fbInstance.collection(FirebaseConstant.USER_DETAIL_TABLE)
                .whereEqualTo(FirebaseConstant.UID_FIELD, sharedPref.firebaseUID())
                .limit(1)
                .get()
                .addOnSuccessListener(FirebaseSuccessListener(5, { result: QuerySnapshot ->
                    if (!result.isEmpty) {
                        // isEmpty was checked, so documents[0] exists, and limit(1) makes it the
                        // only document returned.
                        val userDetail = result.documents[0].toObject(FBUserDetail::class.java)
                        sharedPref.userEmail(userDetail!!.email)
                        sharedPref.userFullName(userDetail.full_name)
                        sharedPref.userPhotoURL(userDetail.profile_pic)
                        historyService.getAllHistories()
                    } else {
                        insertUserInFirebase(firebaseAuth, firebaseUserCallBacks)
                    }
                } as (Any?) -> Unit))
        }
    }

    /**
     * Requires a signed-in user: each currentUser!! throws if FirebaseAuth has none. A null
     * display name, email or photo URL becomes the text "null" through toString. The document id
     * is the auth uid, which is what the direct lookup in fetchAndInsertUserIfNotFound reads back.
     */
    private fun insertUserInFirebase(firebaseAuth: FirebaseAuth, firebaseUserCallBacks: FirebaseUserCallBacks){
        val userDetail = FBUserDetail(
            firebaseAuth.uid.toString(),
            "",
            firebaseAuth.currentUser!!.displayName.toString(),
            firebaseAuth.currentUser!!.email.toString(),
            firebaseAuth.currentUser!!.photoUrl.toString()
        )
        // SharedPref is written before the Firestore write starts, so these cached values remain
        // even if the set below fails.
        sharedPref.userEmail(firebaseAuth.currentUser!!.email.toString())
        sharedPref.userFullName(firebaseAuth.currentUser!!.displayName.toString())
        sharedPref.userPhotoURL(firebaseAuth.currentUser!!.photoUrl.toString())
        // set creates or fully replaces the document; on success the same upload chain as for an
        // existing user begins.
        fbInstance.collection(FirebaseConstant.USER_DETAIL_TABLE)
            .document(firebaseAuth.uid.toString())
            .set(userDetail)
            .addOnSuccessListener(FirebaseSuccessListener(6, { _: Void? ->
                historyService.getAllHistories()
            } as (Any?) -> Unit))
            .addOnFailureListener {
                firebaseUserCallBacks.onUserFetchFail()
            }
    }

    /**
     * Reached as the HistoryCallbacks override after historyService.getAllHistories. Each history
     * is stamped with the current uid and inserted as a new Firestore document with an empty id
     * callback; getAllChapters is called as soon as the inserts are started, without waiting for
     * them. A second run inserts the same histories again as new documents.
     */
    override fun onHistoryFetchSuccess(listHistory: List<HistoryDetails>) {
        for (i in listHistory.indices) {
            listHistory[i].userCloudId = sharedPref.firebaseUID()
            insertHistoryInFirebase(
                listHistory[i], object : FirebaseReturnRowIDCallBacks {
                    override fun onSuccess(docID: String) {
                    }
                }
            )
        }
        chapterService.getAllChapters()
    }

    /**
     * Chapter counterpart of onHistoryFetchSuccess: stamps and inserts each chapter, then starts
     * fetchChatHistory as the final link of the chain without waiting for the inserts.
     */
    override fun onChapterFetchSuccess(listChapter: List<ChapterDetails>) {
        for (i in listChapter.indices) {
            listChapter[i].userCloudId = sharedPref.firebaseUID()
            insertChapterHistoryInFb(
                listChapter[i], object : FirebaseReturnRowIDCallBacks {
                    override fun onSuccess(docID: String) {
                    }
                }
            )
        }
        fetchChatHistory()
    }

    /**
     * Each chapter gets fbHistoryID from its document id so updateChapterHistoryInFb can address
     * it later; for one app_name value the list goes to storyOldChapterFirebase to append old-uid
     * chapters, otherwise it is sorted by sessionId descending and returned.
     */
    fun fetchChapterHistoryFromFB(fbChapterHistoryCallBacks: FirebaseChapterHistoryCallBacks) {
        val chapterDetailsList = mutableListOf<ChapterDetails>()
        fbInstance.collection(FirebaseConstant.CHAPTER_DETAIL_TABLE)
            .whereEqualTo(FirebaseConstant.UID_FIELD, sharedPref.firebaseUID())
            .get()
            .addOnSuccessListener(FirebaseSuccessListener(7, { result: QuerySnapshot ->
                for (document in result) {
                    val chapterDetails = document.toObject(ChapterDetails::class.java)
                    chapterDetails.fbHistoryID = document.id
                    chapterDetailsList.add(chapterDetails)
                }
                if (activity.getString(R.string.app_name) == "AI Story Writer") {
                    storyOldChapterFirebase(fbChapterHistoryCallBacks, chapterDetailsList)
                } else {
                    fbChapterHistoryCallBacks.onHistorySuccessFetch(
                        chapterDetailsList.sortedByDescending { it.sessionId }.toMutableList()
                    )
                }
            } as (Any?) -> Unit))
            .addOnFailureListener(FirebaseChapterFailureListener(fbChapterHistoryCallBacks, 0))
    }

    /*--------------------------------update Queries------------------------------------*/
    fun updateHistoryInFirebase(fbHistoryDetailsList: HistoryDetails) {
        // A null or blank id leaves no document to address, so nothing is written; otherwise set
        // replaces every field of that document with this object.
        if (!fbHistoryDetailsList.fbHistoryID.isNullOrBlank()) {
            fbInstance.collection(FirebaseConstant.HISTORY_DETAIL_TABLE)
                .document(fbHistoryDetailsList.fbHistoryID!!)
                .set(fbHistoryDetailsList)
        }
    }

    fun updateChapterHistoryInFb(fbChapterDetailsList: ChapterDetails) {
        // Same rule as updateHistoryInFirebase: no id, no write; with an id the whole chapter
        // document is replaced.
        if (!fbChapterDetailsList.fbHistoryID.isNullOrBlank()) {
            fbInstance.collection(FirebaseConstant.CHAPTER_DETAIL_TABLE)
                .document(fbChapterDetailsList.fbHistoryID!!)
                .set(fbChapterDetailsList)
        }
    }

    /**
     * Old-uid records are built field by field from raw keys rather than toObject. genType maps
     * "default_text_gen" to "legal_doc_frag" and any other value, missing included, to
     * "legal_assistant". A missing session_id or message throws at its !! inside the success
     * handler; a missing result becomes "".
     */
    private fun legalOldHistoryFirebase(
        firebaseHistoryCallBacks: FirebaseHistoryCallBacks,
        historyDetailsList: MutableList<HistoryDetails>
    ) {
        fbInstance.collection(FirebaseConstant.HISTORY_DETAIL_TABLE)
            .whereEqualTo(FirebaseConstant.OLD_UID_FIELD, sharedPref.firebaseUID())
            .get()
            .addOnSuccessListener(FirebaseSuccessListener(8, { result: QuerySnapshot ->
                for (document in result) {
                    val historyDetails = HistoryDetails()
                    historyDetails.fbHistoryID = document.id
                    historyDetails.userCloudId = sharedPref.firebaseUID()
                    historyDetails.genType =
                        if (document.getString("gen_type") == "default_text_gen") "legal_doc_frag" else "legal_assistant"
                    historyDetails.sessionId = document.getLong("session_id")!!
                    historyDetails.message = document.getString("message")!!
                    historyDetails.result = document.getString("result") ?: ""
                    historyDetailsList.add(historyDetails)
                }
                firebaseHistoryCallBacks.onHistorySuccessFetch(
                    historyDetailsList.sortedByDescending { it.sessionId }.toMutableList()
                )
            } as (Any?) -> Unit))
            .addOnFailureListener(FirebaseHistoryFailureListener(firebaseHistoryCallBacks, 1))
    }

    /**
     * Uses toObject, and the equality test on OLD_UID_FIELD repeats the query's own condition;
     * userCloudId is set so merged records carry the current uid like new ones. New-uid and
     * old-uid entries are then sorted together, newest session first.
     */
    private fun academicOldFirebase(
        firebaseHistoryCallBacks: FirebaseHistoryCallBacks,
        historyDetailsList: MutableList<HistoryDetails>
    ) {
        fbInstance.collection(FirebaseConstant.HISTORY_DETAIL_TABLE)
            .whereEqualTo(FirebaseConstant.OLD_UID_FIELD, sharedPref.firebaseUID())
            .get()
            .addOnSuccessListener(FirebaseSuccessListener(9, { result: QuerySnapshot ->
                for (document in result) {
                    val historyDetails = document.toObject(HistoryDetails::class.java)
                    historyDetails.fbHistoryID = document.id
                    if (document.get(FirebaseConstant.OLD_UID_FIELD) == sharedPref.firebaseUID()) {
                        historyDetails.userCloudId = sharedPref.firebaseUID()
                        historyDetailsList.add(historyDetails)
                    }
                }
                firebaseHistoryCallBacks.onHistorySuccessFetch(
                    historyDetailsList.sortedByDescending { it.sessionId }.toMutableList()
                )
            } as (Any?) -> Unit))
            .addOnFailureListener(FirebaseHistoryFailureListener(firebaseHistoryCallBacks, 2))
    }

    /**
     * Maps with toObject, then takes genType and sessionId from the raw gen_type and session_id
     * keys; either key missing throws at its !!.
     */
    private fun storyOldHistoryFirebase(
        firebaseHistoryCallBacks: FirebaseHistoryCallBacks,
        historyDetailsList: MutableList<HistoryDetails>
    ) {
        fbInstance.collection(FirebaseConstant.HISTORY_DETAIL_TABLE)
            .whereEqualTo(FirebaseConstant.OLD_UID_FIELD, sharedPref.firebaseUID())
            .get()
            .addOnSuccessListener(FirebaseSuccessListener(10, { result: QuerySnapshot ->
                for (document in result) {
                    val historyDetails = document.toObject(HistoryDetails::class.java)
                    historyDetails.fbHistoryID = document.id
                    historyDetails.userCloudId = sharedPref.firebaseUID()
                    historyDetails.genType = document.getString("gen_type")!!
                    historyDetails.sessionId = document.getLong("session_id")!!
                    historyDetailsList.add(historyDetails)
                }
                firebaseHistoryCallBacks.onHistorySuccessFetch(
                    historyDetailsList.sortedByDescending { it.sessionId }.toMutableList()
                )
            } as (Any?) -> Unit))
            .addOnFailureListener(FirebaseHistoryFailureListener(firebaseHistoryCallBacks, 3))
    }

    /**
     * Builds each message from raw keys; msgId is the timestamp number as text, so a missing
     * timestamp yields "null", while a missing session_id, message or sender throws. Old and new
     * messages are sorted together by sessionId descending, and messages sharing a sessionId keep
     * their relative order because sortedByDescending is stable.
     */
    private fun legalOldChatHistoryFirebase(
        chatHistoryDetailCallback: FirebaseChatHistoryCallBacks,
        historyDetailsList: MutableList<ChatHistory>
    ) {
        fbInstance.collection(FirebaseConstant.CHAT_HISTORY_TABLE)
            .whereEqualTo(FirebaseConstant.OLD_UID_FIELD, sharedPref.firebaseUID())
            .get()
            .addOnSuccessListener(FirebaseSuccessListener(11, { result: QuerySnapshot ->
                for (document in result) {
                    val chatHistory = ChatHistory()
                    chatHistory.userCloudId = sharedPref.firebaseUID()
                    chatHistory.msgId = document.getLong("timestamp").toString()
                    chatHistory.sessionId = document.getLong("session_id")!!
                    chatHistory.message = document.getString("message")!!
                    chatHistory.sender = document.getString("sender")!!
                    historyDetailsList.add(chatHistory)
                }
                chatHistoryDetailCallback.onFirebaseChatFetch(
                    historyDetailsList.sortedByDescending { it.sessionId }.toMutableList()
                )
            } as (Any?) -> Unit))
            .addOnFailureListener {
                chatHistoryDetailCallback.onFirebaseChatFetchFail()
            }
    }

    /**
     * Builds each chapter from raw keys and sets id to 0L for all of them. The chapter number
     * drops letters, then spaces: "Chapter 12" becomes " 12", then "12"; "Ch. 3" becomes ".3"
     * since other symbols stay; a missing chapter_no gives "0".
     */
    fun storyOldChapterFirebase(
        fbChapterHistoryCallBacks: FirebaseChapterHistoryCallBacks,
        chapterDetailsList: MutableList<ChapterDetails>
    ) {
        fbInstance.collection(FirebaseConstant.CHAPTER_DETAIL_TABLE)
            .whereEqualTo(FirebaseConstant.OLD_UID_FIELD, sharedPref.firebaseUID())
            .get()
            .addOnSuccessListener(FirebaseSuccessListener(12, { result: QuerySnapshot ->
                for (document in result) {
                    val chapterDetails = ChapterDetails()
                    chapterDetails.fbHistoryID = document.id
                    chapterDetails.userCloudId = sharedPref.firebaseUID()
                    chapterDetails.chapterName = document.getString("chapter_name")
                    // Keep only the numeric part of the stored chapter number
                    chapterDetails.chapterNo = document.getString("chapter_no")
                        ?.replace(Regex("[a-zA-Z]"), "")
                        ?.replace(" ", "") ?: "0"
                    chapterDetails.chapterOutline = document.getString("chapter_outline")
                    chapterDetails.chapterResult = document.getString("chapter_result")
                    chapterDetails.sessionId = document.getLong("session_id")
                    chapterDetails.imagePath = document.getString("image_path")
                    chapterDetails.id = 0L
                    chapterDetailsList.add(chapterDetails)
                }
                fbChapterHistoryCallBacks.onHistorySuccessFetch(
                    chapterDetailsList.sortedByDescending { it.sessionId }.toMutableList()
                )
            } as (Any?) -> Unit))
            .addOnFailureListener(FirebaseChapterFailureListener(fbChapterHistoryCallBacks, 1))
    }

    /**
     * Deletes only the user document keyed by the uid; history, chapter and chat documents are
     * removed by the separate delete methods. On success an analytics event records the email
     * cached in SharedPref.
     */
    fun deleteUserAccount(firebaseUID: String) {
        fbInstance.collection(FirebaseConstant.USER_DETAIL_TABLE).document(firebaseUID)
            .delete()
            .addOnSuccessListener(FirebaseSuccessListener(13, { _: Void? ->
                AnalyticsHelper.getInstance().logEvent(
                    "event_app_delete_account_success",
                    mutableMapOf("email" to sharedPref.userEmail())
                )
            } as (Any?) -> Unit))
            .addOnFailureListener(FirebaseFailureListener(2))
    }

    /**
     * Two passes: documents under UID_FIELD are deleted one by one, then deleteOldUserHistory
     * removes those under OLD_UID_FIELD. The second query starts once the first query returns, not
     * once its deletes finish, and never starts if the first query fails.
     */
    fun deleteUserHistory(firebaseUID: String) {
        fbInstance.collection(FirebaseConstant.HISTORY_DETAIL_TABLE)
            .whereEqualTo(FirebaseConstant.UID_FIELD, firebaseUID)
            .get()
            .addOnSuccessListener(FirebaseSuccessListener(14, { result: QuerySnapshot ->
                for (document in result) {
                    fbInstance.collection(FirebaseConstant.HISTORY_DETAIL_TABLE)
                        .document(document.id)
                        .delete()
                }
                deleteOldUserHistory(firebaseUID)
            } as (Any?) -> Unit))
            .addOnFailureListener(FirebaseFailureListener(3))
    }

    /**
     * Can also run on its own; each matching document gets its own delete call whose result is not
     * checked.
     */
    fun deleteOldUserHistory(firebaseUID: String) {
        fbInstance.collection(FirebaseConstant.HISTORY_DETAIL_TABLE)
            .whereEqualTo(FirebaseConstant.OLD_UID_FIELD, firebaseUID)
            .get()
            .addOnSuccessListener(FirebaseSuccessListener(15, { result: QuerySnapshot ->
                for (document in result) {
                    fbInstance.collection(FirebaseConstant.HISTORY_DETAIL_TABLE)
                        .document(document.id)
                        .delete()
                }
            } as (Any?) -> Unit))
            .addOnFailureListener(FirebaseFailureListener(4))
    }

    /**
     * Chapter version of deleteUserHistory: new-uid documents first, then deleteOldChapterHistory
     * once the first query has returned.
     */
    fun deleteUserChapterHistory(firebaseUID: String) {
        fbInstance.collection(FirebaseConstant.CHAPTER_DETAIL_TABLE)
            .whereEqualTo(FirebaseConstant.UID_FIELD, firebaseUID)
            .get()
            .addOnSuccessListener(FirebaseSuccessListener(16, { result: QuerySnapshot ->
                for (document in result) {
                    fbInstance.collection(FirebaseConstant.CHAPTER_DETAIL_TABLE)
                        .document(document.id)
                        .delete()
                }
                deleteOldChapterHistory(firebaseUID)
            } as (Any?) -> Unit))
            .addOnFailureListener(FirebaseFailureListener(5))
    }

    fun deleteOldChapterHistory(firebaseUID: String) {
        fbInstance.collection(FirebaseConstant.CHAPTER_DETAIL_TABLE)
            .whereEqualTo(FirebaseConstant.OLD_UID_FIELD, firebaseUID)
            .get()
            .addOnSuccessListener(FirebaseSuccessListener(17, { result: QuerySnapshot ->
                for (document in result) {
                    fbInstance.collection(FirebaseConstant.CHAPTER_DETAIL_TABLE)
                        .document(document.id)
                        .delete()
                }
            } as (Any?) -> Unit))
            .addOnFailureListener(FirebaseFailureListener(6))
    }

    /**
     * Chat version of the two-pass delete: new-uid messages first, then deleteOldUserChatHistory
     * once the first query has returned.
     */
    fun deleteUserChatHistory(firebaseUID: String) {
        fbInstance.collection(FirebaseConstant.CHAT_HISTORY_TABLE)
            .whereEqualTo(FirebaseConstant.UID_FIELD, firebaseUID)
            .get()
            .addOnSuccessListener(FirebaseSuccessListener(18, { result: QuerySnapshot ->
                for (document in result) {
                    fbInstance.collection(FirebaseConstant.CHAT_HISTORY_TABLE)
                        .document(document.id)
                        .delete()
                }
                deleteOldUserChatHistory(firebaseUID)
            } as (Any?) -> Unit))
    }

    fun deleteOldUserChatHistory(firebaseUID: String) {
        fbInstance.collection(FirebaseConstant.CHAT_HISTORY_TABLE)
            .whereEqualTo(FirebaseConstant.OLD_UID_FIELD, firebaseUID)
            .get()
            .addOnSuccessListener(FirebaseSuccessListener(19, { result: QuerySnapshot ->
                for (document in result) {
                    fbInstance.collection(FirebaseConstant.CHAT_HISTORY_TABLE)
                        .document(document.id)
                        .delete()
                }
            } as (Any?) -> Unit))
    }

    /**
     * JvmStatic makes each member a static method of FirebaseHelperClass for Java callers as well
     * as a companion member.
     */
    companion object {
        /**
         * FirebaseSuccessListener hands each Task result to the lambda registered with it.
         */
        @JvmStatic
        fun onUserLoaded(callback: (Any?) -> Unit, result: Any?) = callback(result)

        /**
         * Like every success helper in this object, it only forwards result to callback and
         * returns what the callback returns; the name does not change what happens.
         */
        @JvmStatic
        fun onUserCreated(callback: (Any?) -> Unit, result: Any?) = callback(result)

        @JvmStatic
        fun onUserUpdated(callback: (Any?) -> Unit, result: Any?) = callback(result)

        @JvmStatic
        fun onUserDeleted(callback: (Any?) -> Unit, result: Any?) = callback(result)

        @JvmStatic
        fun onChatHistoryLoaded(callback: (Any?) -> Unit, result: Any?) = callback(result)

        @JvmStatic
        fun onChatHistorySaved(callback: (Any?) -> Unit, result: Any?) = callback(result)

        @JvmStatic
        fun onChatHistoryUpdated(callback: (Any?) -> Unit, result: Any?) = callback(result)

        @JvmStatic
        fun onChatHistoryDeleted(callback: (Any?) -> Unit, result: Any?) = callback(result)

        @JvmStatic
        fun onChapterHistoryLoaded(callback: (Any?) -> Unit, result: Any?) = callback(result)

        @JvmStatic
        fun onChapterHistorySaved(callback: (Any?) -> Unit, result: Any?) = callback(result)

        @JvmStatic
        fun onChapterHistoryUpdated(callback: (Any?) -> Unit, result: Any?) = callback(result)

        @JvmStatic
        fun onChapterHistoryDeleted(callback: (Any?) -> Unit, result: Any?) = callback(result)

        @JvmStatic
        fun onHistoryLoaded(callback: (Any?) -> Unit, result: Any?) = callback(result)

        @JvmStatic
        fun onHistorySaved(callback: (Any?) -> Unit, result: Any?) = callback(result)

        @JvmStatic
        fun onHistoryUpdated(callback: (Any?) -> Unit, result: Any?) = callback(result)

        @JvmStatic
        fun onHistoryDeleted(callback: (Any?) -> Unit, result: Any?) = callback(result)

        @JvmStatic
        fun onDocumentLoaded(callback: (Any?) -> Unit, result: Any?) = callback(result)

        @JvmStatic
        fun onDocumentSaved(callback: (Any?) -> Unit, result: Any?) = callback(result)

        @JvmStatic
        fun onDocumentUpdated(callback: (Any?) -> Unit, result: Any?) = callback(result)

        @JvmStatic
        fun onDocumentDeleted(callback: (Any?) -> Unit, result: Any?) = callback(result)

        /**
         * Failure handlers of the history and chapter fetches, registered through
         * FirebaseHistoryFailureListener and FirebaseChapterFailureListener in source order.
         */
        @JvmStatic
        fun onHistoryLoadFailure(firebaseHistoryCallBacks: FirebaseHistoryCallBacks, e: Exception) {
            // The exception is ignored; every history failure helper reports the same
            // onHistoryFetchFail, whatever its name says.
            firebaseHistoryCallBacks.onHistoryFetchFail()
        }

        @JvmStatic
        fun onHistorySaveFailure(firebaseHistoryCallBacks: FirebaseHistoryCallBacks, e: Exception) {
            firebaseHistoryCallBacks.onHistoryFetchFail()
        }

        @JvmStatic
        fun onHistoryUpdateFailure(firebaseHistoryCallBacks: FirebaseHistoryCallBacks, e: Exception) {
            firebaseHistoryCallBacks.onHistoryFetchFail()
        }

        @JvmStatic
        fun onHistoryDeleteFailure(firebaseHistoryCallBacks: FirebaseHistoryCallBacks, e: Exception) {
            firebaseHistoryCallBacks.onHistoryFetchFail()
        }

        @JvmStatic
        fun onChapterHistoryLoadFailure(fbChapterHistoryCallBacks: FirebaseChapterHistoryCallBacks, e: Exception) {
            // As with the history helpers, both chapter helpers drop the exception and call
            // onHistoryFetchFail.
            fbChapterHistoryCallBacks.onHistoryFetchFail()
        }

        @JvmStatic
        fun onChapterHistorySaveFailure(fbChapterHistoryCallBacks: FirebaseChapterHistoryCallBacks, e: Exception) {
            fbChapterHistoryCallBacks.onHistoryFetchFail()
        }

        /**
         * Failure handlers that hold no callback, registered through FirebaseFailureListener.
         */
        @JvmStatic
        fun logLoadFailure(e: Exception) {
            // Logs only the message at debug level; a null message is logged as the text "null".
            Log.d("<<<>>>", e.message.toString())
        }

        @JvmStatic
        fun logSaveFailure(e: Exception) {
            // Logs at error level with the exception attached, so its stack trace is kept.
            Log.e("Firebase", "Error adding document", e)
        }

        /**
         * This and the three helpers after it have empty bodies, so exceptions passed to them end
         * there with nothing logged.
         */
        @JvmStatic
        fun logUpdateFailure(e: Exception) {
        }

        @JvmStatic
        fun logDeleteFailure(e: Exception) {
        }

        @JvmStatic
        fun logQueryFailure(e: Exception) {
        }

        @JvmStatic
        fun logUploadFailure(e: Exception) {
        }

        @JvmStatic
        fun logDownloadFailure(e: Exception) {
        }
    }
}
