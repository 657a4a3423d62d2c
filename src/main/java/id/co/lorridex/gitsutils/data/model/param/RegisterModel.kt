/*
 * Immutable registration input for Gson, with every field defaulting to an empty string.
 */
package id.co.lorridex.gitsutils.data.model.param

import com.google.gson.annotations.SerializedName

/**
 * Gson serializes repassword as password_confirmation, phoneNumber as phone_number and tokenId as
 * id_token, while the other fields keep their property names.
 */
data class RegisterModel(
        val name: String = "",
        val email: String = "",
        val password: String = "",
        @SerializedName("password_confirmation") val repassword: String = "",
        @SerializedName("phone_number") val phoneNumber: String = "",
        @SerializedName("gender") val gender: String = "",
        @SerializedName("id_token") val tokenId: String = "",
        val address: String = ""
)
