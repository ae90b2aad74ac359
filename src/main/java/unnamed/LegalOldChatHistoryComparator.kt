package unnamed

import com.v2.database.model.ChatHistory

/**
 * Compares ChatHistory based on their timestamp.
 */
class LegalOldChatHistoryComparator : Comparator<ChatHistory> {
    /**
     * Arguments are swapped so newer timestamps sort first and null timestamps sort last.
     */
    override fun compare(o1: ChatHistory, o2: ChatHistory): Int {
        return compareValues(o2.timestamp, o1.timestamp)
    }
}
