/*
 * Lists the zakat types in a spinner and, on Next, stores the chosen type in the activity-scoped
 * ZakatViewModel before opening its calculator. onCreateView takes the view model, attaches
 * observers for the loading flag, the list for the spinner and error messages, and then requests
 * the types. onViewCreated wires the button. The spinner's adapter comes from updateZakatList,
 * while the Next handler reads viewModel.zakatTypes at the same position, so both lists must keep
 * the same order.
 */
package id.gits.feature_zakat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Spinner
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import id.ac.unpad.profolio.util.ext.navigatorImplicit
import id.ac.unpad.profolio.util.ext.showSnackbarDefault
import id.co.lorridex.gitsutils.extensions.postEventBundle
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivityWithBackStack
import id.gits.feature_zakat.fitrah.ZakatFitrahFragment
import id.gits.feature_zakat.mal.ZakatMalFragment

/** The Baznas corner: the zakat types from the server; the chosen one opens its calculator. */
class ZakatFragment : Fragment() {
    private lateinit var viewModel: ZakatViewModel

    companion object {
        fun newInstance() = ZakatFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The observers use viewLifecycleOwner, so they stop when the view is destroyed and are
        // attached again each time the view is recreated.
        viewModel = (requireActivity() as ZakatActivity).obtainVm().apply {
            typeRequesting.observe(viewLifecycleOwner, Observer {
                // A null value leaves the progress bar as it is.
                it?.let { requireView().findViewById<ProgressBar>(R.id.pb_zakat).visibility = if (it) View.VISIBLE else View.GONE }
            })
            updateZakatList.observe(viewLifecycleOwner, Observer {
                it?.let {
                    // A new adapter is built for each list update, and null updates are ignored.
                    requireView().findViewById<Spinner>(R.id.spin_zakat).adapter =
                        ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_1, it)
                }
            })
            eventGlobalMessage.observe(viewLifecycleOwner, Observer {
                if (!it.isNullOrEmpty()) view?.showSnackbarDefault(it, Snackbar.LENGTH_SHORT)
            })
            // Runs on every view creation, so coming back from a calculator with Back loads the
            // types again.
            loadZakatTypes()
        }
        return inflater.inflate(R.layout.zakat_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as ZakatActivity).changeTitle(getString(R.string.baznas_corner))
        view.findViewById<Button>(R.id.btn_next).setOnClickListener {
            val position = view.findViewById<Spinner>(R.id.spin_zakat).selectedItemPosition
            // Does nothing when the spinner has no selection (position -1) or when the position
            // lies past the end of zakatTypes.
            if (position < 0 || position > viewModel.zakatTypes.lastIndex) return@setOnClickListener
            val type = viewModel.zakatTypes[position]
            // A missing id or minimum becomes 0, and a missing lebaran date becomes an empty text,
            // which the fitrah page treats as no deadline to show.
            viewModel.selectedZakatType = type.id ?: 0
            viewModel.selectedMinimum = type.minimumZakat ?: 0
            viewModel.lebaran = type.lebaran ?: ""
            (requireActivity() as ZakatActivity).fireAnalytic?.postEventBundle(requireActivity(), "zakat_select_type", "${type.id}")
            // The fitrah and mal codes open their calculators inside this activity with a back
            // stack entry. Any other code starts InfaqActivity by class name and passes the type
            // id as an extra.
            when (type.code) {
                "fitrah" -> (requireActivity() as ZakatActivity).replaceFragmentInActivityWithBackStack(ZakatFitrahFragment.newInstance(), R.id.frame_container)
                "mal" -> (requireActivity() as ZakatActivity).replaceFragmentInActivityWithBackStack(ZakatMalFragment.newInstance(), R.id.frame_container)
                else -> requireActivity().navigatorImplicit("id.gits.feature_zakat.qurban.InfaqActivity", 2293, false) {
                    putExtra("EXTRA-INFAQ-TYPE-ID", type.id ?: 0)
                }
            }
        }
    }
}
