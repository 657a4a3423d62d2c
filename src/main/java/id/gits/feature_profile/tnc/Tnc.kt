/*
 * One terms entry; expanded records whether its details are shown and is changed in place.
 */
package id.gits.feature_profile.tnc

data class Tnc(
    val title: String = "",
    val details: String = "",
    var expanded: Boolean = false
)
