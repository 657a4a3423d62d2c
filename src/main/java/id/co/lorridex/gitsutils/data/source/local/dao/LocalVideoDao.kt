/*
 * Room access to locally saved videos, where both reads are limited to one userId's rows.
 */
package id.co.lorridex.gitsutils.data.source.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import id.co.lorridex.gitsutils.data.source.local.model.LocalVideo
import io.reactivex.Single

@Dao
interface LocalVideoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLocalVideo(localVideo: LocalVideo)

    /**
     * An empty keyword matches every non-null title; the highest ids come first.
     */
    @Query("SELECT * FROM localvideo WHERE userId = :userId AND title LIKE '%' || :keyword || '%' ORDER BY id DESC")
    fun getAllLocalVideo(userId: Int, keyword: String): Single<List<LocalVideo>>

    /**
     * With no matching row the Single fails rather than emitting.
     */
    @Query("SELECT * FROM localvideo WHERE userId = :userId AND id = :id")
    fun getLocalVideoById(userId: Int, id: Int): Single<LocalVideo>

}
