/*
 * Suspend block that empties the view model's last8Row, then requests the schedule for today's
 * date formatted as yyyy-MM-dd.
 */
package id.jalsano.feature_jadwal.jadwal_solat_v3

import id.co.lorridex.gitsutils.extensions.dateFormatFromTimeLong
import kotlinx.coroutines.CoroutineScope

internal class JadwalViewModelSaveJadwalToLocalOnFinishProcessClosure1x1(
    private val model: JadwalViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Once last8Row is cleared, any mapping run before it is refilled falls back to the
        // default value 1.
        model.last8Row.clear()
        model.getJadwalByMonth(dateFormatFromTimeLong(System.currentTimeMillis(), "yyyy-MM-dd", true))
    }
}
