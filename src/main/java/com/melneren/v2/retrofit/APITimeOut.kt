/*
 * Connection, read and write timeouts, applied in seconds by RestAdapter.
 */
package com.melneren.v2.retrofit

object APITimeOut {
    const val CONNECTION_TIMEOUT: Long = 60
    const val READ_TIMEOUT: Long = 60
    const val WRITE_TIMEOUT: Long = 60
}
