/*
 * Holds the full details of one video series as Gson reads them from JSON, with its lecturer, its
 * list of videos and its assessments carried as their own model types.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

/**
 * JSON "url" fills thumbnail, while JSON "thumbnail" fills realThumbnail. Every field is nullable,
 * so an explicit JSON null replaces the non-null default.
 */
data class VideoDetailDao(
    @SerializedName("category")
    val category: String? = "",
    @SerializedName("created_at")
    val createdAt: String? = "",
    @SerializedName("desc")
    val desc: String? = "",
    @SerializedName("id")
    val id: Int? = 0,
    @SerializedName("price")
    val price: Double? = 0.0,
    @SerializedName("url")
    val thumbnail: String? = "",
    @SerializedName("title")
    val title: String? = "",
    @SerializedName("total_time")
    val totalTime: Long? = 0,
    @SerializedName("total_video")
    val totalVideo: Int? = 0,
    @SerializedName("updated_at")
    val updatedAt: Any? = Any(),
    @SerializedName("ustadz")
    val ustadz: Ustadz? = Ustadz(),
    @SerializedName("ustadz_id")
    val ustadzId: String? = "",
    @SerializedName("video_section")
    val videoSection: List<VideoDao>? = null,
    @SerializedName("paid")
    val paid: Boolean? = false,
    @SerializedName("thumbnail")
    val realThumbnail: String? = null,
    @SerializedName("assessment")
    val assessment: List<AssessmentDao>? = null
)
