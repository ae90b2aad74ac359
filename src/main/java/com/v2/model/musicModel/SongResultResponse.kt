package com.v2.model.musicModel

/**
 * choices can hold several results; status is a plain string, not an enum.
 */
data class SongResultResponse(
    val id: String,
    val created_at: Long,              // Вақти сохта шудан
    val finished_at: Long,             // Вақти анҷом ёфтан
    val model: String,
    val status: String,
    val choices: List<Choice>,
    val trace_id: String
)
