/*
 * Backs the premium-video payment screen: it reads a stored voucher on start, fetches the user's
 * coupons and publishes whether any voucher coupon targets premium videos, and serialises the
 * payment request to JSON. Coupon counting runs off the main thread through the shared count
 * field.
 */
package id.gits.video_premium.detail.payment

import android.app.Application

import com.google.gson.Gson

import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.ItemCoupon
import id.co.lorridex.gitsutils.data.model.MyCouponDao
import id.co.lorridex.gitsutils.data.model.TransactionType
import id.co.lorridex.gitsutils.data.model.param.PaymentModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoPaymentVm(val context: Application) : BaseViewModel(context) {

    var videoPrice: Double = 0.0
    var totalPrice: Double = 0.0
    var videoId: Int = 0
    var categoryId: Int = 0
    var payMethodId: Int = -1
    var voucher: ItemCoupon? = null
    /**
     * Tally shared by onSuccess and mapCoupon; it must be reset before each count.
     */
    var count = 0
    var doIhaveVoucherCoupon: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val voucherCouponRequesting = SingleLiveEvent<Boolean>()

    var errorMessage: SingleLiveEvent<String> = SingleLiveEvent()


    override fun startWork() {
        super.startWork()
        // Loads the repository's voucher, which getPaymentModel later applies.
        voucher = dataRepository.getVideoVoucher()
    }

    fun loadVouchers() {

        dataRepository.getMyCoupons("", object : DataSource.GetMyCouponCallback {
            override fun onFailed(statusCode: Int, errorMessage: String?) {
                when (statusCode) {
                    401 -> tokenExpire()
                    // 404 means no coupons, so it reports false instead of an error.
                    404 -> doIhaveVoucherCoupon.value = false
                    else -> eventGlobalMessage.value = errorMessage
                }
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                voucherCouponRequesting.value = showProgress
            }

            override fun onSuccess(data: List<MyCouponDao>?, code: Int, message: String) {
                launch {
                    // Resetting here keeps a second load from adding to the previous tally.
                    count = 0
                    doIhaveVoucherCoupon.value = mapCoupon(data)
                }
            }

            override fun onFinish() {
            }

        })
    }

    suspend fun mapCoupon(listCoupon: List<MyCouponDao>?): Boolean = withContext(Dispatchers.Default) {
        // Empty input yields count > 0, which is false after onSuccess resets count.
        if (listCoupon.isNullOrEmpty()) return@withContext count > 0
        listCoupon.forEach {
            if (it.coupon?.isVoucher == true){
                // Only voucher coupons with a video_premium event type are counted, so two such
                // coupons give true.
                if (checkIsAlignWithType(it.coupon?.eventType))count++

            }
        }
        return@withContext count > 0

    }

    fun getPaymentModel(selectedPaymentId: Int, eventId: Int): String {
        // Truncates toward zero, so 49999.9 is sent as 49999.
        val totalPrice = totalPrice.toLong()
        // Sends the voucher id only if its value is at most videoPrice; a null voucher, or one
        // worth 60000 against a 50000 video, sends 0.
        val voucherId = voucher?.let { if (it.value <= videoPrice) it.id else 0 }
                ?: 0

        val paymentModel = PaymentModel(
                amount = totalPrice,
                paymentId = selectedPaymentId,
                idVideoSeries = videoId,
                eventId = eventId,
                couponId = voucherId
        )
        return Gson().toJson(paymentModel)
    }

    // True when one of the transaction types targets premium videos
    suspend fun checkIsAlignWithType(data: List<TransactionType>?): Boolean = withContext(Dispatchers.Default) {
        if (data ==  null || data.isEmpty()) return@withContext false;
        data.forEach {
            // Null paths become empty and casing is ignored, so Video_Premium matches.
            if ((it.path ?: "").toLowerCase() == "video_premium")  return@withContext true
        }

        return@withContext false
    }

}
