/*
 * Gson model of a banner: its id, title, cover image and the id of a related event. Missing fields
 * stay null.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class Banner(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("cover_image")
    val coverImage: String? = null,
    @SerializedName("event_id")
    val eventId: Int? = null
)
