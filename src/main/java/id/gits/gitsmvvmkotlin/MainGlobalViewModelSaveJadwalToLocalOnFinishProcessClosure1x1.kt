/*
 * Suspend function object run once local saving finishes. It formats the current time as a
 * yyyy-MM-dd string and asks the view model for that month's schedule.
 */
package id.gits.gitsmvvmkotlin

import id.co.lorridex.gitsutils.extensions.dateFormatFromTimeLong

import kotlinx.coroutines.CoroutineScope

internal class MainGlobalViewModelSaveJadwalToLocalOnFinishProcessClosure1x1(
    private val model: MainGlobalViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.getJadwalByMonth(dateFormatFromTimeLong(System.currentTimeMillis(), "yyyy-MM-dd", true))
    }
}
