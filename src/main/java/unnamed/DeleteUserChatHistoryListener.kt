package unnamed

import com.ai.app.lib_main_android_v2.R
import com.google.firebase.firestore.QuerySnapshot
import com.v2.constant.FirebaseConstant
import com.v2.database.model.ChatHistory

/**
 * Listener that iterates over all documents in the chat history collection and deletes those whose
 * document ID matches the user UID; legal apps then also clean up the old chat history.
 */
internal class DeleteUserChatHistoryListener(
    private val firebaseUID: String,
    private val helper: FirebaseHelperClass
) : (QuerySnapshot) -> Unit {
    override fun invoke(querySnapshot: QuerySnapshot) {
        for (document in querySnapshot) {
            val history = document.toObject(ChatHistory::class.java).apply {
                // userCloudId is overwritten with the document ID, so the check below matches on
                // document ID rather than on a stored field.
                userCloudId = document.id
            }
            if (history.userCloudId == firebaseUID) {
                helper.fbInstance.collection(FirebaseConstant.CHAT_HISTORY_TABLE)
                    .document(document.id).delete()
            }
        }
        // The resource value is compared with exact literals, so renaming app_name turns this
        // extra cleanup on or off. It runs only for these two names.
        if (helper.activity.getString(R.string.app_name) == "AI Legal Assistant" ||
            helper.activity.getString(R.string.app_name) == "AI Legal Document") {
            helper.deleteOldUserChatHistory(firebaseUID)
        }
    }
}
