/*
 * Shows the report of a single zakat transaction whose id comes in the fragment arguments.
 * onCreateView takes a fragment-scoped ZakatDetailViewModel, copies the id into it, attaches
 * observers for progress, errors and the loaded record, and then starts the load. The record fills
 * the title, name, amount, date and notes views.
 */
package id.gits.feature_zakat.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.snackbar.Snackbar
import id.ac.unpad.profolio.util.ext.showSnackbarDefault
import id.co.lorridex.gitsutils.extensions.convertToRupiah
import id.co.lorridex.gitsutils.extensions.dateFormatFromTimeString
import id.gits.feature_zakat.R
import id.gits.feature_zakat.ZakatActivity

/** The report of one zakat or kurban transaction, opened from the activity tab. */
class ZakatDetailFragment : Fragment() {

    companion object {
        /**
         * The id is kept in the arguments so that it survives recreation of the fragment.
         */
        fun newInstance(zakatId: Int) = ZakatDetailFragment().apply {
            arguments = Bundle().apply { putInt("EXTRA-ZAKAT-REPORT-ID", zakatId) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Scoped to this fragment rather than the activity, so each report page has its own view
        // model.
        with(ViewModelProviders.of(this).get(ZakatDetailViewModel::class.java)) {
            // Without arguments the id is 0, and it is still passed to the repository.
            zakatId = arguments?.getInt("EXTRA-ZAKAT-REPORT-ID") ?: 0
            eventShowProgress.observe(viewLifecycleOwner, Observer {
                it?.let { requireView().findViewById<ProgressBar>(R.id.pb_page).visibility = if (it) View.VISIBLE else View.GONE }
            })
            eventGlobalMessage.observe(viewLifecycleOwner, Observer {
                // Null or empty messages show no snackbar.
                if (!it.isNullOrEmpty()) view?.showSnackbarDefault(it, Snackbar.LENGTH_SHORT)
            })
            detail.observe(viewLifecycleOwner, Observer {
                it?.let { zakat ->
                    with(requireView()) {
                        findViewById<TextView>(R.id.tv_title).text = zakat.type?.name ?: ""
                        findViewById<TextView>(R.id.tv_atas_nama).text = zakat.name ?: ""
                        findViewById<TextView>(R.id.tv_nominal).text = convertToRupiah(zakat.amount, false)
                        // createdAt is parsed with the pattern yyyy-MM-dd HH:mm:ss and shown as
                        // day, full month name, year and time.
                        findViewById<TextView>(R.id.tv_day).text =
                            (zakat.createdAt ?: "").dateFormatFromTimeString("yyyy-MM-dd HH:mm:ss", "dd MMMM yyyy, HH:mm", true)
                        findViewById<TextView>(R.id.tv_kurban_notes).text = zakat.notes ?: ""
                    }
                }
            })
            // Runs after every observer is in place, so the progress, error and result events have
            // a receiver.
            loadDetail()
        }
        return inflater.inflate(R.layout.zakat_detail_fragment, container, false)
    }

    /**
     * Sets the activity's title on each view creation. The cast requires this fragment to be
     * hosted by ZakatActivity.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as ZakatActivity).changeTitle(getString(R.string.terbayar))
    }
}
