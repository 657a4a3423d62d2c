/*
 * Gson model of a login reply: id, token, gender and isProfileCompleted; if the response omits the
 * flag, it stays null rather than false.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("token")
    val token: String? = null,
    @SerializedName("gender")
    val gender: String? = null,
    @SerializedName("is_profile_completed")
    val isProfileCompleted: Boolean? = null
)
