package com.v2.listener

/**
 * Single no-argument callback that SongCustomLoader calls when its retry button is tapped.
 */
interface RetryBtnClickListener {
    fun onRetryClick()
}
