/*
 * Connects the app's DataSource contract to the remote REST API. Each network operation calls the
 * matching ApiService endpoint, runs the request on the RxJava io scheduler, and passes the
 * outcome to the caller's BaseCallback. Every such method follows the same path: doOnSubscribe
 * turns progress on, the request runs, and then an anonymous SingleRemoteCallback forwards success
 * data, an error code and message, or completion to the callback. Completion turns progress off.
 * Each callback's onAddSubscribe hands its Disposable to one shared CompositeDisposable, so
 * clearDisposable can cancel all tracked requests at once. Callers obtain instances through
 * getInstance, which keeps one shared object until clearInstance drops it.
 */
package id.weltarex.pay.data.remote

import android.content.Context

import id.weltarex.pay.base.BaseApiModel
import id.weltarex.pay.base.BaseCallback
import id.weltarex.pay.base.BasePaginationModel
import id.weltarex.pay.data.jobs.DataSource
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

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.JvmStatic

/**
 * The constructor is private, so the only way to get an instance is the companion's getInstance.
 * The given Context goes straight into ApiService.Factory.createService when generalService is
 * built.
 */
class RemoteDataSource private constructor(context: Context) : DataSource {
    /**
     * Keeps the constructor's context as a field; generalService is built from the constructor
     * parameter itself.
     */
    private val context = context
    /**
     * Built once per instance with a fixed base URL. Every network method in this class sends its
     * request through this one service, so replacing the instance through clearInstance is the
     * only way to get a freshly created service.
     */
    val generalService: ApiService =
        ApiService.Factory.createService("https://api.walletpay.example/api/v1/", context)

    /**
     * Stays null until the first request registers a disposable through addDisposable.
     * clearSubscribe does nothing while it is still null.
     */
    var compositeDisposable: CompositeDisposable? = null

    /**
     * Asks the server to cancel the top-up identified by topupId. The response payload is untyped,
     * so BaseCallback<Any> receives whatever the envelope's data field holds.
     */
    override fun cancelTopup(token: String, topupId: Int, callback: BaseCallback<Any>) {
        // subscribeOn moves the request onto the io scheduler. Because this chain has no
        // observeOn, the SingleRemoteCallback methods below run on that io thread. doOnSubscribe
        // runs on the calling thread at subscription time, so progress is shown before the request
        // starts.
        generalService.cancelOngoingTopup(token, topupId)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { (callback.showProgress(true)) }
            .subscribe(object : SingleRemoteCallback<BaseApiModel<Any>>() {
                // Success path: unwraps the BaseApiModel envelope and hands its three parts to the
                // caller.
                override fun onApiSucess(data: BaseApiModel<Any>) {
                    // A null code is reported as 0 and a null message as an empty string, so
                    // onSuccess never gets null for those two. data.data is passed through as it
                    // came.
                    callback.onSuccess(data.data, data.code ?: 0, data.message ?: "")
                }

                // Routes this request's Disposable into the shared CompositeDisposable. Without
                // this step, clearDisposable could not cancel the request.
                override fun onAddSubscribe(disposable: Disposable) {
                    addDisposable(disposable)
                }

                // Turns off the progress indicator that doOnSubscribe switched on. In this chain
                // it is the only call to showProgress(false).
                override fun onCompleted() {
                    callback.showProgress(false)
                }

                // Failure path: the code and message produced by SingleRemoteCallback go to
                // onError unchanged.
                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onError(code, errorMessage)
                }
            })
    }

    /**
     * Fetches the top-up terms and conditions. The envelope's data is typed as a single String,
     * whereas getTnc delivers a list of TncResponse.
     */
    override fun getTopupTnc(token: String, callback: BaseCallback<String>) {
        generalService.getTopupTnc(token)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { (callback.showProgress(true)) }
            .subscribe(object : SingleRemoteCallback<BaseApiModel<String>>() {
                override fun onApiSucess(data: BaseApiModel<String>) {
                    callback.onSuccess(data.data, data.code ?: 0, data.message ?: "")
                }

                override fun onAddSubscribe(disposable: Disposable) {
                    addDisposable(disposable)
                }

                override fun onCompleted() {
                    callback.showProgress(false)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onError(code, errorMessage)
                }
            })
    }

    /**
     * Reads the top-up status. Only the token is sent; unlike cancelTopup and confirmPayment, no
     * topupId is passed.
     */
    override fun getTopupStatus(token: String, callback: BaseCallback<TopupStatusResponse>) {
        generalService.getTopupStatus(token)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { (callback.showProgress(true)) }
            .subscribe(object : SingleRemoteCallback<BaseApiModel<TopupStatusResponse>>() {
                override fun onApiSucess(data: BaseApiModel<TopupStatusResponse>) {
                    callback.onSuccess(data.data, data.code ?: 0, data.message ?: "")
                }

                override fun onAddSubscribe(disposable: Disposable) {
                    addDisposable(disposable)
                }

                override fun onCompleted() {
                    callback.showProgress(false)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onError(code, errorMessage)
                }
            })
    }

    /**
     * Fetches previously used accounts for a product type and productId as a list of
     * LastAccountResponse. The three values go to the service in the same order they are received.
     */
    override fun getLastAccount(
        token: String,
        type: String,
        productId: Int,
        callback: BaseCallback<List<LastAccountResponse>>
    ) {
        generalService.getLastAccount(token, type, productId)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { (callback.showProgress(true)) }
            .subscribe(object : SingleRemoteCallback<BaseApiModel<List<LastAccountResponse>>>() {
                override fun onApiSucess(data: BaseApiModel<List<LastAccountResponse>>) {
                    callback.onSuccess(data.data, data.code ?: 0, data.message ?: "")
                }

                override fun onAddSubscribe(disposable: Disposable) {
                    addDisposable(disposable)
                }

                override fun onCompleted() {
                    callback.showProgress(false)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onError(code, errorMessage)
                }
            })
    }

    /**
     * Loads PLN product items filtered by prodType and plnType. The arguments keep their order, so
     * swapping the two strings at the call site changes the query.
     */
    override fun getProductPlnDetail(
        token: String,
        prodType: String,
        plnType: String,
        callback: BaseCallback<List<ItemPlnResponse>>
    ) {
        generalService.getProductPlnDetail(token, prodType, plnType)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { (callback.showProgress(true)) }
            .subscribe(object : SingleRemoteCallback<BaseApiModel<List<ItemPlnResponse>>>() {
                override fun onApiSucess(data: BaseApiModel<List<ItemPlnResponse>>) {
                    callback.onSuccess(data.data, data.code ?: 0, data.message ?: "")
                }

                override fun onAddSubscribe(disposable: Disposable) {
                    addDisposable(disposable)
                }

                override fun onCompleted() {
                    callback.showProgress(false)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onError(code, errorMessage)
                }
            })
    }

    /**
     * Checks a bill before payment. Only five TrxParam fields are sent: slug, account, payeeCode,
     * productCode and productId. Any amount, voucher or payment-method values already set on the
     * TrxParam play no part in this call.
     */
    override fun inquiryBill(token: String, trxParam: TrxParam, callback: BaseCallback<BillInquiryResponse>) {
        generalService.inquiryBill(
            token, trxParam.slug, trxParam.account, trxParam.payeeCode,
            trxParam.productCode, trxParam.productId
        )
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { (callback.showProgress(true)) }
            .subscribe(object : SingleRemoteCallback<BaseApiModel<BillInquiryResponse>>() {
                override fun onApiSucess(data: BaseApiModel<BillInquiryResponse>) {
                    callback.onSuccess(data.data, data.code ?: 0, data.message ?: "")
                }

                override fun onAddSubscribe(disposable: Disposable) {
                    addDisposable(disposable)
                }

                override fun onCompleted() {
                    callback.showProgress(false)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onError(code, errorMessage)
                }
            })
    }

    /**
     * Checks the PIN with the server. observeOn(mainThread) makes the SingleRemoteCallback methods
     * run on the Android main thread. subscribeOn still places the request on io, because its
     * position in the chain does not affect which thread performs the subscription.
     */
    override fun verifyPin(token: String, pin: String, callback: BaseCallback<Any>) {
        generalService.verifyPin(token, pin)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { (callback.showProgress(true)) }
            .subscribe(object : SingleRemoteCallback<BaseApiModel<Any>>() {
                override fun onApiSucess(data: BaseApiModel<Any>) {
                    callback.onSuccess(data.data, data.code ?: 0, data.message ?: "")
                }

                override fun onAddSubscribe(disposable: Disposable) {
                    addDisposable(disposable)
                }

                override fun onCompleted() {
                    callback.showProgress(false)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onError(code, errorMessage)
                }
            })
    }

    /**
     * Requests one page of transaction history. The parameters arrive as prodType, page, token,
     * but the service takes token, page, prodType. Callers must therefore follow this signature,
     * not the endpoint's order.
     */
    override fun getTrxHistory(
        prodType: String,
        page: Int,
        token: String,
        callback: BaseCallback<BasePaginationModel<HistoryResponse>>
    ) {
        // Reorders the arguments for the service. For example, getTrxHistory("pulsa", 2, t)
        // becomes generalService.getTrxHistory(t, 2, "pulsa").
        generalService.getTrxHistory(token, page, prodType)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { (callback.showProgress(true)) }
            .subscribe(object : SingleRemoteCallback<BaseApiModel<BasePaginationModel<HistoryResponse>>>() {
                // The whole BasePaginationModel is handed to onSuccess, not just its items, so the
                // caller gets the page wrapper as the server sent it.
                override fun onApiSucess(data: BaseApiModel<BasePaginationModel<HistoryResponse>>) {
                    callback.onSuccess(data.data, data.code ?: 0, data.message ?: "")
                }

                override fun onAddSubscribe(disposable: Disposable) {
                    addDisposable(disposable)
                }

                override fun onCompleted() {
                    callback.showProgress(false)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onError(code, errorMessage)
                }
            })
    }

    /**
     * Loads the PPOB menu through the service's getPpobMenus. It is one of four network calls in
     * this class that send no token; getTnc, getWaHelp and register are the others.
     */
    override fun getPpobMenu(callback: BaseCallback<List<ProductResponseItem>>) {
        generalService.getPpobMenus()
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { (callback.showProgress(true)) }
            .subscribe(object : SingleRemoteCallback<BaseApiModel<List<ProductResponseItem>>>() {
                override fun onApiSucess(data: BaseApiModel<List<ProductResponseItem>>) {
                    callback.onSuccess(data.data, data.code ?: 0, data.message ?: "")
                }

                override fun onAddSubscribe(disposable: Disposable) {
                    addDisposable(disposable)
                }

                override fun onCompleted() {
                    callback.showProgress(false)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onError(code, errorMessage)
                }
            })
    }

    /**
     * Fetches pulsa product details for a phone number. The parameters arrive as token, phone,
     * prodType, but the service receives token, prodType, phone.
     */
    override fun getPulsaProductDetail(
        token: String,
        phone: String,
        prodType: String,
        callback: BaseCallback<PulsaDetailResponse>
    ) {
        // Puts prodType before phone. For example, (t, "0812", "data") is sent as (t, "data",
        // "0812").
        generalService.getProductPulsaDetail(token, prodType, phone)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { (callback.showProgress(true)) }
            .subscribe(object : SingleRemoteCallback<BaseApiModel<PulsaDetailResponse>>() {
                override fun onApiSucess(data: BaseApiModel<PulsaDetailResponse>) {
                    callback.onSuccess(data.data, data.code ?: 0, data.message ?: "")
                }

                override fun onAddSubscribe(disposable: Disposable) {
                    addDisposable(disposable)
                }

                override fun onCompleted() {
                    callback.showProgress(false)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onError(code, errorMessage)
                }
            })
    }

    /**
     * Lists payment methods as PayMethodResponse items, sending only the token.
     */
    override fun getPaymentMethod(token: String, callback: BaseCallback<List<PayMethodResponse>>) {
        generalService.getPaymentMethod(token)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { (callback.showProgress(true)) }
            .subscribe(object : SingleRemoteCallback<BaseApiModel<List<PayMethodResponse>>>() {
                override fun onApiSucess(data: BaseApiModel<List<PayMethodResponse>>) {
                    callback.onSuccess(data.data, data.code ?: 0, data.message ?: "")
                }

                override fun onAddSubscribe(disposable: Disposable) {
                    addDisposable(disposable)
                }

                override fun onCompleted() {
                    callback.showProgress(false)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onError(code, errorMessage)
                }
            })
    }

    /**
     * Loads the details of one transaction, identified by refCode. The result is a single
     * DetailTrxHistoryResponse, not a list.
     */
    override fun getDetailTrxHistory(
        token: String,
        refCode: String,
        callback: BaseCallback<DetailTrxHistoryResponse>
    ) {
        generalService.getDetailTrxHistory(token, refCode)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { (callback.showProgress(true)) }
            .subscribe(object : SingleRemoteCallback<BaseApiModel<DetailTrxHistoryResponse>>() {
                override fun onApiSucess(data: BaseApiModel<DetailTrxHistoryResponse>) {
                    callback.onSuccess(data.data, data.code ?: 0, data.message ?: "")
                }

                override fun onAddSubscribe(disposable: Disposable) {
                    addDisposable(disposable)
                }

                override fun onCompleted() {
                    callback.showProgress(false)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onError(code, errorMessage)
                }
            })
    }

    /**
     * Starts a balance top-up with the chosen methodId and an integer amount. The amount is sent
     * unchanged; this method performs no check for zero or negative values.
     */
    override fun topupBalance(
        token: String,
        methodId: String,
        amount: Int,
        callback: BaseCallback<TopupBalanceResponse>
    ) {
        generalService.topupBalance(token, methodId, amount)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { (callback.showProgress(true)) }
            .subscribe(object : SingleRemoteCallback<BaseApiModel<TopupBalanceResponse>>() {
                override fun onApiSucess(data: BaseApiModel<TopupBalanceResponse>) {
                    callback.onSuccess(data.data, data.code ?: 0, data.message ?: "")
                }

                override fun onAddSubscribe(disposable: Disposable) {
                    addDisposable(disposable)
                }

                override fun onCompleted() {
                    callback.showProgress(false)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onError(code, errorMessage)
                }
            })
    }

    /**
     * Pays for the product described by trxParam, choosing between two endpoints based on its
     * slug.
     */
    override fun payProduct(token: String, trxParam: TrxParam, callback: BaseCallback<Any>) {
        // Builds one callback object before the branch so both endpoints share the same success,
        // error, completion and disposable handling. Only one branch runs per call, so the object
        // is subscribed exactly once.
        val remoteCallback = object : SingleRemoteCallback<BaseApiModel<Any>>() {
            override fun onApiSucess(data: BaseApiModel<Any>) {
                callback.onSuccess(data.data, data.code ?: 0, data.message ?: "")
            }

            override fun onAddSubscribe(disposable: Disposable) {
                addDisposable(disposable)
            }

            override fun onCompleted() {
                callback.showProgress(false)
            }

            override fun onApiError(code: Int, errorMessage: String) {
                callback.onError(code, errorMessage)
            }
        }
        // PLN payments send the extra bank/customer reference fields
        if (trxParam.slug == "pln") {
            // The slug test is an exact, case-sensitive comparison. A slug of "pln" sends the
            // common fields plus plnBankRefNo, plnCustRefNo and plnPriceCategory, while "PLN" or
            // any other value goes to payProduct instead.
            generalService.payPlnProduct(
                token, trxParam.amount, trxParam.account, trxParam.payeeCode,
                trxParam.productCode, trxParam.productTitle, trxParam.productId,
                trxParam.voucherId, trxParam.payMethodId, trxParam.plnBankRefNo, trxParam.plnCustRefNo,
                trxParam.plnPriceCategory, trxParam.slug
            )
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { (callback.showProgress(true)) }
                .subscribe(remoteCallback)
        } else {
            // General payment endpoint: the same common fields as the PLN call, without the three
            // pln-specific ones. slug is still sent as the last argument.
            generalService.payProduct(
                token, trxParam.amount, trxParam.account, trxParam.payeeCode,
                trxParam.productCode, trxParam.productTitle, trxParam.productId,
                trxParam.voucherId, trxParam.payMethodId, trxParam.slug
            )
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { (callback.showProgress(true)) }
                .subscribe(remoteCallback)
        }
    }

    /**
     * Queries the user's status for the given statusType and returns a UserStatusResponse.
     */
    override fun getUserStatus(token: String, statusType: String, callback: BaseCallback<UserStatusResponse>) {
        generalService.getUserStatus(token, statusType)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { (callback.showProgress(true)) }
            .subscribe(object : SingleRemoteCallback<BaseApiModel<UserStatusResponse>>() {
                override fun onApiSucess(data: BaseApiModel<UserStatusResponse>) {
                    callback.onSuccess(data.data, data.code ?: 0, data.message ?: "")
                }

                override fun onAddSubscribe(disposable: Disposable) {
                    addDisposable(disposable)
                }

                override fun onCompleted() {
                    callback.showProgress(false)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onError(code, errorMessage)
                }
            })
    }

    /**
     * Confirms payment for the top-up with topupId. It takes the same token and topupId arguments
     * as cancelTopup.
     */
    override fun confirmPayment(token: String, topupId: Int, callback: BaseCallback<Any>) {
        generalService.confirmPayment(token, topupId)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { (callback.showProgress(true)) }
            .subscribe(object : SingleRemoteCallback<BaseApiModel<Any>>() {
                override fun onApiSucess(data: BaseApiModel<Any>) {
                    callback.onSuccess(data.data, data.code ?: 0, data.message ?: "")
                }

                override fun onAddSubscribe(disposable: Disposable) {
                    addDisposable(disposable)
                }

                override fun onCompleted() {
                    callback.showProgress(false)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onError(code, errorMessage)
                }
            })
    }

    /**
     * Calls the service's getTopupMethod with only the token and delivers a list of
     * TopupMethodResponse.
     */
    override fun getTopupMethodBank(token: String, callback: BaseCallback<List<TopupMethodResponse>>) {
        generalService.getTopupMethod(token)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { (callback.showProgress(true)) }
            .subscribe(object : SingleRemoteCallback<BaseApiModel<List<TopupMethodResponse>>>() {
                override fun onApiSucess(data: BaseApiModel<List<TopupMethodResponse>>) {
                    callback.onSuccess(data.data, data.code ?: 0, data.message ?: "")
                }

                override fun onAddSubscribe(disposable: Disposable) {
                    addDisposable(disposable)
                }

                override fun onCompleted() {
                    callback.showProgress(false)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onError(code, errorMessage)
                }
            })
    }

    /**
     * Redeems voucherCode and returns a RedeemVoucherResponse. This call does not change any
     * TrxParam; payProduct sends trxParam.voucherId on its own.
     */
    override fun redeemVoucher(token: String, voucherCode: String, callback: BaseCallback<RedeemVoucherResponse>) {
        generalService.redeemVoucher(token, voucherCode)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { (callback.showProgress(true)) }
            .subscribe(object : SingleRemoteCallback<BaseApiModel<RedeemVoucherResponse>>() {
                override fun onApiSucess(data: BaseApiModel<RedeemVoucherResponse>) {
                    callback.onSuccess(data.data, data.code ?: 0, data.message ?: "")
                }

                override fun onAddSubscribe(disposable: Disposable) {
                    addDisposable(disposable)
                }

                override fun onCompleted() {
                    callback.showProgress(false)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onError(code, errorMessage)
                }
            })
    }

    /**
     * Sends the new name and email along with the token. The response payload is untyped.
     */
    override fun updateProfile(token: String, name: String, email: String, callback: BaseCallback<Any>) {
        generalService.updateProfile(token, name, email)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { (callback.showProgress(true)) }
            .subscribe(object : SingleRemoteCallback<BaseApiModel<Any>>() {
                override fun onApiSucess(data: BaseApiModel<Any>) {
                    callback.onSuccess(data.data, data.code ?: 0, data.message ?: "")
                }

                override fun onAddSubscribe(disposable: Disposable) {
                    addDisposable(disposable)
                }

                override fun onCompleted() {
                    callback.showProgress(false)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onError(code, errorMessage)
                }
            })
    }

    /**
     * Fetches terms and conditions without a token, as a list of TncResponse.
     */
    override fun getTnc(callback: BaseCallback<List<TncResponse>>) {
        generalService.getTnc()
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { (callback.showProgress(true)) }
            .subscribe(object : SingleRemoteCallback<BaseApiModel<List<TncResponse>>>() {
                override fun onApiSucess(data: BaseApiModel<List<TncResponse>>) {
                    callback.onSuccess(data.data, data.code ?: 0, data.message ?: "")
                }

                override fun onAddSubscribe(disposable: Disposable) {
                    addDisposable(disposable)
                }

                override fun onCompleted() {
                    callback.showProgress(false)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onError(code, errorMessage)
                }
            })
    }

    /**
     * Sends a new PIN to the service's recreatePin endpoint, unchanged from what the caller
     * passed.
     */
    override fun recreatePin(token: String, pin: String, callback: BaseCallback<Any>) {
        generalService.recreatePin(token, pin)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { (callback.showProgress(true)) }
            .subscribe(object : SingleRemoteCallback<BaseApiModel<Any>>() {
                override fun onApiSucess(data: BaseApiModel<Any>) {
                    callback.onSuccess(data.data, data.code ?: 0, data.message ?: "")
                }

                override fun onAddSubscribe(disposable: Disposable) {
                    addDisposable(disposable)
                }

                override fun onCompleted() {
                    callback.showProgress(false)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onError(code, errorMessage)
                }
            })
    }

    /**
     * Checks whether an account exists for phone. Because of observeOn(mainThread), the callback
     * methods run on the Android main thread.
     */
    override fun checkUserExistance(
        token: String,
        phone: String,
        callback: BaseCallback<UserExistanceResponse>
    ) {
        generalService.checkUserExistance(token, phone)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { (callback.showProgress(true)) }
            .subscribe(object : SingleRemoteCallback<BaseApiModel<UserExistanceResponse>>() {
                override fun onApiSucess(data: BaseApiModel<UserExistanceResponse>) {
                    callback.onSuccess(data.data, data.code ?: 0, data.message ?: "")
                }

                override fun onAddSubscribe(disposable: Disposable) {
                    addDisposable(disposable)
                }

                override fun onCompleted() {
                    callback.showProgress(false)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onError(code, errorMessage)
                }
            })
    }

    /**
     * Loads help entries without a token. The observer is typed with MutableList while the
     * callback expects List. A MutableList is a List, so data.data is passed on without
     * conversion.
     */
    override fun getWaHelp(callback: BaseCallback<List<WaHelpResponse>>) {
        generalService.getWaHelp()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { (callback.showProgress(true)) }
            .subscribe(object : SingleRemoteCallback<BaseApiModel<MutableList<WaHelpResponse>>>() {
                override fun onApiSucess(data: BaseApiModel<MutableList<WaHelpResponse>>) {
                    callback.onSuccess(data.data, data.code ?: 0, data.message ?: "")
                }

                override fun onAddSubscribe(disposable: Disposable) {
                    addDisposable(disposable)
                }

                override fun onCompleted() {
                    callback.showProgress(false)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onError(code, errorMessage)
                }
            })
    }

    override fun getUserId(): String {
        TODO("Not yet implemented")
    }

    override fun getUserToken(): String {
        TODO("Not yet implemented")
    }

    override fun saveUserId(userId: String) {
        TODO("Not yet implemented")
    }

    override fun saveUserToken(token: String) {
        TODO("Not yet implemented")
    }

    /**
     * Resets the PIN for phone, sending token, new pin and phone in that order. Callbacks run on
     * the main thread.
     */
    override fun forgotPin(
        token: String,
        pin: String,
        phone: String,
        callback: BaseCallback<Any>
    ) {
        generalService.forgotPin(token, pin, phone)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { (callback.showProgress(true)) }
            .subscribe(object : SingleRemoteCallback<BaseApiModel<Any>>() {
                override fun onApiSucess(data: BaseApiModel<Any>) {
                    callback.onSuccess(data.data, data.code ?: 0, data.message ?: "")
                }

                override fun onAddSubscribe(disposable: Disposable) {
                    addDisposable(disposable)
                }

                override fun onCompleted() {
                    callback.showProgress(false)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onError(code, errorMessage)
                }
            })
    }

    override fun saveUserData(user: User, callback: BaseCallback<Any>) {
        TODO("Not yet implemented")
    }

    /**
     * Sets the PIN. Unlike verifyPin and forgotPin, this chain has no observeOn, so the callbacks
     * arrive on the io thread.
     */
    override fun setPin(
        token: String,
        pin: String,
        callback: BaseCallback<Any>
    ) {
        generalService.setPin(token, pin)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { (callback.showProgress(true)) }
            .subscribe(object : SingleRemoteCallback<BaseApiModel<Any>>() {
                override fun onApiSucess(data: BaseApiModel<Any>) {
                    callback.onSuccess(data.data, data.code ?: 0, data.message ?: "")
                }

                override fun onAddSubscribe(disposable: Disposable) {
                    addDisposable(disposable)
                }

                override fun onCompleted() {
                    callback.showProgress(false)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onError(code, errorMessage)
                }
            })
    }

    /**
     * Registers with phone, name and email, with no token. The result type is RegisterResponse,
     * the same type login delivers.
     */
    override fun register(
        phone: String,
        name: String,
        email: String,
        callback: BaseCallback<RegisterResponse>
    ) {
        generalService.register(phone, name, email)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { (callback.showProgress(true)) }
            .subscribe(object : SingleRemoteCallback<BaseApiModel<RegisterResponse>>() {
                override fun onApiSucess(data: BaseApiModel<RegisterResponse>) {
                    callback.onSuccess(data.data, data.code ?: 0, data.message ?: "")
                }

                override fun onAddSubscribe(disposable: Disposable) {
                    addDisposable(disposable)
                }

                override fun onCompleted() {
                    callback.showProgress(false)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onError(code, errorMessage)
                }
            })
    }

    /**
     * Logs in with token, phone and pin. The RegisterResponse result reaches the callback on the
     * main thread.
     */
    override fun login(
        token: String,
        phone: String,
        pin: String,
        callback: BaseCallback<RegisterResponse>
    ) {
        generalService.login(token, phone, pin)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { (callback.showProgress(true)) }
            .subscribe(object : SingleRemoteCallback<BaseApiModel<RegisterResponse>>() {
                override fun onApiSucess(data: BaseApiModel<RegisterResponse>) {
                    callback.onSuccess(data.data, data.code ?: 0, data.message ?: "")
                }

                override fun onAddSubscribe(disposable: Disposable) {
                    addDisposable(disposable)
                }

                override fun onCompleted() {
                    callback.showProgress(false)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onError(code, errorMessage)
                }
            })
    }

    override fun logout(callback: BaseCallback<Any>) {
        TODO("Not yet implemented")
    }

    override fun getUserData(callback: BaseCallback<User>) {
        TODO("Not yet implemented")
    }

    /**
     * Cancels every request tracked so far by delegating to clearSubscribe. The instance itself
     * stays usable for new calls.
     */
    override fun clearDisposable() {
        clearSubscribe()
    }

    /**
     * The overload that takes token and uuid sends both to the service's logout endpoint. Its
     * callbacks run on the main thread.
     */
    override fun logout(token: String, uuid: String, callback: BaseCallback<Any>) {
        generalService.logout(token, uuid)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { (callback.showProgress(true)) }
            .subscribe(object : SingleRemoteCallback<BaseApiModel<Any>>() {
                override fun onApiSucess(data: BaseApiModel<Any>) {
                    callback.onSuccess(data.data, data.code ?: 0, data.message ?: "")
                }

                override fun onAddSubscribe(disposable: Disposable) {
                    addDisposable(disposable)
                }

                override fun onCompleted() {
                    callback.showProgress(false)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onError(code, errorMessage)
                }
            })
    }

    /**
     * Requests an OTP for phone with the given otpType. A later verifyOtp call takes the same
     * phone and otpType plus the otpCode.
     */
    override fun getOtp(token: String, phone: String, otpType: String, callback: BaseCallback<Any>) {
        generalService.getOtp(token, phone, otpType)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { (callback.showProgress(true)) }
            .subscribe(object : SingleRemoteCallback<BaseApiModel<Any>>() {
                override fun onApiSucess(data: BaseApiModel<Any>) {
                    callback.onSuccess(data.data, data.code ?: 0, data.message ?: "")
                }

                override fun onAddSubscribe(disposable: Disposable) {
                    addDisposable(disposable)
                }

                override fun onCompleted() {
                    callback.showProgress(false)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onError(code, errorMessage)
                }
            })
    }

    /**
     * Sends phone, otpType and otpCode together for verification. Results arrive on the main
     * thread.
     */
    override fun verifyOtp(
        token: String,
        phone: String,
        otpType: String,
        otpCode: String,
        callback: BaseCallback<Any>
    ) {
        generalService.verifyOtp(token, phone, otpType, otpCode)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { (callback.showProgress(true)) }
            .subscribe(object : SingleRemoteCallback<BaseApiModel<Any>>() {
                override fun onApiSucess(data: BaseApiModel<Any>) {
                    callback.onSuccess(data.data, data.code ?: 0, data.message ?: "")
                }

                override fun onAddSubscribe(disposable: Disposable) {
                    addDisposable(disposable)
                }

                override fun onCompleted() {
                    callback.showProgress(false)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onError(code, errorMessage)
                }
            })
    }

    override fun updateProfile(name: String, email: String, callback: BaseCallback<Any>) {
        TODO("Not yet implemented")
    }

    /**
     * Creates the CompositeDisposable lazily on first use and then adds the request's disposable,
     * so the container exists only once at least one request has subscribed.
     */
    private fun addDisposable(disposable: Disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable!!.add(disposable)
    }

    /**
     * CompositeDisposable.clear() disposes every tracked subscription but keeps the container
     * usable, so requests started later are still tracked. A disposed request delivers no further
     * events, including the completion that would hide progress.
     */
    private fun clearSubscribe() {
        if (compositeDisposable != null) {
            compositeDisposable!!.clear()
        }
    }

    /**
     * Holds the single shared instance and the calls that create and drop it.
     */
    companion object {
        /**
         * Null before the first getInstance call and again after clearInstance.
         */
        private var instance: RemoteDataSource? = null
        /**
         * JvmStatic lets Java callers use getInstance as a static method on RemoteDataSource.
         */
        @JvmStatic
        fun getInstance(context: Context): RemoteDataSource {
            // The object is built only while the field is null. Later calls return the existing
            // instance and ignore their own context, so the service keeps using the context from
            // the call that created it.
            if (instance ==
                null
            ) {
                synchronized(RemoteDataSource::javaClass) {
                    instance =
                        RemoteDataSource(context)
                }
            }
            // Non-null at this point, because the branch above assigns the field whenever it was
            // null.
            return instance!!
        }

        /**
         * Drops the shared instance so the next getInstance builds a new one with a new
         * ApiService. It does not touch the old instance's disposables; cancelling those takes a
         * separate clearDisposable call on that instance.
         */
        fun clearInstance() {
            instance = null
        }
    }
}
