/*
 * Holds one hafiz record as parsed by Gson, with a nested orphanage and lists of needs and
 * donations. Each property reads the JSON key named in its SerializedName, and age, which has
 * none, reads the key age.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

/**
 * listNeeds, listDonation and totalNeeds have no default, so no no-arg constructor exists. Gson
 * then builds instances without running a constructor, and absent keys leave null rather than the
 * declared defaults.
 */
data class Hafiz(
    @SerializedName("avatar")
    val avatar: String? = "",
    @SerializedName("birth_date")
    val birthDate: String? = "",
    @SerializedName("donation_progress")
    val donationProgress: Double? = 0.0,
    @SerializedName("donation_target")
    val donationTarget: Double? = 0.0,
    @SerializedName("id")
    val id: Int? = 0,
    @SerializedName("memorize_progress")
    val memorizeProgress: String? = "",
    @SerializedName("name")
    val name: String? = "",
    @SerializedName("orphanage_id")
    val orphanageId: Int? = 0,
    @SerializedName("orphanage")
    val panti: Panti?=null,
    @SerializedName("needs")
    val listNeeds: List<HafizNeeds>?,
    @SerializedName("donation")
    val listDonation: List<Donation>?,
    @SerializedName("total_needs")
    val totalNeeds: String?,
    val age: Int? = 0,
    @SerializedName("on_target")
    val onTarget: Int? = null
)
