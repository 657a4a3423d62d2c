/*
 * Carries clinic intro data for Gson, where unannotated fields match JSON keys by their own names
 * and every field stays null when its key is absent.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class KlinikIntroDao(
    val banner: String? = null,
    val description: String? = null,
    val price: Double? = null,

    @SerializedName("ustadz")
    val ustadz: List<Ustadz>? = null,

    @SerializedName("remaining_ustadz")
    val remainingUstadz: Int? = null,

    val faq: List<FaqDao>? = null,

    @SerializedName("slider_banner")
    val sliderBanner: List<String>? = null
)
