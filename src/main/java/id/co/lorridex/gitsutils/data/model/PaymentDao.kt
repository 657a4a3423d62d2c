/*
 * Gson model of one entry in GetPaymentActivityDao; because it implements ActivityType, it can
 * share a list typed by ActivityType with ZakatActivityDao entries.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class PaymentDao(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("category")
    val category: String? = null,
    @SerializedName("datetime")
    val datetime: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("instruction")
    val instruction: String? = null
) : ActivityType
