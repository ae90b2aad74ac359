package com.v2.listener

/**
 * Reports a scroll at a position together with its section type string.
 */
interface PlanSectionScrollListener {
    fun onScroll(pos:Int,sectionType:String)
}
