package unnamed

import com.v2.database.model.HistoryDetails

/**
 * Compares HistoryDetails based on their timestamp.
 */
class AcademicOldFirebaseComparator : Comparator<HistoryDetails> {
    /**
     * Arguments are swapped so newer timestamps sort first and null timestamps sort last.
     */
    override fun compare(o1: HistoryDetails, o2: HistoryDetails): Int {
        return compareValues(o2.timestamp, o1.timestamp)
    }
}
