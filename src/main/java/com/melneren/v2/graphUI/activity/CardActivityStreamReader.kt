/*
 * Consumes a server-sent event stream of chat-completion chunks. It buffers the text deltas until
 * they form a parseable JSON slide. Each slide fills the chapter at chapterUpdatePos on the main
 * thread, is saved to Firebase or the local chapter service, and is pushed to the card adapter. It
 * can also trigger an image lookup. chapterUpdatePos advances once per applied slide, so slides
 * land on consecutive chapters. After the stream ends, the daily count and rate dialog run.
 */
package com.melneren.v2.graphUI.activity

import android.util.Log
import com.melneren.v2.LanguageTranslator
import com.v2.model.stream.Slide
import com.v2.utilities.CmnUtils
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response

// Reads the streamed "data: " lines, collects the content deltas and applies each complete JSON slide to the next chapter.
suspend fun CardActivity.readStreamResponse(response: Response<ResponseBody>) {
    // A null body throws here. The finally block below closes the reader on every later exit.
    val reader = BufferedReader(InputStreamReader(response.body()!!.byteStream()))
    var line: String?
    val jsoBuilder = StringBuilder()

    try {
    while (reader.readLine().also { line = it } != null) {
        // Lines without the prefix, such as blank event separators, are skipped.
        if (line!!.startsWith("data: ")) {
            val jsonData = line!!.removePrefix("data: ")
            if (jsonData == "[DONE]") continue
            // A malformed event line throws outside the inner try. That ends the whole function
            // and skips updateDailyCount and showRateUsDialog.
            val jsonObject = JSONObject(jsonData)
            val delta = jsonObject.getJSONArray("choices")
                .getJSONObject(0)
                .getJSONObject("delta")
            // Deltas without content, such as role-only chunks, yield "" and add nothing.
            val content = delta.optString("content", "")
            if (content.isNotEmpty()) {
                jsoBuilder.append(content)
                // Removes code fences (including a json-tagged opening fence), and turns doubled
                // backslashes into single ones, before checking for a complete object.
                val jsonString = jsoBuilder.toString()
                    .replace("```json", "")
                    .replace("```", "")
                    .replace("\\\\", "\\")
                // This only checks the braces. A partial buffer can end in "}" and still fail to
                // parse. The catch below then logs it and keeps the buffer, so later deltas extend
                // it.
                if (jsonString.trim().startsWith("{") && jsonString.trim().endsWith("}")) {
                    try {
                        val json = JSONObject(jsonString)
                        // The buffer is cleared before title and description are read. A parsed
                        // object missing either key is logged and dropped.
                        jsoBuilder.clear()
                        val title = json.getString("title")
                        val description = json.getString("description")
                        val slide = Slide(title, description)

                        // The suspend function waits for this block, so chapters are updated in
                        // stream order. An out-of-range chapterUpdatePos throws here and is logged
                        // by the catch below.
                        withContext(Dispatchers.Main) {
                            CmnUtils.dismissLoader()
                            chapterList[chapterUpdatePos].chapterResult = slide.description
                            if (sharedPref.isUserSignIn()) {
                                firebaseHelperClass.updateChapterHistoryInFb(chapterList[chapterUpdatePos])
                            } else {
                                chapterService.updateChapter(chapterList[chapterUpdatePos])
                            }
                            cardAdapter.updateContentAt(
                                chapterUpdatePos,
                                chapterList[chapterUpdatePos].chapterName!!,
                                chapterList[chapterUpdatePos].chapterResult!!
                            )
                            if (addImage) {
                                // English chapter names are used directly as the image query.
                                // Other languages are translated first, and a failed translation
                                // falls back to the original name.
                                if (currentHistoryDetail.language == "English") {
                                    runPexelAPI("https://api.pexels.com/", chapterList[chapterUpdatePos].chapterName!!, chapterUpdatePos)
                                } else {
                                    // Captures the position so the translation callback targets
                                    // this slide's card even if it runs after chapterUpdatePos
                                    // advances.
                                    val cardPos = chapterUpdatePos
                                    languageTranslator.initAPI(object : LanguageTranslator.LanguageTranslateCallBack {

                                        override fun onFail() {
                                            runPexelAPI(
                                                "https://api.pexels.com/",
                                                chapterList[cardPos].chapterName!!,
                                                cardPos
                                            )
                                        }

                                        override fun onSuccess(text: String) {
                                            runPexelAPI(
                                                "https://api.pexels.com/",
                                                text,
                                                cardPos
                                            )
                                        }
                                    }, chapterList[chapterUpdatePos].chapterName!!)
                                }
                            }
                            // Advances only when a slide was applied.
                            chapterUpdatePos++
                        }

                        Log.d("STREAM_LINE", jsonString)
                    } catch (e: Exception) {
                        Log.e("STREAM_LINE", "Slide not applied", e)
                    }
                }
            }
        }
    }
    } finally {
        reader.close()
    }
    // Reached only when no exception escaped the read loop.
    updateDailyCount()
    showRateUsDialog()
}
