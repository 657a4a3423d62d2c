/*
 * Immutable data record with a default for every field; image is typed Any, so it accepts any
 * object.
 */
package id.co.lorridex.gitsutils.data.model

data class ItemVpHome(
    val id: Int = 0,
    val title: String = "",
    val image: Any = Any(),
    val eventId: Int = 0
)
