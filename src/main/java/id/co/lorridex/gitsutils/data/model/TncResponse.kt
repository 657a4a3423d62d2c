/*
 * Carries a title and content pair read from JSON by Gson.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class TncResponse(
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("title")
    val title: String? = null
)
