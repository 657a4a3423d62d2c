/*
 * Shows the paged news list. NewsListViewModel loads pages and reports them through LiveData; this
 * fragment appends each page to the shared newsList and tells the adapter which range changed. A
 * scroll listener asks for the next page when the last item comes into view, provided no request
 * is running and the view model says more exist. Swipe-to-refresh calls reset. Tapping a row goes
 * through moveToDetail to the activity's news detail screen, and the binding reads the view model
 * for its progress bars.
 */
package id.gits.feature_news.newslist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import id.ac.unpad.profolio.util.ext.showSnackbarDefault
import id.co.lorridex.gitsutils.data.model.ItemNews
import id.gits.feature_news.NewsActivity
import id.gits.feature_news.databinding.NewsListFragmentBinding

class NewsListFragment : Fragment(), ListNewsAdapter.NewsListener {

    private lateinit var mViewDataBinding: NewsListFragmentBinding

    private lateinit var viewModel: NewsListViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mViewDataBinding = NewsListFragmentBinding.inflate(inflater, container, false)
        // The view model is set on the binding, so its observables drive the two progress bars.
        mViewDataBinding.vm = obtainVm().apply {
            updateListNews.observe(viewLifecycleOwner, Observer {
                it?.let { list ->
                    val lastItemCount = newsList.size
                    newsList.addAll(list)
                    // The first page redraws everything, and later pages insert only the new
                    // range. For example, 10 items followed by 10 more inserts positions 10 to 19.
                    if (lastItemCount == 0) {
                        mViewDataBinding.recyclerNewsList.adapter?.notifyDataSetChanged()
                    } else {
                        mViewDataBinding.recyclerNewsList.adapter?.notifyItemRangeInserted(lastItemCount, list.size)
                    }
                }
            })

            notifyView.observe(viewLifecycleOwner, Observer {
                mViewDataBinding.recyclerNewsList.adapter?.notifyDataSetChanged()
            })

            notifySwiperefresh.observe(viewLifecycleOwner, Observer {
                mViewDataBinding.swipeNewsList.isRefreshing = false
            })

            moveToDetail.observe(viewLifecycleOwner, Observer {
                it?.let { item ->
                    (requireActivity() as NewsActivity).replaceFragmentNewsDetail(item.id ?: 0, item.title)
                }
            })

            eventMessage.observe(viewLifecycleOwner, Observer {
                // -1 is the snackbar duration, the value of Snackbar.LENGTH_SHORT.
                if (!it.isNullOrEmpty()) view?.showSnackbarDefault(it, -1)
            })
        }
        return mViewDataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as NewsActivity).setupToolbarSearch()

        mViewDataBinding.swipeNewsList.setOnRefreshListener {
            // The indicator stays on until notifySwiperefresh turns it off.
            mViewDataBinding.swipeNewsList.isRefreshing = true
            viewModel.reset()
        }

        mViewDataBinding.recyclerNewsList.adapter = ListNewsAdapter(viewModel, this)
        mViewDataBinding.recyclerNewsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                // Loads more once the visible rows reach the end; for example, 5 visible from
                // position 15 of 20 items gives 20 ≥ 20. A first position of -1 (no rows laid out)
                // is excluded, and so is a load while a request is running.
                if (!viewModel.isRequesting.get() && viewModel.more
                    && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
                    viewModel.loadNews()
                }
            }
        })

        // Loads only when empty, so coming back to this fragment keeps the pages already loaded.
        if (viewModel.newsList.isEmpty()) viewModel.loadNews()
    }

    override fun onItemClick(item: ItemNews?) {
        // Null items are ignored.
        item?.let { viewModel.moveToDetail.value = it }
    }

    fun obtainVm(): NewsListViewModel {
        viewModel = ViewModelProviders.of(this).get(NewsListViewModel::class.java)
        return viewModel
    }

    companion object {
        fun newInstance() = NewsListFragment()
    }
}
