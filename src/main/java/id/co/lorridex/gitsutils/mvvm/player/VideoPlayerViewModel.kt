/*
 * Holds the stream URL and page-loading flag that VideoPlayerFragment fills and observes.
 */
package id.co.lorridex.gitsutils.mvvm.player

import android.app.Application
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent

class VideoPlayerViewModel(val context: Application) : BaseViewModel(context) {
    val isRequesting = SingleLiveEvent<Boolean>()
    var videoUrl: String = ""
}
