/*
 * Displays the PDF named by the intent's "pdf-url" extra in a WebView by loading it through the
 * Google Docs viewer. A progress bar is shown when a page starts loading and hidden when it
 * finishes. Link clicks are loaded in the same WebView.
 */
package id.gits.gitsmvvmkotlin.main.activity.detail

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.fragment.app.Fragment

import id.ac.unpad.profolio.util.ext.gone
import id.ac.unpad.profolio.util.ext.visible
import id.gits.gitsmvvmkotlin.R

/**
 * Shows the payment instruction PDF through an online document viewer.
 */
class PaymentInstructionFm : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_payment_instruction, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webview = requireView().findViewById<WebView>(R.id.webview_pdf)
        val settings = webview.settings
        settings.javaScriptEnabled = true
        // JavaScript is enabled for the viewer page, while file URLs are denied access to other
        // files and other origins.
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false
        settings.builtInZoomControls = true
        webview.webChromeClient = WebChromeClient()
        webview.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                requireView().findViewById<ProgressBar>(R.id.pb_pdf).visible()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Uses the nullable view rather than requireView because the page can finish after
                // the fragment's view is gone.
                this@PaymentInstructionFm.view?.findViewById<ProgressBar>(R.id.pb_pdf)?.gone()
            }

            // Acts only below Lollipop, where it loads the clicked URL in this WebView and returns
            // true. Returning false leaves loading to the WebView itself.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (url != null) {
                        webview.loadUrl(url)
                        return true
                    }
                }
                return false
            }

            // The Lollipop-and-later variant does the same, but only once the WebView already has
            // a current URL.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (request != null) {
                        if (webview.url != null) {
                            webview.loadUrl(request.url.toString())
                            return true
                        }
                    }
                }
                return false
            }

        }
        val pdfUrl = requireActivity().intent.getStringExtra("pdf-url")
        // Uri.encode escapes the PDF URL, so its own ? and & characters stay inside the viewer's
        // url parameter. A missing extra yields an empty one.
        webview.loadUrl("https://docs.google.com/viewer?url=${Uri.encode(pdfUrl ?: "")}")
    }

    companion object {
        fun newInstance() =
            PaymentInstructionFm()
    }
}
