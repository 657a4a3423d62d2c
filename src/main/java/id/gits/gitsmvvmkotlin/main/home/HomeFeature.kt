/*
 * Mutable holder for home feature data, whose qurbanData array starts null.
 */
package id.gits.gitsmvvmkotlin.main.home

data class HomeFeature(
    var qurbanData: Array<Any>? = null,
)
