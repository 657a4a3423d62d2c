/*
 * Describes one need entry belonging to a hafiz, with its cost, interval and notes read by Gson
 * through SerializedName keys.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

/**
 * updatedAt is typed Any, so Gson fills it with whatever JSON value arrives, such as a string,
 * number or map.
 */
data class HafizNeeds(
    @SerializedName("cost")
    val cost: Double? = 0.0,
    @SerializedName("created_at")
    val createdAt: String? = "",
    @SerializedName("hafidz_id")
    val hafidzId: Int? = 0,
    @SerializedName("id")
    val id: Int? = 0,
    @SerializedName("interval")
    val interval: String? = "",
    @SerializedName("name")
    val name: String? = "",
    @SerializedName("notes")
    val notes: String? = "",
    @SerializedName("updated_at")
    val updatedAt: Any? = Any()
)
