/*
 * Single callback that reports a click by integer position.
 */
package id.gits.gitsmvvmkotlin.main.video

interface VideoHighlightListener {
    fun onclick(position:Int)
}
