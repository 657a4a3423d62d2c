/*
 * Splash view model that only exposes the application and the Repository, which SplashScrFm reads
 * for the user token.
 */
package id.weltarex.pay.mvvm.splash.splashscrfm

import android.app.Application
import id.weltarex.pay.base.BaseViewModel
import id.weltarex.pay.data.jobs.Repository

class SplashScrVM(val context: Application, val repo : Repository) : BaseViewModel(context){
}
