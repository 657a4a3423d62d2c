/*
 * Gson model of one donation entry: a name and avatar, the amount as a Double, and created_at kept
 * as a raw string; all fields are nullable.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class CharityDonation(
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("amount")
    val amount: Double? = null,
    @SerializedName("created_at")
    val createdAt: String? = null
)
