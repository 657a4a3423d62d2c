/*
 * Holds one name and cost row; header is true unless set otherwise.
 */
package id.co.lorridex.gitsutils.data.model

data class ItemHafizNeeds(
    val header: Boolean = true,
    val name: String = "",
    val cost: String = ""
)
