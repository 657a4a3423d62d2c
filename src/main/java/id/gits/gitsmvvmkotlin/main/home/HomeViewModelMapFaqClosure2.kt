/*
 * Maps a nullable list of FAQ records to ItemFaq title and content pairs, as a suspend function
 * value that ignores its CoroutineScope. Null or empty input yields an empty list, and missing
 * text becomes an empty string.
 */
package id.gits.gitsmvvmkotlin.main.home

import id.co.lorridex.gitsutils.data.model.FaqDao
import id.co.lorridex.gitsutils.data.model.ItemFaq
import kotlinx.coroutines.CoroutineScope

internal class HomeViewModelMapFaqClosure2(
    private val faqs: List<FaqDao>?
) : suspend (CoroutineScope) -> ArrayList<ItemFaq> {

    override suspend fun invoke(scope: CoroutineScope): ArrayList<ItemFaq> {
        val temp = arrayListOf<ItemFaq>()
        if (faqs != null){
            if (faqs.isNotEmpty()){
                faqs.forEach {
                    val item = ItemFaq(
                        title = it.title ?: "",
                        content = it.body ?: ""
                    )
                    temp.add(item)
                }
            }
        }
        return temp
    }
}
