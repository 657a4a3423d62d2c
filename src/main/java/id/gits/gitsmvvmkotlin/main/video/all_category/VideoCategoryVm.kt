/*
 * Fetches video categories from the repository when work starts, turns them into ItemFilter
 * entries on a background dispatcher with two fixed entries in front, and publishes the list
 * through updateVideoCategories. The repository's progress and error callbacks are passed straight
 * to the base class's eventShowProgress and eventGlobalMessage.
 */
package id.gits.gitsmvvmkotlin.main.video.all_category

import android.app.Application
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.VideoCategoryDao
import id.gits.gitsmvvmkotlin.main.video.ItemFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoCategoryVm(val context: Application) : BaseViewModel(context) {

    val selectedFilter = SingleLiveEvent<Int>()
    val updateVideoCategories = SingleLiveEvent<List<ItemFilter>>()
    var prevSelected = 0

    override fun startWork() {
        super.startWork()
        loadVideoCategories()
    }

    /**
     * Null ids become 0 and null text becomes an empty string, and a null list still gives the two
     * fixed entries. For example, three fetched categories give five items, with the fetched ones
     * at indices 2 to 4.
     */
    suspend fun mapFilter(raw: List<VideoCategoryDao>?): ArrayList<ItemFilter> = withContext(Dispatchers.Default) {
        val mapped = arrayListOf<ItemFilter>()

        if (raw != null) {
            for (item in raw) {
                val videoCategory = ItemFilter(item.id ?: 0, item.label ?: "", false, item.name ?: "")
                mapped.add(videoCategory)
            }
        }

        // Fixed entries shown ahead of the fetched categories
        mapped.add(0, ItemFilter(0, "GRATIS", false, ""))
        // Adding at index 0 and then at index 1 keeps "GRATIS" first and "Semua" second, ahead of
        // every fetched entry.
        mapped.add(1, ItemFilter(0, "Semua", false, ""))

        return@withContext mapped
    }

    fun loadVideoCategories() {
        dataRepository.getVideoCategories(object : DataSource.CategoryVideoCallback {
            override fun onSuccess(data: List<VideoCategoryDao>?, code: Int, message: String) {
                // mapFilter suspends while it maps on Dispatchers.Default, so the value is set
                // only after the whole list is built.
                launch {
                    updateVideoCategories.value = mapFilter(data)
                }
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                eventGlobalMessage.value = errorMessage
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                eventShowProgress.value = showProgress
            }

            override fun onFinish() {

            }

        })
    }
}
