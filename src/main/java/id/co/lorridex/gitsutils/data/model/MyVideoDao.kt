/*
 * Maps a JSON item pairing a nested VideoSeries object with its numeric id, both nullable.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class MyVideoDao(

    @field:SerializedName("video_series")
    val videoSeries: VideoSeries? = null,

    @field:SerializedName("video_series_id")
    val videoSeriesId: Int? = null
)
