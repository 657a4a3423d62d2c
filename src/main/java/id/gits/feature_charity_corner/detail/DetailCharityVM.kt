/*
 * Holds the state for a charity detail screen: it fetches the charity record, pages through its
 * donation history and fetches share content, and hands each result to observers through
 * single-fire events. Repository callbacks write those events with value, while the save-to-image
 * work runs on the IO dispatcher and the mapping work runs on the Default dispatcher. Callers must
 * set charityId before any fetch. page and more track donation paging; loadDonator advances them
 * and reset restores them. listDonasi is the list the adapter reads; in this class it is only
 * cleared, never appended to.
 */
package id.gits.feature_charity_corner.detail

import android.app.Application
import android.graphics.Bitmap
import android.os.Environment
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.BasePaginationData
import id.co.lorridex.gitsutils.data.model.CharityDetail
import id.co.lorridex.gitsutils.data.model.CharityDonation
import id.co.lorridex.gitsutils.data.model.GetShareContent
import id.co.lorridex.gitsutils.data.model.ItemHistoryDonasi
import id.co.lorridex.gitsutils.extensions.convertToRupiah
import id.co.lorridex.gitsutils.extensions.dateFormatFromTimeString
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DetailCharityVM(val context: Application) : BaseViewModel(context) {

    val loadSuccess = SingleLiveEvent<CharityDetail>()
    /**
     * Must be set before getContentShare, loadCharity or loadDonator, since each of them sends it
     * to the repository.
     */
    var charityId = 0
    /**
     * True while the last donation page reported a next page URL; reset sets it back to false.
     */
    var more = false
    val listDonasi = arrayListOf<ItemHistoryDonasi>()
    val donationRequesting = SingleLiveEvent<Boolean>()
    /**
     * Private but replaceable through setTargetAchieved, so anything still observing the replaced
     * instance gets no further updates.
     */
    private var isTargetAchieved = SingleLiveEvent<Boolean>()

    fun isTargetAchieved(): SingleLiveEvent<Boolean> {
        return isTargetAchieved
    }

    fun setTargetAchieved(isTargetAchieved: SingleLiveEvent<Boolean>) {
        this.isTargetAchieved = isTargetAchieved
    }

    /**
     * One-based number of the donation page to request next; loadDonator increments it only when
     * the response has a next page.
     */
    var page = 1
    val updateListDonation = SingleLiveEvent<List<ItemHistoryDonasi>>()
    val donationsSum = SingleLiveEvent<Int>()
    val shareRequesting = SingleLiveEvent<Boolean>()
    val contentShare = SingleLiveEvent<GetShareContent>()

    fun getContentShare() {
        // Asks for share content of type "CHARITY" for the current charityId; progress drives
        // shareRequesting and failures go to the global message event.
        dataRepository.getContentShare("CHARITY", charityId, object : DataSource.GetContentShareCallback {
            override fun onProgressVisibilty(showProgress: Boolean) {
                shareRequesting.value = showProgress
            }

            override fun onSuccess(data: GetShareContent?, code: Int, message: String) {
                contentShare.value = data
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                eventGlobalMessage.value = errorMessage
            }

            override fun onFinish() {}
        })
    }

    suspend fun execSaveLayoutToImage(bitmap : Bitmap, filename : String) : File? {
        // The block runs on the IO dispatcher, so the LiveData here is updated with postValue
        // rather than value.
        return withContext(Dispatchers.IO){
            var file : File?
            try {
                shareRequesting.postValue(true)
                // The image goes into a fixed subfolder of the app's external DCIM files
                // directory, which is created on first use.
                file = File(context.getExternalFilesDir(Environment.DIRECTORY_DCIM), "weltarex")

                if (!file.exists()) {
                    file.mkdirs()
                }

                file = File(file, filename)
                val outputStream = FileOutputStream(file)
                // Writes a JPEG at full quality; an existing file with the same name is
                // overwritten.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                outputStream.flush()
                outputStream.close()

            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure returns null instead of throwing, and finally clears shareRequesting
                // on both paths.
                file = null
            }finally {
                shareRequesting.postValue(false)
            }

            file
        }
    }

    fun loadCharity() {
        dataRepository.getCharity(charityId, object : DataSource.GetCharityCallback {
            override fun onSuccess(data: CharityDetail?, code: Int, message: String) {
                // Only an onTarget value of exactly 1 counts as achieved; null data or any other
                // value, such as 0, posts false.
                isTargetAchieved.value = data?.onTarget == 1
                loadSuccess.value = data
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                eventShowProgress.value = showProgress
            }

            override fun onFinish() {
                TODO("not implemented")
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                eventGlobalMessage.value = errorMessage
            }
        })
    }

    /**
     * Call before reloading from the start so that the next loadDonator asks for page 1 again.
     */
    fun reset() {
        more = false
        page = 1
        listDonasi.clear()
    }

    fun loadDonator() {
        dataRepository.getCharityDonation(charityId, page, object : DataSource.GetCharDonationCallback {
            override fun onSuccess(data: BasePaginationData<CharityDonation>?, code: Int, message: String) {
                // load donation
                launch {
                    donationsSum.value = data?.total
                    // Page 1 means a fresh load, so stale rows are dropped before the new page's
                    // items are published.
                    if (page == 1) { // if first page. empty list before add data
                        listDonasi.clear()
                    }
                    updateListDonation.value = mapDataDonations(data?.listData)

                    // For example, if page 1 comes back with a next URL, page becomes 2 and more
                    // is true; on the last page, page stays unchanged and more becomes false.
                    if (data?.nextPageUrl != null) { // have another page
                        more = true
                        page += 1
                    } else {
                        more = false
                    }
                }
            }

            override fun onFinish() {
                TODO("not implemented")
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                donationRequesting.value = showProgress
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                eventGlobalMessage.value = errorMessage
            }
        })
    }

    /**
     * Converts API donations into display rows; null or empty input yields an empty list.
     */
    suspend fun mapDataDonations(oldList: List<CharityDonation>?): ArrayList<ItemHistoryDonasi> {
        return withContext(Dispatchers.Default) {
            val newList = arrayListOf<ItemHistoryDonasi>()

            if (!oldList.isNullOrEmpty()) {
                for (donation in oldList) {
                    // A null avatar or name becomes an empty string, and the amount is formatted
                    // by convertToRupiah with false. createdAt is parsed twice as "yyyy-MM-dd
                    // HH:mm:ss", once into "dd MMMM yyyy" and once into "HH:mm", and the two parts
                    // are joined with " pukul ".
                    newList.add(ItemHistoryDonasi(donation.avatar
                            ?: "",
                            donation.name
                                    ?: "", convertToRupiah(donation.amount, false), "${
                        dateFormatFromTimeString(donation.createdAt
                                ?: "",
                                "yyyy-MM-dd HH:mm:ss",
                                "dd MMMM yyyy",
                                true
                        )
                    } pukul ${dateFormatFromTimeString(donation.createdAt
                            ?: "",
                            "yyyy-MM-dd HH:mm:ss",
                            "HH:mm",
                            true
                    )}"))
                }
            }

            newList
        }
    }

}
