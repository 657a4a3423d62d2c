/*
 * Shows the terms and conditions screen as an expandable list. onCreateView gets the
 * fragment-scoped view model, observes its progress and data events, and starts the fetch.
 * onViewCreated then sets the toolbar title and attaches a TncAdapter, whose list the data event
 * replaces. Row taps come back through expand, which flips that item's flag and redraws the row.
 */
package id.gits.feature_profile.tnc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import id.gits.feature_profile.ProfileActivity
import id.gits.feature_profile.R
import kotlinx.android.synthetic.main.term_condition_fragment.view.*

class TermConditionFragment : Fragment(), TncAdapter.TncListener {
    private lateinit var viewModel: TermConditionViewModel
    private lateinit var tncAdapter: TncAdapter

    companion object {
        fun newInstance() = TermConditionFragment()
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This runs on every view creation, so a recreated view fetches the list again. The
        // observers assume that view and tncAdapter already exist when a value arrives.
        obtainVm().apply {
            eventRequesting.observe(viewLifecycleOwner, Observer {
                it?.let { requesting ->
                    view!!.pb_page.visibility = if (requesting) View.VISIBLE else View.GONE
                }
            })
            updateData.observe(viewLifecycleOwner, Observer {
                it?.let { data ->
                    tncAdapter.replaceData(data)
                }
            })
            startWork()
        }

        return inflater.inflate(R.layout.term_condition_fragment, container, false)
    }

    // Toggles the flag in the adapter's own list, then rebinds only that row so bind applies the
    // new height and arrow rotation.
    override fun expand(position: Int) {
        tncAdapter.mData[position].expanded = !tncAdapter.mData[position].expanded
        tncAdapter.notifyItemChanged(position)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        (requireActivity() as ProfileActivity).changeToolbar(getString(R.string.tnc))
        tncAdapter = TncAdapter(arrayListOf(), this)
        view!!.expand_tnc.adapter = tncAdapter
    }

    fun obtainVm(): TermConditionViewModel {
        viewModel = ViewModelProviders.of(this).get(TermConditionViewModel::class.java)
        return viewModel
    }

}
