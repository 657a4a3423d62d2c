/*
 * Holds the home-screen response that Gson fills from JSON: banners, hafidz, ustadz, news, videos,
 * events, charity, features, assessment activity and counters. Every field is nullable, so a key
 * absent from the JSON leaves its field null.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class HomeContentDao(
    @SerializedName("banner")
    val listBanner: List<Banner>?,
    @SerializedName("hafidz")
    val lisHafiz: List<Hafiz>?,
    @SerializedName("news")
    val listNews: List<News>?,
    @SerializedName("ustadz")
    val listUstadz: List<Ustadz>?,
    @SerializedName("version")
    val version: List<Platform>? = null,
    @SerializedName("video")
    val video: List<VideoDao>? = null,
    @SerializedName("event")
    val event: List<EventHome>? = null,
    val coupon: Int? = null,
    val voucher: Int? = null,
    @SerializedName("highlighted_event")
    val highlightEvent: EventHome? = null,
    @SerializedName("charity")
    val charity: List<Charity>? = null,
    @SerializedName("feature")
    val features: List<Feature>? = null,
    @SerializedName("assessment_activity")
    val assessmentActivity: AssessmentActivity? = null,
    @SerializedName("poster_video")
    val videoPoster: List<VideoDao>? = null
)
