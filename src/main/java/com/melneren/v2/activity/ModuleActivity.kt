/*
 * Lists the chapters of one session, named by the "sessionID" extra, and opens chapter or card
 * screens from that list. For a signed-in user, both the session's history record and its chapters
 * come from FirebaseHelperClass. Otherwise ChapterService and HistoryService load them and report
 * back through this activity's callback methods. Chapters from either source are filtered by
 * session, sorted by chapter number and passed to setAdapter, which publishes them in the
 * companion fields. The history and chapter loads finish independently and in either order, so the
 * historyFound and chaptersLoaded flags gate every forward navigation.
 */
package com.melneren.v2.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ai.app.lib_main_android_v2.R
import com.melneren.v2.adapter.ModuleAdapter
import com.melneren.v2.fragment.HistoryFrag
import com.melneren.v2.graphUI.activity.CardActivity
import com.melneren.v2.moduleUI.activity.ChapterActivity
import com.v2.analytics.AnalyticsHelper
import com.v2.database.model.ChapterDetails
import com.v2.database.model.HistoryDetails
import com.v2.database.service.ChapterService
import com.v2.database.service.HistoryService
import com.v2.listener.RecyclerViewClickListener
import com.v2.utilities.CmnUtils
import unnamed.FirebaseHelperClass

class ModuleActivity : BaseActivity(), ChapterService.ChapterCallbacks, HistoryService.HistoryCallbacks, View.OnClickListener {


    private lateinit var imgBackHeader: AppCompatImageView
    private lateinit var txtHeader: AppCompatTextView

    private lateinit var rvModule: RecyclerView
    private lateinit var firebaseHelperClass: FirebaseHelperClass
    private lateinit var moduleAdapter: ModuleAdapter
    /**
     * Matched against each record's sessionId; holds -1 when the launching intent carried no
     * extra.
     */
    private var sessionID: Long = 0
    /**
     * Set once a history record with this session's id arrives; list taps and both buttons do
     * nothing until then.
     */
    private var historyFound = false
    /**
     * Set by setAdapter, so it is true only after some chapter list, possibly empty, has been
     * shown.
     */
    private var chaptersLoaded = false
    private lateinit var chapterList: List<ChapterDetails>

    private lateinit var btnGenerate: AppCompatButton
    private lateinit var btnTheme: AppCompatButton

    private lateinit var chapterService: ChapterService
    private lateinit var historyService: HistoryService

    /**
     * Static state shared with the screens this activity opens; reading any of these before
     * assignment throws UninitializedPropertyAccessException.
     */
    companion object {
        lateinit var allChapterList: List<ChapterDetails>
        lateinit var currentHistoryDetails: HistoryDetails
        lateinit var currentChapterDetails: ChapterDetails
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_module)
        AnalyticsHelper.getInstance().logEvent("event_app_module_shown", null)
        init()
    }

    private fun init() {
        imgBackHeader = findViewById(R.id.imgBackHeader)
        txtHeader = findViewById(R.id.txtHeader)

        rvModule = findViewById(R.id.rvModule)

        btnGenerate = findViewById(R.id.btnGenerate)
        btnTheme = findViewById(R.id.btnTheme)
        // Header text depends on the app_name resource, for example "AI Paragraph" gets the
        // modules string and any unlisted name gets the literal fallback.
        when (getString(R.string.app_name)) {
            "AI Academic" -> txtHeader.text = getString(R.string.academic_chapters)
            "AI Paragraph" ->  txtHeader.text = getString(R.string.modules)
            "AI Proposal" ->   txtHeader.text = getString(R.string.modules)
            else -> txtHeader.text = "Course Module"
        }

        btnTheme.setOnClickListener(this)

        btnGenerate.setOnClickListener(this)
        txtHeader.setOnClickListener(this)
        imgBackHeader.setOnClickListener(this)

        // Both services take this activity as the callback, so their results arrive in
        // onChapterFetchSuccess and onHistoryFetchSuccess.
        chapterService = ChapterService(getActivity(), lifecycleScope, this)
        historyService = HistoryService(getActivity(), lifecycleScope, this)
        firebaseHelperClass = FirebaseHelperClass(getActivity(), lifecycleScope)

        sessionID = intent.getLongExtra("sessionID", -1)

        fetchHistory()
    }

    private fun fetchHistory() {
        val isSignIn = getSharedPref().isUserSignIn()
        if (isSignIn) {
            CmnUtils.showHistoryLoader(getActivity())
            // The history and chapter fetches run without waiting for each other. If several
            // records share sessionID, the last one in the list wins. The loader is dismissed only
            // on success.
            firebaseHelperClass.fetchHistoryFromFirebase(object :
                FirebaseHelperClass.FirebaseHistoryCallBacks {
                override fun onHistorySuccessFetch(fbHistoryDetailsList: List<HistoryDetails>) {
                    CmnUtils.dismissHistoryLoader()
                    for (i in fbHistoryDetailsList.indices) {
                        if (fbHistoryDetailsList[i].sessionId == sessionID) {
                            currentHistoryDetails = fbHistoryDetailsList[i]
                            historyFound = true
                        }
                    }
                }

                override fun onHistoryFetchFail() {
                }
            })

            // On failure nothing is shown and chaptersLoaded stays false, so both buttons stay
            // inert.
            firebaseHelperClass.fetchChapterHistoryFromFB(object : FirebaseHelperClass.FirebaseChapterHistoryCallBacks {
                override fun onHistorySuccessFetch(fbChapterDetailsList: List<ChapterDetails>) {
                    val chapterList = mutableListOf<ChapterDetails>()
                    for (i in fbChapterDetailsList.indices) {
                        if (sessionID == fbChapterDetailsList[i].sessionId) {
                            chapterList.add(fbChapterDetailsList[i])
                        }
                    }
                    // Sorting parses chapterNo as an Int, so "10" comes after "2". A null
                    // chapterNo throws NullPointerException, and non-numeric text throws
                    // NumberFormatException.
                    val sortedChapterList = chapterList.sortedBy { it.chapterNo!!.toInt() }
                    setAdapter(sortedChapterList)
                }

                override fun onHistoryFetchFail() {
                }
            })
        } else {
            chapterService.getAllChapters()
            historyService.getAllHistories()
        }
    }

    /**
     * Each call builds a new adapter, so a refetch fully replaces the shown list and
     * allChapterList.
     */
    private fun setAdapter(sortedChapterList: List<ChapterDetails>) {
        allChapterList = sortedChapterList
        chaptersLoaded = true
        moduleAdapter = ModuleAdapter(sortedChapterList.toMutableList(),
                object : RecyclerViewClickListener {
                    override fun onClick(pos: Int) {
                        AnalyticsHelper.getInstance().logEvent("event_app_module_list_pressed", null)
                        // pos indexes the sorted list captured by this closure, which is the same
                        // list shown in the adapter.
                        if (!historyFound) return

                        currentChapterDetails = sortedChapterList[pos]
                        val intent = Intent(getActivity(), ChapterActivity::class.java)
                        intent.putExtra("current_history", currentHistoryDetails)
                        intent.putExtra("current_chapter", currentChapterDetails)
                        // The chapters are copied into an ArrayList because
                        // putParcelableArrayListExtra accepts only that type.
                        intent.putParcelableArrayListExtra("chapter_list", ArrayList(allChapterList))

                        startActivity(intent)
                    }

                })
        rvModule.layoutManager = LinearLayoutManager(getActivity())
        rvModule.adapter = moduleAdapter
    }

    override fun onResume() {
        // A reload happens only when HistoryFrag has flagged a change. It repeats the whole fetch
        // path for the current sign-in state.
        if (HistoryFrag.isHistoryChanged) {
            chapterList = mutableListOf()
            fetchHistory()
        }
        super.onResume()
    }

    /**
     * Matches the Firebase history callback: scan every record and keep the last one whose
     * sessionId equals sessionID.
     */
    override fun onHistoryFetchSuccess(listHistory: List<HistoryDetails>) {
        for (i in listHistory.indices) {
            if (listHistory[i].sessionId == sessionID) {
                currentHistoryDetails = listHistory[i]
                historyFound = true
            }
        }
    }

    /**
     * Same filter-and-sort as the Firebase chapter path, so both sources feed setAdapter
     * identically.
     */
    override fun onChapterFetchSuccess(listChapter: List<ChapterDetails>) {
        val chapterList = mutableListOf<ChapterDetails>()
        for (i in listChapter.indices) {
            if (sessionID == listChapter[i].sessionId) {
                chapterList.add(listChapter[i])
            }
        }
        val sortedChapterList = chapterList.sortedBy { it.chapterNo!!.toInt() }
        setAdapter(sortedChapterList)
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.btnTheme -> {
                // Both buttons open CardActivity with the same extras. finish() comes first so
                // this screen does not stay in the back stack behind CardActivity.
                if (!chaptersLoaded || !historyFound) return
                AnalyticsHelper.getInstance().logEvent("event_app_module_theme_pressed", null)
                val intent = Intent(getActivity(), CardActivity::class.java)
                intent.putParcelableArrayListExtra("chapter_list", ArrayList(allChapterList))
                intent.putExtra("current_history", currentHistoryDetails)
                finish()
                startActivity(intent)
            }
            R.id.btnGenerate -> {
                if (!chaptersLoaded || !historyFound) return
                AnalyticsHelper.getInstance().logEvent("event_app_module_gen_btn_pressed", null)
                val intent = Intent(getActivity(), CardActivity::class.java)
                intent.putParcelableArrayListExtra("chapter_list", ArrayList(allChapterList))
                intent.putExtra("current_history", currentHistoryDetails)
                finish()
                startActivity(intent)
            }
            // The header text and the back icon both close the screen and log the same event.
            R.id.txtHeader -> {
                AnalyticsHelper.getInstance().logEvent("event_app_module_back_pressed", null)
                finish()

            }
            R.id.imgBackHeader -> {
                AnalyticsHelper.getInstance().logEvent("event_app_module_back_pressed", null)
                finish()
            }
        }
    }
}
