/*
 * Hosts the paged event list. onCreateView gets a fragment-scoped ListEventViewModel and observes
 * its LiveData values: row clicks, messages, loading state, refresh end, full redraws and newly
 * loaded pages. The list fills when the view model's event list is empty and grows as the user
 * scrolls near the end. A swipe calls reset on the view model. A row click opens EventFragment
 * once the activity's login check passes. obtainVm must run in onCreateView before setupViews in
 * onViewCreated, because setupViews reads the lateinit viewModel.
 */
package id.gits.feature_event.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import id.ac.unpad.profolio.util.ext.showSnackbarDefault
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivityWithBackStack
import id.gits.feature_event.EventActivity
import id.gits.feature_event.EventFragment
import id.gits.feature_event.R
import id.gits.imsakiyah.R as MainR

class ListEventFragment : Fragment() {

    private lateinit var viewModel: ListEventViewModel

    companion object {
        fun newInstance() = ListEventFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val vm = obtainVm()
        // Clears any stale loading flag so the scroll guard and the spinners start idle each time
        // the view is created.
        vm.isRequesting().value = false
        vm.getItemOnClick().observe(viewLifecycleOwner, Observer {
            if (it != null)
                // Navigation happens only when the activity's showLoginValidation returns true;
                // otherwise the click is dropped.
                if ((requireActivity() as EventActivity).showLoginValidation()) {
                    (requireActivity() as AppCompatActivity).replaceFragmentInActivityWithBackStack(
                        EventFragment.newInstance(),
                        R.id.frame_container
                    )
                    // The clicked id is handed on through the activity's intent extras under
                    // "event-id-intent", not through fragment arguments.
                    requireActivity().intent.putExtra("event-id-intent", it)
                }

        })
        vm.getEventMessage().observe(viewLifecycleOwner, Observer {
            if (it != null)
                view?.showSnackbarDefault(it, Snackbar.LENGTH_SHORT)
        })
        vm.isRequesting().observe(viewLifecycleOwner, Observer {
            if (it!=null) {
                // Page 1 loads show the centre spinner and later pages the bottom one: page 3
                // shows progbar_bottom.
                requireView().findViewById<ProgressBar>(R.id.progbar_bottom).isVisible = (it && vm.getPage()!=1)
                requireView().findViewById<ProgressBar>(R.id.progbar_center).isVisible = (it && vm.getPage()==1)
            }
        })
        vm.getNotifySwiperefresh().observe(viewLifecycleOwner, Observer {
            // Every emission stops the refresh indicator, whatever its value.
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_events).isRefreshing = false
        })
        vm.getNotifyView().observe(viewLifecycleOwner, Observer {
            requireView().findViewById<RecyclerView>(R.id.recycler_events).adapter?.notifyDataSetChanged()
        })
        vm.getUpdateListEvents().observe(viewLifecycleOwner, Observer {
            it?.let {
                // The old count is taken before appending so the inserted range starts at the old
                // end: 10 items plus 5 new gives notifyItemRangeInserted(10, 5).
                val lastItemCount = vm.getEvents().count()
                vm.getEvents().addAll(it)
                // Page 1 redraws the whole list because its earlier contents may have been
                // replaced.
                if (vm.getPage()==1) {
                    requireView().findViewById<RecyclerView>(R.id.recycler_events).adapter?.notifyDataSetChanged()
                }
                else {
                    requireView().findViewById<RecyclerView>(R.id.recycler_events).adapter?.notifyItemRangeInserted(lastItemCount, it.count())
                }
            }
        })
        // Skips reloading when the view model still holds events, for example when the view is
        // rebuilt after returning from the back stack.
        if (vm.getEvents().isEmpty())
            vm.loadData()
        return inflater.inflate(R.layout.list_event_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    fun setupViews() {
        val eventActivity = requireActivity() as EventActivity
        eventActivity.changeTitle(eventActivity.getString(MainR.string.acara_weltarex))
        val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_events)
        swipeRefreshLayout.setOnRefreshListener {
            swipeRefreshLayout.isRefreshing = true
            viewModel.reset()
        }
        val recyclerViews = requireView().findViewById<RecyclerView>(R.id.recycler_events)
        // Each new view gets a new adapter bound to the same view model and its event list.
        recyclerViews.adapter = EventsAdapter(viewModel)
        recyclerViews.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The RecyclerView must use a LinearLayoutManager, or this cast throws.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                val vm = viewModel
                // Skips loading while a request is running, since onScrolled fires many times
                // during one fling.
                if (vm.isRequesting().value!=true)
                // Loads more once the last item is on screen: 5 visible from position 16 gives 21
                // >= 21 total. The check firstVisibleItemPosition >= 0 rules out NO_POSITION (-1).
                if (vm.getMore() && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
                    vm.loadData()
                }
            }
        })
    }

    fun obtainVm() : ListEventViewModel {
        // ViewModelProviders.of(this) scopes the view model to this fragment, so it outlives view
        // recreation but not the fragment.
        viewModel = ViewModelProviders.of(this).get(ListEventViewModel::class.java)
        return viewModel
    }
}
