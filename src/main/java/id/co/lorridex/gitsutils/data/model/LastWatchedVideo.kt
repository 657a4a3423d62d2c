/*
 * Gson model of a partly watched video: its id, title and thumbnail, the length and the
 * last_second position as Ints, and the ids of the video series and the activity it belongs to.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class LastWatchedVideo(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("thumbnail")
    val thumbnail: String? = null,
    @SerializedName("length")
    val length: Int? = null,
    @SerializedName("last_second")
    val lastSecond: Int? = null,
    @SerializedName("video_series_id")
    val videoSeriesId: Int? = null,
    @SerializedName("activity_id")
    val activityId: Int? = null
)
