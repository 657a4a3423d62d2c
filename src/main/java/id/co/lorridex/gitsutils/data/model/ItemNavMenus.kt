/*
 * Pairs a title with an image of any type; both have defaults.
 */
package id.co.lorridex.gitsutils.data.model

data class ItemNavMenus(
        val title : String = "",
        val image : Any = Any()
)
