/*
 * Bundles one chat request: prompt, whole-number temperature, system text, a list of CCRData
 * messages, and the app's name, version and package details.
 */
package com.v2.model.claude

/**
 * Every property is a var and messages is an ArrayList, so callers can change fields or append
 * message turns after construction.
 */
data class ClaudeChatRequest(var prompt:String, var temperature:Int, var system:String, var messages:ArrayList<CCRData>,
                             var app_name:String, var version_code:Int,
                             var version_name:String, var package_name:String) {
    override fun toString(): String {
        return "ClaudeChatRequest(prompt=$prompt, temperature=$temperature, system=$system, " +
                "messages=$messages, app_name=$app_name, version_code=$version_code, " +
                "version_name=$version_name, package_name=$package_name)"
    }
}
