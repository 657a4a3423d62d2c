/*
 * Splash fragment that waits 500 ms on the main thread, then finishes its activity and opens
 * either the main payment screen or the auth screen, depending on whether a user token is stored.
 */
package id.weltarex.pay.mvvm.splash.splashscrfm

import android.os.Handler
import android.os.Looper
import id.weltarex.pay.R
import id.weltarex.pay.base.BaseFragment
import id.weltarex.pay.mvvm.ppob.auth.PpobAuthActivity
import id.weltarex.pay.mvvm.ppob.main.PpobActivity
import id.weltarex.pay.util.obtainViewModel

class SplashScrFm : BaseFragment<SplashScrVM>() {

    companion object {
        fun newInstance(): SplashScrFm = SplashScrFm()
    }

    override fun obtainVm(): SplashScrVM = obtainViewModel(SplashScrVM::class.java)

    override fun resLayout(): Int = R.layout.splash_scr_fm

    override fun setupViews() {
        Handler(Looper.getMainLooper()).postDelayed({
            // The fragment may be detached while the delay runs, and requireActivity would then
            // throw.
            if (!isAdded) return@postDelayed
            requireActivity().finish()
            // An empty token opens the auth flow; any non-empty value goes straight to the main
            // screen.
            if (myVm.repo.getUserToken().isNotEmpty()) {
                PpobActivity.startThisActivity(requireActivity())
            } else {
                PpobAuthActivity.startThisActivity(requireActivity())
            }
        }, 500)
    }
}
