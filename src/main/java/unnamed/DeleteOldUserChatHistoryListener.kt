/*
 * Deletes, from the chat history collection, every document in a query result whose user_cloud_id
 * field equals the given UID; other documents are left alone.
 */
package unnamed

import com.google.firebase.firestore.QuerySnapshot
import com.v2.constant.FirebaseConstant
import com.v2.database.model.ChatHistory

/**
 * A Firebase listener that filters and deletes old user chats by Firebase UID.
 */
internal class DeleteOldUserChatHistoryListener(
    private val firebaseUID: String,
    private val helper: FirebaseHelperClass
) : (QuerySnapshot) -> Unit {
    override fun invoke(querySnapshot: QuerySnapshot) {
        for (document in querySnapshot) {
            val history = ChatHistory().apply {
                userCloudId = document.getString("user_cloud_id")
            }
            // A missing user_cloud_id reads as null and never matches the non-null UID.
            if (history.userCloudId == firebaseUID) {
                helper.fbInstance.collection(FirebaseConstant.CHAT_HISTORY_TABLE)
                    .document(document.id).delete()
            }
        }
    }
}
