package com.v2.listener

/**
 * Functional interface taking a position, so a Kotlin lambda can implement it.
 */
fun interface RecyclerViewClickListener {
    fun onClick(pos: Int)
}
