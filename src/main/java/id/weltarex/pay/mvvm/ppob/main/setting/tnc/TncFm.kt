/*
 * Shows the terms and conditions as an expandable list. setupViews sets the action bar title,
 * creates an empty TncAdapter and attaches it to the RecyclerView. obtainVm subscribes to the view
 * model's data and request-state streams, sending list updates to the adapter and showing or
 * hiding the page progress bar. Tapping a row reaches expand through TncListener.
 */
package id.weltarex.pay.mvvm.ppob.main.setting.tnc

import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import id.gits.feature_profile.tnc.TncAdapter
import id.weltarex.pay.R
import id.weltarex.pay.base.BaseFragment
import id.gits.feature_profile.tnc.TncAdapter.TncListener
import id.weltarex.pay.mvvm.ppob.main.PpobActivity
import id.weltarex.pay.util.obtainViewModel

class TncFm: BaseFragment<TncVM>(), TncListener {

    private lateinit var tncAdapter: TncAdapter

    companion object {
        fun newInstance() : TncFm {
            return TncFm()
        }
    }

    override fun expand(position: Int) {
        // Flips the flag in place on the adapter's own list, so position 2 switches between
        // collapsed and expanded. notifyItemChanged then rebinds only that row.
        tncAdapter.mData[position].expanded = !tncAdapter.mData[position].expanded
        tncAdapter.notifyItemChanged(position)
    }

    override fun obtainVm(): TncVM {
        val vm = obtainViewModel(TncVM::class.java)

        vm.updateData.observe(viewLifecycleOwner, Observer {
            // Null emissions are skipped. tncAdapter is lateinit, so setupViews must run before a
            // non-null list arrives, or this access throws.
            if (it != null) tncAdapter.replaceData(it)
        })

        vm.isRequesting().observe(viewLifecycleOwner, Observer {
            // GONE frees the bar's layout space, unlike INVISIBLE. The null-safe lookups skip this
            // when the view is absent.
            if (it != null) view?.findViewById<ProgressBar>(R.id.pb_page)?.visibility =
            if (it) View.VISIBLE else View.GONE
        })

        return vm
    }

    override fun resLayout(): Int {
        return R.layout.tnc_fm
    }

    override fun setupViews() {
        (requireActivity() as AppCompatActivity).supportActionBar?.title = getString(R.string.t_n_c)
        // Second toolbar option is left at its default value
        (requireActivity() as PpobActivity).setupToolbarStyle(false)
        // Starts empty, and rows arrive only through the updateData observer.
        tncAdapter = TncAdapter(arrayListOf(), this)

        view?.findViewById<RecyclerView>(R.id.expand_tnc)?.adapter = tncAdapter
    }
}
