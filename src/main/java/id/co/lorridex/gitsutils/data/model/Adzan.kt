/*
 * Holds one record that Gson reads from JSON. Every field is nullable and defaults to null, so any
 * key absent from the JSON leaves its field null.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

/**
 * Each time value stays a raw String with no parsing or checks, and only place_id is renamed, to
 * placeId.
 */
data class Adzan(

    @SerializedName("ashar")
    val ashar: String? = null,

    @SerializedName("dhuha")
    val dhuha: String? = null,

    @SerializedName("dzuhur")
    val dzuhur: String? = null,

    @SerializedName("id")
    val id: Int? = null,

    @SerializedName("imsak")
    val imsak: String? = null,

    @SerializedName("isya")
    val isya: String? = null,

    @SerializedName("maghrib")
    val maghrib: String? = null,

    @SerializedName("place_id")
    val placeId: String? = null,

    @SerializedName("subuh")
    val subuh: String? = null,

    @SerializedName("tanggal")
    val tanggal: String? = null,

    @SerializedName("terbit")
    val terbit: String? = null
)
