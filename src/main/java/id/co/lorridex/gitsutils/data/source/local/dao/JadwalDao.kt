/*
 * Room access to the jadwal table: writes replace rows on id conflict, and reads return RxJava
 * Single, filtered by day, by month or from today onward.
 */
package id.co.lorridex.gitsutils.data.source.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import id.co.lorridex.gitsutils.data.source.local.model.JadwalModel
import io.reactivex.Single

@Dao
interface JadwalDao {

    @Query("SELECT * FROM jadwal")
    fun getAllJadwal(): Single<List<JadwalModel>>

    @Query("SELECT * FROM jadwal where date(date) = date(:date) order by id asc")
    fun getAllJadwalByToday(date: String): Single<List<JadwalModel>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllJadwal(jadwalModel: List<JadwalModel>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateAllJadwal(jadwalList: List<JadwalModel>)

    @Query("DELETE FROM jadwal")
    fun deleteAllJadwal()

    /**
     * strftime('%Y-%m') keeps only year and month, so passing any day of a month returns that
     * whole month.
     */
    @Query("SELECT * FROM jadwal WHERE strftime('%Y-%m',date) = strftime('%Y-%m',:month) order by id asc")
    fun getAllJadwalByMonth(month: String): Single<List<JadwalModel>>

    @Query("SELECT * FROM jadwal WHERE id = :id")
    fun getJadwalById(id: Long): Single<JadwalModel>

    @Query("SELECT * FROM jadwal WHERE date = :date AND title = :title")
    fun getJadwal(date: String, title: String): Single<JadwalModel>

    /**
     * date('now') is today in UTC; this returns at most eight rows from then on, ordered by date.
     */
    @Query("SELECT * FROM jadwal WHERE date >= date('now') ORDER BY date LIMIT 8")
    fun getLastSevenRow(): Single<List<JadwalModel>>

    /**
     * Matches by title only, so every row with that title changes, whatever its date.
     */
    @Query("UPDATE jadwal SET reminderType = :reminderType, delayTime = :delayTime WHERE title = :title")
    fun updateReminder(reminderType: Int, delayTime: Int, title: String)
}
