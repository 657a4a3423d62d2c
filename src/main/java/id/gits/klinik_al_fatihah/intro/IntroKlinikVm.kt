/*
 * Loads the clinic intro content and checks coupon codes for the clinic payment, publishing
 * results through single-fire live events. startWork resets the payment method and infaq, then
 * calls loadData. Its success callback posts the raw data and banners at once, then maps the FAQ
 * and ustadz lists on Dispatchers.Default before posting them. getCouponByCode stores couponObj
 * when mapCoupon accepts the returned coupon, and getPaymentModel later serializes payMethodId and
 * that coupon's id into JSON. A 401 status calls tokenExpire, and any other failure posts its
 * error message.
 */
package id.gits.klinik_al_fatihah.intro

import android.app.Application
import com.google.gson.Gson
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.base.BaseDataSource
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.FaqDao
import id.co.lorridex.gitsutils.data.model.ItemFaq
import id.co.lorridex.gitsutils.data.model.ItemUstadz
import id.co.lorridex.gitsutils.data.model.KlinikIntroDao
import id.co.lorridex.gitsutils.data.model.MyCouponDao
import id.co.lorridex.gitsutils.data.model.TransactionType
import id.co.lorridex.gitsutils.data.model.Ustadz
import id.co.lorridex.gitsutils.data.model.param.PaymentModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class IntroKlinikVm(val context: Application) : BaseViewModel(context) {
    val updateUstadzList = SingleLiveEvent<List<ItemUstadz>>()
    val dataLoaded = SingleLiveEvent<KlinikIntroDao>()
    /**
     * startWork resets this to -1, and getPaymentModel sends whatever value it holds as paymentId.
     */
    var payMethodId = -1
    val couponRequesting = SingleLiveEvent<Boolean>()
    val autoUseVoucher = SingleLiveEvent<MyCouponDao>()
    var couponObj: MyCouponDao? = null
    val updateFaq = SingleLiveEvent<List<ItemFaq>>()
    val updateBanner = SingleLiveEvent<List<String>>()
    var infaq = 0.0

    override fun startWork() {
        super.startWork()
        payMethodId = -1
        infaq = 0.0
        loadData()
    }

    suspend fun mapFaq(data: List<FaqDao>?): ArrayList<ItemFaq> =
        withContext(Dispatchers.Default, IntroKlinikVmMapFaqClosure2(data))

    /**
     * couponId falls back to 0 when no coupon is stored. For example, with no coupon, payMethodId
     * 3 and price 50000, the JSON carries amount 50000, paymentId 3, couponId 0 and the default
     * eventId 0.
     */
    fun getPaymentModel(eventId: Int = 0, price: Long): String {
        return Gson().toJson(
            PaymentModel(
                amount = price,
                paymentId = payMethodId,
                couponId = couponObj?.id ?: 0,
                eventId = eventId
            )
        )
    }

    fun getCouponByCode(code: String) {
        getDataRepository().getCouponByCode("", code, "klinik_alfatihah", object : DataSource.GetCouponByCodeCallback {
            override fun onSuccess(data: MyCouponDao?, code: Int, message: String) {
                eventGlobalMessage.value = message
                // The coupon check runs in a coroutine, so autoUseVoucher fires only after
                // mapCoupon returns. A null coupon posts just the message.
                launch {
                    data?.let {
                        val listCoupon = ArrayList<MyCouponDao>().apply {
                            add(it)
                        }
                        // The single coupon is wrapped in a list so mapCoupon can be reused. A
                        // voucher, or a coupon without the clinic path, leaves couponObj unchanged
                        // and posts nothing to autoUseVoucher.
                        if (mapCoupon(listCoupon)) {
                            couponObj = it
                            if (couponObj != null)
                                eventGlobalMessage.value = message
                            autoUseVoucher.value = it
                        }
                    }
                }
            }

            override fun onFinish() {
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                couponRequesting.value = showProgress
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                if (statusCode == 401) {
                    tokenExpire()
                } else {
                    eventGlobalMessage.value = errorMessage
                }
            }

        })
    }

    /**
     * This is a shared field that each mapCoupon call resets to 0.
     */
    var countCoupon = 0
    /**
     * Returns true when at least one coupon qualifies. Coupons with isVoucher true are skipped,
     * while a null isVoucher or a null coupon counts as non-voucher.
     */
    suspend fun mapCoupon(listCoupon: List<MyCouponDao>?) = withContext(Dispatchers.Default) {
        countCoupon = 0
        if (!listCoupon.isNullOrEmpty()) {
            listCoupon.forEach {
                it.let {
                    if (it.coupon?.isVoucher != true) {
                        val list = it.coupon?.eventType
                        if (checkIsAlignWithType(list))
                            countCoupon++
                    }
                }
            }
        }
        return@withContext countCoupon > 0
    }

    /**
     * Returns true at the first type whose lowercased path equals "klinik_alfatihah". A null path
     * becomes an empty string and never matches, and a null or empty list gives false.
     */
    suspend fun checkIsAlignWithType(data: List<TransactionType>?) = withContext(Dispatchers.Default) {
        if (!data.isNullOrEmpty()) {
            data.forEach {
                if ((it.path ?: "").toLowerCase() == "klinik_alfatihah") return@withContext true
            }
            return@withContext false
        } else {
            return@withContext false
        }
    }

    /**
     * Keeps the input order and turns a null avatar or name into an empty string. Null input
     * yields an empty list.
     */
    suspend fun mapDataUstadz(data: List<Ustadz>?): ArrayList<ItemUstadz> = withContext(Dispatchers.Default) {
        val list = ArrayList<ItemUstadz>()
        if (!data.isNullOrEmpty()) {
            data.forEach {
                list.add(ItemUstadz(it.avatar ?: "", it.name ?: ""))
            }
        }
        return@withContext list
    }

    fun loadData() {
        getDataRepository().getKlinikIntro("", object : BaseDataSource.GitsResponseCallback<KlinikIntroDao> {

            override fun onSuccess(data: KlinikIntroDao?, code: Int, message: String) {
                dataLoaded.value = data
                data?.sliderBanner?.let {
                    updateBanner.value = it
                } ?: run {
                    updateBanner.value = ArrayList()
                }
                // The steps run one after another in the coroutine, so the FAQ list is always
                // posted before the ustadz list.
                launch {
                    updateFaq.value = mapFaq(data?.faq)
                    updateUstadzList.value = mapDataUstadz(data?.ustadz)
                }
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                if (statusCode == 401) {
                    tokenExpire()
                } else {
                    eventGlobalMessage.value = errorMessage
                }
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
            }

            override fun onFinish() {
            }

        })
    }


}
