/*
 * Room database with four tables and one DAO accessor for each. getInstance hands out one shared
 * instance per process and builds it on first use; every later call returns the same object.
 */
package id.co.lorridex.gitsutils.data.source.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import id.co.lorridex.gitsutils.data.source.local.dao.AdzanDao
import id.co.lorridex.gitsutils.data.source.local.dao.JadwalDao
import id.co.lorridex.gitsutils.data.source.local.dao.LocalVideoDao
import id.co.lorridex.gitsutils.data.source.local.dao.SectionLocalVideoDao
import id.co.lorridex.gitsutils.data.source.local.model.AdzanModel
import id.co.lorridex.gitsutils.data.source.local.model.JadwalModel
import id.co.lorridex.gitsutils.data.source.local.model.LocalVideo
import id.co.lorridex.gitsutils.data.source.local.model.SectionLocalVideo

/**
 * exportSchema = false writes no schema file. With the destructive fallback below, raising version
 * without a migration wipes the stored rows.
 */
@Database(
    entities = [AdzanModel::class, JadwalModel::class, LocalVideo::class, SectionLocalVideo::class],
    version = 1, exportSchema = false
)
abstract class DataDbSource : RoomDatabase() {
    abstract fun adzanDao(): AdzanDao
    abstract fun jadwalDao(): JadwalDao
    abstract fun localVideoDao(): LocalVideoDao
    abstract fun sectionVideoDao(): SectionLocalVideoDao

    companion object {
        @Volatile
        private var INSTANCE: DataDbSource? = null
        fun getInstance(context: Context): DataDbSource =
                INSTANCE ?: synchronized(this) {
                    INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
                }

        /**
         * fallbackToDestructiveMigration drops and recreates the tables when no migration matches
         * a version change, which loses the data. allowMainThreadQueries stops Room from throwing
         * when a DAO runs on the UI thread.
         */
        private fun buildDatabase(context: Context) =
                Room.databaseBuilder(context, DataDbSource::class.java, "yuksholat.db")
                        .fallbackToDestructiveMigration()
                        .allowMainThreadQueries().build()
    }
}
