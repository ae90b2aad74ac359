/*
 * Stores one chapter of a session as a Room row in chapter_details and lets that row pass through
 * a Parcel. Room maps each field to a column. The three fields without @ColumnInfo use their
 * property names as column names. To parcel the row, the whole object is written as one JSON
 * string and then parsed back, so the sending and receiving sides must share the same Gson field
 * names.
 */
package com.v2.database.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.Gson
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
) : Parcelable {
    // By hand, as the Parcelize compiler plugin does not run in this build: the row travels as JSON.
    override fun describeContents() = 0

    /**
     * Gson writes every field, including id. A row that was never saved, with id 0, arrives with
     * id 0 and is still treated as new by Room on insert.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    companion object {
        // @JvmField exposes CREATOR as a static field, which is where Android looks for it when
        // rebuilding a parcelled object.
        @JvmField
        val CREATOR = object : Parcelable.Creator<ChapterDetails> {
            // Reads back the single string that writeToParcel wrote, so the order of reads must
            // match the order of writes.
            override fun createFromParcel(source: Parcel): ChapterDetails =
                Gson().fromJson(source.readString(), ChapterDetails::class.java)

            override fun newArray(size: Int) = arrayOfNulls<ChapterDetails>(size)
        }
    }
}
