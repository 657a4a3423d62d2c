/*
 * Gson model of per-field validation messages; phone_number maps to phone.
 */
package id.weltarex.pay.data.remote.model

import com.google.gson.annotations.SerializedName

data class ErrorBody(
    val email: List<String>?,
    val password: List<String>?,
    @SerializedName("phone_number") val phone: List<String>?
)
