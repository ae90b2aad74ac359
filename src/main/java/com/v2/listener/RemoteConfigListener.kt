package com.v2.listener

/**
 * Two callbacks: success with no data, or failure carrying one string.
 */
interface RemoteConfigListener {
    fun onRemoteConfigSuccess()
    fun onRemoteConfigFailed(toString: String)
}
