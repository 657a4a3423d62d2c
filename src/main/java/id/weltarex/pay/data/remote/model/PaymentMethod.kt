/*
 * Id and name of a payment method, as Gson reads them.
 */
package id.weltarex.pay.data.remote.model

import com.google.gson.annotations.SerializedName

data class PaymentMethod(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("name") val name: String? = null
)
