/*
 * Shows a searchable, paged two-column grid of entries from AsuhHafizhViewModel and opens a detail
 * screen when one is tapped. onCreateView first obtains the view model, then wires LiveData
 * observers that update the adapter and stop the refresh spinner, and only then sets up views and
 * the search stream. The first load starts in onActivityCreated. Scrolling to the bottom loads the
 * next page, while a new keyword or pull-to-refresh calls reset. The fragment appends to the view
 * model's anakAsuhList, which the adapter receives through the same view model.
 */
package id.gits.gitsmvvmkotlin.main.asuh

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding3.widget.textChanges
import id.ac.unpad.profolio.util.ext.hideKeyboard
import id.ac.unpad.profolio.util.ext.navigatorImplicit
import id.co.lorridex.gitsutils.GridSpacesItemDecoration
import id.co.lorridex.gitsutils.extensions.postEventBundle
import id.gits.gitsmvvmkotlin.databinding.AsuhHafizhFragmentBinding
import id.gits.gitsmvvmkotlin.main.MainActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class AsuhHafizhFragment : Fragment() {

    private lateinit var mViewDataBinding: AsuhHafizhFragmentBinding
    private lateinit var viewModel: AsuhHafizhViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This must run before the binding block, because the observers and the vm assignment read
        // the lateinit viewModel.
        obtainVm()
        val viewDataBinding = AsuhHafizhFragmentBinding.inflate(inflater, container, false).apply {
            viewModel.notifySwiperefresh.observe(viewLifecycleOwner, Observer {
                swipeAsuh.isRefreshing = false
            })

            viewModel.notifyView.observe(viewLifecycleOwner, Observer {
                recyclerAsuh.adapter?.notifyDataSetChanged()
            })

            viewModel.updateListHafiz.observe(viewLifecycleOwner, Observer {
                it?.let {
                    // insertion start is taken from the list size before the new items are added
                    val startPost = viewModel.anakAsuhList.size

                    viewModel.anakAsuhList.addAll(it)
                    // Page 1 redraws the whole list. Later pages only announce the appended range:
                    // with 10 items already shown and 10 arriving, this gives
                    // notifyItemRangeInserted(10, 10).
                    if (viewModel.bPage.get() == 1) {
                        recyclerAsuh.adapter?.notifyDataSetChanged()
                    } else {
                        recyclerAsuh.adapter?.notifyItemRangeInserted(
                            startPost, it.size
                        )
                    }
                }
            })

            viewModel.moveToDetail.observe(viewLifecycleOwner, Observer {
                // A null id becomes 0 and is still sent to analytics and passed to the detail
                // screen.
                val hafizId = it ?: 0
                requireActivity().run {
                    if (this is MainActivity) {
                        val pretifyString = "$hafizId"

                        //analitik
                        fireAnalytic?.postEventBundle(
                            this, "tap_hafiz",
                            pretifyString, "hafiz"
                        )
                    }
                }

                // Opens the detail activity by its class-name string with request code 817. It
                // passes the tapped id and the event id taken from the hosting activity's intent,
                // which defaults to 0.
                requireContext().navigatorImplicit(
                    "id.gits.asuh_hafiz.AsuhHafizActivity",
                    817,
                    false
                ) {
                    putExtra("intent-hafiz-id", hafizId)
                    putExtra("event-id-intent", requireActivity().intent.getIntExtra("event-id-intent", 0))
                }
            })

            vm = viewModel
            // The binding field is set here inside apply, so setupViews and observeSearchEdt,
            // which both read it, must stay after this line.
            mViewDataBinding = this
            setupViews()
            observeSearchEdt()
        }
        return mViewDataBinding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.loadHafiz()
    }

    private fun observeSearchEdt() {
        // Text changes are debounced by 500 ms. The list is reset only when the text differs from
        // the stored keyword, so identical emissions do not trigger a reload, and errors are
        // ignored.
        mViewDataBinding.toolbar.edtSearch.textChanges()
            .debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.toString() != "${viewModel.bKeyword.get()}") {
                    viewModel.bKeyword.set(it.toString())
                    viewModel.reset()
                }
            }, {

            })
    }

    private fun setupViews() {
        mViewDataBinding.run {
            toolbar.edtSearch.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    requireActivity().hideKeyboard(root)
                }
                // Returning false lets the editor's default action handling continue after the
                // keyboard is hidden.
                false
            }

            swipeAsuh.setOnRefreshListener {
                swipeAsuh.isRefreshing = true
                viewModel.reset()
            }
        }

        with(mViewDataBinding.recyclerAsuh) {
            layoutManager =
                GridLayoutManager(requireContext(), 2)
            adapter = AsuhHafizAdapter(viewModel)
            addItemDecoration(GridSpacesItemDecoration(8, false))
            addOnScrollListener(object: RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (!viewModel.isRequesting.get()) {
                        // The next page loads only when no request is in flight, the view model
                        // reports more pages, and the list cannot scroll further down. The dy
                        // check skips the zero-offset callback RecyclerView sends after layout.
                        if (viewModel.more && !recyclerView.canScrollVertically(1) && dy != 0) {
                            viewModel.loadHafiz()
                        }
                    }
                }
            })
        }
    }

    /**
     * The view model is scoped to this fragment rather than to its activity.
     */
    fun obtainVm(): AsuhHafizhViewModel = ViewModelProviders.of(this)
            .get(AsuhHafizhViewModel::class.java)
            .also {
                viewModel = it
            }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment AsuhHafizhFragment.
         */
        fun newInstance() = AsuhHafizhFragment()
    }
}
