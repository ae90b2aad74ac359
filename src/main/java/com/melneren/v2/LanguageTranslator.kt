/*
 * Sends user text to a remote text-generation endpoint, asking for an English translation, and
 * reports the outcome through LanguageTranslateCallBack. initAPI builds the request, picks a base
 * URL from the account_name resource and enqueues the call through RestAdapter without blocking
 * the caller. Each call ends in exactly one of onSuccess or onFail, and analytics events record
 * the result.
 */
package com.melneren.v2

import android.app.Activity
import android.util.Log
import com.ai.app.lib_main_android_v2.R
import com.melneren.v2.retrofit.RestAdapter
import com.melneren.v2.utilities.Utils
import com.v2.analytics.AnalyticsHelper
import com.v2.model.request.APIRequest
import com.v2.model.response.ApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LanguageTranslator(private val activity: Activity) {

    fun initAPI(languageTranslateCallBack: LanguageTranslateCallBack, prompt: String) {
        val promptPrefix = "Translate text in english (only send translation in response nothing else) "
        // The user text is appended right after the instruction; the trailing space in the prefix
        // is the only separator, so "hola" becomes "...nothing else) hola".
        val finalPrompt = promptPrefix + prompt
        val request = APIRequest(
            0.2,
            0.2,
            1,
            finalPrompt,
            activity.getString(R.string.app_name_for_api),
            Utils.getAppVersionName(activity),
            Utils.getAppVersionCode(activity),
            Utils.getPackageName(activity),
            "gpt-4o-mini",
            50L
        )

        // The backend host depends on the account the app is built for
        val baseUrl =
            if (activity.resources.getString(R.string.account_name) == "conquer-apps") {
                "https://functions-a.example/"
            } else if (activity.resources.getString(R.string.account_name) == "speed-apps") {
                "https://functions-b.example/"
            } else {
                "https://functions-c.example/"
            }
        // enqueue returns at once, so the caller learns the result only through
        // LanguageTranslateCallBack.
        RestAdapter.getAdapter(activity, baseUrl).generateResult(request)
            .enqueue(object :
                Callback<ApiResponse> {
                // Reached on network or conversion errors. If the throwable has no message, the
                // logged error is the literal text "null".
                override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                    languageTranslateCallBack.onFail()
                    AnalyticsHelper.getInstance()
                        .logEvent("event_app_language_trans_failed", mutableMapOf("error" to t.message.toString()))
                    t.printStackTrace()
                }

                override fun onResponse(
                    call: Call<ApiResponse>,
                    response: Response<ApiResponse>,
                ) {
                    if (response.isSuccessful) {
                        // The success event is logged as soon as the HTTP status is successful,
                        // before the body is checked, so it can be followed by onFail.
                        AnalyticsHelper.getInstance()
                            .logEvent("event_app_language_trans_success", null)
                        val data = response.body()
                        // Each step is null-safe, so a missing body, an empty choices list or a
                        // first choice without a message all end in onFail rather than an
                        // exception.
                        val choices = data?.choices
                        val messages = choices?.firstOrNull()
                        val message = messages?.message
                        if (message == null) {
                            languageTranslateCallBack.onFail()
                            return
                        }
                        val convertedPrompt = message.content.toString()
                        languageTranslateCallBack.onSuccess(convertedPrompt)
                    } else {
                        // A non-2xx status still arrives here, not in onFailure, so it must report
                        // onFail itself.
                        languageTranslateCallBack.onFail()
                        val errorBody = response.errorBody()
                        if (errorBody != null) {
                            // An OkHttp ResponseBody can be read only once, so the error text is
                            // read into errorRes before it is logged.
                            val errorRes = errorBody.string()
                            AnalyticsHelper.getInstance()
                                .logEvent("event_app_language_trans_failed", mutableMapOf("error" to errorRes))
                        } else {
                            Log.d("Error Body", "Error body is null")
                        }
                    }
                }

            })

    }

    /**
     * Implemented by callers of initAPI to receive either the translated text or a bare failure
     * signal.
     */
    interface LanguageTranslateCallBack {
        fun onSuccess(text: String)
        fun onFail()
    }
}
