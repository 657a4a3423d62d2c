/*
 * Turns remote adzan records into local schedule rows, run as a suspend function object inside a
 * coroutine. Each record becomes eight rows in a fixed order, Imsakiyah through Isya. Every row
 * carries the record's date, one prayer time and a title. Reminder type and delay come from the
 * view model's last8Row when it holds earlier settings; otherwise both default to 1.
 */
package id.gits.gitsmvvmkotlin

import id.co.lorridex.gitsutils.data.model.Adzan
import id.co.lorridex.gitsutils.data.source.local.model.JadwalModel
import id.gits.gitsmvvmkotlin.SplashscreenVM.Companion.ADZAN_ASHAR_TITLE
import id.gits.gitsmvvmkotlin.SplashscreenVM.Companion.ADZAN_DHUHA_TITLE
import id.gits.gitsmvvmkotlin.SplashscreenVM.Companion.ADZAN_DZUHUR_TITLE
import id.gits.gitsmvvmkotlin.SplashscreenVM.Companion.ADZAN_ISYA_TITLE
import id.gits.gitsmvvmkotlin.SplashscreenVM.Companion.ADZAN_MAGHRIB_TITLE
import id.gits.gitsmvvmkotlin.SplashscreenVM.Companion.ADZAN_SUBUH_TITLE
import id.gits.gitsmvvmkotlin.SplashscreenVM.Companion.ADZAN_TERBIT_TITLE

import kotlinx.coroutines.CoroutineScope

internal class MainGlobalViewModelMapJadwalClosure2(
    private val raw: List<Adzan>,
    private val model: MainGlobalViewModel
) : suspend (CoroutineScope) -> ArrayList<JadwalModel> {
    /**
     * Rows are built on a fresh list on each call, so an empty raw list returns an empty list. The
     * same last8Row values are applied to every record, so all dates share one set of reminder
     * settings.
     */
    override suspend fun invoke(scope: CoroutineScope): ArrayList<JadwalModel> {
        val tempList = ArrayList<JadwalModel>()
        // Each adzan yields eight entries; the id is the adzan id followed by the slot number
        raw.forEach {
            // Row ids are joined as text, not computed: id 12 with slot 1 gives "121", so slots 1
            // to 8 give 121 to 128. A null id falls back to 0, and "01" parses to 1, the same ids
            // that a record with id 0 would get. If the joined digits exceed the Long range,
            // toLong throws NumberFormatException. A missing date or prayer time becomes an empty
            // string rather than null.
            tempList.add(
                JadwalModel(
                    "${it.id ?: 0}1".toLong(),
                    it.tanggal ?: "",
                    if (model.last8Row.isNotEmpty()) model.last8Row[0].reminderType else 1,
                    it.imsak ?: "",
                    "Imsakiyah",
                    if (model.last8Row.isNotEmpty())
                        model.last8Row[0].delayTime
                    else 1
                )
            )
            // When last8Row is not empty, it must hold at least eight entries in this same slot
            // order, since slot 2 reads index 1 and slot 8 reads index 7. Fewer entries throw
            // IndexOutOfBoundsException.
            tempList.add(
                JadwalModel(
                    "${it.id ?: 0}2".toLong(),
                    it.tanggal ?: "",
                    if (model.last8Row.isNotEmpty()) model.last8Row[1].reminderType else 1,
                    it.subuh ?: "",
                    ADZAN_SUBUH_TITLE,
                    if (model.last8Row.isNotEmpty())
                        model.last8Row[1].delayTime
                    else 1
                )
            )
            tempList.add(
                JadwalModel(
                    "${it.id ?: 0}3".toLong(),
                    it.tanggal ?: "",
                    if (model.last8Row.isNotEmpty()) model.last8Row[2].reminderType else 1,
                    it.terbit ?: "",
                    ADZAN_TERBIT_TITLE,
                    if (model.last8Row.isNotEmpty())
                        model.last8Row[2].delayTime
                    else 1
                )
            )
            tempList.add(
                JadwalModel(
                    "${it.id ?: 0}4".toLong(),
                    it.tanggal ?: "",
                    if (model.last8Row.isNotEmpty()) model.last8Row[3].reminderType else 1,
                    it.dhuha ?: "",
                    ADZAN_DHUHA_TITLE,
                    if (model.last8Row.isNotEmpty())
                        model.last8Row[3].delayTime
                    else 1
                )
            )
            tempList.add(
                JadwalModel(
                    "${it.id ?: 0}5".toLong(),
                    it.tanggal ?: "",
                    if (model.last8Row.isNotEmpty()) model.last8Row[4].reminderType else 1,
                    it.dzuhur ?: "",
                    ADZAN_DZUHUR_TITLE,
                    if (model.last8Row.isNotEmpty())
                        model.last8Row[4].delayTime
                    else 1
                )
            )
            tempList.add(
                JadwalModel(
                    "${it.id ?: 0}6".toLong(),
                    it.tanggal ?: "",
                    if (model.last8Row.isNotEmpty()) model.last8Row[5].reminderType else 1,
                    it.ashar ?: "",
                    ADZAN_ASHAR_TITLE,
                    if (model.last8Row.isNotEmpty())
                        model.last8Row[5].delayTime
                    else 1
                )
            )
            tempList.add(
                JadwalModel(
                    "${it.id ?: 0}7".toLong(),
                    it.tanggal ?: "",
                    if (model.last8Row.isNotEmpty()) model.last8Row[6].reminderType else 1,
                    it.maghrib ?: "",
                    ADZAN_MAGHRIB_TITLE,
                    if (model.last8Row.isNotEmpty())
                        model.last8Row[6].delayTime
                    else 1
                )
            )
            // Isya is the last slot, and index 7 is the highest last8Row entry read.
            tempList.add(
                JadwalModel(
                    "${it.id ?: 0}8".toLong(),
                    it.tanggal ?: "",
                    if (model.last8Row.isNotEmpty()) model.last8Row[7].reminderType else 1,
                    it.isya ?: "",
                    ADZAN_ISYA_TITLE,
                    if (model.last8Row.isNotEmpty())
                        model.last8Row[7].delayTime
                    else 1
                )
            )
        }
        // The list holds eight rows per record, in record order; for example, three records give
        // 24 rows.
        return tempList
    }
}
