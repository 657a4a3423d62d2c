/*
 * Shows the signed-in user's activity list under a horizontal filter bar, backed by
 * UserActivityViewModel. onCreateView gets the view model and registers LiveData observers before
 * inflating the layout. Those observers toggle the spinners, refresh the filter badges, append
 * pages to the list and send item clicks to other screens based on the chosen filter id.
 * onViewCreated sets up the two recyclers and swipe-to-refresh, and onActivityCreated starts the
 * first load only when MainActivity's view model reports a login. The lateinit viewModel field is
 * set in onCreateView, so it must run before the other callbacks.
 */
package id.gits.gitsmvvmkotlin.main.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.ContentFrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import id.ac.unpad.profolio.util.ext.navigatorImplicit
import id.ac.unpad.profolio.util.ext.showSnackbarDefault
import id.co.lorridex.gitsutils.data.model.PaymentUserActivity
import id.gits.gitsmvvmkotlin.R
import id.gits.gitsmvvmkotlin.main.MainActivity
import id.gits.gitsmvvmkotlin.main.activity.detail.ActivityDetailActivity

class UserActivityFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // obtainVm also assigns the lateinit viewModel field, which setupViews, selectFilter and
        // onActivityCreated read later.
        val vm = obtainVm()
        // Starting from false hides both spinners at first and keeps the scroll listener's
        // isRequesting check from blocking paging.
        vm.isRequesting.value = false
        // A load of page 1 shows the center spinner and later pages show the bottom one; for
        // example, requesting page 3 shows only progbar_bottom.
        vm.isRequesting.observe(viewLifecycleOwner, Observer {
            it?.let {
                view?.findViewById<ProgressBar>(R.id.progbar_bottom)?.visibility =
                    if (it && vm.page != 1)    View.VISIBLE else  View.GONE

                view?.findViewById<ProgressBar>(R.id.progbar_center)?.visibility =
                    if (it && vm.page == 1)    View.VISIBLE else  View.GONE
            }
        })


        // Logout clears the repository session and resets the view model's list state, then
        // MainActivity reselects its profile tab.
        vm.eventLogout.observe(viewLifecycleOwner, Observer {
            vm.dataRepository.logout()
            vm.reset()
            (requireActivity() as MainActivity).reSelectProfileTab()
        })

        vm.badgeData.observe(viewLifecycleOwner, Observer {
            it?.let {
                // Filter 0 takes the payment count and filter 1 the klinik_alfatihah count, with
                // null counts shown as 0, and only those two cells are redrawn.
                vm.filterList[0].notifCounter = it.payment ?: 0
                vm.filterList[1].notifCounter = it.klinik_alfatihah ?: 0
                view?.findViewById<RecyclerView>(R.id.recycler_filter_act)?.adapter?.notifyItemRangeChanged(
                    0,
                    2
                )
                (requireActivity() as MainActivity).notifBadge(it.total ?: 0)
            }
        })

        vm.notifCounter.observe(viewLifecycleOwner, Observer {
            it?.let {
                // A copy carrying the new counter replaces the first filter at the same index, so
                // the list keeps its size and order.
                val counter = vm.filterList.first().copy(notifCounter = it)
                vm.filterList.removeAt(0)
                vm.filterList.add(0, counter)
                view?.findViewById<RecyclerView>(R.id.recycler_filter_act)?.adapter?.notifyItemChanged(
                    0
                )
                (requireActivity() as MainActivity).notifBadge(it)
            }
        })

        // Does a full reload of list and badges; tv_info is visible only while filter id 2 is
        // chosen.
        vm.refreshData.observe(viewLifecycleOwner, Observer {
            vm.reset()
            vm.loadUserActivity()
            vm.loadBadge()
            view?.findViewById<TextView>(R.id.tv_info)?.visibility =
                if (vm.chosenFilterId == 2) View.VISIBLE else View.GONE
        })

        // The click payload is a list: its first element is cast to Int, and for filter 2 its last
        // element is cast to String. A different type throws ClassCastException.
        vm.itemClickEvent.observe(viewLifecycleOwner, Observer {
            it?.let {
                when {
                    vm.chosenFilterId == 1 -> ActivityDetailActivity.startActivity(
                        requireActivity(),
                        it.first() as Int
                    )

                    vm.chosenFilterId == 0 -> {
                        // For filter 0 the first element is a position in activityList. The detail
                        // screen opens only when pdfUrl contains "pdf"; otherwise the tap does
                        // nothing.
                        val data = vm.activityList[it.first() as Int] as PaymentUserActivity
                        if (data.pdfUrl.contains("pdf"))
                            ActivityDetailActivity.startActivity(
                                requireActivity(),
                                title = data.title,
                                subtitle = data.subtitle,
                                pdfUrl = data.pdfUrl,
                                realDate = data.realDate
                            )
                    }

                    vm.chosenFilterId == 2 -> {
                        val eventUrl = it.last() as String
                        // An empty URL opens the event screen for that participant id, and a
                        // non-empty one is shown as a snackbar through eventMessage.
                        if (eventUrl.isEmpty())
                            requireActivity().navigatorImplicit("id.gits.feature_event.EventActivity") {
                                putExtra("event-page-type", 2)
                                putExtra("extra-participant-id", it.first() as Int)
                            }
                        else
                            vm.eventMessage.value = eventUrl
                    }

                    vm.chosenFilterId == 4 -> {
                        openDetailAssessment((it.first() as Int).toString())
                    }

                    else -> {
                        // Any filter id not matched above, for example 3, opens the zakat
                        // transaction report with request code 3391.
                        requireActivity().navigatorImplicit("id.gits.feature_zakat.ZakatActivity",
                            3391,false) {
                            putExtra("EXTRA-ZAKAT-PAGE-TYPE", "transact_report")
                            putExtra("EXTRA-ZAKAT-REPORT-ID", it.first() as Int)
                        }
                    }
                }
            }
        })


        vm.eventMessage.observe(viewLifecycleOwner, Observer {
            it?.let {
                requireActivity().findViewById<ContentFrameLayout>(android.R.id.content)
                    .showSnackbarDefault(it, Snackbar.LENGTH_SHORT)
            }
        })

        vm.updateActivities.observe(viewLifecycleOwner, Observer {
            it?.let {
                // oldPos is the size before the append, so the insert range starts there; with 20
                // items and 10 new ones this gives notifyItemRangeInserted(20, 10). Page 1 redraws
                // everything instead.
                val oldPos = vm.activityList.size
                vm.activityList.addAll(it)
                if (vm.page == 1)
                    view?.findViewById<RecyclerView>(R.id.recycler_actv)?.adapter?.notifyDataSetChanged()
                else
                    view?.findViewById<RecyclerView>(R.id.recycler_actv)?.adapter?.notifyItemRangeInserted(
                        oldPos,
                        it.size
                    )
            }
        })

        vm.notifySwipeRefresh.observe(viewLifecycleOwner, Observer {
            view?.findViewById<SwipeRefreshLayout>(R.id.swipe_activity)?.isRefreshing = false
        })


        vm.notifyView.observe(viewLifecycleOwner, Observer {
            view?.findViewById<RecyclerView>(R.id.recycler_actv)?.adapter?.notifyDataSetChanged()
        })

        vm.start()

        // Observers reach views through view?, so a callback that runs while no view exists
        // changes nothing.
        return inflater.inflate(R.layout.user_activity_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if ((requireActivity() as MainActivity).obtainVm().hasLoggedIn()) {
            viewModel.loadUserActivity()
            viewModel.loadBadge()
        }
    }

    fun openDetailAssessment(activityId: String) {
        // Request code 715, with a closure that carries activityId into the assessment screen.
        requireActivity().navigatorImplicit("id.gits.video_premium.assessment.AssessmentActivity",
            715, false, UserActivityFragmentOpenDetailAssessmentClosure(activityId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    fun selectFilter(filter: Int) {
        // Acts as if the user tapped the filter. If the view or adapter is missing this part is
        // skipped, but loadBadge still runs.
        view?.findViewById<RecyclerView>(R.id.recycler_filter_act)?.adapter?.let {
            (it as FilterActAdapter).listener.onChoose(filter)
        }
        viewModel.loadBadge()
    }

    fun setupViews() {
        view?.findViewById<TextView>(R.id.tv_title)?.text = getString(R.string.activity)

        view?.findViewById<RecyclerView>(R.id.recycler_filter_act)?.let { recycler ->
            recycler.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            recycler.adapter = FilterActAdapter(viewModel)
        }

        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_activity)?.let {
            it.setOnRefreshListener {
                // The spinner is set here, and the notifySwipeRefresh observer clears it once
                // loading finishes.
                it.isRefreshing = true
                viewModel.reset()
                viewModel.loadUserActivity()
                viewModel.loadBadge()
            }
        }

        view?.findViewById<RecyclerView>(R.id.recycler_actv)?.let { recycler ->
            recycler.adapter = UserActsAdapter(viewModel)
            recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(rv, dx, dy)

                    // Load the next page once the end of the list is reached
                    (rv.layoutManager as LinearLayoutManager).let { layoutManager ->
                        val childCount = layoutManager.childCount
                        val totalItemCount = layoutManager.itemCount
                        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                        // This check skips paging while a request is in flight or when the view
                        // model reports no more pages.
                        if (viewModel.isRequesting.value != true && viewModel.more) {
                            // With 8 visible children starting at position 12 and 20 items, 8 + 12
                            // ≥ 20 loads the next page. firstVisibleItem ≥ 0 rules out the -1
                            // returned when nothing is visible.
                            if (childCount + firstVisibleItem >= totalItemCount && firstVisibleItem >= 0) {
                                viewModel.loadUserActivity()
                            }
                        }
                    }
                }
            })
        }
    }

    private lateinit var viewModel: UserActivityViewModel
    fun obtainVm(): UserActivityViewModel {
        // A provider scoped to this fragment returns the same instance on each call and across
        // configuration changes, so the list and paging state survive.
        viewModel = ViewModelProviders.of(this).get(UserActivityViewModel::class.java)
        return viewModel
    }

    companion object {
        fun newInstance() = UserActivityFragment()
    }
}
