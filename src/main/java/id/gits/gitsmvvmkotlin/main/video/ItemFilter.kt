/*
 * Filter entry whose name labels a row and whose selected flag sets its styling.
 */
package id.gits.gitsmvvmkotlin.main.video

data class ItemFilter(val id:Int, val name:String, var selected: Boolean = false,var constant:String)
