/*
 * Shows a full-screen, frameless dialog asking the user to update, with one button that opens a
 * store page and one that just dismisses. onCreateDialog supplies the bare transparent window,
 * onCreateView inflates the visible layout, and onViewCreated wires both buttons once that layout
 * exists.
 */
package id.co.lorridex.gitsutils.mvvm.update

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import id.co.lorridex.gitsutils.R

class UpdateNotifDialogFragment : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.update_notif_dialog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireView() returns the layout just inflated by onCreateView, so both button ids must
        // exist in it or the lookup yields null and setting the listener fails.
        val btnUpdate = requireView().findViewById<Button>(R.id.btn_update)
        btnUpdate.setOnClickListener {
           redirectToPlaystore()
        }

        val btnDissmiss = requireView().findViewById<Button>(R.id.btn_dismiss)
        btnDissmiss.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Opens the store listing through an ACTION_VIEW intent. If no installed app can handle it,
     * the exception is only logged and the dialog stays open.
     */
    private fun redirectToPlaystore(){
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + "id.gits.imsakiyah")
                )
            )
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }


    //for custom layout
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog starts with an empty placeholder container, and DialogFragment later places
        // the view from onCreateView in it.
        val layout = FrameLayout(requireContext())
        layout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        val dialog = Dialog(requireActivity())
        dialog.setCancelable(false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layout)
        // A transparent background and a match-parent window size remove the default dialog frame,
        // so the inflated layout alone decides what is drawn across the screen.
        dialog.window!!.setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), android.R.color.transparent))
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        return dialog
    }

    companion object {
        fun newInstance(): UpdateNotifDialogFragment {
            return UpdateNotifDialogFragment()
        }
    }
}
