package com.v2.model.stream

/**
 * One slide object ({"title", "description"}) read from the streamed reply.
 */
data class Slide(val title: String, val description: String)
