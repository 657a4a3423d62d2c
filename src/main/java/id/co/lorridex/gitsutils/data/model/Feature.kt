/*
 * Gson model of one feature entry; content is typed Any, so Gson fills it with whatever JSON shape
 * arrives (an object as a map, an array as a list, a string or a number) and readers must cast it.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class Feature(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("path")
    val path: String? = null,
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("content")
    val content: Any? = null
)
