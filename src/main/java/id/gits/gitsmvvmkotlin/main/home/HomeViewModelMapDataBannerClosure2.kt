/*
 * Turns a nullable list of banners into a new list of ItemVpHome view items. It runs as a suspend
 * function value and does not use its CoroutineScope argument. A null or empty input gives an
 * empty list, and each missing field becomes 0 or an empty string.
 */
package id.gits.gitsmvvmkotlin.main.home

import id.co.lorridex.gitsutils.data.model.Banner
import id.co.lorridex.gitsutils.data.model.ItemVpHome
import kotlinx.coroutines.CoroutineScope

internal class HomeViewModelMapDataBannerClosure2(
    private val banners: List<Banner>?
) : suspend (CoroutineScope) -> ArrayList<ItemVpHome> {

    override suspend fun invoke(scope: CoroutineScope): ArrayList<ItemVpHome> {
        val temp = arrayListOf<ItemVpHome>()
        if (banners != null){
            if (banners.isNotEmpty()){
                banners.forEach {
                    temp.add(
                        ItemVpHome(
                            id = it.id ?: 0,
                            title = it.title ?: "",
                            image = it.coverImage ?: "",
                            eventId = it.eventId ?: 0
                        )
                    )
                }
            }
        }
        return temp
    }
}
