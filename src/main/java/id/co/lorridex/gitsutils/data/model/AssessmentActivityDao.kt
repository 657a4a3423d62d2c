/*
 * Gson model of one activity that implements ActivityType: start and end stay raw strings, score
 * is a Double, and topicVideo is parsed into a nested TopicVideo; every field may be null.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class AssessmentActivityDao(

    @SerializedName("end")
    val end: String? = null,

    @SerializedName("id")
    val id: Int? = null,

    @SerializedName("score")
    val score: Double? = null,

    @SerializedName("start")
    val start: String? = null,

    @SerializedName("topic_video")
    val topicVideo: TopicVideo? = null,

    @SerializedName("topic_video_id")
    val topicVideoId: Int? = null
) : ActivityType
