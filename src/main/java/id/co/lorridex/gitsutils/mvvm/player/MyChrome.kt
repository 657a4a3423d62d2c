/*
 * WebChromeClient that handles a page's full-screen request by laying the offered view over the
 * activity's decor view and hiding the system bars. onShowCustomView saves the UI flags and
 * orientation, and onHideCustomView puts them back and tells the WebView the view is gone, so each
 * show must be paired with a hide.
 */
package id.co.lorridex.gitsutils.mvvm.player

import android.app.Activity
import android.view.View
import android.webkit.WebChromeClient
import android.widget.FrameLayout

// Lets the stream's web player go full screen: its custom view covers the activity until the player leaves full screen.
class MyChrome(private val activity: Activity) : WebChromeClient() {
    private var customView: View? = null
    private var customViewCallback: CustomViewCallback? = null
    /**
     * Saved in onShowCustomView and restored in onHideCustomView.
     */
    private var originalOrientation = 0
    private var originalSystemUiVisibility = 0

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        // A second show while a view is up works as a toggle: the current view is removed and the
        // new one is not shown.
        if (customView != null) {
            onHideCustomView()
            return
        }
        customView = view
        customViewCallback = callback
        originalSystemUiVisibility = activity.window.decorView.systemUiVisibility
        originalOrientation = activity.requestedOrientation
        (activity.window.decorView as FrameLayout).addView(
            view,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        )
        // Immersive sticky: the bars stay hidden and reappear only briefly after a swipe from the
        // edge.
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    override fun onHideCustomView() {
        (activity.window.decorView as FrameLayout).removeView(customView)
        // Clearing this lets the next onShowCustomView add a new view instead of toggling it off.
        customView = null
        activity.window.decorView.systemUiVisibility = originalSystemUiVisibility
        activity.requestedOrientation = originalOrientation
        // The callback lets the web player leave full screen on its side; dropping it afterwards
        // keeps a later hide from calling it twice.
        customViewCallback?.onCustomViewHidden()
        customViewCallback = null
    }
}
