/*
 * Links a topic to a video series, holding the nested VideoSeries and its id separately; either
 * may be null.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class TopicVideo(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("topic_id")
    val topicId: Int? = null,
    @SerializedName("video_series")
    val videoSeries: VideoSeries? = null,
    @SerializedName("video_series_id")
    val videoSeriesId: Int? = null
)
