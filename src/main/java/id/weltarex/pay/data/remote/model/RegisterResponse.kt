/*
 * The account that register and login return: uuid, access token, email, name and phone number,
 * each null when its key is absent.
 */
package id.weltarex.pay.data.remote.model

import com.google.gson.annotations.SerializedName

data class RegisterResponse(
    @SerializedName("uuid") val uuid: String? = null,
    @SerializedName("access_token") val accessToken: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("phone_number") val phoneNumber: String? = null
)
