/*
 * Holds one chat message as a mutable role and content pair.
 */
package com.v2.model.claude

data class CCRData(var role:String, var content:String) {
    override fun toString(): String {
        return "CCRData(role=$role, content=$content)"
    }
}
