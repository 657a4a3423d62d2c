/*
 * Shows a full-screen dialog with an icon and a turn-on button that reports the user's agreement
 * to its caller; it cannot be cancelled. newInstance can record a target fragment. On the button,
 * the dialog dismisses itself, then either calls onUserAgreed() on a MainActivity host or delivers
 * RESULT_OK with an empty Intent to the target fragment's onActivityResult. onCreateView captures
 * the views, and onViewCreated sizes the icon and wires the button.
 */
package id.gits.gitsmvvmkotlin.util

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import id.co.lorridex.gitsutils.extensions.getScreenHeight
import id.gits.gitsmvvmkotlin.R
import id.gits.gitsmvvmkotlin.main.MainActivity

class PermissionMessageDialog : DialogFragment() {
    companion object {
        fun newInstance(fragment: Fragment? = null): PermissionMessageDialog {
            val pmd = PermissionMessageDialog()

            fragment?.let {
                // The fragment later receives this same code back through targetRequestCode.
                pmd.setTargetFragment(fragment, 345678)
            }

            return pmd
        }
    }

    var button: Button? = null
    var imageview: ImageView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.permission_message_dialog, container, false)

        imageview = view.findViewById(R.id.imgv_icon)
        button = view.findViewById(R.id.btn_turnon)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Makes a square icon sized from the screen height with integer math; for example, a
        // screen 1360 px tall gives 1360*25/68 = 500 px per side.
        imageview?.let {
            var paramsIcon = LinearLayout.LayoutParams(
                getScreenHeight(requireActivity())*25/68,
                getScreenHeight(requireActivity())*25/68);
            paramsIcon.gravity = Gravity.CENTER_HORIZONTAL

            it.layoutParams = paramsIcon
        }
        button?.setOnClickListener {
            this.dismiss()
            // With neither a MainActivity host nor a target fragment, the click only dismisses the
            // dialog.
            if (requireActivity() is MainActivity) {
                val mainActivity = requireActivity() as MainActivity
                mainActivity.onUserAgreed()
            } else {
                targetFragment?.onActivityResult(
                        targetRequestCode,
                        Activity.RESULT_OK,
                    Intent()
                )
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireActivity()
        val root = FrameLayout(context)
        root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)

        val dialog = android.app.Dialog(activity!!)

        dialog.setCancelable(false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(root)
        dialog.window!!.setBackgroundDrawable(ContextCompat.getDrawable(this.context!!, android.R.color.transparent))
        // Unlike the other dialogs here, this window fills the screen, and because it cannot be
        // cancelled, only the button closes it.
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)

        return dialog
    }

}
