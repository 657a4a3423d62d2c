/*
 * Maps a nullable FaqDao list to a new ArrayList of ItemFaq, one entry per record in order, as a
 * suspend function whose CoroutineScope argument is never read; null or empty input yields an
 * empty list.
 */
package id.gits.klinik_al_fatihah.intro

import id.co.lorridex.gitsutils.data.model.FaqDao
import id.co.lorridex.gitsutils.data.model.ItemFaq

import kotlinx.coroutines.CoroutineScope

internal class IntroKlinikVmMapFaqClosure2(
    private val data: List<FaqDao>?
) : suspend (CoroutineScope) -> ArrayList<ItemFaq> {

    override suspend fun invoke(scope: CoroutineScope): ArrayList<ItemFaq> {
        val list: ArrayList<ItemFaq> = ArrayList()

        if (data != null) {
            if (data.isNotEmpty()) {
                data.forEach {
                    // A null title or body becomes an empty string, so ItemFaq is never given
                    // null.
                    val title = it.title ?: ""
                    val body = it.body ?: ""
                    list.add(ItemFaq(title, body))
                }
            }
        }

        return list
    }
}
