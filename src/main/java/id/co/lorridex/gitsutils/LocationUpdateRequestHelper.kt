package id.co.lorridex.gitsutils

// Asks for a new location, or the last known one when useLastLocation is set.
interface LocationUpdateRequestHelper {
    /**
     * Set before requestLocationUpdate, because it picks which of the two that call asks for.
     */
    var useLastLocation: Boolean

    fun requestLocationUpdate()
}
