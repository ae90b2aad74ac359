/*
 * Shared request constants: the authorization header name, a model name, chat role values, and
 * header keys for device token, app version and device id.
 */
package com.melneren.v2.retrofit

object APIHeaders {
    const val TOKEN: String = "Authorization"
    const val MODEL: String = "gpt-4"
    const val ROLE_USER: String = "user"
    const val ROLE_ASSISTANT: String = "assistant"

    const val DEVICE_TOKEN: String = "deviceToken"
    const val APP_VERSION: String = "appVersion"

    const val DEVICE_TYPE: String = "deviceType"
    const val VAL_DEVICE_TYPE: String = "android"
    const val UNIQUE_DEVICE_ID: String = "uniqueDeviceId"


}
