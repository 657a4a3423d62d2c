/*
 * Single callback that reports a tapped video card by its position.
 */
package id.gits.gitsmvvmkotlin.main.video

interface VideoContentListener {
    fun onClick(position:Int)
}
