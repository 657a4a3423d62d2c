/*
 * Streams a video by loading its URL into a WebView. The URL comes from the host activity's
 * "args-video-url" extra and is stored in VideoPlayerViewModel. onCreateView first obtains the
 * view model, locks portrait orientation and sets the toolbar icon. onViewCreated then configures
 * the WebView and loads the page with authorization headers. Page start and finish callbacks
 * toggle isRequesting, which the fragment observes to show or hide its progress bar, and the
 * WebView pauses and resumes along with the fragment.
 */
package id.co.lorridex.gitsutils.mvvm.player

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import id.co.lorridex.gitsutils.R
import id.co.lorridex.gitsutils.data.source.remote.DataRemoteService

class VideoPlayerFragment : Fragment() {
    var viewModel: VideoPlayerViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs before onViewCreated, so videoUrl is already filled when setupViews loads it.
        obtainVm()?.let { vm ->
            requireActivity().requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
            (requireActivity() as VideoPlayerActivity).setupToolbarNavIcon(R.drawable.ic_backpress)
            // A missing extra leaves the URL as "".
            vm.videoUrl = requireActivity().intent?.getStringExtra("args-video-url") ?: ""
            vm.isRequesting.observe(viewLifecycleOwner, Observer {
                it?.let {
                    // Uses view? because the layout is inflated only after this observer is
                    // registered.
                    view?.findViewById<ProgressBar>(R.id.pb_vid_player)?.visibility =
                        if (it) View.VISIBLE else View.GONE
                }
            })
        }
        return inflater.inflate(R.layout.video_player_fragment, container, false)
    }

    /**
     * The view model is scoped to this fragment and cached in viewModel, where the WebViewClient
     * callbacks reach it.
     */
    private fun obtainVm(): VideoPlayerViewModel? {
        viewModel = ViewModelProviders.of(this).get(VideoPlayerViewModel::class.java)
        return viewModel
    }

    companion object {
        fun newInstance() = VideoPlayerFragment().apply {
            arguments = Bundle().apply {

            }
        }
    }

    override fun onPause() {
        view?.findViewById<WebView>(R.id.webview_vid_player)?.onPause()
        // pauseTimers is global to every WebView in the process, so the resumeTimers call in
        // onResume must balance it.
        view?.findViewById<WebView>(R.id.webview_vid_player)?.pauseTimers()
        super.onPause()
    }

    override fun onResume() {
        view?.findViewById<WebView>(R.id.webview_vid_player)?.onResume()
        view?.findViewById<WebView>(R.id.webview_vid_player)?.resumeTimers()
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupViews() {
        // Does nothing if the layout has no webview_vid_player.
        view?.findViewById<WebView>(R.id.webview_vid_player)?.let { vidPlayer ->
            val mCookieManager = CookieManager.getInstance()
            mCookieManager.setAcceptCookie(true)
            val webSettings = vidPlayer.settings
            webSettings.userAgentString =
                "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36"
            webSettings.javaScriptEnabled = true
            // Every load bypasses the HTTP cache.
            webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
            webSettings.domStorageEnabled = true
            webSettings.builtInZoomControls = false
            webSettings.displayZoomControls = false
            webSettings.useWideViewPort = true
            // Blocks script-opened windows; together with the next line, links stay in this single
            // view.
            webSettings.javaScriptCanOpenWindowsAutomatically = false
            webSettings.setSupportMultipleWindows(false)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Third-party cookie acceptance exists only from API 21, so the call is gated on
                // that level.
                mCookieManager.setAcceptThirdPartyCookies(
                    view?.findViewById(R.id.webview_vid_player),
                    true
                )
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                vidPlayer.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            }

            vidPlayer.webChromeClient = MyChrome(requireActivity())
            vidPlayer.webViewClient = object : WebViewClient() {
                // Drives isRequesting, whose changes the observer in onCreateView turns into
                // progress bar visibility.
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    viewModel?.isRequesting?.value = true
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    viewModel?.isRequesting?.value = false
                }
            }
            // These headers go only with this first request, not with later navigations inside the
            // page.
            val map = hashMapOf<String, String>()
            map["Authorization"] = "Bearer ${viewModel?.getDataRepository()?.getUserToken()}"
            map["Accept"] = "application/json"
            // The stored URL, or "" if there is no view model, passes through
            // DataRemoteService.withServerSetting before loading.
            vidPlayer.loadUrl(DataRemoteService.withServerSetting(viewModel?.videoUrl ?: ""), map)
        }
    }
}
