package com.melneren.v2.activity

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ai.app.lib_main_android_v2.R
import com.melneren.v2.LanguageTranslator
import com.melneren.v2.TTSHandler
import com.melneren.v2.adapter.ChapterNoAdapter
import com.melneren.v2.retrofit.RestAdapter
import com.melneren.v2.utilities.Utils
import com.v2.analytics.AnalyticsHelper
import com.v2.database.model.ChapterDetails
import com.v2.database.model.HistoryDetails
import com.v2.listener.RecyclerViewClickListener
import com.v2.model.PexelsResponse
import com.v2.utilities.CmnUtils
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.FirebaseHelperClass
import com.melneren.v2.moduleUI.activity.ChapterActivity as ModuleChapterActivity

/**
 * Chapter screen of the E-Book, Story and Novel apps. It is opened with a "sessionID" extra and
 * loads that session's chapters and history record itself; the chapter numbers above the text
 * switch between the chapters. Viewing, editing, reading aloud, export and generation are those
 * of the module chapter screen. The image search first translates the chapter title into
 * English. With "redirectDashboard" set (new content), back leads to the dashboard.
 */
class ChapterActivity : ModuleChapterActivity() {

    private var redirectDashboard = false
    private lateinit var rvChapterNo: RecyclerView

    override fun loadChapter() {
        redirectDashboard = intent.getBooleanExtra("redirectDashboard", false)
        rvChapterNo = findViewById(R.id.rvChapterNo)
        // The language is known once the history record arrives; speakText passes it each time.
        ttsHandler = TTSHandler(getActivity(), language)
        chapterList = mutableListOf()
        if (sharedPref.isUserSignIn()) {
            firebaseHelperClass.fetchHistoryFromFirebase(object : FirebaseHelperClass.FirebaseHistoryCallBacks {
                override fun onHistorySuccessFetch(fbHistoryDetailsList: List<HistoryDetails>) =
                    onHistoryFetchSuccess(fbHistoryDetailsList)

                override fun onHistoryFetchFail() {}
            })
            firebaseHelperClass.fetchChapterHistoryFromFB(object : FirebaseHelperClass.FirebaseChapterHistoryCallBacks {
                override fun onHistorySuccessFetch(fbChapterDetailsList: List<ChapterDetails>) =
                    setChapters(fbChapterDetailsList.filter { it.sessionId == sessionID }.sortedWith(FetchedChapterNoComparator()))

                override fun onHistoryFetchFail() {}
            })
        } else {
            historyService.getAllHistories()
            chapterService.getAllChapters()
        }
    }

    /**
     * If several records share the session, the last one wins, as in ModuleActivity.
     */
    override fun onHistoryFetchSuccess(listHistory: List<HistoryDetails>) {
        listHistory.lastOrNull { it.sessionId == sessionID }?.let {
            currentHistoryDetails = it
            language = it.language
        }
    }

    override fun onChapterFetchSuccess(listChapter: List<ChapterDetails>) =
        setChapters(listChapter.filter { it.sessionId == sessionID }.sortedWith(HistoryChapterNoComparator()))

    private fun setChapters(sortedChapterList: List<ChapterDetails>) {
        if (sortedChapterList.isEmpty()) return
        chapterList = sortedChapterList.toMutableList()
        rvChapterNo.layoutManager = LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false)
        rvChapterNo.adapter = ChapterNoAdapter(getActivity(), chapterList.size, object : RecyclerViewClickListener {
            override fun onClick(pos: Int) = showChapter(pos)
        })
        showChapter(0)
    }

    private fun showChapter(pos: Int) {
        stopPlay()
        currentChapterDetails = chapterList[pos]
        if (!currentChapterDetails.imagePath.isNullOrEmpty()) {
            androidPermissionPopup()
        } else {
            setData()
        }
    }

    override fun chapterPrompt(promptText: String): String =
        "Generate a full chapter based on the following key points:\n" + promptText +
            "\n\n- Ensure the chapter is approximately 2000 to 3000 words long." +
            "\n\n- Keep the tone, writing style and story consistent with the previous chapters and the outline." +
            "\n\n- Start with the chapter title, then write in paragraphs without any * or # marks." +
            "\n\n- Keep the language " + language

    override fun hitPexel() {
        CmnUtils.showPexelsLoader(getActivity())
        LanguageTranslator(getActivity()).initAPI(
            PexelHitTranslateCallback(Ref.ObjectRef(), this, "https://api.pexels.com/"), txtChapterTitle.text.toString()
        )
    }

    override fun hitPexelChapterGen() {
        LanguageTranslator(getActivity()).initAPI(
            PexelChapterGenTranslateCallback(Ref.ObjectRef(), this), txtChapterTitle.text.toString()
        )
    }

    /**
     * Media dialog path: the found photo is saved and shown by PexelApiImageLoadedHandler, which
     * also closes the dialog and the loader.
     */
    internal fun runPexelAPI(appURL: String, pexelPrompt: String) =
        searchPexel(appURL, pexelPrompt, PexelApiImageLoadedHandler(this), false)

    /**
     * After generation: the chapter loader closes once the search has answered.
     */
    internal fun runPexelChapterGen(pexelPrompt: String) =
        searchPexel("https://api.pexels.com/", pexelPrompt, PexelChapterGenImageHandler(this), true)

    private fun searchPexel(appURL: String, pexelPrompt: String, onImage: (String?) -> Unit, chapterGen: Boolean) {
        RestAdapter.getAdapter(this, appURL).searchPhotos(remoteConfigData.pexels_key, pexelPrompt, 1)
            .enqueue(object : Callback<PexelsResponse> {
                override fun onResponse(call: Call<PexelsResponse>, response: Response<PexelsResponse>) {
                    val photos = response.body()?.photos
                    if (!response.isSuccessful || photos == null) {
                        return onFailure(call, Throwable(response.errorBody()?.string()))
                    }
                    AnalyticsHelper.getInstance().logEvent("event_app_pexel_api_success", null)
                    if (photos.isNotEmpty()) downloadImageAndSave(photos[0].src.landscape, onImage)
                    if (chapterGen) {
                        CmnUtils.dismissChapterLoader()
                    } else if (photos.isEmpty()) {
                        CmnUtils.dismissPexelsLoader()
                        Toast.makeText(getActivity(), "Images not found, Please try again", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<PexelsResponse>, t: Throwable) {
                    AnalyticsHelper.getInstance().logEvent("event_app_pexel_api_failed", mutableMapOf("error" to t.message.toString()))
                    if (chapterGen) CmnUtils.dismissChapterLoader() else CmnUtils.dismissPexelsLoader()
                    Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * New content returns to the dashboard once full screen and editing are closed.
     */
    override fun onBackPressed() {
        if (redirectDashboard && imgCloseFullScreen.visibility != View.VISIBLE && llEditSection.visibility != View.VISIBLE) {
            Utils.startActivity(getActivity(), DashboardActivity::class.java, true)
        } else {
            super.onBackPressed()
        }
    }
}
