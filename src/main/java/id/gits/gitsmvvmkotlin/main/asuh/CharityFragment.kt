/*
 * Shows a paged two-column grid of charities with search, pull-to-refresh and infinite scroll, all
 * backed by CharityViewModel. Every reload path (search text, swipe and scrolling to the bottom)
 * calls loadCharities on the view model. New items come back through updateListCharity, and the
 * fragment appends them to the view model's charityList before notifying the adapter. Other
 * LiveData observers toggle progress bars, stop the refresh spinner, show snackbar messages and
 * open the detail activity. The view model is obtained and observers are registered in
 * onCreateView. Views are wired in onViewCreated, and the first load happens in onActivityCreated.
 */
package id.gits.gitsmvvmkotlin.main.asuh

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding3.widget.textChanges

import id.ac.unpad.profolio.util.ext.logD
import id.ac.unpad.profolio.util.ext.navigatorImplicit
import id.ac.unpad.profolio.util.ext.showSnackbarDefault
import id.co.lorridex.gitsutils.GridSpacesItemDecoration
import id.co.lorridex.gitsutils.extensions.postEventBundle
import id.gits.gitsmvvmkotlin.R
import id.gits.gitsmvvmkotlin.main.MainActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.charity_fragment.view.*

import java.util.concurrent.TimeUnit

class CharityFragment : Fragment() {
    private lateinit var viewModel: CharityViewModel

    companion object {
        fun newInstance() = CharityFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view model must exist before the observers below are registered. Observers use
        // viewLifecycleOwner, so they stop receiving updates once the fragment's view is
        // destroyed.
        viewModel = obtainVm()
        viewModel.notifySwiperefresh.observe(viewLifecycleOwner, Observer {
            requireView().swipe_charity.isRefreshing = false
        })

        viewModel.notifyView.observe(viewLifecycleOwner, Observer {
            requireView().recycler_charity.adapter?.apply {
                notifyDataSetChanged()
            }
        })

        viewModel.updateListCharity.observe(viewLifecycleOwner, Observer {
            it?.let {
                // The size is captured before addAll, so it is the index of the first new item.
                // For example, with 10 items and 6 arriving, the adapter gets
                // notifyItemRangeInserted(10, 6).
                val posNotif = viewModel.charityList.size
                viewModel.charityList.addAll(it)
                viewModel.apply {
                    // On page 1 the whole list is treated as new, so a full refresh is used
                    // instead of a range insert.
                    if (page == 1) {
                        activity?.apply {
                            if (isAdded) {
                                runOnUiThread {
                                    requireView().recycler_charity.adapter?.apply {
                                        notifyDataSetChanged()
                                    }
                                }
                            }
                        }
                    } else {
                        requireView().recycler_charity.adapter?.apply {
                            notifyItemRangeInserted(
                                posNotif,
                                it.size
                            )
                        }
                    }
                }
            }
        })

        viewModel.eventMessage.observe(viewLifecycleOwner, Observer {
            if (!it.isNullOrEmpty()) {
                view?.showSnackbarDefault(it, Snackbar.LENGTH_SHORT)
            }
        })

        viewModel.isRequesting.observe(viewLifecycleOwner, Observer {
            it?.let {
                // Page 1 shows the centered progress bar and later pages show the bottom one. Both
                // are hidden whenever no request is running.
                val isCenter = viewModel.page == 1
                requireView().progbar_bottom.visibility =
                    if (it && !isCenter) View.VISIBLE else View.GONE
                requireView().progbar_center.visibility =
                    if (it && isCenter) View.VISIBLE else View.GONE
            }
        })

        viewModel.moveToDetail.observe(viewLifecycleOwner, Observer {
            it?.let {
                activity?.apply {
                    if (isAdded) {
                        // The analytics event is only sent when the host is MainActivity, since
                        // fireAnalytic lives there.
                        if (requireActivity() is MainActivity) {
                            (requireActivity() as MainActivity).fireAnalytic?.postEventBundle(
                                requireActivity(),
                                "tap_charity",
                                it.toString()
                            )
                        }

                        // The target activity is launched by class name with request code 9921.
                        requireActivity().navigatorImplicit(
                            "id.gits.feature_charity_corner.CharityActivity",
                            9921,
                            false
                        ) {
                            // The charity id from the event is passed along with the host intent's
                            // "event-id-intent", which falls back to 0 when that extra is absent.
                            putExtra("origin-act", true)
                            putExtra("args-charity_id", it)
                            putExtra("event-id-intent",requireActivity().intent.getIntExtra("event-id-intent", 0))
                        }
                    }
                }
            }
        })

        return inflater.inflate(R.layout.charity_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (requireActivity() is MainActivity) {
            (requireActivity() as MainActivity).fireAnalytic?.setCurrentScreen(
                requireActivity(),
                CharityFragment::class.simpleName,
                null
            )
        }
        setupViews()
    }

    fun setupToolbarSearch() {
        requireView().layout_search.apply {
            visibility = View.VISIBLE
            // The title is cleared while the search box is visible.
            requireView().tv_title?.text = ""

            requireView().edt_search.hint = getString(R.string.title_search)
            // Reload the list whenever the search keyword changes
            requireView().edt_search.textChanges().debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(
                    AndroidSchedulers.mainThread()
                ).subscribeOn(AndroidSchedulers.mainThread()).subscribe({
                    // After the 500 ms debounce, text equal to the current keyword causes no
                    // reload. This also covers the initial value that textChanges emits on
                    // subscribe when it already matches bKeyword.
                    if (viewModel.bKeyword != it.toString()) {
                        viewModel.apply {
                            bKeyword = it.toString()
                            // reset runs before loadCharities, so a new keyword starts from the
                            // view model's reset state rather than appending to the old results.
                            reset()
                            loadCharities()
                        }
                    }
                }, {
                    CharityFragment::class.logD(it.message.orEmpty())
                })
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The first load runs only when the list is empty. A view recreated over a retained view
        // model reuses its existing items instead of fetching again.
        if (viewModel.charityList.isEmpty()) {
            viewModel.loadCharities()
        }
    }

    private fun setupViews() {
        setupToolbarSearch()
        requireView().swipe_charity.apply {
            setOnRefreshListener {
                isRefreshing = true
                // Pull-to-refresh follows the same reset-then-load order as search. The spinner is
                // turned off by the notifySwiperefresh observer.
                viewModel.reset()
                viewModel.loadCharities()
            }
        }

        requireView().recycler_charity.apply {
            adapter = CharityListAdapter(viewModel)
            // The grid has two columns with 8-unit spacing from GridSpacesItemDecoration.
            layoutManager = GridLayoutManager(requireContext(), 2)
            addItemDecoration(GridSpacesItemDecoration(8, false))
            // Load the next page once the list is scrolled to the bottom
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // The next page loads only when four things hold: no request is running, the
                    // view model reports more data, the list cannot scroll further down, and the
                    // scroll actually moved. The dy check ignores the zero-delta onScrolled calls
                    // that RecyclerView makes after layout.
                    if (viewModel.isRequesting.value != true) {
                        if (viewModel.more && !recyclerView.canScrollVertically(
                                1
                            ) && dy != 0
                        ) {
                            viewModel.loadCharities()
                        }
                    }
                }
            })
        }
    }

    fun obtainVm(): CharityViewModel {
        // The provider is scoped to this fragment, so the same view model instance survives
        // configuration changes. The field is set here as well as returned.
        viewModel = ViewModelProviders.of(this).get(CharityViewModel::class.java)
        return viewModel
    }

}
