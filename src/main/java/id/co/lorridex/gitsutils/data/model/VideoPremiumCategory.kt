/*
 * Pairs a category name with its videos; either may be null.
 */
package id.co.lorridex.gitsutils.data.model

data class VideoPremiumCategory(
    val category: String? = null,
    val video: List<VideoDao>? = null
)
