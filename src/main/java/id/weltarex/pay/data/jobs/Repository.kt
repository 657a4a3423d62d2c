/*
 * Builds the Authorization headers for server calls and decides, per operation, whether the remote
 * or the local DataSource handles it. Two header forms exist: encryptedBearer, rebuilt on each
 * access from the current time, for calls made before or outside login; and bearerToken, built
 * from the token the local source has stored, for calls tied to a user. Most overrides ignore the
 * token argument they receive and pass one of these headers instead. Any local-only operation,
 * such as the id, token and user-data accessors, never reaches the remote source.
 */
package id.weltarex.pay.data.jobs

import android.util.Base64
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
import id.weltarex.pay.util.SHA1
import id.weltarex.pay.util.dateFormatFromTimeLong

class Repository(
    val remoteDataSource: DataSource,
    val localDataSource: DataSource
) : DataSource {

    // Base64 of SHA1(prefix + HHmmss stamp) followed by the same stamp
    val encryptedBearer get() : String {
        // The stamp is read on each access, so two calls in different seconds produce different
        // headers; the value matters only at the moment a request is built.
        val time = dateFormatFromTimeLong(System.currentTimeMillis(), "HHmmss", true)
        // If SHA1 returns null, only the stamp remains, so for stamp 143005 the text would then be
        // just "143005".
        val convKey = "${SHA1("weltarex_pay$time") ?: ""}$time"
        val bytes = convKey.toByteArray(Charsets.UTF_8)
        // NO_WRAP keeps the Base64 output on one line, so the header value holds no line breaks.
        return "Bearer ${Base64.encodeToString(bytes, Base64.NO_WRAP)}"
    }

    val bearerToken get() : String {
        // The token is read from the local source on each access, so a token saved via
        // saveUserToken takes effect on the next call without rebuilding the repository.
        return "Bearer ${getUserToken()}"
    }

    override fun topupBalance(
        token: String,
        methodId: String,
        amount: Int,
        callback: BaseCallback<TopupBalanceResponse>
    ) {
        // The token argument is ignored here; the header comes from the stored user token.
        remoteDataSource.topupBalance(bearerToken, methodId, amount, callback)
    }

    override fun getTopupTnc(token: String, callback: BaseCallback<String>) {
        // Uses the time-based header instead of the user token, so this works before a token is
        // stored.
        remoteDataSource.getTopupTnc(encryptedBearer, callback)
    }

    override fun cancelTopup(
        token: String,
        topupId: Int,
        callback: BaseCallback<Any>
    ) {
        remoteDataSource.cancelTopup(bearerToken, topupId, callback)
    }

    override fun getLastAccount(
        token: String,
        type: String,
        productId: Int,
        callback: BaseCallback<List<LastAccountResponse>>
    ) {
        remoteDataSource.getLastAccount(bearerToken, type, productId, callback)
    }

    override fun getProductPlnDetail(
        token: String,
        prodType: String,
        plnType: String,
        callback: BaseCallback<List<ItemPlnResponse>>
    ) {
        remoteDataSource.getProductPlnDetail(encryptedBearer, prodType, plnType, callback)
    }

    override fun getDetailTrxHistory(
        token: String,
        refCode: String,
        callback: BaseCallback<DetailTrxHistoryResponse>
    ) {
        remoteDataSource.getDetailTrxHistory(bearerToken, refCode, callback)
    }

    override fun getTrxHistory(
        prodType: String,
        page: Int,
        token: String,
        callback: BaseCallback<BasePaginationModel<HistoryResponse>>
    ) {
        // The stored-token header goes in the third position, matching getTrxHistory's parameter
        // order.
        remoteDataSource.getTrxHistory(prodType, page, bearerToken, callback)
    }

    override fun verifyPin(token: String, pin: String, callback: BaseCallback<Any>) {
        remoteDataSource.verifyPin(bearerToken, pin, callback)
    }

    override fun getPaymentMethod(
        token: String,
        callback: BaseCallback<List<PayMethodResponse>>
    ) {
        remoteDataSource.getPaymentMethod(encryptedBearer, callback)
    }

    override fun getTopupMethodBank(
        token: String,
        callback: BaseCallback<List<TopupMethodResponse>>
    ) {
        remoteDataSource.getTopupMethodBank(encryptedBearer, callback)
    }

    override fun redeemVoucher(
        token: String,
        voucherCode: String,
        callback: BaseCallback<RedeemVoucherResponse>
    ) {
        remoteDataSource.redeemVoucher(bearerToken, voucherCode, callback)
    }

    override fun updateProfile(name: String, email: String, callback: BaseCallback<Any>) {
        // The token-free overload is handled by local storage; the overload that takes a token
        // goes to the server.
        localDataSource.updateProfile(name, email, callback)
    }

    override fun payProduct(token: String, trxParam: TrxParam, callback: BaseCallback<Any>) {
        remoteDataSource.payProduct(bearerToken, trxParam, callback)

    }

    override fun getUserStatus(
        token: String,
        statusType: String,
        callback: BaseCallback<UserStatusResponse>
    ) {
        remoteDataSource.getUserStatus(bearerToken, statusType, callback)
    }

    override fun confirmPayment(
        token: String,
        topupId: Int,
        callback: BaseCallback<Any>
    ) {
        remoteDataSource.confirmPayment(bearerToken, topupId, callback)
    }

    override fun checkUserExistance(
        token: String,
        phone: String,
        callback: BaseCallback<UserExistanceResponse>
    ) {
        // Sends the time-based header, so the lookup works before a user token has been stored.
        remoteDataSource.checkUserExistance(encryptedBearer, phone, callback)
    }

    override fun updateProfile(
        token: String,
        name: String,
        email: String,
        callback: BaseCallback<Any>
    ) {
        // This overload sends the stored-token header to the server, not the token argument it
        // receives.
        remoteDataSource.updateProfile(bearerToken, name, email, callback)
    }

    override fun clearDisposable() {
        // Only the remote source is cleared; the local source does not receive this call.
        remoteDataSource.clearDisposable()
    }

    override fun logout(callback: BaseCallback<Any>) {
        // The token-free logout is handled locally; the server-side logout is the overload taking
        // a token and uuid.
        localDataSource.logout(callback)
    }

    override fun getPpobMenu(callback: BaseCallback<List<ProductResponseItem>>) {
        // No header is built for this call, and none is passed to the remote source; getTnc and
        // getWaHelp are the same.
        remoteDataSource.getPpobMenu(callback)
    }

    override fun getUserId(): String {
        return localDataSource.getUserId()
    }

    override fun getUserToken(): String {
        return localDataSource.getUserToken()
    }

    override fun saveUserData(user: User, callback: BaseCallback<Any>) {
        localDataSource.saveUserData(user, callback)
    }

    override fun getUserData(callback: BaseCallback<User>) {
        localDataSource.getUserData(callback)
    }


    override fun getTnc(callback: BaseCallback<List<TncResponse>>) {
        remoteDataSource.getTnc(callback)
    }

    override fun verifyOtp(
        token: String,
        phone: String,
        otpType: String,
        otpCode: String,
        callback: BaseCallback<Any>
    ) {
        // OTP calls use the time-based header, since they run before a user token exists.
        remoteDataSource.verifyOtp(encryptedBearer, phone, otpType, otpCode, callback)
    }

    override fun inquiryBill(
        token: String,
        trxParam: TrxParam,
        callback: BaseCallback<BillInquiryResponse>
    ) {
        remoteDataSource.inquiryBill(bearerToken, trxParam, callback)
    }

    override fun getTopupStatus(
        token: String,
        callback: BaseCallback<TopupStatusResponse>
    ) {
        remoteDataSource.getTopupStatus(bearerToken, callback)
    }

    override fun getOtp(token: String, phone: String, otpType: String, callback: BaseCallback<Any>) {
        remoteDataSource.getOtp(encryptedBearer, phone, otpType, callback)
    }

    override fun setPin(token: String, pin: String, callback: BaseCallback<Any>) {
        // Unlike the other authenticated calls, the caller's token is passed through unchanged,
        // with no Bearer prefix added here.
        remoteDataSource.setPin(token, pin, callback)
    }

    override fun getPulsaProductDetail(
        token: String,
        phone: String,
        prodType: String,
        callback: BaseCallback<PulsaDetailResponse>
    ) {
        remoteDataSource.getPulsaProductDetail(encryptedBearer, phone, prodType, callback)
    }

    override fun getWaHelp(callback: BaseCallback<List<WaHelpResponse>>) {
        remoteDataSource.getWaHelp(callback)
    }

    override fun login(token: String, phone: String, pin: String, callback: BaseCallback<RegisterResponse>) {
        // Login sends the time-based header; the response is what a caller would store via
        // saveUserToken so later calls can use bearerToken.
        remoteDataSource.login(encryptedBearer, phone, pin, callback)
    }

    override fun saveUserId(userId: String) {
        localDataSource.saveUserId(userId)
    }

    override fun saveUserToken(token: String) {
        localDataSource.saveUserToken(token)
    }

    override fun register(
        phone: String,
        name: String,
        email: String,
        callback: BaseCallback<RegisterResponse>
    ) {
        // Registration takes no token and no header is built for it.
        remoteDataSource.register(phone, name, email, callback)
    }

    override fun logout(token: String, uuid: String, callback: BaseCallback<Any>) {
        // Both arguments are replaced: the stored-token header is sent, and the uuid argument is
        // swapped for the id held by the local source.
        remoteDataSource.logout(bearerToken, getUserId(), callback)
    }

    override fun forgotPin(token: String, pin: String, phone: String, callback: BaseCallback<Any>){
        // Uses the time-based header, since a user resetting a forgotten PIN may hold no token.
        remoteDataSource.forgotPin(encryptedBearer, pin, phone, callback)
    }

    override fun recreatePin(token: String, pin: String, callback: BaseCallback<Any>){
        // Unlike setPin, this call builds its header from the stored token rather than passing the
        // argument through.
        remoteDataSource.recreatePin(bearerToken, pin, callback)
    }

    companion object {

        /**
         * Holds the single shared repository; destroyInstance clears it so the next getInstance
         * builds a new one.
         */
        private var INSTANCE: Repository? = null

        @JvmStatic
        fun getInstance(remoteDataSource: DataSource, localDataSource: DataSource): Repository {
            // Later calls return the first instance and ignore the sources passed to them, until
            // destroyInstance is called.
            if (INSTANCE == null) {
                synchronized(Repository::class.java) {
                    // Checked again inside the lock, so two threads that both saw null above
                    // create only one instance.
                    if (INSTANCE == null) {
                        INSTANCE = Repository(remoteDataSource, localDataSource)
                    }
                }
            }
            return INSTANCE!!
        }

        @JvmStatic
        fun destroyInstance() {
            // After this, getInstance creates a new repository from the sources given in its next
            // call.
            INSTANCE = null
        }

    }

}
