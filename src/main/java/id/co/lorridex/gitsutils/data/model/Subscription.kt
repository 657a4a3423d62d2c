/*
 * Gson model of a subscription state: valid_to kept as a raw string and the active plan id.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class Subscription(
    @SerializedName("valid_to")
    val validTo: String? = null,
    @SerializedName("active_plan_id")
    val activePlanId: Int? = null
)
