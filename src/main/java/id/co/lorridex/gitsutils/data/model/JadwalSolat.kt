/*
 * Data record in which only timeBefore can be reassigned; every field must be given at
 * construction.
 */
package id.co.lorridex.gitsutils.data.model

data class JadwalSolat(
    val id: Int,
    val title: String,
    val time: String,
    var timeBefore: String,
    val isPlayingSound: Boolean
)
