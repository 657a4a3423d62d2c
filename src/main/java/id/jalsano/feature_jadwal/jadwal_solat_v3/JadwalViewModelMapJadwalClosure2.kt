/*
 * Builds a flat JadwalModel list from raw Adzan items, with eight rows per item in the fixed order
 * Imsakiyah, Subuh, Terbit, Dhuha, Dzuhur, Ashar, Maghrib, Isya. Each row carries a null first
 * field, the item's date, a reminder type, that prayer's time string, its label and a delay.
 */
package id.jalsano.feature_jadwal.jadwal_solat_v3

import id.co.lorridex.gitsutils.data.model.Adzan
import id.co.lorridex.gitsutils.data.source.local.model.JadwalModel
import kotlinx.coroutines.CoroutineScope

internal class JadwalViewModelMapJadwalClosure2(
    private val raw: List<Adzan>,
    private val model: JadwalViewModel
) : suspend (CoroutineScope) -> ArrayList<JadwalModel> {

    // Each day becomes eight rows; reminder settings are taken from the last saved rows, or default to 1
    override suspend fun invoke(scope: CoroutineScope): ArrayList<JadwalModel> {
        val jadwalList = arrayListOf<JadwalModel>()

        // Example: three Adzan items give 24 rows; an empty raw list returns an empty list.
        for(item in raw){
            // A missing date or time becomes an empty string instead of null, so every row is
            // still built.
            val tanggal = item.tanggal ?: ""
            // Row position k takes its settings from last8Row[k]. When last8Row is not empty, it
            // must hold at least eight rows in this same prayer order, or the index lookup throws.
            jadwalList.add(JadwalModel(null, tanggal, if(model.last8Row.isNotEmpty()) model.last8Row[0].reminderType else 1, item.imsak ?: "","Imsakiyah", if(model.last8Row.isNotEmpty()) model.last8Row[0].delayTime else 1))
            jadwalList.add(JadwalModel(null, tanggal, if(model.last8Row.isNotEmpty()) model.last8Row[1].reminderType else 1, item.subuh ?: "" ,"Subuh", if(model.last8Row.isNotEmpty()) model.last8Row[1].delayTime else 1))
            jadwalList.add(JadwalModel(null, tanggal, if(model.last8Row.isNotEmpty()) model.last8Row[2].reminderType else 1, item.terbit ?: "","Terbit", if(model.last8Row.isNotEmpty()) model.last8Row[2].delayTime else 1))
            jadwalList.add(JadwalModel(null, tanggal, if(model.last8Row.isNotEmpty()) model.last8Row[3].reminderType else 1, item.dhuha ?: "" ,"Dhuha", if(model.last8Row.isNotEmpty()) model.last8Row[3].delayTime else 1))
            jadwalList.add(JadwalModel(null, tanggal, if(model.last8Row.isNotEmpty()) model.last8Row[4].reminderType else 1, item.dzuhur ?: "","Dzuhur", if(model.last8Row.isNotEmpty()) model.last8Row[4].delayTime else 1))
            jadwalList.add(JadwalModel(null, tanggal, if(model.last8Row.isNotEmpty()) model.last8Row[5].reminderType else 1, item.ashar ?: "", "Ashar", if(model.last8Row.isNotEmpty()) model.last8Row[5].delayTime else 1))
            jadwalList.add(JadwalModel(null, tanggal, if(model.last8Row.isNotEmpty()) model.last8Row[6].reminderType else 1, item.maghrib ?: "","Maghrib", if(model.last8Row.isNotEmpty()) model.last8Row[6].delayTime else 1))
            jadwalList.add(JadwalModel(null, tanggal, if(model.last8Row.isNotEmpty()) model.last8Row[7].reminderType else 1, item.isya ?: "","Isya", if(model.last8Row.isNotEmpty()) model.last8Row[7].delayTime else 1))
        }
        // Only the first eight entries of last8Row are read, so every day repeats the same
        // reminder settings.
        return jadwalList
    }
}
