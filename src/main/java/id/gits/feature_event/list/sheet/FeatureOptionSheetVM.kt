/*
 * Builds feature items from a nullable list of transaction types and publishes them through a
 * shared list and one-shot events. executeData runs mapFeatures on the Default dispatcher, then
 * clears and refills features before calling notify, so observers should read features only after
 * notify fires. itemOnClick carries a chosen item.
 */
package id.gits.feature_event.list.sheet

import android.app.Application
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.data.model.ItemFeature
import id.co.lorridex.gitsutils.data.model.TransactionType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FeatureOptionSheetVM(val context: Application) : BaseViewModel(context) {
    val features = arrayListOf<ItemFeature>()

    val notify = SingleLiveEvent<Void>()

    val itemOnClick = SingleLiveEvent<ItemFeature>()

    /**
     * Null or empty data still clears features and fires notify.
     */
    fun executeData(data: List<TransactionType>?) {
        launch {
            features.clear()
            features.addAll(mapFeatures(data))
            notify.call()
        }
    }


    /**
     * Null name, path or image becomes an empty string, and a path missing from the table, such as
     * "zakat", gets an empty packageFeature.
     */
    suspend fun mapFeatures(data: List<TransactionType>?): ArrayList<ItemFeature> = withContext(Dispatchers.Default) {
        val list = arrayListOf<ItemFeature>()
        if (!data.isNullOrEmpty()) {
            // The transaction path selects the screen or action the feature opens
            data.map { list.add(ItemFeature(name = it.name ?: "", transactionType = it.path
                    ?: "", packageFeature = when (it.path.orEmpty()) {
                "video_premium" -> "id.gits.video_premium.VideoPremiumV2Activity"
                "charity" -> "charity"
                "infaq" -> "infaq"
                "asuh_hafidz" -> "id.gits.asuh_hafiz.AsuhHafizActivity"
                "klinik_alfatihah" -> "id.gits.klinik_al_fatihah.KlinikActivity"
                else -> ""
            }, featureIcon = it.image ?: "")) }
        }
        list
    }
}
