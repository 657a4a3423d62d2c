/*
 * Fragment screen that searches videos and shows the results in a paged list. Text typed in the
 * search field goes to the view model's searchProduct, scrolling to the end of the list calls
 * loadVideoContent for another page, and a swipe refresh resets and reloads. The view model
 * answers through observed live data: updateVideoContent feeds the adapter and the empty
 * placeholder, eventShowProgress switches between a bottom and a centered spinner, and
 * eventGlobalMessage shows a snackbar. Observers are registered and startWork is called in
 * onCreateView, while the adapter and all listeners are attached later in onViewCreated.
 */
package search_video

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.ContentFrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.snackbar.Snackbar

import id.ac.unpad.profolio.util.ext.hideKeyboard
import id.ac.unpad.profolio.util.ext.showSnackbarDefault
import id.co.lorridex.gitsutils.extensions.addFragmentInActivityWithBackStack
import id.gits.gitsmvvmkotlin.main.video.VideoContentAdapter
import id.gits.gitsmvvmkotlin.main.video.VideoContentListener
import id.gits.video_premium.R
import id.gits.video_premium.detail.DetailVideoV2Fm

/**
 * Implements VideoContentListener so that item clicks from the adapter come back to onClick.
 */
class SearchVideoFm : Fragment(), VideoContentListener {

    companion object {
        fun newInstance() = SearchVideoFm()
    }

    /**
     * Set by obtainVm during onCreateView; the text watcher, scroll listener and refresh listener
     * all read it.
     */
    private lateinit var viewModel: SearchVideoVm
    /**
     * Null until onViewCreated; the observers' safe calls skip it then, and the empty check treats
     * a null adapter as not empty.
     */
    var videoContentAdapter: VideoContentAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val vm: SearchVideoVm = obtainVm()
        vm.run {
            updateVideoContent.observe(this@SearchVideoFm.viewLifecycleOwner, Observer {
                it?.let {
                    // Passes whether the view model is on its first page, so the adapter can tell
                    // a first page from a later one.
                    videoContentAdapter?.paginationData(it, page == 1)
                }
                // The placeholder shows only when the adapter holds zero items.
                requireView().findViewById<LinearLayout>(R.id.lin_empty_search).visibility =
                    if (videoContentAdapter?.mData?.isEmpty() == true) View.VISIBLE else View.GONE
                // With no query the generic no-video text is shown; otherwise every # in the
                // not-found template is replaced by the query.
                requireView().findViewById<TextView>(R.id.tv_empty_search).text =
                    if (searchFor.isNullOrEmpty()) getString(R.string.belum_ada_video) else getString(R.string.tidak_ditemukan_video).replace(
                        "#",
                        searchFor
                    )
            })
            eventGlobalMessage.observe(this@SearchVideoFm.viewLifecycleOwner, Observer {
                // Null or empty messages produce no snackbar.
                it.let {
                    if (!it.isNullOrEmpty()) {
                        val content = requireActivity().findViewById<ContentFrameLayout>(android.R.id.content)
                        content.showSnackbarDefault(it, Snackbar.LENGTH_SHORT)
                    }
                }
            })

            eventShowProgress.observe(this@SearchVideoFm.viewLifecycleOwner, Observer {
                // The bottom spinner is for later pages; for example, loading with page 3 shows
                // the bottom spinner and hides the centered one.
                requireView().findViewById<ProgressBar>(R.id.progbar_bottom).visibility =
                    if (it && vm.page != 1) View.VISIBLE else View.GONE
                // The centered spinner is for page 1 and stays hidden while the swipe indicator
                // already shows progress.
                requireView().findViewById<ProgressBar>(R.id.pb_video).visibility =
                    if (it && vm.page == 1 && !requireView().findViewById<SwipeRefreshLayout>(
                            R.id.swipe_search_video
                        ).isRefreshing
                    )
                        View.VISIBLE else View.GONE
                // Clears the swipe indicator once loading stops, pairing with the refresh listener
                // that turns it on.
                if (!it)
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_search_video).isRefreshing =
                        false
            })
        }
        vm.startWork()
        return inflater.inflate(R.layout.search_video_fm, container, false)
    }

    /**
     * Forwards every text change, including each keystroke, to searchProduct; the before and after
     * callbacks are left empty.
     */
    val fieldWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            s?.let { viewModel.searchProduct(it.toString()) }
        }
    }

    /**
     * Hides the keyboard, then opens the detail screen; a null adapter, list or id falls back to
     * id 0.
     */
    override fun onClick(position: Int) {
        // hideKeyboard
        view?.let { requireActivity().hideKeyboard(it) }

        // navigateDetail
        (requireActivity() as AppCompatActivity).addFragmentInActivityWithBackStack(
            DetailVideoV2Fm.newInstance(
                videoContentAdapter?.mData?.get(position)?.id ?: 0
            ),
            R.id.frame_container
        )
    }
  
    /**
     * Scoped to this fragment, so repeated calls return the same view model instance.
     */
    fun obtainVm() : SearchVideoVm = ViewModelProviders.of(this).get(SearchVideoVm::class.java).also {
        viewModel = it
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts with an empty list; all results arrive through paginationData.
        videoContentAdapter = VideoContentAdapter(
            mData = ArrayList(0),
            listener = this
        )
        requireView().findViewById<RecyclerView>(R.id.recycler_vid_content).adapter =
            videoContentAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_vid_content)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    var child = 0
                    var layoutManager: LinearLayoutManager
                    val itemCount: Int
                    var firstVisibleItemPosition = 0

                    layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    child = layoutManager.childCount
                    itemCount = layoutManager.itemCount
                    firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    // No page is requested while a load is in progress, so continued scrolling
                    // does not fire duplicate loads.
                    if (viewModel.eventShowProgress.value == true) return
                    if (viewModel.more) {
                        // Fires when the visible rows reach the last item: 5 visible rows starting
                        // at position 15 with 20 items gives 20 >= 20; a negative first position,
                        // meaning no visible item, never fires.
                        if (child + firstVisibleItemPosition >= itemCount && firstVisibleItemPosition >= 0) {
                            viewModel.loadVideoContent()
                        }
                    }
                }
            })
        requireView().findViewById<EditText>(R.id.edt_search_video)
            .addTextChangedListener(fieldWatcher)
        requireView().findViewById<Toolbar>(R.id.search_vid_toolbar)
            .setNavigationOnClickListener {
                // Delegates the toolbar's navigation button to the activity's back handling.
                requireActivity().onBackPressed()
            }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_search_video)
            .let { swipe ->
                swipe.setOnRefreshListener {
                    // Setting the flag keeps the centered spinner hidden during this reload; the
                    // eventShowProgress observer clears it when loading ends.
                    swipe.isRefreshing = true
                    // reset runs before the load so the reload starts from the reset state instead
                    // of continuing the current paging.
                    viewModel.reset()
                    viewModel.loadVideoContent()
                }
            }
    }

}
