/*
 * Deletes each chapter document in a query result whose user cloud ID equals the given UID, then
 * hands the UID to the helper's old-chapter-history cleanup.
 */
package unnamed

import com.google.firebase.firestore.QuerySnapshot
import com.v2.constant.FirebaseConstant
import com.v2.database.model.ChapterDetails

/**
 * Listener to fetch chapter history from Firebase and delete the relevant ones by user UID.
 */
internal class DeleteUserChapterHistoryListener(
    private val firebaseUID: String,
    private val helper: FirebaseHelperClass
) : (QuerySnapshot) -> Unit {
    override fun invoke(querySnapshot: QuerySnapshot) {
        for (document in querySnapshot) {
            val chapter = document.toObject(ChapterDetails::class.java).apply {
                fbHistoryID = document.id
            }
            if (chapter.userCloudId == firebaseUID) {
                helper.fbInstance.collection(FirebaseConstant.CHAPTER_DETAIL_TABLE)
                    .document(document.id).delete()
            }
        }
        // Runs once after the loop, even with no matches; the deletes above are issued but not
        // awaited.
        helper.deleteOldChapterHistory(firebaseUID)
    }
}
