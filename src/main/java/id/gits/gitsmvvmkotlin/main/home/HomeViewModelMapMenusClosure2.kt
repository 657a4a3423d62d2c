/*
 * Keeps only the features whose type is "menu", in any letter case, and turns each into a
 * HomeMenu, with null fields replaced by zero, empty strings or a plain Any. The result keeps the
 * raw order, and the view model's klinikIndex is set along the way.
 */
package id.gits.gitsmvvmkotlin.main.home

import id.co.lorridex.gitsutils.data.model.Feature
import kotlinx.coroutines.CoroutineScope

internal class HomeViewModelMapMenusClosure2(
    private val raw: List<Feature>?,
    private val viewModel: HomeViewModel
) : suspend (CoroutineScope) -> ArrayList<HomeMenu> {

    @Suppress("DEPRECATION")
    override suspend fun invoke(scope: CoroutineScope): ArrayList<HomeMenu> {

        val _temp = arrayListOf<HomeMenu>()
        (raw ?: listOf()).forEach { data ->
            if ((data.type ?: "").toLowerCase() == "menu") {
                _temp.add(
                    HomeMenu(
                        id = data.id ?: 0,
                        name = data.name ?: "",
                        path = data.path ?: "",
                        image = data.image ?: "",
                        content = data.content ?: Any()
                    )
                )

                // remember where the clinic menu sits in the list
                if (data.path ?: "" == "klinik_alfatihah_menu")
                    // The index counts only kept menus, so for raw [banner, menu, matching menu]
                    // it is 1. If several menus match, the last one wins.
                    viewModel.klinikIndex = _temp.lastIndex
            }
        }

        return _temp
    }
}
