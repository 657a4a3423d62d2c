/*
 * Fetches the user's coupons from the data repository, keeps those matching a transaction type and
 * turns them into display items, publishing results and UI signals through SingleLiveEvent fields.
 * On success, loadData launches a coroutine on this view model that runs mapCoupon on a background
 * dispatcher, and mapCoupon calls checkIsAlignWithType for each coupon. getCouponByCode looks up a
 * coupon by code, then resets paging state and reloads the list before choosing a message. page
 * and listCoupon are shared state, so reset should run before a fresh load. A 401 from either
 * request goes to tokenExpire, and any other failure goes to eventGlobalMessage.
 */
package id.gits.feature_coupon

import android.app.Application
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.ItemCoupon
import id.co.lorridex.gitsutils.data.model.MyCouponDao
import id.co.lorridex.gitsutils.data.model.TransactionType
import id.co.lorridex.gitsutils.data.model.User
import id.co.lorridex.gitsutils.extensions.convertToRupiah
import id.co.lorridex.gitsutils.extensions.dateFormatFromTimeString
import id.gits.imsakiyah.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CouponViewModel(val context: Application): BaseViewModel(context) {
    var more = false
    val listCoupon = arrayListOf<ItemCoupon>()

    val updateListCoupon = SingleLiveEvent<List<ItemCoupon>>()
    val notifyView = SingleLiveEvent<Void>()
    var page = 1
    val isRequesting = SingleLiveEvent<Boolean>()
    val useVoucher = SingleLiveEvent<ItemCoupon>()
    val notifySwipe = SingleLiveEvent<Void>()
    var keyword = ""
    val eventLogout = SingleLiveEvent<Void>()
    var voucherCoupon = ""
    val couponRequesting = SingleLiveEvent<Boolean>()
    val reloadData = SingleLiveEvent<Void>()

    /**
     * Returns to the first page by clearing the list, signalling the view, clearing the requesting
     * flag and setting page to 1 with more false.
     */
    fun reset(){
        listCoupon.clear()
        notifyView.call()
        isRequesting.value = false
        page = 1
        more = false
    }

    /**
     * Requests coupons with an empty first argument; transactionType is not sent and is only used
     * as the filter in mapCoupon.
     */
    fun loadData(transactionType: String){
        val mySelf = this@CouponViewModel
        getDataRepository().getMyCoupons("", object : DataSource.GetMyCouponCallback{
            override fun onSuccess(data: List<MyCouponDao>?, code: Int, message: String) {
                mySelf.launch {
                    // Only the first page clears earlier items; the mapped list is posted straight
                    // to updateListCoupon and is not added to listCoupon here.
                    if(page == 1){
                        listCoupon.clear()
                    }
                    updateListCoupon.value = mapCoupon(data, transactionType)
                }
            }

            override fun onFinish() {
                TODO("not implemented")
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                isRequesting.value = showProgress
                // Every progress change also fires notifySwipe, whether progress is being shown or
                // hidden.
                notifySwipe.call()
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                // A 401 goes to tokenExpire; any other status shows the error message, which may
                // be null.
                if(statusCode == 401)
                    tokenExpire()
                else
                    eventGlobalMessage.value = errorMessage
            }

        })
    }

    fun getCouponByCode(code: String, transactionType: String){
        val myself = this@CouponViewModel
        getDataRepository().getCouponByCode("", code, "", object :
            DataSource.GetCouponByCodeCallback{
            override fun onSuccess(data: MyCouponDao?, code: Int, message: String) {
                // The reset and reload happen before the message is picked, so the list is
                // refetched from page 1 whether or not the type matches.
                myself.reset()
                myself.loadData(transactionType)
                myself.reloadData.call()
                // The coupon's type is lowercased but the requested type is compared unchanged; an
                // empty requested type always shows the server message. Example: coupon type
                // "KLINIK_ALFATIHAH" with requested "video" shows the clinic-only text, and any
                // other mismatched type shows the video-premium text.
                if(!data?.coupon?.transactionType.orEmpty().lowercase().equals(transactionType) && !transactionType.isNullOrEmpty()) {
                    eventGlobalMessage.value = if(data?.coupon?.transactionType?.lowercase().equals("klinik_alfatihah"))
                        "Kupon ini hanya berlaku untuk transaksi Klinik Alfatihah" else "Voucher ini hanya berlaku untuk transaksi Video Premium"
                } else
                    eventGlobalMessage.value = message
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                if(statusCode == 401)
                    tokenExpire()
                else
                    eventGlobalMessage.value = errorMessage
            }

            override fun onFinish() {
                TODO("not implemented")
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                myself.couponRequesting.value = showProgress
            }
        })
    }

    fun isGenderExist(): Boolean{
        val user: User? = getDataRepository().loadUserProfile()
        // Elvis binds tighter than &&, so this is true only when gender is non-empty and not the
        // literal "undefined"; a null user or gender gives false.
        return user?.gender?.isNotEmpty() ?: false && user?.gender != "undefined"
    }

    suspend fun mapCoupon(list: List<MyCouponDao>?, transactionType: String): ArrayList<ItemCoupon> {
        return withContext(Dispatchers.Default){
            val result = arrayListOf<ItemCoupon>()
            // A null or empty list gives an empty result.
            if(list.isNullOrEmpty()) return@withContext result
            for(dao in list){
                if(checkIsAlignWithType(dao.coupon?.eventType,
                                transactionType)) {
                    val data = dao.coupon
                    // Vouchers fill "#" in min_purchase with discountValue from convertToRupiah;
                    // other coupons fill "#" in expiration with expiredAt reformatted from
                    // yyyy-MM-dd HH:mm:ss to dd MMMM yyyy.
                    val desc = if(data?.isVoucher == true) {
                        context.getString(R.string.min_purchase).replace("#",
                            convertToRupiah(data.discountValue, false))
                    } else context.getString(R.string.expiration)
                        .replace("#", dateFormatFromTimeString(data?.expiredAt.orEmpty(),
                            "yyyy-MM-dd HH:mm:ss", "dd MMMM yyyy",true))

                    // Missing fields fall back to 0, 0.0, false or an empty string, so a partial
                    // coupon still yields an item.
                    result.add(ItemCoupon(
                        id = dao.id ?: 0,
                        banner = data?.coverImage.orEmpty(),
                        couponTitle = data?.title.orEmpty(),
                        expiration = desc,
                        isVoucher = data?.isVoucher ?: false,
                        value = data?.discountValue ?: 0.0,
                        valueType = data?.valueType.orEmpty()
                    ))
                }
            }

            return@withContext result
        }
    }

    /**
     * True as soon as any entry's lowercased path equals transactionType, or for any non-empty
     * list when transactionType is empty; a null or empty list is always false. Example: paths
     * ["Video"] with "video" gives true.
     */
    suspend fun checkIsAlignWithType(data: List<TransactionType>?, transactionType: String): Boolean{
        return withContext(Dispatchers.Default){
            if(data.isNullOrEmpty()) return@withContext false
            for(x in data){
                if(x.path?.lowercase().orEmpty().equals(transactionType) || transactionType.isNullOrEmpty())
                    return@withContext true
            }
            return@withContext false
        }
    }
}
