package com.v2.model.response

import com.v2.model.openAIResFormat.Message

/**
 * Reply of the text generation calls; the text is choices[0].message.content.
 */
data class ApiResponse(val choices: List<Choice>) {
    data class Choice(val message: Message?)
}
