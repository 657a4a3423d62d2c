/*
 * Shows a paginated two-column grid of recently watched videos from LastWatchedVm, with
 * pull-to-refresh and loading more at the bottom of the list. onCreateView gets the view model,
 * registers observers for messages, removal results, page data and loading state, then resets and
 * starts loading. onViewCreated builds the adapter, toolbar, refresh handler and grid. Tapping an
 * item opens its detail screen. Removal goes through a child dialog, and removeItem acts on the
 * position that onRemove stored in the view model.
 */
package id.gits.video_premium.last_watched

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.ContentFrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import id.ac.unpad.profolio.util.ext.showSnackbarDefault
import id.co.lorridex.gitsutils.GridSpacesItemDecoration
import id.co.lorridex.gitsutils.extensions.addFragmentInActivityWithBackStack
import id.co.lorridex.gitsutils.extensions.getPx
import id.gits.gitsmvvmkotlin.main.home.LastWatchedAdapter
import id.gits.gitsmvvmkotlin.main.video.LastWatchListener
import id.gits.video_premium.R
import id.gits.video_premium.detail.DetailVideoV2Fm

class LastWatchedFm : Fragment(), LastWatchListener {
    private lateinit var viewModel: LastWatchedVm
    private lateinit var lastWatchedAdapter: LastWatchedAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val vm = obtainVm()

        // Null or empty messages are ignored. Others are shown as a snackbar on the activity's
        // content view.
        vm.eventGlobalMessage.observe(viewLifecycleOwner, Observer { s ->
            if (!s.isNullOrEmpty()) {
                val container = requireActivity().findViewById<ContentFrameLayout>(android.R.id.content)
                container.showSnackbarDefault(s, -1)
            }
        })

        vm.removeSuccess.observe(viewLifecycleOwner, Observer {
            // Each removal success sets result code 13 on the hosting activity.
            activity?.setResult(13)
        })

        // lastWatchedAdapter is only assigned in onViewCreated, so this observer relies on data
        // arriving after the view exists.
        vm.updateLastwatched.observe(viewLifecycleOwner, Observer {
            it?.let {
                // The flag is true only while the view model is on page 1, which tells the adapter
                // this is the first page rather than a later one.
                lastWatchedAdapter.paginationData(it, vm.page == 1)
            }
        })

        // Example: requesting on page 1 with no swipe gesture shows the centre spinner. Requesting
        // on page 2 shows the bottom spinner. Requesting on page 1 during a swipe shows neither,
        // because the swipe indicator is already visible.
        vm.isRequesting.observe(viewLifecycleOwner, Observer {
            view!!.findViewById<ProgressBar>(R.id.progbar_bottom).visibility =
                if (it && vm.page != 1) View.VISIBLE else View.GONE
            view!!.findViewById<ProgressBar>(R.id.progbar_center).visibility =
                if (it && vm.page == 1 && !view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_video).isRefreshing) View.VISIBLE else View.GONE

            if (!it) {
                view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_video).isRefreshing = false
            }
        })

        // reset runs before startWork, so each newly created view starts loading from a reset
        // state.
        vm.reset()
        vm.startWork()

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.last_watched_fm, container, false)
    }

    companion object {
        fun newInstance() =
            LastWatchedFm()
    }

    override fun onClick(position: Int) {
        // With null or empty data, a tap does nothing.
        if (!lastWatchedAdapter.mData.isNullOrEmpty()) {
            val videoId = lastWatchedAdapter.mData!![position].seriesId
            (requireActivity() as AppCompatActivity).addFragmentInActivityWithBackStack(
                DetailVideoV2Fm.newInstance(videoId),
                R.id.frame_container
            )
        }
    }

    override fun onRemove(position: Int) {
        // The position is kept in the view model until removeItem reads it. The tag lookup stops
        // repeated taps from opening a second dialog.
        viewModel.posToRemove = position
        if (childFragmentManager.findFragmentByTag("LastwatchOptionDialog") == null) {
            LastwatchOptionDialog.newInstance()
                .show(childFragmentManager, "LastwatchOptionDialog")
        }
    }

    fun removeItem() {
        // A negative position means no removal is pending.
        if (viewModel.posToRemove > -1) {
            // The activityId is read before the adapter drops the item, since removing it shifts
            // the positions after it.
            viewModel.removeLastwatch(lastWatchedAdapter.mData!![viewModel.posToRemove].activityId)
            lastWatchedAdapter.removeItem(viewModel.posToRemove)
        }
    }

    /**
     * Besides returning the view model, this sets the field used by the click, removal and scroll
     * handlers.
     */
    fun obtainVm(): LastWatchedVm {
        viewModel = ViewModelProviders.of(this).get(LastWatchedVm::class.java)
        return viewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lastWatchedAdapter = LastWatchedAdapter(arrayListOf(), this)
        this.view!!.findViewById<Toolbar>(R.id.lastwatch_toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        this.view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_video).run {
            setOnRefreshListener {
                isRefreshing = true
                viewModel.reset()
                viewModel.loadLastwatched()
            }
        }
        this.view!!.findViewById<RecyclerView>(R.id.recycler_video).run {
            layoutManager = GridLayoutManager(requireContext(), 2)
            addItemDecoration(GridSpacesItemDecoration(10.getPx(), false))
            adapter = lastWatchedAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val vm = viewModel

                    // More is loaded only when no request is running, more pages exist, and the
                    // list cannot scroll further down. dy != 0 skips scroll callbacks where the
                    // list did not move.
                    if (vm.isRequesting.value != true) {
                        if (vm.more && !recyclerView.canScrollVertically(1) && dy != 0) {
                            vm.loadLastwatched()
                        }
                    }
                }
            })
        }
    }

}
