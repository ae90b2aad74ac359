/*
 * Handles an image path picked from Pexels for the current chapter. It stores the path and saves
 * the chapter details to Firebase or the local database depending on sign-in. It then shows the
 * decoded image, hides the media view and closes the picker dialog and loader.
 */
package com.melneren.v2.moduleUI.activity

import android.graphics.BitmapFactory
import android.view.View

import com.v2.utilities.CmnUtils

class ChapterActivityHitPexelResponse(private val activity: ChapterActivity) : (String?) -> Unit {
    override fun invoke(path: String?) {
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
        // The dialog and loader are closed only after the image is in place.
        activity.mediaDialog.dismiss()
        CmnUtils.dismissPexelsLoader() //Hide the loader
    }
}
