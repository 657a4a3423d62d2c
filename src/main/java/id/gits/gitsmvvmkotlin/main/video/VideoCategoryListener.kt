/*
 * Single callback that reports which category position was chosen.
 */
package id.gits.gitsmvvmkotlin.main.video

interface VideoCategoryListener {
    fun select(position:Int)
}
