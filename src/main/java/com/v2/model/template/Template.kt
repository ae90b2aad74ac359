/*
 * Immutable pair of a template's name and URL, both non-null strings.
 */
package com.v2.model.template

data class Template(
    val template_name: String,
    val template_url: String
)
