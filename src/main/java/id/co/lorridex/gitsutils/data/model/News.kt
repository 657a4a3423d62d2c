/*
 * Gson model of one news item; created_at and updated_at stay raw strings, so any date handling
 * happens after parsing, and eventId refers to an event by its id.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class News(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("cover_image")
    val coverImage: String? = null,
    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("updated_at")
    val updatedAt: String? = null,
    @SerializedName("event_id")
    val eventId: Int? = null
)
