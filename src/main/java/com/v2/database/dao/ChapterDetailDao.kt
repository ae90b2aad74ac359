/*
 * Room DAO for the chapter_details table: rows are added, have their chapter_result rewritten by
 * id, are read singly, newest-first or by session, and are deleted singly, per session or all at
 * once.
 */
package com.v2.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.v2.database.model.ChapterDetails

@Dao
interface ChapterDetailDao{
    @Insert
    suspend fun addHistory(chapterDetails: ChapterDetails): Long

    @Update
    suspend fun updateChapterDetails(chapterDetails: ChapterDetails): Int

    /**
     * Touches only chapter_result and returns the number of rows changed, so 0 means no row has
     * that id.
     */
    @Query("update chapter_details set chapter_result = :result where id = :rowId")
    suspend fun updateChapterById( rowId: Long,result:String): Int

    @Query("select * from chapter_details")
    suspend fun getAllChapterHistory(): List<ChapterDetails>


    @Delete
    suspend fun deleteChapterHistory(chapterDetails: ChapterDetails)


    @Query("delete from chapter_details")
    suspend fun deleteAllChapterHistory()

    /**
     * Row with the highest id, or null when the table is empty.
     */
    @Query("select * from chapter_details ORDER BY id DESC LIMIT 1 ")
    suspend fun getLatestChapterHistory(): ChapterDetails?

    @Query("select * from chapter_details where id = :id ")
    suspend fun getChapterById(id: Long): ChapterDetails?

    @Query("select * from chapter_details where session_id = :sessionId LIMIT 4")
    suspend fun getChapterBySessionId(sessionId: Long): List<ChapterDetails?>

    /**
     * Removes every chapter sharing the session id; nothing happens when none match.
     */
    @Query("DELETE FROM chapter_details WHERE session_id = :sessionId")
    suspend fun deleteChaptersBySessionId(sessionId: Long)

}
