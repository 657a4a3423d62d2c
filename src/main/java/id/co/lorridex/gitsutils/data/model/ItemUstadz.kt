/*
 * Immutable data record whose fields all have defaults, so ItemUstadz() builds with no arguments;
 * picture is typed Any.
 */
package id.co.lorridex.gitsutils.data.model

data class ItemUstadz(
    val picture: Any = Any(),
    val name: String = "",
    val respon: String = "",
    val ket: String = "",
    val id: Int = 0,
    val descr: String = "",
)
