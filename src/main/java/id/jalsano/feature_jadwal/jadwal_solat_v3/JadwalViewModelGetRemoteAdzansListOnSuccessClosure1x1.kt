/*
 * Suspend block that turns a fetched Adzan list into schedule rows through mapJadwal, then deletes
 * or saves depending on whether last8Row already holds rows.
 */
package id.jalsano.feature_jadwal.jadwal_solat_v3

import id.co.lorridex.gitsutils.data.model.Adzan
import kotlinx.coroutines.CoroutineScope

internal class JadwalViewModelGetRemoteAdzansListOnSuccessClosure1x1(
    private val model: JadwalViewModel,
    private val data: List<Adzan>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val newJadwalList = model.mapJadwal(data)
        // Existing rows are replaced, otherwise the new schedule is saved directly
        if (model.last8Row.isNotEmpty()) {
            // The fresh list is handed to deleteAllJadwal rather than dropped.
            model.deleteAllJadwal(newJadwalList)
        } else {
            model.saveJadwalToLocal(newJadwalList)
        }
    }
}
