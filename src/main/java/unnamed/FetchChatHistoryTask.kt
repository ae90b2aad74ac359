/*
 * Fetches all chat history, writes it to Firebase through the helper, then notifies any registered
 * user callback.
 */
package unnamed

class FetchChatHistoryTask(private val helper: FirebaseHelperClass) {
    suspend fun run() {
        val chatHistoryList = helper.chatHistoryService.fetchAllChatHistory()
        helper.insertChatHistoryInFirebase(chatHistoryList)
        helper.firebaseUserCallBacks?.onSuccessUserFetch()
    }
}
