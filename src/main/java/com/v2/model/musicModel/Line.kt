/*
 * Holds one lyric line: its text plus integer start and end values.
 */
package com.v2.model.musicModel

data class Line(
    val start: Int,
    val end: Int,
    val text: String
)
