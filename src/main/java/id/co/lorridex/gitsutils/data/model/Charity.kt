/*
 * Gson models for a charity campaign and the organization behind it. Donation progress and target
 * are doubles, and days left is an integer. Any field missing from the JSON stays null.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class Charity(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("organization")
    val organization: Organization? = null,
    @SerializedName("donation_progress")
    val donationProgress: Double? = null,
    @SerializedName("donation_target")
    val donationTarget: Double? = null,
    @SerializedName("dayleft")
    val dayleft: Int? = null
)

data class Organization(
    @SerializedName("name")
    val name: String? = null
)
