/*
 * Models a video series entry parsed by Gson, carrying its category, images, total time and the
 * for_subscribe and show_masking_subscribe flags.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

/**
 * Both flags are Int values defaulting to 0, not Booleans, and posterImage is typed Any.
 */
data class VideoSery(

	@field:SerializedName("category_id")
	val categoryId: Int? = null,

	@field:SerializedName("highlight_image")
	val highlightImage: String? = null,

	val id: Int? = null,

	@field:SerializedName("poster_image")
	val posterImage: Any? = null,

	val thumbnail: String? = null,

	val title: String? = null,

	@field:SerializedName("total_time")
	val totalTime: Int? = null,

	@field:SerializedName("for_subscribe")
	val isVideoPremium: Int? = 0,

	@field:SerializedName("show_masking_subscribe")
	val showMaskingPremium: Int? = 0
)
