/*
 * Groups an address, an AdzanSort value and an isNextDay flag; no field has a default.
 */
package id.co.lorridex.gitsutils.data.model

data class JadwalHeader(
    val address: String,
    val adzanSort: AdzanSort,
    val isNextDay: Boolean
)
