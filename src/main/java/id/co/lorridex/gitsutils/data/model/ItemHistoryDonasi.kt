/*
 * Holds one history entry; donatorImage takes any type, and the other fields are strings.
 */
package id.co.lorridex.gitsutils.data.model

data class ItemHistoryDonasi(
    val donatorImage: Any = Any(),
    val donatorName: String = "",
    val amount: String = "",
    val date: String = "",
)
