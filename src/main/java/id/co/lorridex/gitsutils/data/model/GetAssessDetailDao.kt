package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class GetAssessDetailDao(
    @SerializedName("topic_video_id")
    val topicVideoId: Int? = null,
    @SerializedName("topic_video")
    val topicVideo: TopicVideo? = null,
    @SerializedName("score")
    val score: Double? = null,
    @SerializedName("test_time")
    val testTime: Int? = null
)
