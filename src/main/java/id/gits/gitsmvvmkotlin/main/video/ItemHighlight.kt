/*
 * Immutable highlight record; every field has a default, so ItemHighlight() compiles.
 */
package id.gits.gitsmvvmkotlin.main.video

data class ItemHighlight (
    val id:Int = 0,
    val image:String = "",
    val isVideoPremium:Boolean = false,
    val catId:Int = 0
)
