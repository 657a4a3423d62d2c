/*
 * Callback for hosts other than MainActivity, called when the offline dialog's OK is tapped.
 */
package id.gits.gitsmvvmkotlin.util

interface OfflineModeDialogListener {
    fun onOke()
}
