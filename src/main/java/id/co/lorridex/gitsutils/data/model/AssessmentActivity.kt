/*
 * Gson model with every field nullable and defaulting to null; topicVideo is typed Any, so Gson
 * fills it with maps, lists or primitives.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class AssessmentActivity(

    @SerializedName("id")
    val id: Int? = null,

    @SerializedName("timeleft")
    val timeleft: Int? = null,

    @SerializedName("topic_video")
    val topicVideo: Any? = null,

    @SerializedName("topic_video_id")
    val topicVideoId: Int? = null

)
