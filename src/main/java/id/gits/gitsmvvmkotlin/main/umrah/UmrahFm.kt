/*
 * Shows a web page in a WebView and turns its navigation into activity results. onCreateView
 * obtains the ViewModel, which also assigns the lateinit viewModel field that onViewCreated and
 * the WebViewClient callbacks read later. Page start and finish toggle eventShowProgress, and its
 * observer shows or hides the progress bar. A URL containing "action=close" or "/close" finishes
 * the host activity. A finished page whose URL contains "#activity" first sets RESULT_OK with
 * "result-payment-activity" true. The start URL is a package-dependent host plus the stored user
 * token.
 */
package id.gits.gitsmvvmkotlin.main.umrah

import android.app.Activity
import android.content.Intent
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

import id.co.lorridex.gitsutils.data.source.remote.DataRemoteService
import id.gits.gitsmvvmkotlin.R

class UmrahFm : Fragment() {
    companion object {
        fun newInstance(): UmrahFm = UmrahFm()
    }


    private lateinit var  viewModel : UmrahVm


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The callback reads view!!, so it expects progress events only after onCreateView has
        // returned the inflated layout. A null value is ignored.
        obtainVm().eventShowProgress.observe(viewLifecycleOwner, Observer {
            it?.let {
                view!!.findViewById<ProgressBar>(R.id.progbar_umrah).visibility = if(it) View.VISIBLE else View.GONE
            }
        })

        return inflater.inflate(R.layout.umrah_fm, container, false)
    }

    override fun onResume() {
        super.onResume()

        // API 30 and later call setDecorFitsSystemWindows(true). Older versions request sticky
        // immersive fullscreen with the navigation bar hidden.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R)
            requireActivity().window?.setDecorFitsSystemWindows(true)
        else requireActivity().window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }

    /**
     * Each call returns the same fragment-scoped instance and reassigns viewModel as a side
     * effect.
     */
    fun obtainVm(): UmrahVm = ViewModelProviders.of(this).get(UmrahVm::class.java)
        .also {
            viewModel = it
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mWebView = view.findViewById<WebView>(R.id.webview_umrah)!!
        val cookieManager: CookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)

        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY)
        mWebView.isScrollbarFadingEnabled = false
        val settings = mWebView.settings
        settings.javaScriptEnabled = true
        // Pages always load from the network, bypassing the WebView cache.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.domStorageEnabled = true
        settings.loadWithOverviewMode = true
        settings.builtInZoomControls = false
        settings.displayZoomControls = false
        settings.useWideViewPort = true
        settings.javaScriptCanOpenWindowsAutomatically = false

        // From API 21, this WebView accepts third-party cookies and loads mixed HTTP/HTTPS content
        // in compatibility mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(view?.findViewById<WebView>(R.id.webview_umrah)!!, true)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        mWebView.webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                viewModel.eventShowProgress.value = true
                super.onPageStarted(view, url, favicon)
            }

            // The web page signals that it wants to be closed through these URLs
            override fun doUpdateVisitedHistory(
                view: WebView?,
                url: String?,
                isReload: Boolean
            ) {
                // A null URL is treated as empty and never matches. A match closes the activity
                // without setting any result.
                if ((url ?: "").contains("action=close") || (url ?: "").contains("/close")) {
                    activity?.finish()
                }
                super.doUpdateVisitedHistory(view, url, isReload)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                viewModel.eventShowProgress.value = false
                // For example, a finished URL ending in "/done#activity" sets RESULT_OK before
                // finishing. Other URLs only hide the progress bar.
                if ((url ?: "").contains("#activity")) {
                    activity?.apply {
                        setResult(Activity.RESULT_OK, Intent().apply {
                            putExtra(
                                "result-payment-activity",
                                true
                            )
                        })
                    }
                    activity?.finish()
                }
                super.onPageFinished(view, url)
            }
        }
        val url = StringBuilder("${if (requireContext().packageName.contains(".dev")) "https://stag.portal.example/" else "https://cms-v2.portal.example/"}umroh?token=").apply {
            append(viewModel.dataRepository.userToken)
        }
        mWebView.loadUrl(DataRemoteService.withServerSetting(url.toString()))
    }

}
