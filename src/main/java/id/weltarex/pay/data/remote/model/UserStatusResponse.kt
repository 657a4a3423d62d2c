/*
 * Gson maps the server's balance and history_badges fields here; either stays null when missing.
 */
package id.weltarex.pay.data.remote.model

import com.google.gson.annotations.SerializedName

data class UserStatusResponse(
    @SerializedName("balance") val balance: Double? = null,
    @SerializedName("history_badges") val historyBadges: Int? = null
)
