/*
 * Holds one transaction entry as an ActivityType, with its status, type and creation time; the
 * JSON "festival" object is read into event.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class EventActivityDao(
    @SerializedName("id")
    val id: Int? = 0,
    @SerializedName("transaction_status")
    val transactionStatus: String? = null,
    @SerializedName("transaction_type")
    val transactType: String? = null,
    @SerializedName("festival")

    val event: Event? = null,
    @SerializedName("created_at")
    val createdAt: String? = null,
) : ActivityType
