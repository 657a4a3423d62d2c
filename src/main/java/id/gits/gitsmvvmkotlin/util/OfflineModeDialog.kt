/*
 * Tells the user they are in offline mode or have no internet, chosen by the IS_LOGGED_IN argument
 * set in newInstance. On OK it dismisses itself and hands control back to the host. A MainActivity
 * host gets offlineMode() called directly. Any other host must implement
 * OfflineModeDialogListener, which is captured in onAttach, and gets onOke(). The window is
 * untitled, transparent, sized to its content and cannot be cancelled.
 */
package id.gits.gitsmvvmkotlin.util

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import id.gits.gitsmvvmkotlin.R
import id.gits.gitsmvvmkotlin.main.MainActivity

class OfflineModeDialog : DialogFragment() {

    var mListener: OfflineModeDialogListener? = null
    var tvOk: TextView? = null
    var titleTv: TextView? = null
    var content: TextView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Hosts other than MainActivity must implement OfflineModeDialogListener, or this cast
        // throws ClassCastException and attaching fails.
        if (context !is MainActivity) {
            mListener = context as OfflineModeDialogListener
        }
    }

    companion object {
        const val IS_LOGGED_IN = "IS_LOGGED_IN"

        /**
         * Passing true shows the offline-mode title and text, while false shows the no-internet
         * text with an empty title.
         */
        fun newInstance(isLoggedIn: Boolean): OfflineModeDialog {
            val f = OfflineModeDialog()
            val args = Bundle()
            args.putBoolean(IS_LOGGED_IN, isLoggedIn)
            f.setArguments(args)

            return f
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.offline_mode_dialog, container, false)

        tvOk = view.findViewById(R.id.tv_ok)
        titleTv = view.findViewById(R.id.tv_title_showcase)
        content = view.findViewById(R.id.tv_desc_showcase)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val arg = arguments

        // When the arguments Bundle is missing, the comparison sees null rather than true, so the
        // no-internet branch is taken.
        if (arg?.getBoolean(IS_LOGGED_IN) == true) {
            titleTv?.text = getString(R.string.mode_offline)
            content?.text = getString(R.string.offline_mode)
        } else {
            titleTv?.text = ""
            content?.text = getString(R.string.no_inet)
        }

        // The host is checked the same way as in onAttach, so mListener is only used for hosts
        // where it was set.
        tvOk?.setOnClickListener {
            dismiss()

            if (requireActivity() is MainActivity) {
                val mainActivity = requireActivity() as MainActivity
                mainActivity.offlineMode()
            } else {
                mListener?.onOke()
            }
        }
    }

    /**
     * Not cancelable, so tvOk is the only way to close the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireActivity()
        val root = FrameLayout(context)
        root.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        val dialog = android.app.Dialog(activity!!)
        dialog.setCancelable(false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(root)
        dialog.window!!.setBackgroundDrawable(
            ContextCompat.getDrawable(this.context!!, android.R.color.transparent)
        )
        dialog.window!!.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        return dialog
    }
}
