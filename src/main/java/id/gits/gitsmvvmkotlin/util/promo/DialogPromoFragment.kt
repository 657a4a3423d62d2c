/*
 * Shows a promotion image described by a JSON string argument and sends a tap on that image to
 * MainActivity.destination. newInstance stores the JSON under "obj-promo". onCreateView parses it
 * with Gson into PromoContent, loads the image with a progress bar and makes the image and close
 * button dismiss the dialog. onCreateDialog builds an untitled, transparent-background dialog
 * sized to a fraction of the screen. The host must be MainActivity, because the image click casts
 * requireActivity() to it.
 */
package id.gits.gitsmvvmkotlin.util.promo

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.google.gson.Gson
import id.ac.unpad.profolio.util.ext.loadImage
import id.co.lorridex.gitsutils.data.model.PromoContent
import id.co.lorridex.gitsutils.extensions.getDp
import id.co.lorridex.gitsutils.extensions.getPx
import id.co.lorridex.gitsutils.extensions.getScreenHeight
import id.co.lorridex.gitsutils.extensions.getScreenWidth
import id.gits.gitsmvvmkotlin.R
import id.gits.gitsmvvmkotlin.main.MainActivity

class DialogPromoFragment : DialogFragment() {
    private lateinit var viewModel: DialogPromoViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_promo_fragment, container, false)
        // The JSON read here must be the string stored by newInstance under the same key.
        val content =
            Gson().fromJson(arguments?.getString("obj-promo", "") ?: "", PromoContent::class.java)
        // A null image URL falls back to an empty string; the progress bar is handed to loadImage
        // along with the image view.
        view.findViewById<ImageView>(R.id.imgv_promo).loadImage(
            content.image ?: "",
            view.findViewById<ProgressBar>(R.id.pb_promo),
            false
        )
        // Null object type and id fall back to "" and 0 before being passed on, with isFromPromo
        // marking the navigation as coming from this dialog.
        view.findViewById<ImageView>(R.id.imgv_promo).setOnClickListener {
            (requireActivity() as MainActivity).destination(
                content.object_type ?: "",
                content.object_id ?: 0,
                "",
                null,
                0,
                isFromPromo = true
            )
            dismiss()
        }
        view.findViewById<ImageView>(R.id.imgv_close).setOnClickListener {
            dismiss()
        }
        return view
    }

    /**
     * Gets the fragment-scoped view model and stores it in viewModel, so that field holds a value
     * only after this has been called.
     */
    fun obtainVm(): DialogPromoViewModel =
        ViewModelProviders.of(this).get(DialogPromoViewModel::class.java).also {
            viewModel = it
        }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layout = FrameLayout(requireContext())
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        layout.layoutParams = params
        val dialog = Dialog(activity!!)
        dialog.setCancelable(false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layout)
        dialog.window!!.setBackgroundDrawable(
            ContextCompat.getDrawable(
                context!!,
                android.R.color.transparent
            )
        )
        // Each side loses a share of the screen computed in dp, with integer division, then
        // converted back to px. If getPx undoes getDp, a 1080-px width gives about 1080 - 180 =
        // 900 px, and a 1700-px height gives about 1700 - 350 = 1350 px.
        dialog.window!!.setLayout(
            getScreenWidth(requireActivity()) - getPx(getDp(getScreenWidth(requireActivity())) * 1 / 6),
            getScreenHeight(requireActivity()) - getPx(getDp(getScreenHeight(requireActivity())) * 7 / 34)
        )
        return dialog
    }

    companion object {
        /**
         * Has the same value as the literal key used in newInstance and onCreateView.
         */
        const val OBJ_PROMO = "obj-promo"

        fun newInstance(objPromo: String): DialogPromoFragment {
            val fragment = DialogPromoFragment()
            fragment.isCancelable = true
            val bundle = Bundle()
            bundle.putString("obj-promo", objPromo)
            fragment.arguments = bundle
            return fragment
        }
    }
}
