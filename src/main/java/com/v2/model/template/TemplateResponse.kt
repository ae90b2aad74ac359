/*
 * Wraps a non-null list of Template entries; the list may be empty.
 */
package com.v2.model.template

data class TemplateResponse(val templates: List<Template>)
