/*
 * Defines the Room database holding seven entity tables and gives the process one shared instance,
 * from which callers obtain each table's DAO. getDatabase builds it lazily under double-checked
 * locking on a volatile field. The database uses write-ahead logging, shares invalidation with
 * other instances of the same file, and has destructive fallback, so stored data is dropped when
 * the version changes without a migration.
 */
package com.v2.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.ai.app.lib_cmn_android_v2.R
import com.v2.database.dao.ChapterDetailDao
import com.v2.database.dao.ChatHistoryDao
import com.v2.database.dao.DailyLimitDao
import com.v2.database.dao.HistoryDetailDao
import com.v2.database.dao.PlanDetailDao
import com.v2.database.dao.TemplateDetailDao
import com.v2.database.dao.UserDetailDao
import com.v2.database.model.ChapterDetails
import com.v2.database.model.ChatHistory
import com.v2.database.model.DailyLimit
import com.v2.database.model.HistoryDetails
import com.v2.database.model.PlanDetail
import com.v2.database.model.TemplateDetails
import com.v2.database.model.UserDetail

/**
 * Any change to these entities' columns needs the version raised, and with the destructive
 * fallback below, that upgrade empties every table.
 */
@Database(entities = [HistoryDetails::class,DailyLimit::class,UserDetail::class,PlanDetail::class,ChapterDetails::class,ChatHistory::class,TemplateDetails::class], version = 22)
abstract class AppDatabase : RoomDatabase() {
    abstract fun historyDetailDao(): HistoryDetailDao
    abstract fun dailyLimitDao(): DailyLimitDao
    abstract fun userDetailDao(): UserDetailDao
    abstract fun planDetailDao(): PlanDetailDao
    abstract fun chapterDetailDao(): ChapterDetailDao
    abstract fun chatHistoryDao(): ChatHistoryDao
    abstract fun templateDetailDao(): TemplateDetailDao


    companion object {
        // Singleton prevents multiple instances of database opening at the same time.
        @Volatile
        private var INSTANCE: AppDatabase? = null



        fun getDatabase(context: Context): AppDatabase {
            val tempInstance = INSTANCE
            if (tempInstance != null) {
                return tempInstance
            }
            synchronized(this) {
                // Checked again inside the lock because another thread may have built the instance
                // while this one waited.
                INSTANCE?.let { return it }
                // Uses the application context so the singleton holds no Activity; the file name
                // comes from the app_name string, so changing that string opens a new, empty
                // database.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    context.getString(R.string.app_name)
                )
                    .fallbackToDestructiveMigration()
                    .enableMultiInstanceInvalidation()
                    .setJournalMode(JournalMode.WRITE_AHEAD_LOGGING)

                    .build()
                INSTANCE = instance
                return instance
            }
        }
    }
}
