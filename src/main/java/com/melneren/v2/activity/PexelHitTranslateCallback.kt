/*
 * Calls the Pexels API at appURL with the translated prompt, or with the chapter title text when
 * translation fails.
 */
package com.melneren.v2.activity

import com.melneren.v2.LanguageTranslator
import kotlin.jvm.internal.Ref

class PexelHitTranslateCallback(
    private val pexelPrompt: Ref.ObjectRef<String>,
    private val activity: ChapterActivity,
    private val appURL: String
) : LanguageTranslator.LanguageTranslateCallBack {
    override fun onSuccess(text: String) {
        // Writing to the shared Ref gives the caller the prompt that was sent.
        pexelPrompt.element = text
        activity.runPexelAPI(appURL, text)
    }

    override fun onFail() {
        pexelPrompt.element = activity.txtChapterTitle.text.toString()
        activity.runPexelAPI(appURL, pexelPrompt.element)
    }
}
