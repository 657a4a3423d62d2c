/*
 * Gson model of one zakat record: the same fields as ZakatActivityDao plus an amount, but unlike
 * ZakatActivityDao it does not implement ActivityType.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class ZakatDetailDao(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("type")
    val type: Type? = null,
    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("amount")
    val amount: Double? = null,
    @SerializedName("notes")
    val notes: String? = null
)
