package com.v2.listener

/**
 * Single no-argument onComplete callback that carries no data about what finished.
 */
interface OnTextAnimationOverListener {
    fun onComplete()
}
