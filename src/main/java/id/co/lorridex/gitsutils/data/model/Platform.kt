/*
 * Pairs a platform name with a version number, both nullable.
 */
package id.co.lorridex.gitsutils.data.model

data class Platform(
    val platform: String? = null,
    val version: Int? = 0
)
