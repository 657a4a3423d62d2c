/*
 * Room queries for stored video sections. The reads return RxJava Singles that run when
 * subscribed; the update and the insert run at once, on the calling thread.
 */
package id.co.lorridex.gitsutils.data.source.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import id.co.lorridex.gitsutils.data.source.local.model.SectionLocalVideo
import io.reactivex.Single

@Dao
interface SectionLocalVideoDao {

    /**
     * When no row has this id, Room makes the Single fail with an empty-result error instead of
     * emitting null.
     */
    @Query("SELECT * FROM sectionlocalvideo WHERE id = :sectionId")
    fun getModulById(sectionId: Int): Single<SectionLocalVideo>

    /**
     * Sorted by sectionNumber ascending; a video with no sections emits an empty list, not an
     * error.
     */
    @Query("SELECT * FROM sectionlocalvideo WHERE parentVideoId = :videoId ORDER BY sectionNumber ASC")
    fun getAllModul(videoId: Int): Single<List<SectionLocalVideo>>

    @Query("UPDATE sectionlocalvideo SET downloaded = :isDownloaded WHERE id = :sectionId")
    fun updateDownloadedStatus(isDownloaded: Int, sectionId: Int)

    /**
     * REPLACE deletes a row whose key already exists and inserts the new one, so its downloaded
     * value is overwritten by whatever the new object holds.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertVideoSection(sectionLocalVideo: List<SectionLocalVideo>)
}
