/*
 * The companion object holds the prayer titles used as schedule row titles by the mapping closure,
 * plus reminder offsets written as hours:minutes strings. The view model adds no behaviour of its
 * own to BaseViewModel.
 */
package id.gits.gitsmvvmkotlin

import android.app.Application

import id.co.lorridex.gitsbase.BaseViewModel

class SplashscreenVM(private val applications: Application) : BaseViewModel(applications) {
    companion object {
        const val ADZAN_SUBUH_TITLE = "Subuh"
        const val ADZAN_TERBIT_TITLE = "Terbit"
        const val ADZAN_DHUHA_TITLE = "Dhuha"
        const val ADZAN_DZUHUR_TITLE = "Dzuhur"
        const val ADZAN_ASHAR_TITLE = "Ashar"
        const val ADZAN_MAGHRIB_TITLE = "Maghrib"
        const val ADZAN_ISYA_TITLE = "Isya"
        const val DECREASE_5_MINUTES = "00:05"
        const val DECREASE_10_MINUTES = "00:10"
        const val DECREASE_15_MINUTES = "00:15"
        const val DECREASE_0_MINUTES = "00:00"
        const val AMOUNT_1 = -1
    }
}
