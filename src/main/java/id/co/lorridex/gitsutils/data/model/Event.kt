/*
 * Holds an event's id, title and cover image; title binds to the key "title".
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class Event(
    @SerializedName("cover_image")
    val coverImage: String? = null,
    @SerializedName("id")
    val id: Int? = 0,
    val title: String? = null,
)
