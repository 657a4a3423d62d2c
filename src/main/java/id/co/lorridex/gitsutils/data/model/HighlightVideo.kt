/*
 * Carries one highlight video entry parsed from JSON by Gson through SerializedName keys.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

/**
 * The for_subscribe key lands in videoPremium as an Int, and only categoryId defaults to 0 instead
 * of null.
 */
data class HighlightVideo(
    @SerializedName("highlight_image")
    val highlightImage: String? = null,
    @SerializedName("id")
    val id : Int? = null,
    @SerializedName("title")
    val title : String? = null,
    @SerializedName("for_subscribe")
    val videoPremium : Int? = null,
    @SerializedName("category_id")
    val categoryId : Int? = 0,
)
