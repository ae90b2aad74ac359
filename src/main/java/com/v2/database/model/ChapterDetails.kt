package com.v2.database.model

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

@Parcelize
@Entity(tableName = "chapter_details")
data class ChapterDetails(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,

    @ColumnInfo(name = "session_id") var sessionId: Long? = null,
    @ColumnInfo(name = "chapter_no") var chapterNo: String? = null,
    @ColumnInfo(name = "chapter_name") var chapterName: String? = null,
    @ColumnInfo(name = "chapter_outline") var chapterOutline: String? = null,
    @ColumnInfo(name = "chapter_result") var chapterResult: String? = null,
    @ColumnInfo(name = "created_date") var createdDate: String? = null,
    @ColumnInfo(name = "created_time") var createdTime: String? = null,

    var userCloudId: String? = null,
    var fbHistoryID: String? = null,
    var chapterImageLink: String? = null,

    @ColumnInfo(name = "image_path") var imagePath: String? = null,

    @ColumnInfo(name = "chapter_summary") var chapterSummary: String? = null
) : Parcelable
