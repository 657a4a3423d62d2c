/*
 * Holds one charity entry, keeping progress both as a number and as ready text.
 */
package id.co.lorridex.gitsutils.data.model

data class ItemCharity(
    val id: Int = 0,
    val picture: Any = Any(),
    val name: String = "",
    val ket: String = "",
    val progress: Int = 0,
    val progressString: String = "",
    val total: String = "",
    val daysLeft: Int = 0
)
