/*
 * Holds the few event fields a list entry needs, reading date from the start_festival key and
 * banner from cover_image.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class EventHome (
    val id: Int? = null,
    val title: String? = null,
    @SerializedName("start_festival") val date: String? = null,
    @SerializedName("cover_image") val banner: String? = null,
    @SerializedName("is_online")
    val isOnline: Boolean? = null
    )
