/*
 * Holds one item; only id may be null, though it defaults to 0.
 */
package id.co.lorridex.gitsutils.data.model

data class ItemNews(
    val id: Int? = 0,
    val image: Any = Any(),
    val title: String = "",
    val date: String = "",
    val others: String = "",
    val eventId: Int = 0
)
