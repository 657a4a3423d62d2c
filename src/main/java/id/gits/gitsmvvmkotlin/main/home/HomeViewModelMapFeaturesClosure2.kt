/*
 * Scans a nullable list of home features and posts one HomeFeature to the view model's
 * featureEvent, as a suspend function value with an unused CoroutineScope. Only entries whose type
 * equals feature case-insensitively and whose content is non-null are examined. An entry whose
 * name contains kurban has its content round-tripped through Gson JSON into a KurbanDao.
 */
package id.gits.gitsmvvmkotlin.main.home

import com.google.gson.Gson
import id.co.lorridex.gitsutils.data.model.Feature
import id.co.lorridex.gitsutils.data.model.KurbanDao
import kotlinx.coroutines.CoroutineScope

internal class HomeViewModelMapFeaturesClosure2(
    private val list: List<Feature>?,
    private val viewModel: HomeViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val homeFeature = HomeFeature()
        if (list != null){
            if (list.isNotEmpty()){
                for (feature in list){
                    if ((feature.type ?: "").toLowerCase() == "feature"){
                        if (feature.content != null){
                            val json = Gson().toJson(feature.content)
                            when {
                                (feature.name ?: "").toLowerCase().contains("kurban") -> {
                                    val kurbanDao = Gson().fromJson(json, KurbanDao::class.java)
                                    // A later kurban entry overwrites an earlier one. qurbanData
                                    // pairs the feature image with the KurbanDao id, using 0 if
                                    // the id is absent.
                                    homeFeature.qurbanData = arrayOf(feature.image ?: "", kurbanDao.id ?: 0)
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is posted even when no entry matched, so observers still receive the freshly
        // created HomeFeature.
        viewModel.featureEvent.postValue(homeFeature)
    }
}
