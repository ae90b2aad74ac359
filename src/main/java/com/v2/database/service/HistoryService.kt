/*
 * Gives screens access to the history table of the Room database without blocking the main thread.
 * Each call launches on the lifecycle scope, does its Room work on Dispatchers.IO, and returns any
 * result on the scope's main dispatcher. Fetched lists go to HistoryCallbacks, and a new row id
 * goes to the lambda passed with the insert. Updates and deletes return nothing, and work still
 * running when the owner is destroyed is cancelled along with its callback.
 */
package com.v2.database.service

import android.app.Activity
import android.util.Log
import androidx.lifecycle.LifecycleCoroutineScope
import com.v2.database.AppDatabase
import com.v2.database.model.HistoryDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HistoryService(
    private val activity: Activity,
    private val lifecycleCoroutineScope: LifecycleCoroutineScope,
    private val historyCallbacks: HistoryCallbacks
) {
    private val database = AppDatabase.getDatabase(activity)

    interface HistoryCallbacks {
        fun onHistoryFetchSuccess(listHistory: List<HistoryDetails>)
    }

    /**
     * Newest first. A failed read is passed on as an empty list.
     */
    fun getAllHistories() {
        lifecycleCoroutineScope.launch {
            val listHistory = withContext(Dispatchers.IO) {
                try {
                    database.historyDetailDao().getAllHistory()
                } catch (e: Exception) {
                    emptyList()
                }
            }
            historyCallbacks.onHistoryFetchSuccess(listHistory)
        }
    }

    /**
     * The callback gets the new row id; it is not called when the insert fails.
     */
    fun insertIntoHistoryTable(historyDetails: HistoryDetails, callback: (Long) -> Unit) {
        lifecycleCoroutineScope.launch {
            try {
                val rowId = withContext(Dispatchers.IO) {
                    database.historyDetailDao().insertHistory(historyDetails)
                }
                // A throw from the callback lands in the catch below and is logged as if the
                // insert had failed.
                callback(rowId)
            } catch (e: Exception) {
                Log.d("<<<>>>", "history insert fail ${e.message}")
            }
        }
    }

    fun updateIntoHistoryTable(historyDetails: HistoryDetails) {
        lifecycleCoroutineScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    database.historyDetailDao().updateHistory(historyDetails)
                } catch (e: Exception) {
                    Log.d("<<<>>>", "history update fail ${e.message}")
                }
            }
        }
    }

    /**
     * Errors are caught here and not passed on, so the caller gets no signal whether the table was
     * cleared.
     */
    fun deleteAllHistory() {
        lifecycleCoroutineScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    database.historyDetailDao().deleteAllHistory()
                } catch (e: Exception) {
                }
            }
        }
    }
}
