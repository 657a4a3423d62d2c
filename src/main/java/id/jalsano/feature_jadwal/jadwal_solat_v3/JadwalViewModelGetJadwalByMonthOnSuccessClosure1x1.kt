/*
 * Suspend block that ignores its coroutine scope and passes the held schedule list and alarm title
 * to the view model's createAlarm.
 */
package id.jalsano.feature_jadwal.jadwal_solat_v3

import id.co.lorridex.gitsutils.data.source.local.model.JadwalModel
import kotlinx.coroutines.CoroutineScope

internal class JadwalViewModelGetJadwalByMonthOnSuccessClosure1x1(
    private val model: JadwalViewModel,
    private val data: List<JadwalModel>,
    private val titleAlarm: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        model.createAlarm(data, titleAlarm)
    }
}
