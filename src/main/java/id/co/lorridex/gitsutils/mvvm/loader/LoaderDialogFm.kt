/*
 * Full-screen DialogFragment that shows the loader_dialog_fm layout over a transparent window.
 * onCreateDialog builds a bare dialog with no title, and DialogFragment then puts the view from
 * onCreateView in as that dialog's content. It has no state or arguments, so newInstance only
 * constructs it.
 */
package id.co.lorridex.gitsutils.mvvm.loader

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import id.co.lorridex.gitsutils.R

// A spinner over the screen while something loads.
class LoaderDialogFm : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.loader_dialog_fm, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This FrameLayout only fills the dialog until DialogFragment swaps in the view from
        // onCreateView.
        val layout = FrameLayout(requireContext())
        layout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        val dialog = Dialog(requireActivity())
        // Must come before setContentView, or the window may still reserve a title bar.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layout)
        // A transparent background and MATCH_PARENT size leave no dialog frame, so the loader
        // layout covers the whole screen.
        dialog.window!!.setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), android.R.color.transparent))
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        return dialog
    }

    companion object {
        fun newInstance(): LoaderDialogFm {
            return LoaderDialogFm()
        }
    }
}
