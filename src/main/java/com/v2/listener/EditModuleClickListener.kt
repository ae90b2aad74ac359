/*
 * Reports a clicked position with its type, content text and image view.
 */
package com.v2.listener

import androidx.appcompat.widget.AppCompatImageView

interface EditModuleClickListener {
    fun onClick(pos:Int,type:String,content:String,dotHeader:AppCompatImageView)
}
