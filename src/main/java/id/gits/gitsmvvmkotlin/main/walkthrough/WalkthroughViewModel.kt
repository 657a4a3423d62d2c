/*
 * Builds the fixed list of three walkthrough pages, each pairing a drawable with a string read
 * from the application context. It then fires notifyViews so the screen refreshes its pager and
 * indicators.
 */
package id.gits.gitsmvvmkotlin.main.walkthrough

import android.app.Application
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.data.model.WalkthroughModel
import id.gits.gitsmvvmkotlin.R

class WalkthroughViewModel(val context: Application) : BaseViewModel(context) {

    val walkthroughPages = arrayListOf<WalkthroughModel>()
    val notifyViews = SingleLiveEvent<Void>()

    override fun startWork() {
        super.startWork()

        // Clearing first keeps the list at exactly three pages when startWork runs again.
        walkthroughPages.clear()
        walkthroughPages.add(WalkthroughModel(R.drawable.ic_walkthrough_1, context.getString(R.string.perbaiki_bacaan)))
        walkthroughPages.add(WalkthroughModel(R.drawable.ic_walkthrough_2, context.getString(R.string.belajar_tajwid)))
        walkthroughPages.add(WalkthroughModel(R.drawable.ic_walkthrough_3, context.getString(R.string.sedekah)))

        notifyViews.call()
    }
}
