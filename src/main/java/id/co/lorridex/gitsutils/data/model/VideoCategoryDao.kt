/*
 * Holds optional category fields, each nullable and defaulting to null.
 */
package id.co.lorridex.gitsutils.data.model

data class VideoCategoryDao(
    val icon: String? = null,
    val id: Int? = null,
    val label: String? = null,
    val name: String? = null,
    val order: Int? = null
)
