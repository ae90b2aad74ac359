/*
 * Takes the image path from Pexels chapter generation, stores and saves it, then shows the image.
 * Unlike PexelApiImageLoadedHandler, it leaves the media dialog and Pexels loader as they are.
 */
package com.melneren.v2.activity

import android.graphics.BitmapFactory
import android.view.View

/**
 * Callback handler for Pexels chapter image generation
 */
class PexelChapterGenImageHandler(private val activity: ChapterActivity) : Function1<String?, Unit> {
    override fun invoke(imagePath: String?) {
        activity.currentChapterDetails.imagePath = imagePath
        // The save goes to Firebase history when the user is signed in, otherwise to local chapter
        // details.
        if (activity.sharedPref.isUserSignIn()) {
            activity.firebaseHelperClass.updateChapterHistoryInFb(activity.currentChapterDetails)
        } else {
            activity.updateChapterDetails(activity.currentChapterDetails)
        }

        val bitmap = BitmapFactory.decodeFile(activity.currentChapterDetails.imagePath)
        activity.imgChapter.setImageBitmap(bitmap)
        activity.imgChapter.visibility = View.VISIBLE
        activity.rlImage.visibility = View.VISIBLE
        activity.imgMedia.visibility = View.GONE
    }
}
