/*
 * Gson model of one setting: a type string and its content text.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class Settings(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("content")
    val content: String? = null
)
