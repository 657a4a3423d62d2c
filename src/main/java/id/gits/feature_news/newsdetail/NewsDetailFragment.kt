/*
 * Shows one news item: the fragment reads a news id and title from its arguments, gives them to
 * NewsDetailViewModel, and renders the article page in a WebView whose URL is built from that id.
 * Events from the view model drive the fragment: error messages become snackbars, share content
 * opens the share flow, and share progress shows or hides a loader dialog. onCreateView must run
 * before onViewCreated, because the WebView setup reads both the binding and the view model's
 * newsId. WebView page loads set the view model's isRequesting flag, and the fragment's pause and
 * resume are passed on to the WebView.
 */
package id.gits.feature_news.newsdetail

import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerSupportFragment
import id.ac.unpad.profolio.util.ext.shareToOthers
import id.ac.unpad.profolio.util.ext.showSnackbarDefault
import id.co.lorridex.gitsutils.data.source.remote.DataRemoteService
import id.co.lorridex.gitsutils.mvvm.loader.LoaderDialogFm
import id.gits.feature_news.NewsActivity
import id.gits.feature_news.databinding.NewsDetailFragmentBinding
import id.gits.imsakiyah.R

class NewsDetailFragment : Fragment() {

    private lateinit var mViewDataBinding: NewsDetailFragmentBinding

    var mYtubePlayer: YouTubePlayer? = null

    private var mYtubeFragment: YouTubePlayerSupportFragment? = null

    private lateinit var viewModel: NewsDetailViewModel

    /**
     * Created in onViewCreated, so until then the safe calls on it drop any share-progress events.
     */
    private var shareDialog: DialogFragment? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must come before the apply block below, which reads and configures viewModel.
        obtainVm()
        val binding = NewsDetailFragmentBinding.inflate(inflater, container, false)
        binding.vm = viewModel.apply {
            // If the arguments are missing, the id falls back to 0 and the title to an empty
            // string; newInstance is what fills both keys.
            newsId = arguments?.getInt(EXTRA_NEWS_ID) ?: 0
            newsTitle = arguments?.getString(EXTRA_NEWS_TITLE) ?: ""

            // Observers are tied to viewLifecycleOwner, so they detach when this view is destroyed
            // and are not doubled when the view is recreated.
            eventGlobalMessage.observe(viewLifecycleOwner, Observer {
                mViewDataBinding.root.showSnackbarDefault(it ?: "", -1)
            })

            contentShare.observe(viewLifecycleOwner, Observer {
                it?.run {
                    requireActivity().shareToOthers(title ?: "", "$body $url")
                }
            })

            // The tag lookup keeps at most one loader showing: true shows it only when no fragment
            // tagged LoaderDialogFm is present, and false dismisses it only when one is.
            shareRequesting.observe(viewLifecycleOwner, Observer {
                it?.apply {
                    if (this) {
                        if (requireActivity().supportFragmentManager.findFragmentByTag("LoaderDialogFm") == null) {
                            shareDialog?.show(requireActivity().supportFragmentManager, "LoaderDialogFm")
                        }
                    } else {
                        if (requireActivity().supportFragmentManager.findFragmentByTag("LoaderDialogFm") != null) {
                            shareDialog?.dismiss()
                        }
                    }
                }
            })

            isContainVideo.observe(viewLifecycleOwner, Observer {
            })

            bContent.observe(viewLifecycleOwner, Observer {
                it?.apply {
                    if (length > 0) {
                    }
                }
            })

            loadImage.observe(viewLifecycleOwner, Observer {
            })

            (requireActivity() as NewsActivity).setupToolbarDetail(newsTitle)

            // Called after every observer is registered, so the first events from the detail
            // request reach them.
            start()
        }
        mViewDataBinding = binding
        // Locks the activity to portrait each time this fragment's view is created.
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        return mViewDataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Cancelable, so the user can back out of a slow share request.
        shareDialog = LoaderDialogFm.newInstance().apply { isCancelable = true }

        //region webview

        mViewDataBinding.webviewNews.run {
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY)
            isScrollbarFadingEnabled = false
            settings.apply {
                javaScriptEnabled = true
                // LOAD_NO_CACHE makes every visit fetch the article from the network, not from the
                // WebView cache.
                cacheMode = WebSettings.LOAD_NO_CACHE
                domStorageEnabled = true
                loadWithOverviewMode = true
                builtInZoomControls = false
                displayZoomControls = false
                useWideViewPort = true

                //disable pop up when open webview
                javaScriptCanOpenWindowsAutomatically = false
                setSupportMultipleWindows(false)

                // Third-party cookies and mixedContentMode exist only from API 21, so both are
                // guarded by the SDK check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cookieManager.setAcceptThirdPartyCookies(
                        mViewDataBinding.webviewNews,
                        true
                    )
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                }
            }

            // Page start and finish drive viewModel.isRequesting, the same flag the detail request
            // in the view model sets.
            webViewClient = object : WebViewClient() {
                override fun onPageStarted(
                    view: WebView?,
                    url: String?,
                    favicon: Bitmap?
                ) {
                    viewModel.isRequesting.set(true)
                    super.onPageStarted(view, url, favicon)
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    viewModel.isRequesting.set(false)
                }
            }

            loadUrl(DataRemoteService.withServerSetting("${if ("id.gits.imsakiyah".contains(".dev")) "http://203.0.113.10:9090/" else "https://cms.example/"}news/${viewModel.newsId}"))
        }

        //endregion
    }

    /**
     * Results arrive through the contentShare and shareRequesting observers set up in
     * onCreateView.
     */
    fun share() {
        viewModel.requestContentShare()
    }

    /**
     * Reached only because setHasOptionsMenu(true) is called in onActivityCreated.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_share, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The double-bang calls assume the view still exists. pauseTimers pauses timers for every
     * WebView in the process, not only this one.
     */
    override fun onPause() {
        view!!.findViewById<WebView>(R.id.webview_news).onPause()
        view!!.findViewById<WebView>(R.id.webview_news).pauseTimers()
        super.onPause()
    }

    override fun onResume() {
        view!!.findViewById<WebView>(R.id.webview_news).onResume()
        view!!.findViewById<WebView>(R.id.webview_news).resumeTimers()
        super.onResume()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
        // ViewModelProviders.of(this) returns the instance obtainVm already created for this
        // fragment, so no state is lost.
        viewModel = ViewModelProviders.of(this).get(NewsDetailViewModel::class.java)
    }

    fun obtainVm(): NewsDetailViewModel {
        viewModel = ViewModelProviders.of(this).get(NewsDetailViewModel::class.java)
        return viewModel
    }

    companion object {
        private const val EXTRA_NEWS_ID = "EXTRA_NEWS_ID"
        private const val EXTRA_NEWS_TITLE = "EXTRA_NEWS_TITLE"
        /**
         * Packs the id and title into the arguments that onCreateView reads back.
         */
        fun newInstance(newsId: Int, newsTitle: String): NewsDetailFragment {
            val args = Bundle()
            args.putInt(EXTRA_NEWS_ID, newsId)
            args.putString(EXTRA_NEWS_TITLE, newsTitle)
            val fragment = NewsDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
