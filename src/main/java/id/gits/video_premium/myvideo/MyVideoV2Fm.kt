/*
 * Shows a searchable, paginated video list driven by MyVideoV2Vm. onCreateView gets the view
 * model, subscribes to its content, message and progress LiveData, and calls startWork before the
 * layout is inflated. onViewCreated then builds the adapter and connects the search field,
 * toolbar, scroll-to-end paging and swipe refresh back to the view model. The view model's page
 * value decides which progress bar shows and is passed along with each batch of content. Tapping
 * an item opens DetailVideoV2Fm on the back stack.
 */
package id.gits.video_premium.myvideo

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.ContentFrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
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
import id.gits.gitsmvvmkotlin.main.video.ItemVideoContent
import id.gits.gitsmvvmkotlin.main.video.VideoContentAdapter
import id.gits.gitsmvvmkotlin.main.video.VideoContentListener
import id.gits.video_premium.R
import id.gits.imsakiyah.R as ImsakiyahR
import id.gits.video_premium.detail.DetailVideoV2Fm

class MyVideoV2Fm : Fragment(), VideoContentListener {

    /**
     * Assigned only by obtainVm; the text watcher, scroll listener and refresh listener all read
     * it, so obtainVm must run in onCreateView before any of them fire.
     */
    private lateinit var viewModel: MyVideoV2Vm

    /**
     * Stays null until onViewCreated; the safe calls below skip adapter work if an update or click
     * arrives before then.
     */
    var videoContentAdapter: VideoContentAdapter? = null

    val fieldWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            //NO OP
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            //NO OP
        }

        // Every keystroke starts a search with the whole current text, with no delay or minimum
        // length.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            s?.let {
                viewModel.searchProduct(s.toString())
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // This local shadows the field but holds the same instance, because obtainVm assigns the
        // field before returning it.
        val viewModel = obtainVm()

        viewModel.updateVideoContent.observe(viewLifecycleOwner, Observer { data ->
            data?.let {
                videoContentAdapter?.paginationData(data, viewModel.page == 1)
            }
        })

        viewModel.eventGlobalMessage.observe(viewLifecycleOwner, Observer { message ->
            if (message.isNullOrEmpty().not()) {
                requireActivity().findViewById<ContentFrameLayout>(android.R.id.content)
                    .showSnackbarDefault(message, Snackbar.LENGTH_SHORT)
            }
        })

        // The bottom bar shows for later pages. The center bar shows only on page 1 and only while
        // the swipe spinner is not already visible, so two spinners never appear together. When
        // loading ends, the swipe spinner is cleared as well.
        viewModel.eventShowProgress.observe(viewLifecycleOwner, Observer { show ->
            view!!.findViewById<ProgressBar>(R.id.progbar_bottom).visibility =
                if (show && viewModel.page != 1) View.VISIBLE else View.GONE
            view!!.findViewById<ProgressBar>(R.id.progbar_center).visibility =
                if (show && viewModel.page == 1 && view!!.findViewById<SwipeRefreshLayout>(
                        R.id.swipe_video
                    ).isRefreshing.not()
                ) View.VISIBLE else View.GONE

            if (!show) view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_video).isRefreshing =
                false
        })

        // Work starts before the view exists. The observers above are tied to the view lifecycle,
        // so results reach them once the view is active.
        viewModel.startWork()

        return inflater.inflate(R.layout.my_video_v2_fm, container, false)
    }

    /**
     * The keyboard is hidden before the detail screen is pushed. The id falls back to 0 if the
     * adapter or item is missing.
     */
    override fun onClick(position: Int) {
        view?.let {
            requireActivity().hideKeyboard(it)
        }
        val activity = requireActivity() as AppCompatActivity
        activity.addFragmentInActivityWithBackStack(
            DetailVideoV2Fm.newInstance(videoContentAdapter?.mData?.get(position)?.id ?: 0),
            R.id.frame_container
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        videoContentAdapter =
            VideoContentAdapter(ArrayList<ItemVideoContent>(0), this)
        this.view!!.findViewById<EditText>(R.id.edt_search)
            .addTextChangedListener(fieldWatcher)

        // The back icon is shown only when isOnline() returns 1; the click listener below is
        // attached either way.
        this.view!!.findViewById<Toolbar>(R.id.myvid_toolbar).navigationIcon = if (viewModel.dataRepository.isOnline() == 1) ContextCompat.getDrawable(requireContext(), ImsakiyahR.drawable.ic_backpress) else null
        this.view!!.findViewById<Toolbar>(R.id.myvid_toolbar)
            .setNavigationOnClickListener {
                requireActivity().onBackPressed()
            }

        this.view!!.findViewById<RecyclerView>(R.id.recycler_video).adapter = videoContentAdapter

        this.view!!.findViewById<RecyclerView>(R.id.recycler_video).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // This cast fails if the RecyclerView is given any layout manager other than
                // LinearLayoutManager.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager

                // The next page loads only when no load is running, more is true, and the last
                // fully visible row is the last item. For example, with 20 items, seeing position
                // 19 triggers a load.
                if (viewModel.eventShowProgress.value != true && viewModel.more) {
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == (videoContentAdapter?.mData?.size ?: 0) - 1) {
                        viewModel.loadVideoContent()
                    }
                }
            }
        })

        this.view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_video).apply {
            // reset runs before loadVideoContent so the reload starts from the view model's reset
            // state. Setting isRefreshing keeps the center bar hidden until the progress observer
            // clears it.
            setOnRefreshListener {
                isRefreshing = true
                viewModel.reset()
                viewModel.loadVideoContent()
            }
        }
    }

    /**
     * Assigns the field as a side effect, so calling this is what makes the lateinit viewModel
     * usable.
     */
    fun obtainVm(): MyVideoV2Vm {
        viewModel = ViewModelProviders.of(this).get(MyVideoV2Vm::class.java)
        return viewModel
    }

    companion object {
        fun newInstance(): MyVideoV2Fm {
            return MyVideoV2Fm()
        }
    }
}
