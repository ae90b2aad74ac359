/*
 * Stores one device record as a Room row in user_details and as a Gson object, using the same JSON
 * and column name for each field.
 */
package com.v2.database.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * Both timestamps are plain strings, so neither Room nor Gson parses them, and an id of 0 makes
 * Room generate the key.
 */
@Entity(tableName = "user_details")
data class UserDetail(

  @SerializedName("id")
  @PrimaryKey(autoGenerate = true)
  val id: Long,

  @SerializedName("device_id")
  @ColumnInfo(name = "device_id")
  val deviceId: String,

  @SerializedName("app_version")
  @ColumnInfo(name = "app_version")
  val appVersion: String,

  @SerializedName("is_premium")
  @ColumnInfo(name = "is_premium")
  val isPremium: Boolean,

  @SerializedName("date_time")
  @ColumnInfo(name = "date_time")
  val dateTime: String,

  @SerializedName("updated_date_time")
  @ColumnInfo(name = "updated_date_time")
  val updatedDateTime: String
  )
