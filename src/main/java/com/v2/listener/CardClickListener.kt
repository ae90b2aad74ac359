/*
 * Reports a clicked position with its type and an image view.
 */
package com.v2.listener

import androidx.appcompat.widget.AppCompatImageView

interface CardClickListener {
    fun onClick(pos:Int,type:String,dotHeader:AppCompatImageView)
}
