/*
 * Pairs a Long time with a title and the original time string.
 */
package id.co.lorridex.gitsutils.data.model

data class AdzanSort(
    val time: Long,
    val title: String,
    val originalTime: String,
)
