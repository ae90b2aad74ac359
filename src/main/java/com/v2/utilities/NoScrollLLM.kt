package com.v2.utilities

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A vertical LinearLayoutManager that never scrolls, for lists shown inside a scrolling parent.
 */
class NoScrollLLM(context: Context) : LinearLayoutManager(context) {
    override fun canScrollVertically(): Boolean = false
    override fun canScrollHorizontally(): Boolean = false
}
