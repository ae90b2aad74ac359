package unnamed

import com.v2.database.model.ChapterDetails

/**
 * Compares ChapterDetails based on their chapter number.
 */
class FetchChapterHistoryComparator : Comparator<ChapterDetails> {
    /**
     * Highest chapter number sorts first. The non-null assertion throws when chapterNo is null.
     */
    override fun compare(o1: ChapterDetails, o2: ChapterDetails): Int {
        return o2.chapterNo!!.toInt().compareTo(o1.chapterNo!!.toInt())
    }
}
