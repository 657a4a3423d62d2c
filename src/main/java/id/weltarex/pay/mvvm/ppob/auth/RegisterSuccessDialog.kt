/*
 * Shows a non-cancelable success dialog. newInstance stores the image, title, description and
 * button text as fragment arguments, and onCreateView reads them back. onCreateDialog supplies a
 * transparent, untitled, wrap-content window. The button dismisses the dialog and then calls
 * movePage, which requires the parent fragment to implement SuccessDialogListener.
 */
package id.weltarex.pay.mvvm.ppob.auth

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.google.android.material.button.MaterialButton

import id.weltarex.pay.R
import id.weltarex.pay.listener.SuccessDialogListener
import id.weltarex.pay.util.withArgs

class RegisterSuccessDialog : DialogFragment() {

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		// The empty FrameLayout is only initial content; DialogFragment places the view returned
		// by onCreateView into this dialog.
		val frameLay = FrameLayout(requireActivity())
		frameLay.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
		return Dialog(requireActivity()).apply {
			// With setCancelable(false), back presses and outside taps don't close the dialog, so
			// the button is the only way to continue.
			setCancelable(false)
			requestWindowFeature(Window.FEATURE_NO_TITLE)
			setContentView(frameLay)
			window!!.setBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), android.R.color.transparent))
			window!!.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
		}
	}
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val v = inflater.inflate(R.layout.register_success_dialog, container, false)
		v.findViewById<ImageView>(R.id.imgv_indicator).setImageResource(arguments?.getInt(ARGS_IMAGE_RES, 0) ?: 0)
		v.findViewById<TextView>(R.id.tv_title).text = getString(arguments?.getInt(ARGS_TITLE_RES, 0) ?: 0)
		// The description shares one key as either an Int or a String. getInt returns the default
		// 0 when a String is stored there, which sends that case to the getString read.
		if ((arguments?.getInt(ARGS_DESCR_RES, 0) ?: 0) == 0) {
			v.findViewById<TextView>(R.id.tv_descr).text = arguments?.getString(ARGS_DESCR_RES, "") ?: ""
		} else {
			v.findViewById<TextView>(R.id.tv_descr).text = getString(arguments?.getInt(ARGS_DESCR_RES, 0) ?: 0)
		}
		v.findViewById<MaterialButton>(R.id.btn_submit).text = getString(arguments?.getInt(ARGS_BTN_TEXT_RES, 0) ?: 0)
		// dismiss runs first, then the parent fragment is cast and told to move on; a parent
		// without SuccessDialogListener makes the cast throw.
		v.findViewById<MaterialButton>(R.id.btn_submit).setOnClickListener {
			dismiss()
			(parentFragment as SuccessDialogListener).movePage()
		}
		return v
	}
	
	companion object {
		const val ARGS_IMAGE_RES = "args-image-res"
		const val ARGS_TITLE_RES = "args-title-res"
		const val ARGS_DESCR_RES = "args-descr-res"
		const val ARGS_BTN_TEXT_RES = "args-btn-text-res"
		
		/**
		 * descr takes a string resource id or a literal String, and any other type makes the
		 * String cast throw.
		 */
		fun newInstance(@DrawableRes imageRes: Int = R.drawable.ic_register_ppob_success,
						@StringRes title: Int = R.string.register_done,
						descr: Any = R.string.register_done_detail,
						@StringRes btnText: Int = R.string.ok) = RegisterSuccessDialog().withArgs {
			putInt(ARGS_IMAGE_RES, imageRes)
			putInt(ARGS_TITLE_RES, title)
			if (descr is Int) putInt(ARGS_DESCR_RES, descr)
			else putString(ARGS_DESCR_RES, descr as String)
			putInt(ARGS_BTN_TEXT_RES, btnText)
		}
	}
}
