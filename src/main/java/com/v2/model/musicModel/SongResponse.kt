/*
 * Holds a success flag and a token_id string, the same field StatusRequest sends.
 */
package com.v2.model.musicModel

data class SongResponse(
    val success: Boolean,
    val token_id: String
)
