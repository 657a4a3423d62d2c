/*
 * Holds the doingLogin flag that VideoPremiumV2Activity returns after request 715.
 */
package id.gits.video_premium

import android.app.Application

import id.co.lorridex.gitsbase.BaseViewModel

class VideoPremiumGlobalVm(val context : Application) : BaseViewModel(context) {
    var doingLogin = false
}
