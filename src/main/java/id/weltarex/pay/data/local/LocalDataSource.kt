/*
 * Keeps the signed-in user's token and id in SharedPreferences and the user record in a local
 * database reached through a DAO. Database reads and writes run as RxJava jobs on the io scheduler
 * and report back to a BaseCallback on the Android main thread. Each subscription goes into one
 * shared CompositeDisposable, so clearDisposable can cancel all pending database work at once.
 * Logout removes both preference keys first, then deletes the stored user row in the background.
 * The companion's getInstance hands out a single shared instance, and clearInstance drops it.
 */
package id.weltarex.pay.data.local

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

import id.weltarex.pay.base.BaseCallback
import id.weltarex.pay.base.BasePaginationModel
import id.weltarex.pay.data.jobs.DataSource
import id.weltarex.pay.data.local.dao.UserDao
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

import io.reactivex.Completable
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class LocalDataSource private constructor(private val context: Context,
                                          private val preferences: SharedPreferences) : DataSource {

    /**
     * The DAO is created on first use, so building the data source does not open the database;
     * DataDbSource.getInstance receives the context given to the first getInstance call.
     */
    private val userDao: UserDao by lazy { DataDbSource.getInstance(context).userDao() }
    /**
     * Starts as null and is created on demand by addDisposable; until then clearSubscribe does
     * nothing.
     */
    private var compositeDisposable: CompositeDisposable? = null

    /**
     * Returns an empty string when no token is stored, so callers must test for emptiness rather
     * than null; the elvis covers the nullable return type of getString.
     */
    override fun getUserToken(): String {
        return preferences.getString(PREF_USER_TOKEN, "") ?: ""
    }

    /**
     * apply writes to disk asynchronously, but the in-memory preferences already hold the new
     * token for the next getUserToken call.
     */
    override fun saveUserToken(token: String) {
        preferences.edit().putString(PREF_USER_TOKEN, token).apply()
    }

    /**
     * Reads the stored user on the io scheduler and delivers the result on the main thread.
     * Progress is turned on at subscription and turned off before both onSuccess and onError, so
     * the callback always sees a matching pair. Errors are reported with code 0 and the throwable
     * message, or an empty string when the message is null.
     */
    override fun getUserData(callback: BaseCallback<User>) {
        userDao.getUserData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // This runs on the thread that calls getUserData, because subscribeOn signals
                    // the subscription before it moves work to io.
                    callback.showProgress(true)
                }
                .subscribe(object : SingleObserver<User> {
                    override fun onSubscribe(d: Disposable) {
                        // Registering the disposable lets clearDisposable cancel the read, so the
                        // callback is not reached after clearing.
                        addDisposable(d)
                    }

                    override fun onSuccess(t: User) {
                        callback.showProgress(false)
                        callback.onSuccess(t)
                    }

                    override fun onError(e: Throwable) {
                        callback.showProgress(false)
                        callback.onError(0, e.message ?: "")
                    }
                })
    }

    /**
     * The blocking DAO insert is wrapped in Completable.fromAction so that it runs on io. Success
     * reports a fixed string, and failure reports code 0 with the throwable message or a fixed
     * fallback text.
     */
    override fun saveUserData(user: User, callback: BaseCallback<Any>) {
        val disposable = Completable.fromAction { userDao.saveUser(user) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    callback.onSuccess("Insert success")
                }, {
                    callback.onError(0, it.message ?: "Terjadi kesalahan dalam penyimapanan data ke lokal")
                })

        // Tracking the disposable lets clearDisposable stop the insert before its callback fires.
        addDisposable(disposable)
    }

    /**
     * Follows the same rule as the token: an empty string when no id has been saved.
     */
    override fun getUserId(): String {
        return preferences.getString(PREF_USER_ID, "") ?: ""
    }

    override fun saveUserId(userId: String) {
        preferences.edit().putString(PREF_USER_ID, userId).apply()
    }

    /**
     * The keys are removed from the in-memory preferences before the database delete is scheduled.
     * getUserToken and getUserId therefore return empty strings right after this call, even while
     * the row delete is still running.
     */
    override fun logout(callback: BaseCallback<Any>) {
        preferences.edit {
            remove(PREF_USER_TOKEN)
            remove(PREF_USER_ID)
        }

        // The callback only reflects the outcome of the database delete; the preference removal
        // above has no failure path.
        val disposable = Completable.fromAction { userDao.deleteUserData() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    callback.onSuccess("Insert success")
                }, {
                    callback.onError(0, it.message ?: "Terjadi kesalahan dalam penyimapanan data ke lokal")
                })

        addDisposable(disposable)
    }

    /**
     * Changes the name and email of the stored user through the DAO on io. The result is reported
     * the same way as in saveUserData.
     */
    override fun updateProfile(name: String, email: String, callback: BaseCallback<Any>) {
        val disposable = Completable.fromAction { userDao.updateUser(name, email) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    callback.onSuccess("Insert success")
                }, {
                    callback.onError(0, it.message ?: "Terjadi kesalahan dalam penyimapanan data ke lokal")
                })

        addDisposable(disposable)
    }

    override fun updateProfile(token: String, name: String, email: String, callback: BaseCallback<Any>) {
        TODO("Not yet implemented")
    }

    /**
     * Delegates to clearSubscribe, which empties the composite without disposing it, so later
     * calls can keep adding to the same composite.
     */
    override fun clearDisposable() = clearSubscribe()

    /**
     * Creates the composite on first use. Every subscription started in this class is registered
     * here.
     */
    internal fun addDisposable(disposable: Disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable?.add(disposable)
    }

    /**
     * clear disposes every tracked subscription and leaves the composite usable. dispose, by
     * contrast, would make later add calls dispose their argument immediately.
     */
    private fun clearSubscribe() {
        compositeDisposable?.clear()
    }

    override fun register(phone: String, name: String, email: String, callback: BaseCallback<RegisterResponse>) {
        TODO("Not yet implemented")
    }

    override fun login(token: String, phone: String, pin: String, callback: BaseCallback<RegisterResponse>) {
        TODO("Not yet implemented")
    }

    override fun logout(token: String, uuid: String, callback: BaseCallback<Any>) {
        TODO("Not yet implemented")
    }

    override fun getTnc(callback: BaseCallback<List<TncResponse>>) {
        TODO("Not yet implemented")
    }

    override fun topupBalance(
        token: String,
        methodId: String,
        amount: Int,
        callback: BaseCallback<TopupBalanceResponse>
    ) {
        TODO("Not yet implemented")
    }

    override fun getTopupMethodBank(
        token: String,
        callback: BaseCallback<List<TopupMethodResponse>>
    ) {
        TODO("Not yet implemented")
    }

    override fun getTopupStatus(token: String, callback: BaseCallback<TopupStatusResponse>) {
        TODO("Not yet implemented")
    }

    override fun getTopupTnc(token: String, callback: BaseCallback<String>) {
        TODO("Not yet implemented")
    }

    override fun cancelTopup(token: String, topupId: Int, callback: BaseCallback<Any>) {
        TODO("Not yet implemented")
    }

    override fun getWaHelp(callback: BaseCallback<List<WaHelpResponse>>) {
        TODO("Not yet implemented")
    }

    override fun getTrxHistory(
        prodType: String,
        page: Int,
        token: String,
        callback: BaseCallback<BasePaginationModel<HistoryResponse>>
    ) {
        TODO("Not yet implemented")
    }

    override fun getPaymentMethod(
        token: String,
        callback: BaseCallback<List<PayMethodResponse>>
    ) {
        TODO("Not yet implemented")
    }

    override fun getDetailTrxHistory(
        token: String,
        refCode: String,
        callback: BaseCallback<DetailTrxHistoryResponse>
    ) {
        TODO("Not yet implemented")
    }

    override fun verifyPin(token: String, pin: String, callback: BaseCallback<Any>) {
        TODO("Not yet implemented")
    }

    override fun getLastAccount(
        token: String,
        type: String,
        productId: Int,
        callback: BaseCallback<List<LastAccountResponse>>
    ) {
        TODO("Not yet implemented")
    }

    override fun checkUserExistance(
        token: String,
        phone: String,
        callback: BaseCallback<UserExistanceResponse>
    ) {
        TODO("Not yet implemented")
    }

    override fun confirmPayment(token: String, topupId: Int, callback: BaseCallback<Any>) {
        TODO("Not yet implemented")
    }

    override fun redeemVoucher(
        token: String,
        voucherCode: String,
        callback: BaseCallback<RedeemVoucherResponse>
    ) {
        TODO("Not yet implemented")
    }

    override fun getPpobMenu(callback: BaseCallback<List<ProductResponseItem>>) {
        TODO("Not yet implemented")
    }

    override fun getPulsaProductDetail(
        token: String,
        phone: String,
        prodType: String,
        callback: BaseCallback<PulsaDetailResponse>
    ) {
        TODO("Not yet implemented")
    }

    override fun getProductPlnDetail(
        token: String,
        prodType: String,
        plnType: String,
        callback: BaseCallback<List<ItemPlnResponse>>
    ) {
        TODO("Not yet implemented")
    }

    override fun payProduct(token: String, trxParam: TrxParam, callback: BaseCallback<Any>) {
        TODO("Not yet implemented")
    }

    override fun inquiryBill(
        token: String,
        trxParam: TrxParam,
        callback: BaseCallback<BillInquiryResponse>
    ) {
        TODO("Not yet implemented")
    }

    override fun getUserStatus(
        token: String,
        statusType: String,
        callback: BaseCallback<UserStatusResponse>
    ) {
        TODO("Not yet implemented")
    }

    override fun getOtp(token: String, phone: String, otpType: String, callback: BaseCallback<Any>) {
        TODO("Not yet implemented")
    }

    override fun setPin(token: String, pin: String, callback: BaseCallback<Any>) {
        TODO("Not yet implemented")
    }

    override fun verifyOtp(
        token: String,
        phone: String,
        otpType: String,
        otpCode: String,
        callback: BaseCallback<Any>
    ) {
        TODO("Not yet implemented")
    }

    override fun forgotPin(token: String, pin: String, phone: String, callback: BaseCallback<Any>) {
        TODO("Not yet implemented")
    }

    override fun recreatePin(token: String, pin: String, callback: BaseCallback<Any>) {
        TODO("Not yet implemented")
    }

    companion object {

        /**
         * These are the keys inside the SharedPreferences passed to getInstance; renaming them
         * would leave previously saved tokens and ids unread.
         */
        private const val PREF_USER_TOKEN = "pref-user-token"
        private const val PREF_USER_ID = "pref-user-id"

        private var instance: LocalDataSource? = null

        /**
         * Builds the instance on the first call and returns it afterwards. The context and
         * preferences from later calls are ignored until clearInstance resets the field.
         */
        @JvmStatic
        fun getInstance(context: Context, preferences: SharedPreferences): LocalDataSource {
            if (null == instance) {
                synchronized(LocalDataSource::class.java) {
                    instance = LocalDataSource(context, preferences)
                }
            }

            return instance!!
        }

        /**
         * The next getInstance then builds a fresh data source with its own lazy DAO and
         * composite. Subscriptions still pending on the old instance are not cleared here.
         */
        fun clearInstance() {
            instance = null
        }
    }
}
