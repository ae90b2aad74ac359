/*
 * Sends chat requests for an in-app assistant over Retrofit and reports each result to a listener.
 * Callers take the shared object from getInstance and must call initialize before sendChatAPICall,
 * because initialize sets the activity, listener, preferences and remote config data that sending
 * reads. Each send appends the user message to a running history and extends a system prompt that
 * persists across sends, then enqueues the request. claudeRespDataCallback logs analytics, stores
 * a successful body and notifies the listener, and shows a toast for non-success responses while
 * an activity is still attached.
 */
package com.melneren.v2.apiHandling

import android.app.Activity
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ai.app.lib_main_android_v2.R
import com.melneren.v2.retrofit.RestAdapter
import com.melneren.v2.utilities.Utils
import com.v2.analytics.AnalyticsHelper
import com.v2.model.claude.CCRData
import com.v2.model.claude.ClaudeChatRequest
import com.v2.model.claude.ClaudeRespData
import com.v2.model.remoteConfig.AppWiseData
import com.v2.model.remoteConfig.PlanResponse
import com.v2.sharedPref.SharedPref
import com.v2.utilities.CmnUtils
import java.io.IOException
import helpers.FileNameHelper
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ClaudeAssistantAPIs {
    companion object {
        //For Tagging
        val TAG: String = ClaudeAssistantAPIs::class.java.canonicalName!!
        private var instance: ClaudeAssistantAPIs? = null

        /**
         * Creates the object on the first call and returns that same object on every later call.
         */
        fun getInstance(): ClaudeAssistantAPIs {
            if (instance == null) {
                instance = ClaudeAssistantAPIs()
            }
            return instance!!
        }
    }

    /**
     * Every result path calls this through a safe call, so nothing is delivered while it is null.
     */
    var callback: OnClaudeAssistantAPICallback? = null
    var claudeRespData: ClaudeRespData? = null
    var mActivity: Activity? = null
    /**
     * Holds only user messages, and all of them are sent with each request until initialize clears
     * the list.
     */
    var claudeChatRequestData: ArrayList<CCRData> = ArrayList()
    private lateinit var sharedPref: SharedPref
    /**
     * While empty, the next send seeds it from the default prompt for the chosen assistant.
     */
    private var systemPrompt = ""
    private lateinit var defaultPromptSystem: String
    private lateinit var planResponse: PlanResponse
    private lateinit var remoteConfigData: AppWiseData


    /**
     * Must run before sendChatAPICall, since remoteConfigData is lateinit and is read there.
     */
    fun initialize(context: Activity, onClaudeAssistantAPICallback: OnClaudeAssistantAPICallback) {
        this.callback = onClaudeAssistantAPICallback
        mActivity = context
        // The message history and systemPrompt are both cleared here for the new session.
        claudeChatRequestData.clear()
        systemPrompt = ""
        sharedPref = SharedPref(context)
        // The cast throws instead of yielding null when the parsed value is not a PlanResponse.
        planResponse = CmnUtils.stringToObject(
            SharedPref(context).remoteConfigValues(),
            PlanResponse::class.java
        ) as PlanResponse
        remoteConfigData = CmnUtils.getRemoteConfigByApp(context, planResponse)
        // The shared instance outlives the screen that initialized it, so it lets go of that
        // screen and its callback when the screen is destroyed.
        if (this === instance) (context as? LifecycleOwner)?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // The identity check keeps a newer initialize from another activity from being
                // undone when an older activity is destroyed.
                if (mActivity === context) {
                    mActivity = null
                    callback = null
                }
            }
        })
    }

    fun sendChatAPICall(prompt: String, assistantLastMsg: String, assistantName: String) {
        // Does nothing when no activity is attached, either because initialize never ran or
        // because that activity was destroyed.
        mActivity?.let { mActivity ->
            if (Utils.isOnline(mActivity)) {
                // The message is added before the call is made, so it stays in the history even if
                // the request fails.
                claudeChatRequestData.add(CCRData(role = "user", content = prompt))
                // For example, "case_summarizer" selects case_prompt, "legal_assistant" selects
                // assistant_prompt, and any other name gives an empty default.
                defaultPromptSystem = when(assistantName) {
                            "case_summarizer" -> remoteConfigData.case_prompt
                            "research_assistant", "legal_assistant"-> remoteConfigData.assistant_prompt
                            else -> ""
                        }
                // The default is applied only while the prompt is empty, so switching
                // assistantName mid-session keeps the earlier prompt until initialize runs.
                if(systemPrompt.isEmpty()){
                    systemPrompt = defaultPromptSystem
                }
                if(assistantLastMsg.isNotEmpty()){
                    systemPrompt = FileNameHelper.joinPrompts(
                        systemPrompt,
                        assistantLastMsg
                    )
                }
                // Every send joins the new prompt on, so the system prompt grows with each prior
                // assistant message and user prompt.
                systemPrompt = FileNameHelper.joinPrompts(
                    systemPrompt,
                    prompt
                )
                val request = ClaudeChatRequest(
                    prompt,
                    1,
                    systemPrompt,
                    claudeChatRequestData,
                    mActivity.getString(R.string.app_name_for_api),
                    Utils.getAppVersionCode(mActivity),
                    Utils.getAppVersionName(mActivity),
                    Utils.getPackageName(mActivity)
                )
                // Any account_name other than the two matched values uses the default host.
                val baseUrl = if (mActivity.getString(R.string.account_name) == "north-studio") {
                    "https://functions-north.example/"
                } else if (mActivity.getString(R.string.account_name) == "east-studio") {
                    "https://functions-east.example/"
                } else {
                    "https://functions-default.example/"
                }
                // The call is asynchronous, and its result arrives in claudeRespDataCallback.
                RestAdapter.getAdapter(mActivity, baseUrl).sendChatClaude(claudeChatRequest = request)
                    .enqueue(claudeRespDataCallback)
            } else {
                Toast.makeText(mActivity, "You are not connected to Internet.", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    /**
     * One callback object is created with the instance and is reused for every request.
     */
    private val claudeRespDataCallback =
        object : Callback<ClaudeRespData> {
            override fun onFailure(call: Call<ClaudeRespData>, t: Throwable) {
                AnalyticsHelper.getInstance().logEvent(
                    "event_app_claude_generation_fail",
                    mutableMapOf("error" to t.stackTraceToString())
                )
                // The listener is notified before the cancel check, so canceled calls also report
                // failure.
                callback?.onFailure(call)
                if(!call.isCanceled) {
                    try {
                        Log.d(TAG, "fail")
                    } catch (e: IOException) {
                        throw RuntimeException(e)
                    }

                }
            }

            override fun onResponse(
                call: Call<ClaudeRespData>,
                response: Response<ClaudeRespData>
            ) {
                if (response.isSuccessful) {
                    val baseRespones: ClaudeRespData? = response.body()
                    if (baseRespones != null) {
                        // A successful response can be any 2xx code, but only 200 counts as
                        // success; a 204, for example, goes to the failure branch. A null body on
                        // success reaches neither listener method.
                        when (response.code()) {
                            200 -> {
                                claudeRespData = baseRespones
                                AnalyticsHelper.getInstance()
                                    .logEvent("event_app_claude_generation_success", null)
                                callback?.onSuccess(claudeRespData!!)
                            }

                            else -> {
                                // Everything is not ok.
                                callback?.onFailure(call)
                                // When no activity is attached, the elvis return skips only the
                                // toast, because the listener was already told.
                                Toast.makeText(
                                    mActivity ?: return,
                                    "Something went wrong",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                } else {
                    val errorBody: ResponseBody? = response.errorBody()
                    if (errorBody != null) {
                        // string() consumes the body, so it can be read only once.
                        val jsonError: String = errorBody.string()
                        AnalyticsHelper.getInstance().logEvent(
                            "event_app_claude_generation_fail",
                            mutableMapOf("error" to jsonError)
                        )
                    } else {
                        Log.d("Error Body", "Error body is null")
                    }
                    callback?.onFailure(call)
                    Toast.makeText(
                        mActivity ?: return,
                        "response is not successful",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

    /**
     * The caller implements this to receive the parsed response or the failed call.
     */
    interface OnClaudeAssistantAPICallback {
        fun onSuccess(data: ClaudeRespData)

        fun onFailure(call: Call<ClaudeRespData>)
    }
}
