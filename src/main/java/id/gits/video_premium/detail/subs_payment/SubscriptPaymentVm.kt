/*
 * Drives a subscription purchase screen: it loads subscription packages, applies a coupon that
 * decides which packages stay selectable, and turns the chosen purchase into JSON. Repository
 * callbacks deliver network results, list work runs on Dispatchers.Default, and results are posted
 * to SingleLiveEvent fields that the screen observes. updatePackage also holds the current package
 * list, so filterPackageByVoucher and packagesToNormal need a prior load. prevSelected and
 * voucherObj carry the selection and the applied coupon between calls.
 */
package id.gits.video_premium.detail.subs_payment

import android.app.Application

import com.google.gson.Gson

import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.base.BaseDataSource
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.ItemPackage
import id.co.lorridex.gitsutils.data.model.MyCouponDao
import id.co.lorridex.gitsutils.data.model.SubscriptionPackage
import id.co.lorridex.gitsutils.data.model.TransactionType
import id.co.lorridex.gitsutils.data.model.param.PaymentModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SubscriptPaymentVm(val context: Application) : BaseViewModel(context) {

    val packageRequesting = SingleLiveEvent<Boolean>()
    val updatePackage = SingleLiveEvent<List<ItemPackage>>()
    val selectEvent = SingleLiveEvent<Int>()
    val autoUseVoucher = SingleLiveEvent<Void>()
    val couponRequesting = SingleLiveEvent<Boolean>()

    /**
     * Index of the selected package in updatePackage's list; -1 means none.
     */
    var prevSelected = -1
    var countCoupon = 0
    var videoSeriesId = 0
    var lastPlanId = 0
    var totalBill = .0
    var payMethodId = 0
    var voucherObj: MyCouponDao? = null

    override fun startWork() {
        super.startWork()
        prevSelected = -1
        payMethodId = 0
        loadPackages()
    }

    /**
     * Runs the closure on Dispatchers.Default with the list and this view model; a false result
     * stops getCouponByCode from applying the coupon.
     */
    suspend fun mapCoupon(listCoupon: List<MyCouponDao>?): Boolean =
            withContext(Dispatchers.Default, SubscriptPaymentVmMapCouponClosure2(listCoupon, this))

    /**
     * Returns true if any type's path equals "video_subscribe", ignoring case. A null path is
     * treated as "", and a null or empty list gives false.
     */
    suspend fun checkIsAlignWithType(data: List<TransactionType>?) = withContext(Dispatchers.Default) {
        if (data.isNullOrEmpty()) return@withContext false
        return@withContext data.any {
            val path = it.path?:""
            return@any path.toLowerCase() == "video_subscribe"
        }
    }

    fun getCouponByCode(code: String) {
        // Looks up the coupon for the "video_subscribe" type. A 401 status calls tokenExpire
        // instead of showing the error message.
        dataRepository.getCouponByCode("", code, "video_subscribe", object : DataSource.GetCouponByCodeCallback{
            override fun onFailed(statusCode: Int, errorMessage: String?) {
                if (statusCode == 401) tokenExpire()
                else eventGlobalMessage.value = errorMessage
            }

            override fun onFinish() {

            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                couponRequesting.value = showProgress
            }

            override fun onSuccess(data: MyCouponDao?, code: Int, message: String) {
                // Steps run in this order: mapCoupon must accept the coupon, the list is
                // refiltered by discountValue (0.0 if missing), the voucher is stored, the message
                // appears only if a selection survived the filter, then autoUseVoucher fires.
                launch {
                    data ?: return@launch
                    if (!mapCoupon(listOf(data))) return@launch
                    updatePackage.value = filterPackageByVoucher(data.coupon?.discountValue ?: .0)
                    voucherObj = data
                    if (voucherObj != null && prevSelected > -1) eventGlobalMessage.value = message
                    autoUseVoucher.call()
                }
            }
        })
    }

    /**
     * Progress flags go to packageRequesting. On success, the package list is processed in a
     * coroutine by a closure given this view model and the data.
     */
    fun loadPackages() = dataRepository.getSubscriptionPackage("", object : BaseDataSource.GitsResponseCallback<List<SubscriptionPackage>>{
        override fun onFailed(statusCode: Int, errorMessage: String?) {
            eventGlobalMessage.value = errorMessage
        }

        override fun onFinish() {
            TODO("Not yet implemented")
        }

        override fun onProgressVisibilty(showProgress: Boolean) {
            packageRequesting.value = showProgress
        }

        override fun onSuccess(data: List<SubscriptionPackage>?, code: Int, message: String) {
            launch(block = SubscriptPaymentVmLoadPackagesOnSuccessClosure1x1(this@SubscriptPaymentVm, data))
        }

    })

    /**
     * Combines the arguments with the stored videoSeriesId, payMethodId and voucher id (0 without
     * a voucher) and returns the result as Gson JSON.
     */
    fun getPaymentModel(totalPrice: Long, eventId: Int, packageId: Int, vidCategoryId: Int = 0): String {
        val model = PaymentModel(amount = totalPrice, idVideoSeries = videoSeriesId, eventId = eventId, planId = packageId, paymentId = payMethodId, couponId = voucherObj?.id
                ?: 0, vidCategoryId = vidCategoryId)
        return Gson().toJson(model)
    }

    // Marks packages priced at or above the voucher value and keeps or moves the previous selection.
    suspend fun filterPackageByVoucher(voucherValue: Double) = withContext(Dispatchers.Default) {
        val resp = arrayListOf<ItemPackage>()
        // Keeps the current selection only if its price still meets the voucher value; a missing
        // price counts as 0.
        val isWasSelected = if (prevSelected > -1) (updatePackage.value?.get(prevSelected)?.price ?: 0L) >= voucherValue
        else false
        var newPrev = -1
        // Otherwise the first qualifying package becomes the selection. Example: prices [20000,
        // 50000, 90000], voucher 30000 and nothing kept gives newPrev 1 and enable flags false,
        // true, true.
        updatePackage.value?.forEachIndexed { index, it ->
            if (isWasSelected) newPrev = prevSelected
            else if (it.price >= voucherValue && newPrev == -1) newPrev = index

            resp.add(it.copy(
                    selected = false,
                    enable = it.price >= voucherValue
            ))
        }
        // Becomes -1 when no package reaches the voucher value. Every selected flag is reset, so
        // prevSelected alone tracks the selection.
        prevSelected = newPrev
        return@withContext resp
    }

    fun loadNormalPackage() {
        launch { updatePackage.value = packagesToNormal() }
    }

    /**
     * Re-enables and deselects every package without touching prevSelected. The result is empty if
     * no list has been loaded yet.
     */
    suspend fun packagesToNormal() = withContext(Dispatchers.Default) {
        val newPackages = arrayListOf<ItemPackage>()
        updatePackage.value?.forEach { newPackages.add(it.copy(selected = false, enable = true)) }
        return@withContext newPackages
    }

    suspend fun mapPackage(list: List<SubscriptionPackage>?): ArrayList<ItemPackage> =
            withContext(Dispatchers.Default, SubscriptPaymentVmMapPackageClosure2(list, this))
    
}
