/*
 * Keeps one Room database for the User table per process, built lazily on first request, and
 * exposes its UserDao.
 */
package id.weltarex.pay.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import id.weltarex.pay.data.local.dao.UserDao
import id.weltarex.pay.data.local.model.User

@Database(entities = [User::class], version = 1, exportSchema = false)
abstract class DataDbSource : RoomDatabase(){
    abstract fun userDao(): UserDao

    companion object {
        @Volatile
        private var INSTANCE: DataDbSource? = null
        /**
         * The volatile field lets callers skip the lock once it is set; the second check inside
         * the lock stops racing threads from each building a database.
         */
        fun getInstance(context: Context): DataDbSource =
                INSTANCE ?: synchronized(this) {
                    INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
                }

        /**
         * On a schema version change the tables are dropped and rebuilt rather than migrated.
         */
        private fun buildDatabase(context: Context) =
                Room.databaseBuilder(context, DataDbSource::class.java, "muslimlifepay.db")
                        .fallbackToDestructiveMigration()
                        .allowMainThreadQueries().build()

        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase){}
        }
    }
}
