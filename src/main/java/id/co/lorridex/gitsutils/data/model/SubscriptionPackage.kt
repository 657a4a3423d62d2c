/*
 * Gson model of one subscription package; price is an Int, so the JSON is expected to carry a
 * whole number rather than a fraction.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class SubscriptionPackage(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("price")
    val price: Int? = null
)
