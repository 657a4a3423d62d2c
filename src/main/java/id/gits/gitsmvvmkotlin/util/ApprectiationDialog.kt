/*
 * Shows the appreciation_dialog layout as an untitled dialog that cannot be cancelled and has a
 * transparent background. Its only action, the btn_oke button, dismisses it. onCreateView inflates
 * the layout and captures the button, onViewCreated wires the click, and onCreateDialog builds the
 * window that the fragment's view is placed into.
 */
package id.gits.gitsmvvmkotlin.util

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import id.gits.gitsmvvmkotlin.R

class ApprectiationDialog: DialogFragment() {

    /**
     * Assigned in onCreateView; reading it before then throws because it is lateinit.
     */
    lateinit var btnOke: Button

    companion object {
        /**
         * Attaches an empty arguments Bundle; nothing in this dialog reads arguments.
         */
        fun newInstance(): ApprectiationDialog {
            val f = ApprectiationDialog()
            val args = Bundle()
            f.setArguments(args)

            return f
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.appreciation_dialog, container, false)

        btnOke = view.findViewById(R.id.btn_oke)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        btnOke.setOnClickListener {
            dismiss()
        }
    }

    /**
     * The empty FrameLayout is only a placeholder, because DialogFragment puts the view from
     * onCreateView into this dialog afterwards. With setCancelable(false), back presses and
     * outside taps do nothing, so the button is the only way out.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireActivity()
        val root = FrameLayout(context)
        root.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)

        val dialog = android.app.Dialog(activity!!)
        dialog.setCancelable(false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(root)
        dialog.window!!.setBackgroundDrawable(
            ContextCompat.getDrawable(this.context!!, android.R.color.transparent))
        dialog.window!!.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                                   ViewGroup.LayoutParams.WRAP_CONTENT)

        return dialog
    }
}
