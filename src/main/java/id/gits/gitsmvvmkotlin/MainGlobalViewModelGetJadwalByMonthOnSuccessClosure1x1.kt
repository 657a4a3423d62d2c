/*
 * A suspend function object that, when run inside a coroutine, hands its captured schedule list to
 * the view model's createAlarm.
 */
package id.gits.gitsmvvmkotlin

import id.co.lorridex.gitsutils.data.source.local.model.JadwalModel

import kotlinx.coroutines.CoroutineScope

internal class MainGlobalViewModelGetJadwalByMonthOnSuccessClosure1x1(
    private val model: MainGlobalViewModel,
    private val data: List<JadwalModel>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.createAlarm(data)
    }
}
