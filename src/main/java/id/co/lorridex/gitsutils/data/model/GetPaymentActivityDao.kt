/*
 * Gson wrapper for a payment list: the PaymentDao items plus a pending count, both nullable.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class GetPaymentActivityDao(
    @SerializedName("data")
    val data: List<PaymentDao>? = null,
    @SerializedName("pending")
    val pending: Int? = null
)
