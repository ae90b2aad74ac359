/*
 * Shows the user's saved generation history as a list and opens a matching screen when an entry is
 * tapped. When sharedPref reports a signed-in user, the history comes from Firebase through
 * FirebaseHelperClass; otherwise HistoryService loads it, then ChapterService, and their callbacks
 * land back in this fragment. Both paths end in setHistoryAdapter, which stores the lists that
 * onItemClick later reads by position. onResume starts a fetch only while the shared
 * isHistoryChanged flag is set, and init sets that flag, so the first resume after the view is
 * created loads data.
 */
package com.melneren.v2.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.melneren.v2.activity.EditModuleActivity
import com.melneren.v2.activity.ModuleActivity
import com.melneren.v2.activity.OutlineActivity
import com.melneren.v2.activity.PlayMusicActivity
import com.melneren.v2.activity.ResultActivity
import com.melneren.v2.adapter.HistoryAdapter
import com.melneren.v2.graphUI.activity.CardActivity
import com.v2.analytics.AnalyticsHelper
import com.v2.database.model.ChapterDetails
import com.v2.database.model.HistoryDetails
import com.v2.database.service.ChapterService
import com.v2.database.service.HistoryService
import com.v2.listener.RecyclerViewClickListener
import com.v2.utilities.CmnUtils
import unnamed.FirebaseHelperClass

class HistoryFrag : BaseFrag(), HistoryService.HistoryCallbacks,
    ChapterService.ChapterCallbacks, View.OnClickListener {
    /**
     * Layout shown in place of the list when the fetched history is empty.
     */
    private lateinit var txtNoHistory: LinearLayoutCompat
    private lateinit var rvHistory: RecyclerView
    private lateinit var historyAdapter: HistoryAdapter
    private lateinit var historyService: HistoryService
    private lateinit var chapterService: ChapterService
    private lateinit var firebaseHelperClass: FirebaseHelperClass
    /**
     * Entries the tapped position is resolved against, for both genType and sessionId; replaced on
     * each fetch.
     */
    lateinit var listHistory: List<HistoryDetails>
    /**
     * History as last handed to the adapter; its entries become intent extras, so it must line up
     * with listHistory by position.
     */
    lateinit var historyFetchRecord: List<HistoryDetails>
    /**
     * Every chapter from the last fetch; onItemClick filters it down to the tapped entry's
     * session.
     */
    lateinit var chapterFetchRecord: List<ChapterDetails>
    private lateinit var rootView: View
    private lateinit var txtHeader: AppCompatTextView
    private lateinit var btnLogin: AppCompatButton
    private lateinit var imgBackHeader: AppCompatImageView
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AnalyticsHelper.instance.logEvent("event_app_history_shown",null)

        rootView = inflater.inflate(R.layout.fragment_history, container, false)
        // init must run before the view is returned because onResume reads btnLogin and
        // fetchHistory uses the services created there.
        init()
        return rootView
    }

    private fun fetchHistory() {
        // Emptying both records before the asynchronous fetch makes a tap during loading fail
        // onItemClick's size guard instead of reading old entries.
        historyFetchRecord = java.util.ArrayList()
        chapterFetchRecord = java.util.ArrayList()
        if (sharedPref.isUserSignIn) {
            CmnUtils.showHistoryLoader(mActivity)
            // In the signed-in path, history and chapters come from Firebase one after the other,
            // and the loader stays up until the chapter call ends or either call fails.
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
                    // Sign-in is checked again after the history request. If it no longer holds,
                    // chapters come from the local ChapterService, whose onChapterFetchSuccess
                    // builds the adapter from the Firebase history held in listHistory.
                    if (sharedPref.isUserSignIn) {
                        firebaseHelperClass.fetchChapterHistoryFromFB(object :
                            FirebaseHelperClass.FirebaseChapterHistoryCallBacks {
                            override fun onHistorySuccessFetch(fbChapterDetailsList: List<ChapterDetails>) {

                                CmnUtils.dismissHistoryLoader()
                                chapterFetchRecord = fbChapterDetailsList
                                setHistoryAdapter(listHistory, fbChapterDetailsList.toMutableList())
                            }

                            // Only the loader is dismissed here; no new adapter is set, so the
                            // list is left as it was.
                            override fun onHistoryFetchFail() {
                                CmnUtils.dismissHistoryLoader()
                            }
                        })
                    } else {
                        CmnUtils.dismissHistoryLoader()
                        chapterService.getAllChapters()
                    }
                }

                override fun onHistoryFetchFail() {
                    Toast.makeText(
                        mActivity,
                        getString(R.string.failed_to_fetch_history),
                        Toast.LENGTH_SHORT
                    ).show()
                    CmnUtils.dismissHistoryLoader()
                }
            })

        } else {
            // In the signed-out path the result arrives in onHistoryFetchSuccess, which chains to
            // the local chapter fetch.
            historyService.getAllHistories()
        }

    }

    private fun init() {
        txtHeader = rootView.findViewById(R.id.txtHeader)
        imgBackHeader = rootView.findViewById(R.id.imgBackHeader)
        txtNoHistory = rootView.findViewById(R.id.txtNoHistory)
        btnLogin = rootView.findViewById(R.id.btnLogin)

        imgBackHeader.setOnClickListener(this@HistoryFrag)
        btnLogin.setOnClickListener(this@HistoryFrag)
        txtHeader.setOnClickListener(this@HistoryFrag)
        // Makes the first onResume after view creation run fetchHistory.
        isHistoryChanged = true
        txtHeader.text = getString(R.string.history)
        // Both services report back through this fragment's callback methods and run on its
        // lifecycleScope.
        historyService = HistoryService(mActivity, lifecycleScope, this)
        chapterService = ChapterService(mActivity, lifecycleScope, this)
        firebaseHelperClass = FirebaseHelperClass(mActivity, lifecycleScope)
    }

    // Picks the screen that opens a history entry from its generation type and the app flavour
    private fun onItemClick(pos: Int) {
        // Both lists must hold pos, because they can differ in length during a refetch. For
        // example, if listHistory has 3 entries but historyFetchRecord was just reset to empty, a
        // tap on row 1 returns here.
        if (pos >= listHistory.size || pos >= historyFetchRecord.size) return
        val intent: Intent
        // Any genType not listed opens ResultActivity. Several types compare app_name with fixed
        // titles to choose between the two OutlineActivity classes, or between chapter and module
        // screens.
        when (listHistory[pos].genType) {
            "story_outline_frag" -> intent = Intent(mActivity, OutlineActivity::class.java)
            "outline_frag" -> intent = Intent(mActivity, OutlineActivity::class.java)
            "case_summarizer" -> intent =
                Intent(mActivity, AssistantChatActivity::class.java)
            "legal_assistant" -> intent =
                Intent(mActivity, AssistantChatActivity::class.java)
            "gen_chapter" -> intent =
                if (getString(R.string.app_name) == "AI E-Book Generator" || (getString(
                        R.string.app_name
                    ) == "AI Novel Generator") || (getString(
                        R.string.app_name
                    ) == "AI Story Writer")
                ) Intent(
                    mActivity,
                    ChapterActivity::class.java
                ) else Intent(mActivity, ModuleActivity::class.java)

            "research_paper_frag" -> intent =
                Intent(mActivity, com.melneren.v2.moduleUI.activity.OutlineActivity::class.java)

            "article_frag" -> intent = Intent(mActivity, ModuleActivity::class.java)
            "card_frag" -> intent = Intent(mActivity, CardActivity::class.java)
            "proposal_frag" -> intent = if (getString(R.string.app_name) == "AI Proposal") Intent(
                mActivity,
                EditModuleActivity::class.java
            ) else Intent(mActivity, ResultActivity::class.java)

            "short_story_frag" -> intent = Intent(mActivity, OutlineActivity::class.java)
            "song_frag" -> intent = Intent(mActivity, PlayMusicActivity::class.java)
            "lyrics_frag" -> intent =
                Intent(mActivity, com.melneren.v2.songUI.activity.OutlineActivity::class.java)

            "legal_doc_frag" -> intent = Intent(mActivity, ResultActivity::class.java)
            "short_academic" -> intent =
                Intent(mActivity, com.melneren.v2.moduleUI.activity.OutlineActivity::class.java)

            "academic_outline" -> intent =
                Intent(mActivity, com.melneren.v2.moduleUI.activity.OutlineActivity::class.java)

            "short_course" -> intent = if (getString(R.string.app_name) == "AI E-Book Generator") Intent(
                mActivity,
                OutlineActivity::class.java
            ) else Intent(mActivity, com.melneren.v2.moduleUI.activity.OutlineActivity::class.java)

            "short_ebook" -> intent = if ((getString(R.string.app_name) == "AI E-Book Generator") || (getString(
                    R.string.app_name
                ) == "AI Novel Generator") || (getString(
                    R.string.app_name
                ) == "AI Story Writer")
            ) Intent(
                mActivity,
                OutlineActivity::class.java
            ) else Intent(mActivity, com.melneren.v2.moduleUI.activity.OutlineActivity::class.java)

            "chapters" -> intent =
                if ((getString(R.string.app_name) == "AI E-Book Generator") || (getString(
                        R.string.app_name
                    ) == "AI Novel Generator") || (getString(
                        R.string.app_name
                    ) == "AI Story Writer")
                ) Intent(
                    mActivity,
                    ChapterActivity::class.java
                ) else {
                    // For "chapters" under any other title, the proposal title opens
                    // EditModuleActivity and every remaining title opens ModuleActivity.
                    if (getString(R.string.app_name) == "AI Proposal") Intent(
                        mActivity,
                        EditModuleActivity::class.java
                    ) else Intent(mActivity, ModuleActivity::class.java)
                }

            "thesis_frag" -> intent = Intent(mActivity, ResultActivity::class.java)
            "research_assistant" -> intent =
                Intent(mActivity, AssistantChatActivity::class.java)

            "chapter_outline" -> intent =
                if ((getString(R.string.app_name) == "AI E-Book Generator") || (getString(
                        R.string.app_name
                    ) == "AI Novel Generator") || (getString(
                        R.string.app_name
                    ) == "AI Story Writer")
                ) Intent(
                    mActivity,
                    OutlineActivity::class.java
                ) else Intent(
                    mActivity,
                    com.melneren.v2.moduleUI.activity.OutlineActivity::class.java
                )

            "literature_frag" -> intent =
                Intent(mActivity, com.melneren.v2.moduleUI.activity.OutlineActivity::class.java)

            else -> intent = Intent(mActivity, ResultActivity::class.java)
        }
        // The record comes from historyFetchRecord while sessionID comes from listHistory, so the
        // two lists are expected to match at pos.
        val historyData = historyFetchRecord[pos]
        val temp: MutableList<ChapterDetails> = java.util.ArrayList<ChapterDetails>()
        // Example: if listHistory[pos].sessionId is "s7" and five chapters are loaded, two of them
        // with "s7", only those two go into chapter_list. With no match the extra is an empty
        // list.
        for (i in chapterFetchRecord.indices) {
            if (listHistory[pos].sessionId == chapterFetchRecord[i].sessionId) {
                temp.add(chapterFetchRecord[i])
            }
        }
        intent.putExtra("pos", pos)
        intent.putExtra("sessionID", listHistory[pos].sessionId)
        intent.putExtra("history_record", historyData)
        // The whole history list is sent, not just the tapped entry, with "pos" locating it; both
        // lists are copied into ArrayList because putParcelableArrayListExtra takes that type.
        intent.putParcelableArrayListExtra("history_list", java.util.ArrayList(historyFetchRecord))
        intent.putParcelableArrayListExtra("chapter_list", java.util.ArrayList(temp))
        startActivity(intent)
    }

    fun setHistoryAdapter(
        listHistory: List<HistoryDetails>,
        listChapter: MutableList<ChapterDetails>
    ) {
        historyFetchRecord = listHistory
        chapterFetchRecord = listChapter
        // Each call builds a new layout manager and adapter, replacing the old ones rather than
        // updating them.
        rvHistory = rootView.findViewById(R.id.rvHistory)
        rvHistory.layoutManager = LinearLayoutManager(mActivity)
        // The adapter gets chapters and history; a row tap returns only its position, which
        // onItemClick resolves against the lists stored above.
        historyAdapter = HistoryAdapter(mActivity,
            listChapter,
            listHistory,
            object : RecyclerViewClickListener {
                override fun onClick(pos: Int) {
                    onItemClick(pos)

                }
            })
        rvHistory.adapter = historyAdapter
    }

    /**
     * Local history callback. It sets listHistory but not historyFetchRecord, which is filled only
     * when setHistoryAdapter runs after the chapters arrive.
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
     * Last step of the local path and of the Firebase-history-with-local-chapters path.
     */
    override fun onChapterFetchSuccess(listChapter: List<ChapterDetails>) {
        setHistoryAdapter(listHistory, listChapter.toMutableList())
    }

    override fun onResume() {
        // Recomputed on every resume so the login button follows the current sign-in state.
        if (sharedPref.isUserSignIn) {
            btnLogin.visibility = View.GONE
        } else btnLogin.visibility = View.VISIBLE
        if (isHistoryChanged) {
            // The flag is cleared before fetching, so later resumes keep the shown list until some
            // caller sets the flag again.
            listHistory = java.util.ArrayList<HistoryDetails>()
            isHistoryChanged = false
            fetchHistory()
        }
        super.onResume()
    }

    override fun onClick(view: View) {
        // The back arrow and the header both go home. The home fragment is picked by matching
        // app_name with fixed titles, and the generic HomeFrag is the default; afterwards
        // DashboardActivity, if it is the host, is told to select home.
        if ((view.id == R.id.imgBackHeader) || (view.id == R.id.txtHeader)) {

            if (getString(R.string.app_name) == "AI Academic") replaceFragment(
                R.id.flFragment,
                com.melneren.v2.fragment.aiAcademic.HomeFrag()
            )
            else if (getString(R.string.app_name) == "AI Legal Assistant") replaceFragment(
                R.id.flFragment,
                com.melneren.v2.fragment.aiLegalAssistant.HomeFrag()
            )
            else if (getString(R.string.app_name) == "AI Lyrics") replaceFragment(
                R.id.flFragment,
                com.melneren.v2.fragment.aiLyrics.HomeFrag()
            )
            else if (getString(R.string.app_name) == "AI Paragraph") replaceFragment(
                R.id.flFragment,
                com.melneren.v2.fragment.aiParagraph.HomeFrag()
            )
            else if (getString(R.string.app_name) == "AI Proposal") replaceFragment(
                R.id.flFragment,
                com.melneren.v2.fragment.aiProposal.HomeFrag()
            )
            else if (getString(R.string.app_name) == "AI Novel Generator") replaceFragment(
                R.id.flFragment,
                com.melneren.v2.fragment.aiNovel.HomeFrag()
            )
            else if (getString(R.string.app_name) == "AI Legal Document") replaceFragment(
                R.id.flFragment,
                com.melneren.v2.fragment.aiLegalDocument.HomeFrag()
            )
            else replaceFragment(R.id.flFragment, HomeFrag())
            (activity as? DashboardActivity)?.homeSelect()
        }
        // Separate check rather than else-if; the view IDs differ, so at most one branch acts per
        // click.
        if (view.id == R.id.btnLogin) {
            AnalyticsHelper.instance.logEvent("event_app_history_login_pressed", null)
            showSignInDialog(object : FirebaseHelperClass.GoogleSigninCallbacks {
                override fun onSignSuccess() {
                    // After sign-in the fetch runs directly, without the flag, and now takes the
                    // Firebase path since the user is signed in.
                    btnLogin.visibility = View.GONE
                    fetchHistory()
                }

                // Failure does nothing, so the login button stays visible.
                override fun onSignFail() {

                }
            })
        }

    }

    companion object {
        /**
         * Shared by every instance of this fragment. Setting it to true from elsewhere makes the
         * next onResume reload history.
         */
        var isHistoryChanged: Boolean = false

        // The setter form the callers use; the JVM name keeps it apart from the property setter.
        @JvmName("updateHistoryChanged")
        fun setHistoryChanged(changed: Boolean) {
            isHistoryChanged = changed
        }
    }
}
