/*
 * Holds the name and avatar of the user nested in a donation.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class Donator(
    @SerializedName("name")
    val donatorName: String?,
    @SerializedName("avatar")
    val donatorImage: String?
)
