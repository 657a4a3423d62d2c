/*
 * Callbacks that report a click or a removal by integer position.
 */
package id.gits.gitsmvvmkotlin.main.video

interface LastWatchListener {
    fun onClick(position:Int)
    fun onRemove(position: Int)
}
