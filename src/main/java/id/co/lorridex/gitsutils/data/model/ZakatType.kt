/*
 * Describes a zakat type read by Gson; the JSON key end_date fills lebaran, and price is the only
 * field that can change after construction.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class ZakatType(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("minimum")
    val minimumZakat: Int? = null,
    @SerializedName("end_date")
    val lebaran: String? = "",
    var price: Int? = 0
)
