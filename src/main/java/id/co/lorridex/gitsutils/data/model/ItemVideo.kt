/*
 * Plain class rather than a data class, so two instances are equal only when they are the same
 * reference; every field has a default.
 */
package id.co.lorridex.gitsutils.data.model

class ItemVideo (
    val id: Int = 0,
    val thumbnail: Any = Any(),
    val title: String = "",
    val price: String = "",
    val duration: String = "",
    val isPoster: Boolean = false,
    val isVideoPremium: Boolean = false,
    val forSubscribe: Boolean = false,
    val catId: Int = 0
)
