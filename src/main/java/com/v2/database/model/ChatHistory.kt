/*
 * Stores one chat message of a session as a Room row in chat_history, ordered or matched by
 * timestamp, msgId and sender.
 */
package com.v2.database.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Text fields default to empty strings and sessionId defaults to 0. Because id is 0, Room assigns
 * the key on insert.
 */
@Entity(tableName = "chat_history")
data class ChatHistory(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,

    @ColumnInfo(name = "user_cloud_id") var userCloudId: String? = "",
    @ColumnInfo(name = "session_id") var sessionId: Long? = 0,
    @ColumnInfo(name = "msg_id") var msgId: String? = "",
    @ColumnInfo(name = "message") var message: String? = "",
    @ColumnInfo(name = "sender") var sender: String? = "",
    @ColumnInfo(name = "created_date") var createdDate: String? = "",
    @ColumnInfo(name = "created_time") var createdTime: String? = "",

    @ColumnInfo(name = "timestamp") var timestamp: Long = 0L,

    @ColumnInfo(name = "file_name") var fileName: String = ""
)
