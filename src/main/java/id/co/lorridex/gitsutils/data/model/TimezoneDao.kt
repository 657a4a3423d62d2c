/*
 * Holds one timezone record read from JSON by Gson, each property bound to the key named in its
 * SerializedName annotation.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so an absent key leaves null; nextAbbreviation
 * and zoneEnd are Any?, so Gson fills them with whatever JSON shape arrives.
 */
data class TimezoneDao(
    @SerializedName("abbreviation")
    val abbreviation: String? = null,
    @SerializedName("countryCode")
    val countryCode: String? = null,
    @SerializedName("countryName")
    val countryName: String? = null,
    @SerializedName("dst")
    val dst: String? = null,
    @SerializedName("formatted")
    val formatted: String? = null,
    @SerializedName("gmtOffset")
    val gmtOffset: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("nextAbbreviation")
    val nextAbbreviation: Any? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("timestamp")
    val timestamp: Int? = null,
    @SerializedName("zoneEnd")
    val zoneEnd: Any? = null,
    @SerializedName("zoneName")
    val zoneName: String? = null,
    @SerializedName("zoneStart")
    val zoneStart: Int? = null
)
