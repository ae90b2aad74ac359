/*
 * Stores an image path on a chapter, saves it to Firebase when signed in or locally otherwise,
 * then shows it in the card at the given position.
 */
package com.melneren.v2.graphUI.activity

import com.v2.database.model.ChapterDetails

class PexelImageCallback(
    private val updatedChapter: ChapterDetails,
    private val activity: CardActivity,
    private val position: Int
) : (String?) -> Unit {
    override fun invoke(result: String?) {
        updatedChapter.imagePath = result

        if (activity.sharedPref.isUserSignIn()) {
            activity.firebaseHelperClass.updateChapterHistoryInFb(updatedChapter)
        } else {
            activity.updateChapterDetails(updatedChapter)
        }

        // A null result throws here, after the chapter was already saved.
        activity.cardAdapter.updateImageAt(position, updatedChapter.imagePath!!)
    }
}
