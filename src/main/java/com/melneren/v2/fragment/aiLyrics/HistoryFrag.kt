/*
 * Shows the user's saved generations in two lists, song entries ("song_frag") and all other
 * entries, and switches between them with two tab-like layouts. Loading runs on resume only while
 * the shared isHistoryChanged flag is set. Signed-in users fetch history and then chapters through
 * FirebaseHelperClass. Signed-out users go from HistoryService to onHistoryFetchSuccess, then
 * ChapterService to onChapterFetchSuccess. Both paths end by building both adapters from the same
 * full list. A tap maps the row back to its index in that full list and opens a screen chosen by
 * genType and app name.
 */
package com.melneren.v2.fragment.aiLyrics

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ai.app.lib_main_android_v2.R
import com.melneren.v2.activity.AssistantChatActivity
import com.melneren.v2.activity.ChapterActivity
import com.melneren.v2.activity.DashboardActivity
import com.melneren.v2.activity.ModuleActivity
import com.melneren.v2.activity.OutlineActivity
import com.melneren.v2.activity.PlayMusicActivity
import com.melneren.v2.activity.ResultActivity
import com.melneren.v2.adapter.HistoryAdapter
import com.melneren.v2.fragment.BaseFrag
import com.melneren.v2.fragment.HistoryFrag.Companion.isHistoryChanged
import com.v2.analytics.AnalyticsHelper
import com.v2.database.model.ChapterDetails
import com.v2.database.model.HistoryDetails
import com.v2.database.service.ChapterService
import com.v2.database.service.HistoryService
import com.v2.listener.RecyclerViewClickListener
import com.v2.utilities.CmnUtils
import unnamed.FirebaseHelperClass

/**
 * Implements the HistoryService and ChapterService callbacks, so those services report results
 * straight back here, and handles clicks for the header, login button and both tabs.
 */
class HistoryFrag : BaseFrag(), HistoryService.HistoryCallbacks, ChapterService.ChapterCallbacks, View.OnClickListener {
    private lateinit var view: View
    private lateinit var rvHistory: RecyclerView
    private lateinit var rvSong: RecyclerView
    /**
     * Holds the full, unfiltered list, songs included; onItemClick indexes into this list, never
     * into the filtered adapter lists.
     */
    lateinit var listHistory: List<HistoryDetails>
    private lateinit var imgBackHeader: AppCompatImageView
    private lateinit var txtHeader: AppCompatTextView
    private lateinit var txtNoHistory: LinearLayoutCompat
    private lateinit var btnLogin: AppCompatButton
    private lateinit var historyService: HistoryService
    private lateinit var firebaseHelperClass: FirebaseHelperClass
    private lateinit var chapterService: ChapterService
    private lateinit var historyAdapter: HistoryAdapter
    private lateinit var songAdapter: HistoryAdapter
    /**
     * Sent to the opened screen as extras; only the Firebase path fills these, so on the local
     * path they stay the empty lists set in fetchHistory.
     */
    lateinit var historyFetchRecord: List<HistoryDetails>
    lateinit var chapterFetchRecord: List<ChapterDetails>
    private lateinit var rlSong: RelativeLayout
    private lateinit var rlHistory: RelativeLayout


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Logged on every view creation, including when the fragment is recreated, not just on
        // first launch.
        AnalyticsHelper.getInstance().logEvent("event_app_history_shown", null)
        view = inflater.inflate(R.layout.fragment_lyrics_history, container, false)
        init()
        return view
    }

    private fun init() {
        imgBackHeader = view.findViewById(R.id.imgBackHeader)
        txtHeader = view.findViewById(R.id.txtHeader)
        txtNoHistory = view.findViewById(R.id.txtNoHistory)
        btnLogin = view.findViewById(R.id.btnLogin)
        rlSong = view.findViewById(R.id.rlSong)
        rlHistory = view.findViewById(R.id.rlHistory)
        rvHistory = view.findViewById(R.id.rvHistory)
        rvSong = view.findViewById(R.id.rvSong)
        imgBackHeader.setOnClickListener(this)
        btnLogin.setOnClickListener(this)
        txtHeader.setOnClickListener(this)
        rlSong.setOnClickListener(this)
        rlHistory.setOnClickListener(this)

        // Setting the flag here makes the first onResume after the view is created always run
        // fetchHistory.
        isHistoryChanged = true
        txtHeader.text = getString(R.string.history)

        // Each service gets the lifecycle scope and this fragment as its callback, so results
        // arrive through onHistoryFetchSuccess and onChapterFetchSuccess.
        historyService = HistoryService(mActivity, lifecycleScope, this)
        chapterService = ChapterService(mActivity, lifecycleScope, this)
        firebaseHelperClass = FirebaseHelperClass(mActivity, lifecycleScope)

    }

    /**
     * Step one of the local path: store the list, toggle the empty view, then chain the chapter
     * load; the adapters are built only once the chapters arrive.
     */
    override fun onHistoryFetchSuccess(listHistory: List<HistoryDetails>) {
        this.listHistory = listHistory
        if (listHistory.isEmpty()) {
            txtNoHistory.visibility = View.VISIBLE
        } else {
            txtNoHistory.visibility = View.GONE
        }
        chapterService.getAllChapters()
    }

    /**
     * Resets both record lists, then picks the Firebase path or the local path from the current
     * sign-in state.
     */
    private fun fetchHistory() {
        historyFetchRecord = ArrayList()
        chapterFetchRecord = ArrayList()

        if (sharedPref.isUserSignIn) {
            CmnUtils.showHistoryLoader(mActivity)
            // The loader is dismissed in every callback below, on success and on failure, so each
            // new branch must dismiss it too.
            firebaseHelperClass.fetchHistoryFromFirebase(object :
                FirebaseHelperClass.FirebaseHistoryCallBacks {
                override fun onHistorySuccessFetch(fbHistoryDetailsList: List<HistoryDetails>) {
                    listHistory = fbHistoryDetailsList
                    historyFetchRecord = fbHistoryDetailsList
                    if (listHistory.isEmpty()) {
                        txtNoHistory.visibility = View.VISIBLE
                    } else {
                        txtNoHistory.visibility = View.GONE
                    }

                    // Sign-in is checked again after the history arrives; if it is no longer set,
                    // the chapters come from the local ChapterService instead, and
                    // onChapterFetchSuccess then uses the Firebase history already in listHistory.
                    if (sharedPref.isUserSignIn) {
                        firebaseHelperClass.fetchChapterHistoryFromFB(object :
                            FirebaseHelperClass.FirebaseChapterHistoryCallBacks {
                            override fun onHistorySuccessFetch(fbChapterDetailsList: List<ChapterDetails>) {
                                CmnUtils.dismissHistoryLoader()
                                chapterFetchRecord = fbChapterDetailsList
                                setHistoryAdapter(listHistory, fbChapterDetailsList)
                                setSongAdapter(listHistory, fbChapterDetailsList)

                            }

                            // On failure only the loader is dismissed; no adapter is set, so the
                            // lists keep whatever adapters they had before.
                            override fun onHistoryFetchFail() {
                                CmnUtils.dismissHistoryLoader()
                            }

                        })
                    } else {
                        CmnUtils.dismissHistoryLoader()
                        chapterService.getAllChapters()
                    }
                }

                // A failed history fetch stops here; the chapter fetch is never started.
                override fun onHistoryFetchFail() {
                    Toast.makeText(mActivity, getString(R.string.failed_to_fetch_history), Toast.LENGTH_SHORT).show()
                    CmnUtils.dismissHistoryLoader()
                }

            })
        } else {
            // The local path does not show or dismiss the history loader.
            historyService.getAllHistories()
        }
    }

    /**
     * Here pos must be an index into listHistory. For example, with listHistory [A story, B
     * song_frag, C story], tapping C in the history tab gives adapter position 1 in [A, C], and
     * indexOf maps it to 2.
     */
    internal fun onItemClick(pos: Int) {

        // The screen that reopens an entry depends on its generation type and the app flavour
        val intent = when (this.listHistory[pos].genType) {
            "song_frag" -> Intent(mActivity, PlayMusicActivity::class.java)
            "chapters" -> {
                // The same three app names select the book-style screens in the "chapters",
                // "chapter_outline", "gen_chapter" and "short_ebook" branches; "short_course"
                // below checks only one name. The unqualified OutlineActivity is the one imported
                // from com.melneren.v2.activity.
                if(getString(R.string.app_name) == "AI E-Book Generator" || getString(R.string.app_name) == "AI Story Writer" || getString(R.string.app_name) == "AI Novel Generator"){
                    Intent(mActivity, ChapterActivity::class.java)
                }
                else{
                    Intent(mActivity, ModuleActivity::class.java)
                }
            }
            "chapter_outline" -> {
                if(getString(R.string.app_name) == "AI E-Book Generator" || getString(R.string.app_name) == "AI Story Writer" || getString(R.string.app_name) == "AI Novel Generator"){
                    Intent(mActivity, OutlineActivity::class.java)
                }
                else{
                    Intent(mActivity, com.melneren.v2.moduleUI.activity.OutlineActivity::class.java)
                }
            }
            "gen_chapter" -> {
                if(getString(R.string.app_name) == "AI E-Book Generator" || getString(R.string.app_name) == "AI Story Writer" || getString(R.string.app_name) == "AI Novel Generator"){
                    Intent(mActivity, ChapterActivity::class.java)
                }
                else{
                    Intent(mActivity, ModuleActivity::class.java)
                }
            }
            "proposal_frag", "legal_doc_frag" -> Intent(
                mActivity,
                ResultActivity::class.java
            )
            "story_outline_frag" -> Intent(mActivity, OutlineActivity::class.java)
            "outline_frag" -> Intent(mActivity, OutlineActivity::class.java)

            "lyrics_frag" -> Intent(mActivity, com.melneren.v2.songUI.activity.OutlineActivity::class.java)

            "short_story_frag" -> Intent(mActivity, OutlineActivity::class.java)

            "short_ebook" -> {
                if(getString(R.string.app_name) == "AI E-Book Generator" || getString(R.string.app_name) == "AI Story Writer" || getString(R.string.app_name) == "AI Novel Generator"){
                    Intent(mActivity, OutlineActivity::class.java)
                }
                else{
                    Intent(mActivity, com.melneren.v2.moduleUI.activity.OutlineActivity::class.java)
                }
            }

            "short_course" -> {
                if(getString(R.string.app_name) == "AI E-Book Generator"){
                    Intent(mActivity, OutlineActivity::class.java)
                }
                else{
                    Intent(mActivity, com.melneren.v2.moduleUI.activity.OutlineActivity::class.java)
                }
            }

            "legal_assistant" -> Intent(mActivity, AssistantChatActivity::class.java)
            "case_summarizer" -> Intent(mActivity, AssistantChatActivity::class.java)
            "research_assistant" -> Intent(mActivity, AssistantChatActivity::class.java)

            "thesis_frag" -> Intent(mActivity, ResultActivity::class.java)
            "short_academic" -> Intent(mActivity, com.melneren.v2.moduleUI.activity.OutlineActivity::class.java)
            "academic_outline" -> Intent(mActivity, com.melneren.v2.moduleUI.activity.OutlineActivity::class.java)

            else -> Intent(mActivity, ResultActivity::class.java)
        }
        // The target screen gets the full-list index, session id and the tapped record, along with
        // both record lists, to find the entry.
        intent.putExtra("pos", pos)
        intent.putExtra("sessionID", listHistory[pos].sessionId)
        intent.putExtra("history_record", listHistory[pos])
        // The lists are copied into ArrayList instances because putParcelableArrayListExtra takes
        // an ArrayList.
        intent.putParcelableArrayListExtra("history_list", ArrayList(historyFetchRecord))
        intent.putParcelableArrayListExtra("chapter_list", ArrayList(chapterFetchRecord))
        startActivity(intent)
    }

    /**
     * Drops every "song_frag" entry and gives the chapter list to the adapter alongside the
     * remaining entries. The parameter listHistory shadows the field, but both callers pass the
     * field, so indexOf and onItemClick see the same list.
     */
    internal fun setHistoryAdapter(
        listHistory: List<HistoryDetails>,
        listChapter: List<ChapterDetails>
    ) {
        // The view is looked up again on each rebuild, and a new layout manager and adapter
        // replace the old ones.
        rvHistory = view.findViewById(R.id.rvHistory)
        rvHistory.layoutManager = LinearLayoutManager(mActivity)
        var list = ArrayList<HistoryDetails>()
        for (i in listHistory.indices) {
            if(listHistory[i].genType != "song_frag"){
                list.add(listHistory[i])
            }
        }
        historyAdapter =
            HistoryAdapter(mActivity, listChapter, list, object : RecyclerViewClickListener {
                override fun onClick(pos: Int) {
                    // indexOf relies on HistoryDetails equality; if two entries compare equal,
                    // both rows open the first one's index.
                    val position = listHistory.indexOf(list[pos])
                    onItemClick(position)
                }
            })
        rvHistory.adapter = historyAdapter
    }

    /**
     * Mirrors setHistoryAdapter but keeps only "song_frag" entries.
     */
    internal fun setSongAdapter(
        listHistory: List<HistoryDetails>,
        listChapter: List<ChapterDetails>
    ) {
        rvSong = view.findViewById(R.id.rvSong)
        rvSong.layoutManager = LinearLayoutManager(mActivity)
        var list = ArrayList<HistoryDetails>()
        for (i in listHistory.indices) {
            if(listHistory[i].genType == "song_frag"){
                list.add(listHistory[i])
            }
        }
        // Both callers run this after setHistoryAdapter, so the empty view ends up showing the
        // song count, whichever tab is visible.
        if(list.size == 0){
            txtNoHistory.visibility = View.VISIBLE
        }
        else{
            txtNoHistory.visibility = View.GONE
        }
        songAdapter =
            HistoryAdapter(mActivity, listChapter, list, object : RecyclerViewClickListener {
                override fun onClick(pos: Int) {
                    val position = listHistory.indexOf(list[pos])
                    onItemClick(position)
                }
            })
        rvSong.adapter = songAdapter
    }

    /**
     * Final step of the local path, and of the Firebase path when sign-in was lost mid-fetch; it
     * relies on listHistory already being set by an earlier history callback.
     */
    override fun onChapterFetchSuccess(listChapter: List<ChapterDetails>) {
        setHistoryAdapter(listHistory, listChapter)
        setSongAdapter(listHistory, listChapter)
    }


    /**
     * The header back icon and title both go home. The final else uses this package's HomeFrag,
     * the same class as the "AI Lyrics" branch.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.imgBackHeader || v.id == R.id.txtHeader) {
            if (getString(R.string.app_name) == "AI Academic") {
                replaceFragment(R.id.flFragment, com.melneren.v2.fragment.aiAcademic.HomeFrag())
            } else if (getString(R.string.app_name) == "AI Legal Assistant") {
                replaceFragment(R.id.flFragment, com.melneren.v2.fragment.aiLegalAssistant.HomeFrag())
            } else if (getString(R.string.app_name) == "AI Lyrics") {
                replaceFragment(R.id.flFragment, com.melneren.v2.fragment.aiLyrics.HomeFrag())
            }
            else if (getString(R.string.app_name) == "AI Novel Generator") {
                replaceFragment(R.id.flFragment, com.melneren.v2.fragment.aiNovel.HomeFrag())
            }
            else if (getString(R.string.app_name) == "AI Legal Document") {
                replaceFragment(R.id.flFragment, com.melneren.v2.fragment.aiLegalDocument.HomeFrag())
            }
            else {
                replaceFragment(R.id.flFragment, HomeFrag())
            }
            (activity as? DashboardActivity)?.homeSelect()
        }
        // After a successful sign-in, the button is hidden and history is fetched at once, without
        // waiting for onResume; a failed sign-in changes nothing.
        if (v.id == R.id.btnLogin) {
            AnalyticsHelper.getInstance().logEvent("event_app_history_login_pressed", null)
            showSignInDialog(object : FirebaseHelperClass.GoogleSigninCallbacks {
                override fun onSignSuccess() {
                    btnLogin.visibility = View.GONE
                    fetchHistory()
                }

                override fun onSignFail() {

                }

            })
        }
        // The isInitialized check is needed because the adapters exist only after a fetch has
        // finished, and reading an unset lateinit would throw.
        if (v.id == R.id.rlSong) {
            rvSong.visibility = View.VISIBLE
            rvHistory.visibility = View.GONE
            if(!::songAdapter.isInitialized || songAdapter.itemCount == 0){
                txtNoHistory.visibility = View.VISIBLE
            }
            else{
                txtNoHistory.visibility = View.GONE
            }
            rlSong.setBackgroundResource(R.drawable.bg_plan_type_selected)
            rlHistory.setBackgroundResource(R.drawable.bg_plan_type_unselected)
        }
        if (v.id == R.id.rlHistory) {
            rvSong.visibility = View.GONE
            rvHistory.visibility = View.VISIBLE
            if(!::historyAdapter.isInitialized || historyAdapter.itemCount == 0){
                txtNoHistory.visibility = View.VISIBLE
            }
            else{
                txtNoHistory.visibility = View.GONE
            }
            rlSong.setBackgroundResource(R.drawable.bg_plan_type_unselected)
            rlHistory.setBackgroundResource(R.drawable.bg_plan_type_selected)
        }
    }

    /**
     * Button visibility is refreshed on every resume, but data is reloaded only while the flag is
     * set. The flag is cleared before fetchHistory, so later resumes skip reloading until
     * something sets it again.
     */
    override fun onResume() {
        if (sharedPref.isUserSignIn) {
            btnLogin.visibility = View.GONE
        } else {
            btnLogin.visibility = View.VISIBLE
        }
        if (isHistoryChanged) {
            // Resets the full list first, so a tap that arrives before the new data loads cannot
            // hit an unset lateinit.
            listHistory = ArrayList()
            isHistoryChanged = false
            fetchHistory()
        }
        super.onResume()
    }

}
