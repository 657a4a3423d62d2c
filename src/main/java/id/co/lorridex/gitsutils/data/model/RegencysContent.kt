/*
 * Gson model of one regency: the kabupaten string with a latitude and a longitude as nullable
 * Doubles.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class RegencysContent(
    @SerializedName("kabupaten")
    val kabupaten: String? = null,
    @SerializedName("latitude")
    val latitude: Double? = null,
    @SerializedName("longitude")
    val longitude: Double? = null
)
