/*
 * Holds one template as both a Room row in template_details and a Gson object, using the same
 * column and JSON names for its name, HTML and URL.
 */
package com.v2.database.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * A Gson-parsed id of 0 makes Room generate a new key on insert.
 */
@Entity(tableName = "template_details")
data class TemplateDetails(
    @SerializedName("id")
    @PrimaryKey(autoGenerate = true)
    val id: Long,

    @SerializedName("template_name")
    @ColumnInfo(name = "template_name")
    val template_name: String,

    @SerializedName("template_html")
    @ColumnInfo(name = "template_html")
    val template_html: String,

    @SerializedName("template_url")
    @ColumnInfo(name = "template_url")
    val template_url: String
)
