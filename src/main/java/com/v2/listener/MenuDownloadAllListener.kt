/*
 * Single no-argument callback, onPress, that passes implementers no data.
 */
package com.v2.listener

interface MenuDownloadAllListener {
    fun onPress()
}
