/*
 * A payment method offered for a purchase; Gson leaves a field null when its key is absent.
 */
package id.weltarex.pay.data.remote.model

import com.google.gson.annotations.SerializedName

data class PayMethodResponse(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("image") val image: String? = null,
    @SerializedName("fee_to_user") val feeToUser: Double? = null
)
