package com.v2.database.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.Gson
import kotlinx.parcelize.Parcelize

/**
 * An id of 0 marks a row not yet inserted, so Room assigns the next id on insert.
 */
@Parcelize
@Entity(tableName = "history")
data class HistoryDetails(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    @ColumnInfo(name = "user_id")
    val userId: String = "",
    @ColumnInfo(name = "session_id")
    var sessionId: Long = 0L,
    @ColumnInfo(name = "user_cloud_id")
    var userCloudId: String = "",
    @ColumnInfo(name = "fb_history_id")
    var fbHistoryID: String = "",
    @ColumnInfo(name = "gen_type")
    var genType: String = "",
    @ColumnInfo(name = "subject")
    val subject: String = "",
    @ColumnInfo(name = "result")
    var result: String = "",
    @ColumnInfo(name = "formatted_outline")
    val formattedOutline: String = "",
    @ColumnInfo(name = "language")
    val language: String = "",
    @ColumnInfo(name = "chapter_no")
    val chapterNo: Int = 0,
    @ColumnInfo(name = "created_date")
    var createdDate: String = "",
    @ColumnInfo(name = "created_time")
    var createdTime: String = "",
    @ColumnInfo(name = "timestamp")
    var timestamp: Long = 0L,
    @ColumnInfo(name = "user_message")
    var message: String = "",
    @ColumnInfo(name = "music_url")
    var musicURL: String = "",
    @ColumnInfo(name = "image_url")
    var imgURL: String = "",
    @ColumnInfo(name = "ai_image")
    var aiImage: Boolean = false,
    @ColumnInfo(name = "theme_id")
    var themeID: Int = 0,
    @ColumnInfo(name = "no_of_citation")
    var noOfCitation: Int = 0
) : Parcelable {
    // By hand, as the Parcelize compiler plugin does not run in this build: the row travels as JSON.
    override fun describeContents() = 0

    /**
     * Gson serializes every non-transient field by reflection, so a new column is carried without
     * changes here.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    companion object {
        // @JvmField makes CREATOR a static field, where Android looks for it when unparceling.
        @JvmField
        val CREATOR = object : Parcelable.Creator<HistoryDetails> {
            // This reads exactly the single string that writeToParcel wrote.
            override fun createFromParcel(source: Parcel): HistoryDetails =
                Gson().fromJson(source.readString(), HistoryDetails::class.java)

            override fun newArray(size: Int) = arrayOfNulls<HistoryDetails>(size)
        }
    }
}
