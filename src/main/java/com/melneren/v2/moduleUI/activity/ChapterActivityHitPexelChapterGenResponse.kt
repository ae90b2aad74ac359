/*
 * Handles a returned image path for the current chapter. It stores the path on the chapter details
 * and saves them to Firebase or the local database depending on sign-in. It then decodes the file
 * and shows it in place of the media view.
 */
package com.melneren.v2.moduleUI.activity

import android.graphics.BitmapFactory
import android.view.View

class ChapterActivityHitPexelChapterGenResponse(private val activity: ChapterActivity) : (String?) -> Unit {
    override fun invoke(path: String?) {
        // This is set first so that both the save and the decode below read the new path.
        activity.currentChapterDetails.imagePath = path
        // if user login start update status on firebase else on database
        if (activity.sharedPref.isUserSignIn())
            activity.firebaseHelperClass.updateChapterHistoryInFb(activity.currentChapterDetails)
        else
            activity.updateChapterDetails(activity.currentChapterDetails)
        val bmp = BitmapFactory.decodeFile(activity.currentChapterDetails.imagePath)
        activity.imgChapter.setImageBitmap(bmp)
        activity.imgChapter.visibility = View.VISIBLE
        activity.rlImage.visibility = View.VISIBLE
        activity.imgMedia.visibility = View.GONE
    }
}
