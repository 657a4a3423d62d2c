/*
 * Holds one video series item as Gson reads it from JSON. Each @field:SerializedName annotation
 * binds a snake_case key to a backing field. Nested objects and lists are parsed into their own
 * model types. Every property is nullable and defaults to null, so a missing key leaves null
 * rather than failing.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor that Gson can
 * call. Each Any? field gets whatever Gson builds for the JSON value, such as a Double for a
 * number or a map for an object. The names differ from the keys in two places: videoModules reads
 * "video_section" and videoPremium reads "for_subscribe".
 */
data class DetailVideoContent(
	@field:SerializedName("category")
	val category: String? = null,

	@field:SerializedName("created_at")
	val createdAt: String? = null,

	@field:SerializedName("deleted_at")
	val deletedAt: Any? = null,

	@field:SerializedName("desc")
	val desc: String? = null,

	@field:SerializedName("highlight")
	val highlight: Any? = null,

	@field:SerializedName("highlight_image")
	val highlightImage: Any? = null,

	@field:SerializedName("id")
	val id: Int? = null,

	@field:SerializedName("paid")
	val paid: Boolean? = null,

	@field:SerializedName("poster_image")
	val posterImage: Any? = null,

	@field:SerializedName("poster_order")
	val posterOrder: Any? = null,

	@field:SerializedName("price")
	val price: Int? = null,

	@field:SerializedName("reminder")
	val reminder: Int? = null,

	@field:SerializedName("series_of")
	val seriesOf: String? = null,

	@field:SerializedName("thumbnail")
	val thumbnail: String? = null,

	@field:SerializedName("title")
	val title: String? = null,

	@field:SerializedName("total_time")
	val totalTime: Long? = null,

	@field:SerializedName("total_video")
	val totalVideo: Int? = null,

	@field:SerializedName("updated_at")
	val updatedAt: String? = null,

	@field:SerializedName("url")
	val url: String? = null,

	@field:SerializedName("ustadz_id")
	val ustadzId: String? = null,

	@field:SerializedName("video_section")
	val videoModules: List<VideoModule>? = null,

	@field:SerializedName("assessment")
	val assessment: List<AssessmentDao>? = null,

	@field:SerializedName("last_watched")
	val lastWatched: LastWatched? = null,

	@field:SerializedName("category_id")
	val categoryId: Int? = null,

	@field:SerializedName("for_subscribe")
	val videoPremium: Int? = null,

	@field:SerializedName("slug")
	val slug: String? = null
)
