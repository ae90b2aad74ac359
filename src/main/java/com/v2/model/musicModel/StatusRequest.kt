/*
 * Wraps only a token_id, so the value from SongResponse can be passed straight in.
 */
package com.v2.model.musicModel

data class StatusRequest(
    val token_id: String
)
