/*
 * Keeps one daily usage limit record, always with id 1, in the app database. Insert and update
 * both build that record stamped with the current date and time, launch the DAO call in the
 * lifecycle scope and ignore any exception it throws. Only insert copies the passed values into
 * shared preferences, and it does so once its coroutine completes. Lookup returns nothing; it
 * passes its result to the callback when its coroutine completes, so callers must wait for that
 * callback.
 */
package com.v2.database.service

import android.app.Activity

import androidx.lifecycle.LifecycleCoroutineScope

import com.v2.database.AppDatabase
import com.v2.database.model.DailyLimit
import com.v2.sharedPref.SharedPref
import com.v2.utilities.CmnUtils

import kotlinx.coroutines.launch

class DailyLimitService(
    private val activity: Activity,
    private val lifecycleCoroutineScope: LifecycleCoroutineScope,
    private val dailyLimitCallBacks: DailyLimitCallBacks
) {
    private val database = AppDatabase.getDatabase(activity)
    private val sharedPref = SharedPref(activity)

    interface DailyLimitCallBacks {
        fun getDailyLimit(dailyLimit: DailyLimit?)
    }

    fun insertDailyLimit(
        dailyCountLimit: Long,
        dailyUsedCount: Long,
        dailyAvailableCount: Long,
        isDailyLimitUsed: Boolean,
        orderID: String
    ) {
        // The id is fixed at 1, so every record built here uses the same key; the current date and
        // time are passed twice, so both pairs of stamps start out equal.
        val dailyLimit = DailyLimit(
            1,
            orderID,
            dailyCountLimit,
            dailyUsedCount,
            dailyAvailableCount,
            isDailyLimitUsed,
            CmnUtils.getCurrentDate(),
            CmnUtils.getCurrentTime(),
            CmnUtils.getCurrentDate(),
            CmnUtils.getCurrentTime()
        )

        lifecycleCoroutineScope.launch {
            try {
                with(database.dailyLimitDao()) {
                    addDailyLimitDetails(dailyLimit)
                }
            } catch (e: Exception) {
            }
        }.invokeOnCompletion {
            // The completion handler runs even when the write threw or the scope was cancelled, so
            // shared preferences can hold values that never reached the database.
            sharedPref.isDailyLimitUsed(isDailyLimitUsed)

            sharedPref.dailyCountLimit(dailyCountLimit)
            sharedPref.dailyUsedCount(dailyUsedCount)
            sharedPref.dailyAvailableCount(dailyAvailableCount)
        }
    }

    fun updateDailyLimit(
        dailyCountLimit: Long,
        dailyUsedCount: Long,
        dailyAvailableCount: Long,
        isDailyLimitUsed: Boolean,
        orderID: String
    ) {
        // Unlike insert, this path leaves shared preferences unchanged, so they can fall behind
        // the database after an update.
        val dailyLimit = DailyLimit(
            1,
            orderID,
            dailyCountLimit,
            dailyUsedCount,
            dailyAvailableCount,
            isDailyLimitUsed,
            CmnUtils.getCurrentDate(),
            CmnUtils.getCurrentTime(),
            CmnUtils.getCurrentDate(),
            CmnUtils.getCurrentTime()
        )

        lifecycleCoroutineScope.launch {
            try {
                with(database.dailyLimitDao()) {
                    updateDailyLimitDetails(dailyLimit)
                }
            } catch (e: Exception) {
            }
        }
    }

    fun getDailyLimitByID(orderId: String) {
        // This placeholder has zero counts and empty stamps. If the DAO call throws, the callback
        // receives it unchanged. A null DAO result replaces it with null.
        var dailyLimit: DailyLimit? = DailyLimit(1, orderId, 0, 0, 0, false, "", "", "", "")

        lifecycleCoroutineScope.launch {
            try {
                dailyLimit = with(database.dailyLimitDao()) {
                    getDailyLimitByOrderId(orderId)
                }
            } catch (e: Exception) {
            }
        }.invokeOnCompletion {
            // If the scope is cancelled before the DAO call returns, the callback receives the
            // placeholder.
            dailyLimitCallBacks.getDailyLimit(dailyLimit)
        }
    }
}
