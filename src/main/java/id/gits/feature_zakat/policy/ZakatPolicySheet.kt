/*
 * Shows the policy text of one zakat type in a bottom sheet. The type string comes from the
 * arguments, and a fragment-scoped ZakatPolicyViewModel loads the policy. The single text view
 * shows the HTML content, or the error message in its place when loading fails.
 */
package id.gits.feature_zakat.policy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import id.gits.feature_zakat.R

/** The Baznas policy of one zakat type ("fitrah", "mal", "kurban"). */
class ZakatPolicySheet : BottomSheetDialogFragment() {

    companion object {
        /**
         * Callers pass the type to fetch, as the fitrah and mal calculators do with "fitrah" and
         * "mal".
         */
        fun newInstance(type: String) = ZakatPolicySheet().apply {
            arguments = Bundle().apply { putString("zakat-policy-type", type) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        with(ViewModelProviders.of(this).get(ZakatPolicyViewModel::class.java)) {
            policyRequesting.observe(viewLifecycleOwner, Observer {
                it?.let { requireView().findViewById<ProgressBar>(R.id.progbar).visibility = if (it) View.VISIBLE else View.GONE }
            })
            policy.observe(viewLifecycleOwner, Observer {
                // The content is rendered as HTML in legacy mode, and null content shows as empty
                // text.
                requireView().findViewById<TextView>(R.id.tv_tnc).text = HtmlCompat.fromHtml(it ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
            })
            eventGlobalMessage.observe(viewLifecycleOwner, Observer {
                // An error message replaces the policy text in the same view instead of appearing
                // in a snackbar.
                requireView().findViewById<TextView>(R.id.tv_tnc).text = it ?: ""
            })
            // Starts the load only after the observers are attached, so progress, content and
            // error all have a receiver.
            loadPolicy(arguments?.getString("zakat-policy-type") ?: "")
        }
        return inflater.inflate(R.layout.zakat_policy_sheet, container, false)
    }
}
