/*
 * Room storage for saved works. PhotoDao inserts and deletes PhotoTask rows and reads them back
 * split by isVideo, newest timestamp first. AppDatabase hands out one database built lazily on the
 * application context.
 */
package com.galnevel.camera.model

import androidx.room.Dao
import androidx.room.Database
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Room
import androidx.room.RoomDatabase
import com.blankj.utilcode.util.Utils

@Dao
interface PhotoDao {
    @Insert
    suspend fun insert(task: PhotoTask)

    /**
     * Room deletes by primary key, so only the key of the given task has to match a stored row.
     */
    @Delete
    suspend fun delete(task: PhotoTask)

    // 图片作品，新的在前
    @Query("SELECT * FROM PhotoTask WHERE isVideo = 0 ORDER BY timestamp DESC")
    suspend fun getListPhoto(): List<PhotoTask>

    // 视频作品，新的在前
    @Query("SELECT * FROM PhotoTask WHERE isVideo = 1 ORDER BY timestamp DESC")
    suspend fun getListVideo(): List<PhotoTask>
}

@Database(entities = [PhotoTask::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun photoDao(): PhotoDao

    companion object {
        /**
         * Volatile lets a database built on one thread be seen by the others; the second null
         * check inside synchronized stops two racing callers from building two databases.
         */
        @Volatile
        private var db: AppDatabase? = null

        /**
         * Built once on the application context. Every caller queries from a coroutine, so no
         * main-thread queries are allowed.
         */
        fun instance(): AppDatabase = db ?: synchronized(this) {
            db ?: Room.databaseBuilder(Utils.getApp(), AppDatabase::class.java, "camera.db")
                .build().also { db = it }
        }
    }
}
