/*
 * Wraps the chapter table of the Room database in fire-and-forget calls. Each method launches on
 * the given lifecycle scope, runs its Room work on Dispatchers.IO, and hands any result back on
 * the scope's main dispatcher. Reads report through ChapterCallbacks, inserts through a lambda
 * passed with each call, and updates and deletes report nothing. The work is tied to the owner's
 * lifecycle, so a call still running when the owner is destroyed is cancelled and its callback
 * never runs.
 */
package com.v2.database.service

import android.app.Activity
import android.util.Log
import androidx.lifecycle.LifecycleCoroutineScope
import com.v2.database.AppDatabase
import com.v2.database.model.ChapterDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChapterService(
    private val activity: Activity,
    private val lifecycleCoroutineScope: LifecycleCoroutineScope,
    private val chapterCallbacks: ChapterCallbacks
) {
    /**
     * Opened from the activity when the service is built, and shared by all four calls.
     */
    private val database = AppDatabase.getDatabase(activity)

    interface ChapterCallbacks {
        fun onChapterFetchSuccess(listChapter: List<ChapterDetails>)
    }

    /**
     * Every stored chapter of every session. A failed read is passed on as an empty list.
     */
    fun getAllChapters() {
        lifecycleCoroutineScope.launch {
            val listChapter = withContext(Dispatchers.IO) {
                try {
                    database.chapterDetailDao().getAllChapterHistory()
                } catch (e: Exception) {
                    emptyList()
                }
            }
            chapterCallbacks.onChapterFetchSuccess(listChapter)
        }
    }

    /**
     * The callback gets the new row id; it is not called when the insert fails.
     */
    fun insertChapter(chapterDetails: ChapterDetails, callback: (Long) -> Unit) {
        lifecycleCoroutineScope.launch {
            try {
                val rowId = withContext(Dispatchers.IO) {
                    database.chapterDetailDao().addHistory(chapterDetails)
                }
                // This call sits inside the try, so an exception thrown by the callback itself is
                // also caught and logged as an insert failure.
                callback(rowId)
            } catch (e: Exception) {
                Log.d("<<<>>>", "chapter insert fail ${e.message}")
            }
        }
    }

    fun updateChapter(chapterDetails: ChapterDetails) {
        lifecycleCoroutineScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    database.chapterDetailDao().updateChapterDetails(chapterDetails)
                } catch (e: Exception) {
                    Log.d("<<<>>>", "chapter update fail ${e.message}")
                }
            }
        }
    }

    fun deleteAllHistory() {
        lifecycleCoroutineScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    database.chapterDetailDao().deleteAllChapterHistory()
                } catch (e: Exception) {
                }
            }
        }
    }
}
