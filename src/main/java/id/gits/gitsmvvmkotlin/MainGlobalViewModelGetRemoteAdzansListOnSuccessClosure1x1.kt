/*
 * Suspend function object that maps fetched adzans to schedule rows, then either deletes existing
 * schedules (when last8Row holds earlier settings) or saves the rows directly, and afterwards
 * clears last8Row.
 */
package id.gits.gitsmvvmkotlin

import id.co.lorridex.gitsutils.data.model.Adzan

import kotlinx.coroutines.CoroutineScope

internal class MainGlobalViewModelGetRemoteAdzansListOnSuccessClosure1x1(
    private val model: MainGlobalViewModel,
    private val data: List<Adzan>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = model.mapJadwal(data)
        if (model.last8Row.isNotEmpty())
            model.deleteAllJadwal(result)
        else
            model.saveJadwalToLocal(result)
        model.last8Row.clear()
    }
}
