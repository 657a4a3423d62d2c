/*
 * Holds one clinic record parsed by Gson, with each annotated field bound to its snake_case JSON
 * key and the ustadz nested as its own object.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so JSON keys that are missing keep them; feedback has no
 * annotation and matches by its field name.
 */
data class KlinikDetail(
    @SerializedName("code")
    val code: String? = "",
    @SerializedName("created_at")
    val createdAt: String? = "",
    @SerializedName("id")
    val id: Int? = 0,
    @SerializedName("rating")
    val rating: Int? = 0,
    @SerializedName("status")
    val status: String? = "",
    @SerializedName("trans_id")
    val transId: Any? = Any(),
    @SerializedName("updated_at")
    val updatedAt: String? = "",
    @SerializedName("user_id")
    val userId: Int? = 0,
    @SerializedName("ustadz_id")
    val ustadzId: Int? = 0,
    @SerializedName("video")
    val video: String? = "",
    @SerializedName("video_review")
    val videoReview: String? = "",

    @SerializedName("ustadz")
    val ustadz: Ustadz? = null,

    val feedback: Boolean? = null
)
