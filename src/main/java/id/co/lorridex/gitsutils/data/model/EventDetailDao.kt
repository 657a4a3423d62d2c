/*
 * Carries one event's full detail as Gson parses it from JSON, with annotated properties read from
 * snake_case keys and every property nullable so an absent key does not stop parsing.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

/**
 * Since all parameters have defaults, a missing participant_id or min_amount_infaq leaves 0 or
 * 0.0, yet an explicit JSON null still gives null; latitude and longitude are Any, so each keeps
 * whichever JSON type arrives.
 */
data class EventDetailDao(
        @SerializedName("cover_image")
        val coverImage: String? = null,
        val description: String? = null,
        val highlight: Int? = null,
        val id: Int? = null,
        val key: String? = null,
        val latitude: Any? = null,
        val location: String? = null,
        val longitude: Any? = null,
        @SerializedName("start_festival")
        val startFestival: String? = null,
        val title: String? = null,
        @SerializedName("start_time")
        val startTime: String? = null,
        @SerializedName("end_time")
        val endTime: String? = null,
        val timezone: String? = null,
        val registered: Boolean? = null,
        @SerializedName("transaction_types")
        val eventType: List<TransactionType>? = null,
        @SerializedName("is_online")
        val isOnline: Boolean? = null,
        @SerializedName("end_festival")
        val endFestival: String? = null,
        @SerializedName("participant_id")
        val participantId: Int? = 0,
        @SerializedName("min_amount_infaq")
        val minAmountInfaq: Double? = 0.0
)
