/*
 * Pairs an account with its last transaction date, both parsed from JSON as nullable strings.
 */
package id.weltarex.pay.data.remote.model

import com.google.gson.annotations.SerializedName

data class LastAccountResponse(
	@SerializedName("account")
	val account: String? = null,
	@SerializedName("last_trx_date")
	val lastTrxDate: String? = null,
)
