/*
 * Maps each document of a query result to a ChapterDetails carrying its document ID and appends it
 * to the caller-supplied list. It then either passes the list to the helper's story path or hands
 * the callbacks a copy sorted by chapter number, highest first.
 */
package unnamed

import com.ai.app.lib_main_android_v2.R
import com.google.firebase.firestore.QuerySnapshot
import com.v2.database.model.ChapterDetails

/**
 * Collects fetched chapters and hands them, sorted by chapter number in descending order, to the callbacks.
 */
internal class FetchChapterHistoryListener(
    private val chapterDetailsList: MutableList<ChapterDetails>,
    private val helper: FirebaseHelperClass,
    private val callbacks: FirebaseHelperClass.FirebaseChapterHistoryCallBacks
) : (QuerySnapshot) -> Unit {
    override fun invoke(querySnapshot: QuerySnapshot) {
        for (document in querySnapshot) {
            val chapter = document.toObject(ChapterDetails::class.java).apply {
                fbHistoryID = document.id
            }
            chapterDetailsList.add(chapter)
        }
        // For this app name the list goes to the helper unsorted, together with the callbacks.
        if (helper.activity.getString(R.string.app_name) == "AI Story Writer") {
            helper.storyOldChapterFirebase(callbacks, chapterDetailsList)
        } else {
            callbacks.onHistorySuccessFetch(
                chapterDetailsList.sortedWith(FetchChapterHistoryComparator()).toMutableList()
            )
        }
    }
}
