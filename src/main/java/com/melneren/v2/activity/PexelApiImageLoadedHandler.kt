/*
 * Takes the image path from a Pexels API run, stores it on the current chapter, saves the chapter,
 * shows the image and closes the media dialog and loader.
 */
package com.melneren.v2.activity

import android.graphics.BitmapFactory
import android.view.View
import com.v2.utilities.CmnUtils

/**
 * Callback handler for Pexels API run
 */
class PexelApiImageLoadedHandler(private val activity: ChapterActivity) : Function1<String?, Unit> {
    override fun invoke(imagePath: String?) {
        activity.currentChapterDetails.imagePath = imagePath
        // Signed-in users have the chapter written to Firebase history; otherwise the activity
        // saves it locally.
        if (activity.sharedPref.isUserSignIn()) {
            activity.firebaseHelperClass.updateChapterHistoryInFb(activity.currentChapterDetails)
        } else {
            activity.updateChapterDetails(activity.currentChapterDetails)
        }

        // If the file cannot be decoded, the bitmap is null and the image view shows nothing.
        val bitmap = BitmapFactory.decodeFile(activity.currentChapterDetails.imagePath)
        activity.imgChapter.setImageBitmap(bitmap)
        activity.imgChapter.visibility = View.VISIBLE
        activity.rlImage.visibility = View.VISIBLE
        activity.imgMedia.visibility = View.GONE
        activity.mediaDialog.dismiss()
        CmnUtils.dismissPexelsLoader()
    }
}
