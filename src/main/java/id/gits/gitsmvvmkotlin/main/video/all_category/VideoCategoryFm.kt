/*
 * A full-screen dialog that lists video categories in a two-column grid and lets the user pick
 * one. The view model's updateVideoCategories list fills the adapter, then re-posts prevSelected
 * to selectedFilter. The selectedFilter observer moves the highlight from the old index to the new
 * one. Tapping a category calls select, which updates selectedFilter, tells the parent fragment
 * and dismisses. Pull-to-refresh reloads the categories, and eventShowProgress drives the progress
 * bar and ends the refresh spinner.
 */
package id.gits.gitsmvvmkotlin.main.video.all_category

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import id.co.lorridex.gitsutils.GridSpacesItemDecoration
import id.co.lorridex.gitsutils.extensions.getPx
import id.gits.gitsmvvmkotlin.R
import id.gits.gitsmvvmkotlin.main.video.VideoCategoryListener
import id.gits.gitsmvvmkotlin.main.video.VideoCategoryV2Adapter
import id.gits.gitsmvvmkotlin.main.video.VideoPremiumV2Fm

class VideoCategoryFm : DialogFragment(), VideoCategoryListener {

    var videoCategoryAdapter : VideoCategoryV2Adapter? = null
    private lateinit var viewModel: VideoCategoryVm

    companion object{
        const val LAST_POS_CATEGORY = "last-post-category"
        /**
         * The index is stored under LAST_POS_CATEGORY and read back in onCreateView as the
         * starting prevSelected, falling back to 0 when there are no arguments.
         */
        fun newInstance(lastPos : Int) : VideoCategoryFm{
            return VideoCategoryFm().apply {
                this.arguments = Bundle().apply {
                    this.putInt(LAST_POS_CATEGORY, lastPos)
                }
            }
        }
    }

    /**
     * The dialog is built by hand around an empty FrameLayout, with no title, a transparent
     * background and a full-screen window. Because it is not cancelable, it closes only through
     * the toolbar's navigation button or a new selection.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val root = FrameLayout(requireActivity())
        root.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val dialog = Dialog(activity!!)
        dialog.setCancelable(false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog.setContentView(root)
        dialog.window!!.setBackgroundDrawable(ContextCompat.getDrawable(context!!, android.R.color.transparent))
        dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        return dialog
    }

    /**
     * Besides returning the view model, this sets the viewModel field. select and the refresh
     * listener rely on that field, so it must run first, as onCreateView does.
     */
    fun obtainVm(): VideoCategoryVm {
        viewModel = ViewModelProviders.of(this).get(VideoCategoryVm::class.java)
        return viewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        obtainVm().apply {
            prevSelected = arguments?.getInt(LAST_POS_CATEGORY) ?: 0
            selectedFilter.observe(viewLifecycleOwner, Observer {

                // Out-of-range indexes are ignored, as is any index while the list is empty. With
                // 5 categories, a value of 5 or more changes nothing.
                if (it != null && ! (updateVideoCategories.value.isNullOrEmpty() || it!! >= updateVideoCategories.value?.size ?: 0)) {

                    // The old highlight is cleared only if its index still fits the current list.
                    // If the list shrank from 8 to 3 while prevSelected was 6, this step is
                    // skipped.
                    if (prevSelected < updateVideoCategories.value?.size ?: 0){
                        videoCategoryAdapter?.mData?.get(this.prevSelected)?.selected = false
                        videoCategoryAdapter?.notifyItemChanged(this.prevSelected)
                    }


                    videoCategoryAdapter?.mData?.get(it)?.selected = true
                    videoCategoryAdapter?.notifyItemChanged(it)
                    prevSelected = it

                }
            })

            updateVideoCategories.observe(viewLifecycleOwner, Observer {

                if (it != null) {
                    (parentFragment as VideoPremiumV2Fm?)?.checkSyncData(it.size)

                    // The list is copied so that dropping the first entry on an event screen
                    // leaves the view model's list untouched.
                    val categories = ArrayList(it)
                    this@VideoCategoryFm.videoCategoryAdapter?.let { adapter ->
                        // an event screen hides the first category
                        if ((activity?.intent?.getIntExtra("event-id-intent", 0) ?: 0) > 0 && categories.isNotEmpty()) {
                            categories.removeAt(0)
                        }
                        adapter.replaceData(categories)
                    }
                    // Re-posting the last selection applies the highlight again to the freshly
                    // replaced adapter data.
                    selectedFilter.value = prevSelected
                }
            })


            // The progress bar stays hidden during a pull-to-refresh, so only the swipe spinner
            // shows. When loading ends, both indicators are cleared.
            eventShowProgress.observe(viewLifecycleOwner, Observer { showProgress ->
                requireView().findViewById<ProgressBar>(R.id.pb_video).visibility = if (showProgress && !requireView().findViewById<SwipeRefreshLayout>(
                        R.id.swipe_category
                    ).isRefreshing) View.VISIBLE else View.GONE
                if (!showProgress)
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_category).isRefreshing = false

            })

            startWork()


        }

        return inflater.inflate(R.layout.video_category_fm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        videoCategoryAdapter = VideoCategoryV2Adapter(false, ArrayList(0), this)

        requireView().findViewById<Toolbar>(R.id.vid_category_toolbar).setNavigationOnClickListener {
            dismiss()
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_category).adapter = videoCategoryAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_category).layoutManager = GridLayoutManager(requireContext(), 2)
        // The grid spacing is 10 converted through getPx.
        requireView().findViewById<RecyclerView>(R.id.recycler_category).addItemDecoration(GridSpacesItemDecoration(10.getPx(), true))


        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_category).run {
            setOnRefreshListener {
                isRefreshing = true
                viewModel.loadVideoCategories()
            }
        }

    }

    override fun select(position: Int) {
        // Tapping the category that is already selected does nothing, and the dialog stays open.
        if (viewModel.prevSelected != position) {
            viewModel.selectedFilter.value = position
            (parentFragment as VideoPremiumV2Fm?)?.chooseCategoryFromAll(position)
            dismiss()
        }

    }
}
