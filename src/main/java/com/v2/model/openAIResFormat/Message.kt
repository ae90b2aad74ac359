package com.v2.model.openAIResFormat

import com.v2.model.claude.CCRData

/**
 * A chat message (role, content): the same shape as CCRData, so it is that class.
 */
typealias Message = CCRData
