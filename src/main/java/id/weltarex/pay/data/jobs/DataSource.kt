/*
 * Declares one contract for the app's data operations, implemented by Repository and by the two
 * sources it wraps, so callers never need to know whether a call reaches the network or local
 * storage. Id and token accessors return values directly, while every other operation reports its
 * result asynchronously through a BaseCallback typed to that operation's response. Repository
 * forwards each method to the remote or the local implementation and replaces most token arguments
 * with an Authorization header it builds itself.
 */
package id.weltarex.pay.data.jobs

import id.weltarex.pay.base.BaseCallback
import id.weltarex.pay.base.BasePaginationModel
import id.weltarex.pay.data.local.model.User
import id.weltarex.pay.data.remote.model.BillInquiryResponse
import id.weltarex.pay.data.remote.model.DetailTrxHistoryResponse
import id.weltarex.pay.data.remote.model.HistoryResponse
import id.weltarex.pay.data.remote.model.ItemPlnResponse
import id.weltarex.pay.data.remote.model.LastAccountResponse
import id.weltarex.pay.data.remote.model.PayMethodResponse
import id.weltarex.pay.data.remote.model.ProductResponseItem
import id.weltarex.pay.data.remote.model.PulsaDetailResponse
import id.weltarex.pay.data.remote.model.RedeemVoucherResponse
import id.weltarex.pay.data.remote.model.RegisterResponse
import id.weltarex.pay.data.remote.model.TncResponse
import id.weltarex.pay.data.remote.model.TopupBalanceResponse
import id.weltarex.pay.data.remote.model.TopupMethodResponse
import id.weltarex.pay.data.remote.model.TopupStatusResponse
import id.weltarex.pay.data.remote.model.UserExistanceResponse
import id.weltarex.pay.data.remote.model.UserStatusResponse
import id.weltarex.pay.data.remote.model.WaHelpResponse
import id.weltarex.pay.mvvm.ppob.main.TrxParam

interface DataSource {
    /**
     * Repository forwards this to the remote implementation only; the local one never receives it.
     */
    fun clearDisposable()

    fun saveUserId(userId: String)
    fun getUserId(): String

    /**
     * Repository reads this stored token on each authenticated call, so it must be saved before
     * those calls are made.
     */
    fun saveUserToken(token: String)
    fun getUserToken(): String

    /**
     * Saving user data reports through a callback, while the id and token setters above return
     * nothing and report nothing.
     */
    fun saveUserData(user: User, callback: BaseCallback<Any>)
    fun getUserData(callback: BaseCallback<User>)

    fun topupBalance(token: String, methodId: String, amount: Int, callback: BaseCallback<TopupBalanceResponse>)
    fun getTopupTnc(token: String, callback: BaseCallback<String>)
    fun getPpobMenu(callback: BaseCallback<List<ProductResponseItem>>)
    fun getWaHelp(callback: BaseCallback<List<WaHelpResponse>>)
    fun getTopupMethodBank(token: String, callback: BaseCallback<List<TopupMethodResponse>>)
    fun getPaymentMethod(token: String, callback: BaseCallback<List<PayMethodResponse>>)
    fun getLastAccount(token: String, type: String, productId: Int, callback: BaseCallback<List<LastAccountResponse>>)
    fun getTnc(callback: BaseCallback<List<TncResponse>>)
    fun getProductPlnDetail(token: String, prodType: String, plnType: String, callback: BaseCallback<List<ItemPlnResponse>>)
    fun getPulsaProductDetail(token: String, phone: String, prodType: String, callback: BaseCallback<PulsaDetailResponse>)
    fun getUserStatus(token: String, statusType: String, callback: BaseCallback<UserStatusResponse>)
    fun getDetailTrxHistory(token: String, refCode: String, callback: BaseCallback<DetailTrxHistoryResponse>)

    /**
     * The parameter order differs from the other methods here: the token comes third, after
     * prodType and page.
     */
    fun getTrxHistory(prodType: String, page: Int, token: String, callback: BaseCallback<BasePaginationModel<HistoryResponse>>)

    fun checkUserExistance(token: String, phone: String, callback: BaseCallback<UserExistanceResponse>)

    fun inquiryBill(token: String, trxParam: TrxParam, callback: BaseCallback<BillInquiryResponse>)
    fun payProduct(token: String, trxParam: TrxParam, callback: BaseCallback<Any>)
    /**
     * The topup id given here is the same kind used by cancelTopup, so both act on one topup
     * record.
     */
    fun confirmPayment(token: String, topupId: Int, callback: BaseCallback<Any>)
    fun cancelTopup(token: String, topupId: Int, callback: BaseCallback<Any>)
    fun redeemVoucher(token: String, voucherCode: String, callback: BaseCallback<RedeemVoucherResponse>)
    fun getTopupStatus(token: String, callback: BaseCallback<TopupStatusResponse>)

    fun forgotPin(token: String, pin: String, phone: String, callback: BaseCallback<Any>)
    fun login(token: String, phone: String, pin: String, callback: BaseCallback<RegisterResponse>)
    fun setPin(token: String, pin: String, callback: BaseCallback<Any>)
    fun verifyPin(token: String, pin: String, callback: BaseCallback<Any>)
    fun recreatePin(token: String, pin: String, callback: BaseCallback<Any>)

    fun getOtp(token: String, phone: String, otpType: String, callback: BaseCallback<Any>)
    fun verifyOtp(token: String, phone: String, otpType: String, otpCode: String, callback: BaseCallback<Any>)

    fun register(phone: String, name: String, email: String, callback: BaseCallback<RegisterResponse>)
    /**
     * Takes a token and uuid, and Repository sends it to the remote source; the overload below has
     * no token and Repository sends it to local storage.
     */
    fun logout(token: String, uuid: String, callback: BaseCallback<Any>)
    fun logout(callback: BaseCallback<Any>)
    fun updateProfile(token: String, name: String, email: String, callback: BaseCallback<Any>)
    /**
     * Takes no token, and Repository applies it to local storage; the overload above goes to the
     * server.
     */
    fun updateProfile(name: String, email: String, callback: BaseCallback<Any>)
}
