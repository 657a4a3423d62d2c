/*
 * Holds one named category with its videos and a loading flag, all defaulted.
 */
package id.gits.gitsmvvmkotlin.main.home

import id.gits.gitsmvvmkotlin.main.video.ItemVideoContent

data class VideoCategorized(
    val name: String = "",
    val videoList : ArrayList<ItemVideoContent> = ArrayList(),
    var isLoading : Boolean = false
)
