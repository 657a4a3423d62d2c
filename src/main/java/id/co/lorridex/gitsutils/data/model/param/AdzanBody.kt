/*
 * Carries nullable latitude and longitude strings, written by Gson under those same keys.
 */
package id.co.lorridex.gitsutils.data.model.param

import com.google.gson.annotations.SerializedName

data class AdzanBody(
    @SerializedName("latitude")
    val latitude: String?,
    @SerializedName("longitude")
    val longitude: String?
)
