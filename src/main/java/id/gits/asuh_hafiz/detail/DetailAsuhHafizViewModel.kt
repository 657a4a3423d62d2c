/*
 * Backs the hafiz detail screen by fetching the hafiz record and a paged donation history through
 * dataRepository callbacks, then turning the results into observable fields for data binding and
 * one-shot events for the image, needs, donations and share content. Callers set hafizId first,
 * then call start. loadDonator reads and advances page and more so repeated calls walk the pages,
 * and reset rewinds them. List mapping runs on Dispatchers.Default, and execSaveLayoutToImage
 * writes a JPEG on Dispatchers.IO while toggling shareRequesting.
 */
package id.gits.asuh_hafiz.detail

import android.app.Application
import android.graphics.Bitmap
import android.os.Environment
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.BasePaginationData
import id.co.lorridex.gitsutils.data.model.Donation
import id.co.lorridex.gitsutils.data.model.GetShareContent
import id.co.lorridex.gitsutils.data.model.Hafiz
import id.co.lorridex.gitsutils.data.model.HafizNeeds
import id.co.lorridex.gitsutils.data.model.ItemHafizNeeds
import id.co.lorridex.gitsutils.data.model.ItemHistoryDonasi
import id.co.lorridex.gitsutils.extensions.calculateProgressInPercent
import id.co.lorridex.gitsutils.extensions.convertToRupiah
import id.co.lorridex.gitsutils.extensions.dateFormatFromTimeString
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DetailAsuhHafizViewModel (val context: Application) : BaseViewModel(context) {
    /**
     * Must be set before start or getContentShare, since every request here sends it; otherwise 0
     * is sent.
     */
    var hafizId: Int = 0
    /**
     * True when the last donation page carried a nextPageUrl; reset sets it back to false.
     */
    var more: Boolean = false
    val listNeeds = ObservableArrayList<ItemHafizNeeds>()
    val loadImage : SingleLiveEvent<Any> = SingleLiveEvent()
    val bHafizName = ObservableField("")
    val bBirthDate = ObservableField("")
    val bPanti = ObservableField("")
    val bProgressInRupiah = ObservableField("")
    val bTotalInRupiah = ObservableField("")
    val bProgressInPercent = ObservableField("0%")
    val bProgress = ObservableInt(0)
    val listDonasi: ObservableArrayList<ItemHistoryDonasi> = ObservableArrayList()

    val isRequesting = ObservableBoolean(false)
    val updateListNeeds : SingleLiveEvent<List<ItemHafizNeeds>> = SingleLiveEvent()
    val updateListDonation : SingleLiveEvent<List<ItemHistoryDonasi>> = SingleLiveEvent()
    val bTotalJuz = ObservableField("")
    var isTargetAchieved: SingleLiveEvent<Boolean> = SingleLiveEvent()
    /**
     * Next donation page to request, starting at 1; it advances only after a response that names a
     * next page.
     */
    var page: Int = 1
    val pbRequesting: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val donationSum : SingleLiveEvent<Int> = SingleLiveEvent()
    val shareRequesting : SingleLiveEvent<Boolean> = SingleLiveEvent()
    val contentShare: SingleLiveEvent<GetShareContent> = SingleLiveEvent()

    fun getContentShare() {
        // Results reach observers through shareRequesting and contentShare rather than a return
        // value.
        dataRepository.getContentShare("HAFIZ",hafizId,object : DataSource.GetContentShareCallback{
            override fun onFailed(statusCode: Int, errorMessage: String?) {
                eventGlobalMessage.value = errorMessage
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                shareRequesting.value = showProgress
            }

            override fun onSuccess(data: GetShareContent?, code: Int, message: String) {
                contentShare.value = data
            }

            override fun onFinish() {

            }
        })
    }

    /**
     * Returns the written File, or null when any step throws. This block runs on the IO
     * dispatcher, so shareRequesting is updated with postValue rather than value.
     */
    suspend fun execSaveLayoutToImage(bitmap: Bitmap, filename : String) = withContext(Dispatchers.IO){
        try {
            shareRequesting.postValue(true)
            val folderWeltarex = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "weltarex")

            if(!folderWeltarex.exists()){
                folderWeltarex.mkdirs()
            }

            val file = File(folderWeltarex, filename)

            // Opening the stream overwrites any existing file with the same name in that folder.
            val oStream = FileOutputStream(file)

            // Quality 100 is the highest JPEG setting; the stream is flushed and closed before the
            // file is returned.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, oStream)
            oStream.flush()
            oStream.close()
            file
        }catch (e : Exception){
            e.printStackTrace()
            null
        }finally {
            // Runs on success and on failure, so the share progress flag is always cleared.
            shareRequesting.postValue(false)
        }
    }

    fun loadDonator(){
        dataRepository.getDonators(object : DataSource.GetDonatorCallback {
            override fun onFailed(statusCode: Int, errorMessage: String?) {
                eventGlobalMessage.value = errorMessage
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                pbRequesting.value = showProgress
            }

            override fun onSuccess(
                data: BasePaginationData<Donation>?,
                code: Int,
                message: String
            ) {
                // A coroutine is needed here because mapDataDonations is a suspend function.
                launch {
                    donationSum.value = data?.total
                    // Only the first page clears the history, so later pages add to it. For
                    // example, a first page with a nextPageUrl sets more to true and page to 2,
                    // and the next call fetches page 2 without clearing.
                    if (page == 1) {
                        listDonasi.clear()
                    }
                    updateListDonation.value = mapDataDonations(data?.listData)
                    if (data?.nextPageUrl != null) {
                        more = true
                        page += 1
                    } else{
                        more = false
                    }
                }
            }

            override fun onFinish() {
                TODO("not implemented")
            }
        }, hafizId, page)
    }

    fun loadDetailHafiz(){
        dataRepository.getDetailHafiz("", hafizId.toString(), object : DataSource.GetDetailHafizCallback{
            override fun onFailed(statusCode: Int, errorMessage: String?) {
                // A 401 status ends the session through tokenExpire instead of showing the
                // message.
                if(statusCode == 401) {
                    tokenExpire()
                } else{
                    eventGlobalMessage.value = errorMessage
                }
            }

            override fun onFinish() {
                TODO("not implemented")
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                isRequesting.set(showProgress)
            }

            override fun onSuccess(data: Hafiz?, code: Int, message: String) {
                data?.let {
                    // A null onTarget counts as 0, so only an explicit 1 marks the target as
                    // reached.
                    isTargetAchieved.value = (data.onTarget ?: 0) == 1
                    loadImage.value = it.avatar
                    bTotalJuz.set(it.memorizeProgress ?: "")
                    // For example, name Ali and age 12 give "Ali (12 Tahun)".
                    bHafizName.set(it.name+" (${it.age} Tahun)")
                    // Parsed with yyyy-MM-dd HH:mm:ss and shown as dd MMMM yyyy.
                    bBirthDate.set(dateFormatFromTimeString(it.birthDate ?: "", "yyyy-MM-dd HH:mm:ss", "dd MMMM yyyy", true))
                    bPanti.set(it.panti?.name)
                    bProgressInRupiah.set(convertToRupiah(it.donationProgress, false))
                    bTotalInRupiah.set(convertToRupiah(it.donationTarget, false))
                    // Missing progress or target values are treated as 0.0 for both the percent
                    // text and the progress bar.
                    bProgressInPercent.set("${calculateProgressInPercent(it.donationProgress ?: 0.0, it.donationTarget ?: 0.0)}%")
                    bProgress.set(calculateProgressInPercent(it.donationProgress ?: 0.0, it.donationTarget ?: 0.0))
                    launch {
                        // A missing totalNeeds falls back to the string 0.0.
                        updateListNeeds.value = mapDataNeeds(it.listNeeds, it.totalNeeds ?: "0.0")
                    }
                }
            }
        })
    }

    /**
     * Both mappers run the conversion on Dispatchers.Default and return a new list for the
     * matching event.
     */
    suspend fun mapDataDonations(oldList: List<Donation>?): ArrayList<ItemHistoryDonasi> =
        withContext(Dispatchers.Default, DetailAsuhHafizViewModelMapDataDonationsClosure2(oldList))

    suspend fun mapDataNeeds(oldList: List<HafizNeeds>?, totalNeed: String): ArrayList<ItemHafizNeeds> =
        withContext(Dispatchers.Default, DetailAsuhHafizViewModelMapDataNeedsClosure2(oldList, totalNeed))

    /**
     * After this, the next loadDonator call starts again from page 1 with an empty history.
     */
    fun reset(){
        page = 1
        more = false
        listDonasi.clear()
    }

    fun start() {
        loadDetailHafiz()
        // The detail is fetched on every call, but donations only when none are held, so pages
        // that were already loaded are kept.
        if(listDonasi.isEmpty()) loadDonator()
    }
}
