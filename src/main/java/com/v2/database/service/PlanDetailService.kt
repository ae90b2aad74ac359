/*
 * Stores and reads purchase plan rows in the Room database for the user of this device.
 * insertNewPlan builds the row on the caller's thread and writes it on Dispatchers.IO, giving no
 * result back. getLatestPlan looks up the plan by the device id and reports through
 * PlanDetailCallBacks on the scope's main dispatcher.
 */
package com.v2.database.service

import android.app.Activity
import androidx.lifecycle.LifecycleCoroutineScope
import com.v2.database.AppDatabase
import com.v2.database.model.PlanDetail
import com.v2.utilities.CmnUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlanDetailService(
    private val activity: Activity,
    private val lifecycleCoroutineScope: LifecycleCoroutineScope,
    private val planDetailCallBacks: PlanDetailCallBacks
) {
    private val database = AppDatabase.getDatabase(activity)

    interface PlanDetailCallBacks {
        fun onPlanFetchSuccess(planDetail: PlanDetail)
    }

    fun insertNewPlan(
        orderId: String,
        purchaseToken: String,
        userDetailRecordId: String,
        productId: String,
        productType: String,
        currentPlanType: String,
        isPlanExpired: Boolean,
        isPlanRenewed: Boolean
    ) {
        // The row is built positionally from the arguments plus the literals 0, "0" and "0", and
        // it is complete before the coroutine starts.
        val planDetail = PlanDetail(
            0, orderId, purchaseToken, userDetailRecordId, productId, productType,
            currentPlanType, "0", "0", isPlanExpired, isPlanRenewed
        )
        lifecycleCoroutineScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    database.planDetailDao().addPlanDetails(planDetail)
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * The newest plan of this device's user; no callback when there is none.
     */
    fun getLatestPlan() {
        // The device id is read before launch. A failed query and a missing plan both end without
        // a callback, so the caller cannot tell them apart.
        val userRecordId = CmnUtils.getDeviceId(activity)
        lifecycleCoroutineScope.launch {
            val planDetail = withContext(Dispatchers.IO) {
                try {
                    database.planDetailDao().getLatestPlan(userRecordId)
                } catch (e: Exception) {
                    null
                }
            }
            if (planDetail != null) {
                planDetailCallBacks.onPlanFetchSuccess(planDetail)
            }
        }
    }
}
