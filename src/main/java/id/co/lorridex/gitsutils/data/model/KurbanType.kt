/*
 * Gson model of one kurban type: its id, name and content text, each nullable.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class KurbanType(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("content")
    val content: String? = null
)
