/*
 * Keeps the UserDetail row keyed by this device's id in the Room database and mirrors it into
 * preferences. Each call launches on the lifecycle scope, touches Room on Dispatchers.IO, and
 * reports back through UserCallbacks on the scope's main dispatcher. insertUserDetails checks for
 * the row and then adds or updates it within one IO block. getUserByID reads the row back and
 * saves its JSON.
 */
package com.v2.database.service

import android.app.Activity
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.gson.Gson
import com.v2.database.AppDatabase
import com.v2.database.model.UserDetail
import com.v2.sharedPref.SharedPref
import com.v2.utilities.CmnUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserService(
    private val activity: Activity,
    private val lifecycleCoroutineScope: LifecycleCoroutineScope,
    private val userCallbacks: UserCallbacks
) {
    private val database = AppDatabase.getDatabase(activity)
    private val sharedPref = SharedPref(activity)

    interface UserCallbacks {
        fun onUserInsert()
        fun getUserDetail(userDetail: UserDetail?)
    }

    /**
     * Adds this device's user on first use. An existing user keeps its premium flag unless
     * isUpdate is set. onUserInsert follows either way.
     */
    fun insertUserDetails(isPremium: Boolean, isUpdate: Boolean) {
        val deviceId = CmnUtils.getDeviceId(activity)
        // The same date-time text is passed twice to the new row; it goes unused when the device
        // already has a row.
        val dateTime = CmnUtils.getCurrentDate() + " " + CmnUtils.getCurrentTime()
        val userDetail = UserDetail(
            0, deviceId, CmnUtils.getAppVersionName(activity), isPremium, dateTime, dateTime
        )
        lifecycleCoroutineScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    with(database.userDetailDao()) {
                        // There are three outcomes. With no row, the row is inserted with
                        // isPremium. With a row and isUpdate set, its premium flag is overwritten.
                        // With a row and isUpdate not set, nothing is written.
                        val isNewUser = !isUserExists(deviceId)
                        if (isNewUser) addUserDetail(userDetail)
                        if (!isNewUser && isUpdate) updateUserDetails(deviceId, isPremium)
                    }
                } catch (e: Exception) {
                }
            }
            // This call sits outside the IO block's try, so it runs on the main dispatcher even
            // when the check or write threw.
            userCallbacks.onUserInsert()
        }
    }

    fun updateUserDetails(deviceId: String, isPremium: Boolean) {
        lifecycleCoroutineScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    database.userDetailDao().updateUserDetails(deviceId, isPremium)
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * The user found is also kept in preferences, where the purchase screens read its device id.
     */
    fun getUserByID(deviceId: String) {
        lifecycleCoroutineScope.launch {
            val userDetail = withContext(Dispatchers.IO) {
                try {
                    database.userDetailDao().getUserByDeviceId(deviceId)
                } catch (e: Exception) {
                    null
                }
            }
            // A null result leaves the JSON stored earlier in place, while the callback still
            // receives the null.
            if (userDetail != null) {
                sharedPref.userDetails(Gson().toJson(userDetail))
            }
            userCallbacks.getUserDetail(userDetail)
        }
    }
}
