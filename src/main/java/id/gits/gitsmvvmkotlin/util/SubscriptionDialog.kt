/*
 * Shows a subscription success dialog whose title, description and illustration depend on a
 * boolean "is-extend" argument set through newInstance. onCreateDialog builds an untitled dialog
 * with a transparent window background sized to wrap its content. onCreateView inflates the
 * layout, binds the views and fills them. onViewCreated then makes the button dismiss the dialog.
 * The lateinit view fields are assigned only in onCreateView, so nothing may read them before that
 * runs.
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
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import id.gits.gitsmvvmkotlin.R

class SubscriptionDialog : DialogFragment() {
    lateinit var tvTitle: TextView
    lateinit var tvDesc: TextView
    lateinit var imgvIllustration: ImageView
    lateinit var btnOke: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.subscript_dialog, container, false)
        btnOke = view.findViewById(R.id.btn_oke)
        tvTitle = view.findViewById(R.id.tv_title)
        imgvIllustration = view.findViewById(R.id.imgv_illustration)
        tvDesc = view.findViewById(R.id.tv_desc)

        // A missing arguments bundle or missing key both read as false, so a fragment built
        // without newInstance shows the plain subscriber texts and illustration.
        tvTitle.text = getString(if (arguments?.getBoolean("is-extend", false) == true) R.string.masa_berlaku_extended else R.string.u_r_subscriber)
        tvDesc.text = getString(if (arguments?.getBoolean("is-extend", false) == true) R.string.congrats_extend else R.string.congrats)
        imgvIllustration.setImageResource(if (arguments?.getBoolean("is-extend", false) == true) R.drawable.ic_subs_extend_success else R.drawable.ic_subscript_success)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnOke.setOnClickListener {
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layout = FrameLayout(requireActivity())

        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        layout.layoutParams = params

        val dialog = Dialog(activity!!)
        dialog.setCancelable(false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layout)
        // The transparent window background lets the inflated layout's own background and shape
        // show instead of the default dialog frame.
        dialog.window!!.setBackgroundDrawable(
            ContextCompat.getDrawable(
                context!!,
                android.R.color.transparent
            )
        )
        // Sizing is applied after setContentView so the window wraps the content instead of
        // keeping its default width.
        dialog.window!!.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return dialog
    }

    companion object {
        /**
         * Has the same value as the literal key used in newInstance and onCreateView.
         */
        const val IS_EXTEND = "is-extend"

        /**
         * Stores the flag under the key that onCreateView reads; true selects the extended texts
         * and drawable.
         */
        fun newInstance(extend: Boolean): SubscriptionDialog {
            val fragment = SubscriptionDialog()
            val bundle = Bundle()
            bundle.putBoolean("is-extend", extend)
            fragment.arguments = bundle
            return fragment
        }
    }
}
