/*
 * Room DAO for template_details: inserts and updates templates, lists them newest-first and finds
 * one by name.
 */
package com.v2.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.v2.database.model.TemplateDetails

@Dao
interface TemplateDetailDao{
    @Insert
    suspend fun insertTemplate(templateDetails: TemplateDetails): Long

    @Update
    suspend fun updateTemplate(templateDetails: TemplateDetails)

    @Query("select * from template_details order by id desc")
    suspend fun getAllTemplate(): List<TemplateDetails>

    /**
     * When several templates share a name, the one with the lowest id is returned; null when none
     * matches.
     */
    @Query("select * from template_details where template_name = :templateName order by id")
    suspend fun getTemplateByName(templateName: String): TemplateDetails?
}
