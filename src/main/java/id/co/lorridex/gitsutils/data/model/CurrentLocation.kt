/*
 * Mutable location holder; coordinates start at 0.0 and the offset at "+07:00".
 */
package id.co.lorridex.gitsutils.data.model

data class CurrentLocation(
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var address: String = "",
    var gmt: String = "+07:00"
)
