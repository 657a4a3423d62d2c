/*
 * Holds one donation record read by Gson from JSON, each field bound to its snake_case key; the
 * nested "user" object is read into donator.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Gson can build it without arguments and absent keys keep these
 * defaults, but an explicit JSON null still sets null.
 */
data class Donation(
    @SerializedName("amount")
    val amount: Double? = 0.0,
    @SerializedName("created_at")
    val createdAt: String? = "",
    @SerializedName("email")
    val email: String? = "",
    @SerializedName("hafidz_id")
    val hafidzId: Int? = 0,
    @SerializedName("id")
    val id: Int? = 0,
    @SerializedName("is_anonymous")
    val isAnonymous: Int? = 0,
    @SerializedName("name")
    val name: String? = "",
    @SerializedName("notes")
    val notes: String? = "",
    @SerializedName("payment_id")
    val paymentId: Any? = Any(),
    @SerializedName("payment_name")
    val paymentName: String? = "",
    @SerializedName("phone_number")
    val phoneNumber: String? = "",
    @SerializedName("updated_at")
    val updatedAt: String? = "",
    @SerializedName("user")
    val donator: Donator? = null,
    @SerializedName("user_id")
    val userId: Any? = Any(),
    @SerializedName("avatar")
    val avatar: String? = ""
)
