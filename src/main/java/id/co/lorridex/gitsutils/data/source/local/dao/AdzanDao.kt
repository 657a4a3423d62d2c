/*
 * Room access to the adzan table, returning RxJava Single for reads and running writes directly on
 * the calling thread; day filters compare values through SQLite date().
 */
package id.co.lorridex.gitsutils.data.source.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import id.co.lorridex.gitsutils.data.source.local.model.AdzanModel
import io.reactivex.Single

@Dao
interface AdzanDao {

    @Query("SELECT * FROM adzan")
    fun getAllAdzan(): Single<List<AdzanModel>>

    @Query("SELECT * FROM adzan WHERE id = :id")
    fun getAdzanById(id: Int): Single<AdzanModel>

    /**
     * date() reduces a value such as YYYY-MM-DD HH:MM to YYYY-MM-DD, so every time on that day
     * matches; unparsable strings give NULL and match nothing.
     */
    @Query("SELECT * FROM adzan WHERE date(date) = date(:date) order by id asc")
    fun getAllAdzanByToday(date: String): Single<List<AdzanModel>>

    @Query("SELECT * FROM adzan WHERE date(date) BETWEEN date(:startDate) AND date(:endDate) order by id asc")
    fun getAllAdzanPerMonth(startDate: String, endDate: String): Single<List<AdzanModel>>

    @Query("SELECT * FROM adzan")
    fun getAllAdzanSize(): List<AdzanModel>

    /**
     * IGNORE skips rows whose id already exists, keeping the stored one.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAllAdzan(adzanModel: List<AdzanModel>)

    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun updateAdzan(adzanModel: AdzanModel)

    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun updateAllAdzan(adzanList: List<AdzanModel>)

    @Query("DELETE FROM adzan")
    fun deleteAllAdzan()
}
