package id.weltarex.pay.base

import com.google.gson.annotations.SerializedName

// One page of a list; nextPageUrl is null on the last page
data class BasePaginationModel<T>(
    @SerializedName("data") val data: List<T>? = null,
    @SerializedName("badge_counter") val badgeCounter: Int? = null,
    @SerializedName("next_page_url") val nextPageUrl: String? = null
)
