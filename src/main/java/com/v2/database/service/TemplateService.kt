/*
 * Runs template reads and writes against the app database in coroutines launched on a lifecycle
 * scope, so each call returns at once and the work ends when that lifecycle is cancelled. Reads
 * hand results back through a callback (the shared TemplateCallbacks listener for the full list,
 * or a per-call lambda for a lookup by name). Writes report only through debug logs.
 */
package com.v2.database.service

import android.app.Activity
import android.util.Log
import androidx.lifecycle.LifecycleCoroutineScope
import com.v2.database.AppDatabase
import com.v2.database.model.TemplateDetails
import kotlinx.coroutines.launch

class TemplateService(
    private val activity: Activity,
    private val lifecycleCoroutineScope: LifecycleCoroutineScope,
    private val templateCallbacks: TemplateCallbacks
) {

    private val database = AppDatabase.getDatabase(activity)

    interface TemplateCallbacks {
        fun onTemplateFetchSuccess(listTemplate: List<TemplateDetails>)
    }

    fun getAllTemplate() {
        // Starts empty so the completion handler still has a list to deliver when the query throws
        // or the job is cancelled before assignment.
        var listTemplate: List<TemplateDetails> = ArrayList()

        lifecycleCoroutineScope.launch {
            try {
                listTemplate = database.templateDetailDao().getAllTemplate()
            } catch (e: Exception) {
            }
        }.invokeOnCompletion {
            // Runs once the job ends for any reason, including failure or cancellation, so the
            // listener always hears back, with an empty list in those cases.
            templateCallbacks.onTemplateFetchSuccess(listTemplate)
        }
    }

    fun getTemplateByName(templateName: String, callback: (TemplateDetails) -> Unit) {
        lifecycleCoroutineScope.launch {
            try {
                val details = database.templateDetailDao().getTemplateByName(templateName)
                // Only a found template reaches the callback; no match or a failed lookup (which is
                // swallowed) never invokes it.
                details?.let(callback)
            } catch (e: Exception) {
            }
        }
    }

    fun insertTemplate(templateDetails: TemplateDetails) {
        lifecycleCoroutineScope.launch {
            try {
                database.templateDetailDao().insertTemplate(templateDetails)
                Log.d("<<<>>>", "save")
            } catch (e: Exception) {
                Log.d("<<<>>>", "failed save")
            }
        }
    }

    fun updateTemplate(templateDetails: TemplateDetails) {
        lifecycleCoroutineScope.launch {
            try {
                database.templateDetailDao().updateTemplate(templateDetails)
            } catch (e: Exception) {
                Log.d("<<<>>>", "update fail ${e.message}")
            }
        }
    }
}
