package com.melneren.v2.retrofit

object HttpCode {
    /**
     * These values sit outside the HTTP status range, so they are read from the response body.
     */
    const val ERROR_CODE_1001 = 1001
    // Invalid User Token
    const val ERROR_INVALID_USER_TOKEN = 1009
    // Token Expired error code
    const val ERROR_TOKEN_EXPIRED = 1010

}
