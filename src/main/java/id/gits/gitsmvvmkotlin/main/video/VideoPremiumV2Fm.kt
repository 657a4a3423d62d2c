/*
 * Shows a premium video screen with a highlight banner pager, a horizontal category strip and a
 * paged content list, all fed by a VideoPremiumV2Vm obtained in onCreateView. The view model's
 * LiveData drives the screen: a category list arrives, a default filter index is set, and each
 * filter change marks the adapter row, resets the view model and loads that category's content,
 * which the content adapter replaces or appends depending on whether page is 1. Adapters and view
 * listeners are built in onViewCreated, so the observers registered earlier rely on those fields
 * existing by the time data is delivered. Taps from the highlight and content lists go through
 * eventItemClick, which sends analytics and opens the video activity. When the launching intent
 * carries a positive int under "event-id-intent", the first category is dropped, the my-video
 * button is hidden and the flag passed to loadVideoContent is false.
 */
package id.gits.gitsmvvmkotlin.main.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.ContentFrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import id.ac.unpad.profolio.util.ext.navigatorImplicit
import id.ac.unpad.profolio.util.ext.setupViewPagerIndicator
import id.ac.unpad.profolio.util.ext.showSnackbarDefault
import id.co.lorridex.gitsutils.data.model.ItemLastWatch
import id.co.lorridex.gitsutils.data.model.ItemVideo
import id.co.lorridex.gitsutils.extensions.getPx
import id.co.lorridex.gitsutils.extensions.getScreenWidth
import id.co.lorridex.gitsutils.extensions.postEventBundle
import id.co.lorridex.gitsutils.extensions.postEventBundleLatest
import id.gits.gitsmvvmkotlin.R
import id.gits.gitsmvvmkotlin.main.MainActivity
import id.gits.gitsmvvmkotlin.main.video.all_category.VideoCategoryFm

/**
 * Acts as listener for all three adapters: select handles category taps, onClick content taps and
 * onclick highlight taps, and each routes back through the view model's LiveData.
 */
class VideoPremiumV2Fm : Fragment(), VideoCategoryListener, VideoContentListener,
    VideoHighlightListener {

    /**
     * These adapters stay null until onViewCreated, and most reads use ?. so a callback that runs
     * before then does nothing instead of failing.
     */
    var videoContentAdapter: VideoContentAdapter? = null
    var videoCategoryAdapter: VideoCategoryV2Adapter? = null
    var highlightAdapter: VideoHighlightAdapter? = null

    /**
     * Set only as a side effect of obtainVm; onCreateView works with a same-named local, so
     * select, refreshVideos and the view listeners depend on obtainVm having run first.
     */
    private lateinit var viewModel: VideoPremiumV2Vm

    companion object {
        /*
       * return instance fragment
       * */
        fun newInstance() = VideoPremiumV2Fm()
    }


    /**
     * Observers are registered on viewLifecycleOwner before the layout is inflated; their
     * callbacks call requireView(), which works because LiveData delivers only once the view
     * lifecycle is started, after onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val viewModel = obtainVm()
        // notPaid is true only for a positive "event-id-intent" extra; a missing extra or a
        // missing activity counts as 0.
        viewModel.notPaid = (activity?.intent?.getIntExtra("event-id-intent", 0) ?: 0) > 0

        // Runs on each new filter index, which is checked against the view model's category list
        // size before any adapter row is touched.
        viewModel.selectedFilter.observe(viewLifecycleOwner, {
            if (it != null) {
                if (viewModel.updateVideoCategories.value?.isNotEmpty() == true
                    && it < (viewModel.updateVideoCategories.value?.size ?: 0)
                ) {
                    // The old row is cleared only if prevSelected still fits the current list,
                    // which matters after categories reload with fewer entries.
                    if ((viewModel.prevSelected) < (viewModel.updateVideoCategories.value?.size
                            ?: 0)
                    ) {
                        videoCategoryAdapter?.mData?.get(viewModel.prevSelected)?.selected = false
                        videoCategoryAdapter?.notifyItemChanged(viewModel.prevSelected)
                    }

                    // Category analytics are sent only for a positive id; a missing row gives 0
                    // and is skipped.
                    if ((videoCategoryAdapter?.mData?.get(it)?.id ?: 0) > 0) {
                        if (requireActivity() is MainActivity) {
                            (requireActivity() as MainActivity).fireAnalytic?.postEventBundle(
                                requireContext(),
                                "tap_video_premium_select_cat_" + (videoCategoryAdapter?.mData?.get(
                                    it
                                )?.id ?: 0),
                                (videoCategoryAdapter?.mData?.get(it)?.id ?: 0).toString()
                            )
                        }
                    }

                    videoCategoryAdapter?.mData?.get(it)?.selected = true
                    videoCategoryAdapter?.notifyItemChanged(it)
                    // prevSelected is the one record of the current category; select,
                    // refreshVideos, the scroll listener and the category dialog all read it.
                    viewModel.prevSelected = it

                    // The view model is reset and the content emptied before loading, so the old
                    // category's rows do not stay on screen under the new one.
                    viewModel.reset()
                    viewModel.updateVideoContent.value = listOf()

                    // The second argument is true only with no positive event id and index 0
                    // chosen; for example event id 0 with it == 0 gives true, while event id 5
                    // gives false for every index.
                    viewModel.loadVideoContent(
                        videoCategoryAdapter?.mData?.get(it)?.constant ?: "", (activity?.intent?.getIntExtra(
                            "event-id-intent",
                            0
                        ) ?: 0) <= 0 && (it == 0)
                    )
                }
            }
        })

        viewModel.updateVideoContent.observe(viewLifecycleOwner, {
            if (it != null) {
                // page == 1 tells the adapter to replace rather than append; later pages are added
                // after the existing rows.
                videoContentAdapter?.paginationData(it, viewModel.page == 1)
            }
        })

        // The bottom spinner shows for later pages and the centred one for the first page unless
        // the pull-to-refresh indicator is already spinning, so only one loading indicator shows
        // at a time.
        viewModel.eventShowProgress.observe(viewLifecycleOwner, {
            requireView().findViewById<ProgressBar>(R.id.progbar_bottom).visibility =
                if (it && viewModel.page != 1) View.VISIBLE else View.GONE

            requireView().findViewById<ProgressBar>(R.id.pb_video).visibility =
                if (it && viewModel.page == 1 && !requireView().findViewById<SwipeRefreshLayout>(
                        R.id.swipe_vid_premium
                    ).isRefreshing
                ) View.VISIBLE else View.GONE

            // Ending any load also stops the refresh animation started in the swipe listener.
            if (!it) requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_vid_premium).isRefreshing =
                false
        })

        // The event is an array whose first element is the tapped item and whose last is a Boolean
        // from-home flag; both tap handlers in this class send false.
        viewModel.eventItemClick.observe(viewLifecycleOwner, {
            if (it != null) {

                val isFromHome = it.last() as Boolean
                val item = it.first()

                // Any item that is not one of the three listed types is cast to ItemLastWatch and
                // uses its seriesId, with catId 0 and forSubscribe false.
                val id = when (item) {
                    is ItemHighlight -> item.id
                    is ItemVideoContent -> item.id
                    is ItemVideo -> item.id
                    else -> (item as ItemLastWatch).seriesId
                }

                val catId = when (item) {
                    is ItemHighlight -> item.catId
                    is ItemVideoContent -> item.catId
                    is ItemVideo -> item.catId
                    else -> 0
                }

                val forSubscribe = when (item) {
                    is ItemHighlight -> item.isVideoPremium
                    is ItemVideoContent -> item.forSubscribe
                    is ItemVideo -> item.forSubscribe
                    else -> false
                }

                (requireActivity() as MainActivity).fireAnalytic?.postEventBundleLatest(
                    requireActivity(),
                    "tap_subscribe_video_detail"
                ) {
                    putInt("video_series_id", id)
                }

                // Event names depend on origin: home taps use the select_home and fhome names,
                // others the plain ones, and the subscribe events go out only when forSubscribe is
                // true, with the category appended, e.g. catId 3 gives
                // tap_subscribe_video_detail_cat_3.
                if (requireActivity() is MainActivity) {
                    if (!isFromHome) {
                        (requireActivity() as MainActivity).fireAnalytic?.postEventBundle(
                            requireActivity(), "tap_video_premium_select", id.toString()
                        )
                        if (forSubscribe) {
                            (requireActivity() as MainActivity).fireAnalytic?.postEventBundle(
                                requireActivity(), "video_subscribe_detail", id.toString()
                            )
                            (requireActivity() as MainActivity).fireAnalytic?.postEventBundle(
                                requireActivity(),
                                "tap_subscribe_video_detail_cat_$catId",
                                id.toString()
                            )

                        }
                    } else {
                        (requireActivity() as MainActivity).fireAnalytic?.postEventBundle(
                            requireActivity(), "tap_video_premium_select_home", id.toString()
                        )
                        if (forSubscribe) {
                            (requireActivity() as MainActivity).fireAnalytic?.postEventBundle(
                                requireActivity(), "tap_subscribe_video_detail_fhome", id.toString()
                            )
                            (requireActivity() as MainActivity).fireAnalytic?.postEventBundle(
                                requireActivity(),
                                "tap_subscribe_video_detail_fhome_cat_$catId",
                                id.toString()
                            )
                        }
                    }
                }

                // Opens the video activity named by its class string, passing the from-home flag
                // and id through the closure object.
                navigatorImplicit(
                    requireActivity(),
                    "id.gits.video_premium.VideoPremiumV2Activity",
                    715,
                    false,
                    VideoPremiumV2FmOnCreateViewClosure1x4x2(isFromHome, id, this)
                )
            }
        })

        // Null or empty messages are ignored; others appear as a snackbar on the activity's
        // content view.
        viewModel.eventGlobalMessage.observe(viewLifecycleOwner, {
            if (it.orEmpty().isNotEmpty()) {
                val container =
                    requireActivity().findViewById<ContentFrameLayout>(android.R.id.content)
                showSnackbarDefault(container, it, -1)
            }
        })

        viewModel.updateHighlightVideo.observe(viewLifecycleOwner, {
            if (it != null) {
                highlightAdapter?.replaceData(it)
                // Indicator dots are rebuilt for the adapter's count, falling back to 1 when the
                // adapter has not been created.
                setupViewPagerIndicator(
                    requireView().findViewById<LinearLayout>(R.id.lin_highlight_indicator),
                    highlightAdapter?.run { count } ?: 1
                )
            }
        })

        // The list is copied so removing the first entry for a positive event id leaves the view
        // model's own list intact.
        viewModel.updateVideoCategories.observe(viewLifecycleOwner, {
            if (it != null) {
                val newList = ArrayList(it)
                videoCategoryAdapter?.let { adapter ->
                    if ((activity?.intent?.getIntExtra("event-id-intent", 0) ?: 0) > 0)
                        newList.removeAt(0)
                    adapter.replaceData(newList)
                }
                // Setting the filter fires the selectedFilter observer: index 0 with a positive
                // event id, otherwise index 1, so without an event id the first category is not
                // the default.
                viewModel.selectedFilter.value =
                    if ((activity?.intent?.getIntExtra("event-id-intent", 0) ?: 0) > 0) 0
                    else 1
            }
        })

        viewModel.startWork()

        return inflater.inflate(R.layout.video_premium_fm_v2, container, false)

    }

    /**
     * Taps are refused with a message while categories are loading, and tapping the current
     * category again does nothing.
     */
    override fun select(position: Int) {
        if (!viewModel.catRequesting) {
            if (viewModel.prevSelected != position)
                viewModel.selectedFilter.value = position
        } else {
            viewModel.eventGlobalMessage.value =
                "Tunggu beberapa saat, sedang memuat data."
        }
    }

    /**
     * Scrolls the strip to the position only when the category adapter has rows, after select may
     * have changed the filter.
     */
    fun selectFromOtherPage(position: Int) {
        select(position)

        if (videoCategoryAdapter?.mData.orEmpty().isNotEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.recycler_vid_category)
                .scrollToPosition(position)
        }
    }

    override fun onclick(position: Int) {
        // Highlight taps always report false as the from-home flag.
        viewModel.eventItemClick.value = arrayOf<Any>(highlightAdapter?.mData?.get(position) ?: Any(), false)
    }

    /**
     * Unlike select, this skips the loading and same-position checks; LiveData setValue notifies
     * even for an equal index, so choosing the current category reloads it.
     */
    fun chooseCategoryFromAll(position: Int) {
        viewModel.selectedFilter.value = position
        requireView().findViewById<RecyclerView>(R.id.recycler_vid_category)
            .scrollToPosition(position)
    }

    /**
     * Reloads categories when the caller's count differs from the loaded list; before the first
     * list arrives it does nothing.
     */
    fun checkSyncData(size: Int) {
        if (viewModel.updateVideoCategories.value != null && size != viewModel.updateVideoCategories.value?.size) viewModel.loadVideoCategories()
    }

    override fun onClick(position: Int) {
        viewModel.eventItemClick.value = arrayOf<Any>(videoContentAdapter?.mData?.get(position) ?: Any(), false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Adapters start empty and are filled later by the observers registered in onCreateView.
        videoContentAdapter = VideoContentAdapter(ArrayList(), this)
        videoCategoryAdapter = VideoCategoryV2Adapter(true, ArrayList(), this)
        highlightAdapter = VideoHighlightAdapter(ArrayList(), this)

        // Makes the banner container square: full width and a height equal to the screen width in
        // pixels.
        requireView().findViewById<FrameLayout>(R.id.frame_vp).layoutParams =
            CollapsingToolbarLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getScreenWidth(requireActivity())
            )

        requireView().findViewById<TextView>(R.id.tv_category).setOnClickListener {
            // The tag lookup keeps repeated taps from stacking a second category dialog; the
            // dialog opens on the current prevSelected.
            if (childFragmentManager.findFragmentByTag(VideoCategoryFm::class.simpleName) == null) {
                VideoCategoryFm.newInstance(viewModel.prevSelected).show(
                    childFragmentManager,
                    VideoCategoryFm::class.simpleName
                )
            }
        }

        // The search field never keeps focus: gaining focus opens the video activity, then focus
        // is cleared so the next tap fires again.
        requireView().findViewById<EditText>(R.id.edt_tab_video)
            .setOnFocusChangeListener { view, hasFocus ->

                if (hasFocus) {
                    navigatorImplicit(
                        requireActivity(),
                        "id.gits.video_premium.VideoPremiumV2Activity",
                        715,
                        false,
                        VideoPremiumV2FmOnViewCreatedClosure2x1
                    )

                    requireView().findViewById<EditText>(R.id.edt_tab_video)
                        .clearFocus()
                }
            }

        requireView().findViewById<ViewPager>(R.id.vp_banner_video).adapter = highlightAdapter

        requireView().findViewById<ViewPager>(R.id.vp_banner_video)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    //nothing
                }

                // Every dot is reset to inactive, then the dot at the new page becomes active; a
                // position past the dot count leaves all dots inactive.
                override fun onPageSelected(position: Int) {
                    val lin_indicator =
                        requireView().findViewById<LinearLayout>(R.id.lin_highlight_indicator)
                    if (lin_indicator.childCount > 0) {
                        for (i in 0 until lin_indicator.childCount) {
                            if (lin_indicator.getChildAt(i) != null) {
                                (lin_indicator.getChildAt(i) as ImageView).setImageDrawable(
                                    ContextCompat.getDrawable(
                                        lin_indicator.getChildAt(i).context,
                                        R.drawable.custom_inactive_vp_indicator
                                    )
                                )

                            }

                        }

                        if (lin_indicator.getChildAt(position) != null) {
                            (lin_indicator.getChildAt(position) as ImageView).setImageDrawable(
                                ContextCompat.getDrawable(
                                    lin_indicator.getChildAt(position).context,
                                    R.drawable.custom_active_vp_indicator
                                )
                            )

                        }
                    }
                }

                // Pull-to-refresh is enabled only while the pager is idle, so it is off during a
                // drag or settle.
                override fun onPageScrollStateChanged(state: Int) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_vid_premium).isEnabled =
                        state == ViewPager.SCROLL_STATE_IDLE
                }
            })

        requireView().findViewById<RecyclerView>(R.id.recycler_vid_category).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            adapter = videoCategoryAdapter
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_vid_content).apply {
            adapter = videoContentAdapter
        }

        // Sets the refresh spinner's end offset to 64 dp, converted to pixels by getPx.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_vid_premium)
            .setProgressViewOffset(true, 0, 64.getPx())

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_vid_premium).let { swipe ->
            swipe.setOnRefreshListener {
                swipe.isRefreshing = true
                refreshVideos()

            }
        }

        // A positive event id hides the my-video button.
        requireView().findViewById<Button>(R.id.btn_my_vid).visibility =
            if ((activity?.intent?.getIntExtra("event-id-intent", 0) ?: 0) > 0) View.GONE else View.VISIBLE

        requireView().findViewById<Button>(R.id.btn_my_vid).setOnClickListener {
            // myVideo runs only when showLoginValidation returns true.
            if ((requireActivity() as MainActivity).showLoginValidation()) {
                myVideo()
            }
        }

        // Refresh is enabled only when the app bar offset is 0, meaning fully expanded.
        requireView().findViewById<AppBarLayout>(R.id.appbar_video)
            .addOnOffsetChangedListener { appBarLayout, verticalOffset ->
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_vid_premium).isEnabled =
                    verticalOffset == 0
            }

        requireView().findViewById<RecyclerView>(R.id.recycler_vid_content).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                // Loads the next page when no load is in progress, more is true and the last fully
                // visible row is the adapter's last row; for example with 20 rows loaded, row 19
                // becoming fully visible triggers a load.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    with(requireView().findViewById<RecyclerView>(R.id.recycler_vid_content)) {
                        val lastCompletelyPosition =
                            (layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
                        if (viewModel.eventShowProgress.value != true) {
                            if (viewModel.more) {
                                if (lastCompletelyPosition == (videoContentAdapter?.mData?.size
                                        ?: 0) - 1
                                ) {

                                    viewModel.loadVideoContent(
                                        videoCategoryAdapter?.mData?.get(viewModel.prevSelected)?.constant
                                            ?: "",
                                        ((activity?.intent?.getIntExtra("event-id-intent", 0)
                                            ?: 0) <= 0 && (viewModel.prevSelected == 0))
                                    )
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * Uses the current category's constant, or an empty id when no categories are loaded or
     * prevSelected is out of range, and resets the view model before loading.
     */
    fun refreshVideos() {
        var idPlaylist = ""
        if (videoCategoryAdapter?.mData.orEmpty()
                .isNotEmpty() && viewModel.prevSelected < (videoCategoryAdapter?.mData?.size ?: 0)
        ) {
            idPlaylist =
                videoCategoryAdapter?.mData?.get(viewModel.prevSelected)?.constant.orEmpty()
        }

        viewModel.reset()
        viewModel.loadVideoContent(
            idPlaylist,
            ((activity?.intent?.getIntExtra(
                "event-id-intent",
                0
            ) ?: 0) <= 0 && (viewModel.prevSelected == 0))
        )
    }

    fun myVideo() {
        navigatorImplicit(
            requireActivity(),
            "id.gits.video_premium.VideoPremiumV2Activity",
            715,
            false,
            VideoPremiumV2FmMyVideoClosure
        )
    }

    /**
     * Fetches the fragment-scoped view model and stores it in the viewModel field as a side
     * effect, so it must run before any member that reads that field.
     */
    fun obtainVm() =
        ViewModelProviders.of(this).get(VideoPremiumV2Vm::class.java).apply {
            viewModel = this
        }

}
