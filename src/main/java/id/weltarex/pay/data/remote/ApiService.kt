/*
 * Declares the wallet endpoints as Retrofit calls that each return an RxJava2 Single of the
 * BaseApiModel envelope, and builds the client behind them. createService gives OkHttp 60-second
 * read and connect timeouts, Gson to map the JSON onto the model classes, and the RxJava2 adapter
 * that turns each call into a Single. A Single sends nothing until subscribed, and then emits one
 * envelope or an error. The base URL is passed through serverUrl before Retrofit sees it.
 */
package id.weltarex.pay.data.remote

import android.content.Context
import id.weltarex.pay.base.BaseApiModel
import id.weltarex.pay.base.BasePaginationModel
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
import id.weltarex.pay.util.serverUrl
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The wallet (PPOB) API. Every path is under wallet/ of the base URL; `token` is the whole Authorization
 * header ("Bearer …"). PINs travel as form fields: their Base64 text has line breaks a header can't hold.
 */
interface ApiService {

    /**
     * Sends no Authorization header, so the menu loads before any login.
     */
    @GET("wallet/menus")
    fun getPpobMenus(): Single<BaseApiModel<List<ProductResponseItem>>>

    /**
     * statusType goes in the query string, e.g. wallet/user/status?type=x.
     */
    @GET("wallet/user/status")
    fun getUserStatus(@Header("Authorization") token: String,
                      @Query("type") statusType: String): Single<BaseApiModel<UserStatusResponse>>

    @GET("wallet/user/existence")
    fun checkUserExistance(@Header("Authorization") token: String,
                           @Query("phone_number") phone: String): Single<BaseApiModel<UserExistanceResponse>>

    @FormUrlEncoded
    @POST("wallet/otp")
    fun getOtp(@Header("Authorization") token: String,
               @Field("phone_number") phone: String,
               @Field("type") otpType: String): Single<BaseApiModel<Any>>

    /**
     * The phone number and type are sent again so the server can match the code to the OTP that
     * getOtp requested.
     */
    @FormUrlEncoded
    @POST("wallet/otp/verify")
    fun verifyOtp(@Header("Authorization") token: String,
                  @Field("phone_number") phone: String,
                  @Field("type") otpType: String,
                  @Field("otp") otpCode: String): Single<BaseApiModel<Any>>

    /**
     * Sends no token: the RegisterResponse it returns holds the access token that later calls
     * send.
     */
    @FormUrlEncoded
    @POST("wallet/register")
    fun register(@Field("phone_number") phone: String,
                 @Field("name") name: String,
                 @Field("email") email: String): Single<BaseApiModel<RegisterResponse>>

    @FormUrlEncoded
    @POST("wallet/pin")
    fun setPin(@Header("Authorization") token: String,
               @Field("pin") pin: String): Single<BaseApiModel<Any>>

    /**
     * Takes a token as well as the phone and PIN, and returns a RegisterResponse like register
     * does.
     */
    @FormUrlEncoded
    @POST("wallet/login")
    fun login(@Header("Authorization") token: String,
              @Field("phone_number") phone: String,
              @Field("pin") pin: String): Single<BaseApiModel<RegisterResponse>>

    @FormUrlEncoded
    @POST("wallet/pin/verify")
    fun verifyPin(@Header("Authorization") token: String,
                  @Field("pin") pin: String): Single<BaseApiModel<Any>>

    @FormUrlEncoded
    @POST("wallet/pin/recreate")
    fun recreatePin(@Header("Authorization") token: String,
                    @Field("pin") pin: String): Single<BaseApiModel<Any>>

    /**
     * Carries the new PIN together with the phone number it belongs to.
     */
    @FormUrlEncoded
    @POST("wallet/pin/forgot")
    fun forgotPin(@Header("Authorization") token: String,
                  @Field("pin") pin: String,
                  @Field("phone_number") phone: String): Single<BaseApiModel<Any>>

    /**
     * The account is named by uuid in the body, alongside the token in the header.
     */
    @FormUrlEncoded
    @POST("wallet/logout")
    fun logout(@Header("Authorization") token: String,
               @Field("uuid") uuid: String): Single<BaseApiModel<Any>>

    @FormUrlEncoded
    @POST("wallet/user/profile")
    fun updateProfile(@Header("Authorization") token: String,
                      @Field("name") name: String,
                      @Field("email") email: String): Single<BaseApiModel<Any>>

    /**
     * Both values are query parameters; productId is sent as its decimal text.
     */
    @GET("wallet/last-accounts")
    fun getLastAccount(@Header("Authorization") token: String,
                       @Query("type") type: String,
                       @Query("product_id") productId: Int): Single<BaseApiModel<List<LastAccountResponse>>>

    /**
     * This shares its path template with getProductPlnDetail, and the slug decides the answer's
     * shape: a PulsaDetailResponse here, found by phone number.
     */
    @GET("wallet/products/{slug}")
    fun getProductPulsaDetail(@Header("Authorization") token: String,
                              @Path("slug") prodType: String,
                              @Query("phone_number") phone: String): Single<BaseApiModel<PulsaDetailResponse>>

    /**
     * Same path as the call above, but queried by type, with the answer read as a list of
     * ItemPlnResponse.
     */
    @GET("wallet/products/{slug}")
    fun getProductPlnDetail(@Header("Authorization") token: String,
                            @Path("slug") prodType: String,
                            @Query("type") plnType: String): Single<BaseApiModel<List<ItemPlnResponse>>>

    /**
     * The slug fills the path, so the same method serves every product that supports an inquiry.
     */
    @FormUrlEncoded
    @POST("wallet/products/{slug}/inquiry")
    fun inquiryBill(@Header("Authorization") token: String,
                    @Path("slug") slug: String,
                    @Field("account") account: String,
                    @Field("payee_code") payeeCode: String,
                    @Field("product_code") productCode: String,
                    @Field("product_id") productId: Int): Single<BaseApiModel<BillInquiryResponse>>

    /**
     * Every field is sent on each call, as Int parameters cannot be left out.
     */
    @FormUrlEncoded
    @POST("wallet/products/{slug}/pay")
    fun payProduct(@Header("Authorization") token: String,
                   @Field("amount") amount: Int,
                   @Field("account") account: String,
                   @Field("payee_code") payeeCode: String,
                   @Field("product_code") productCode: String,
                   @Field("product_title") productTitle: String,
                   @Field("product_id") productId: Int,
                   @Field("voucher_id") voucherId: Int,
                   @Field("payment_method_id") payMethodId: Int,
                   @Path("slug") slug: String): Single<BaseApiModel<Any>>

    /**
     * Same endpoint as payProduct, with three more fields, bank_ref_no, cust_ref_no and
     * price_category, sent alongside the rest.
     */
    @FormUrlEncoded
    @POST("wallet/products/{slug}/pay")
    fun payPlnProduct(@Header("Authorization") token: String,
                      @Field("amount") amount: Int,
                      @Field("account") account: String,
                      @Field("payee_code") payeeCode: String,
                      @Field("product_code") productCode: String,
                      @Field("product_title") productTitle: String,
                      @Field("product_id") productId: Int,
                      @Field("voucher_id") voucherId: Int,
                      @Field("payment_method_id") payMethodId: Int,
                      @Field("bank_ref_no") plnBankRefNo: String,
                      @Field("cust_ref_no") plnCustRefNo: String,
                      @Field("price_category") plnPriceCategory: String,
                      @Path("slug") slug: String): Single<BaseApiModel<Any>>

    @FormUrlEncoded
    @POST("wallet/vouchers/redeem")
    fun redeemVoucher(@Header("Authorization") token: String,
                      @Field("code") voucherCode: String): Single<BaseApiModel<RedeemVoucherResponse>>

    @GET("wallet/payment-methods")
    fun getPaymentMethod(@Header("Authorization") token: String): Single<BaseApiModel<List<PayMethodResponse>>>

    @GET("wallet/topups/status")
    fun getTopupStatus(@Header("Authorization") token: String): Single<BaseApiModel<TopupStatusResponse>>

    /**
     * A POST without fields: Retrofit sends an empty body, and the top-up is named only by the id
     * in the path.
     */
    @POST("wallet/topups/{id}/cancel")
    fun cancelOngoingTopup(@Header("Authorization") token: String,
                           @Path("id") topupId: Int): Single<BaseApiModel<Any>>

    /**
     * The data field is read as a single string rather than a list of sections like getTnc.
     */
    @GET("wallet/topups/tnc")
    fun getTopupTnc(@Header("Authorization") token: String): Single<BaseApiModel<String>>

    @GET("wallet/topups/methods")
    fun getTopupMethod(@Header("Authorization") token: String): Single<BaseApiModel<List<TopupMethodResponse>>>

    /**
     * The method id is a String here, while every other id in this interface is an Int.
     */
    @FormUrlEncoded
    @POST("wallet/topups")
    fun topupBalance(@Header("Authorization") token: String,
                     @Field("topup_method_id") methodId: String,
                     @Field("amount") amount: Int): Single<BaseApiModel<TopupBalanceResponse>>

    @POST("wallet/topups/{id}/confirm")
    fun confirmPayment(@Header("Authorization") token: String,
                       @Path("id") topupId: Int): Single<BaseApiModel<Any>>

    /**
     * The page number is sent with each request; BasePaginationModel's nextPageUrl tells the
     * caller whether another page exists.
     */
    @GET("wallet/transactions")
    fun getTrxHistory(@Header("Authorization") token: String,
                      @Query("page") page: Int,
                      @Query("type") prodType: String): Single<BaseApiModel<BasePaginationModel<HistoryResponse>>>

    @GET("wallet/transactions/{refCode}")
    fun getDetailTrxHistory(@Header("Authorization") token: String,
                            @Path("refCode") refCode: String): Single<BaseApiModel<DetailTrxHistoryResponse>>

    /**
     * Sends no Authorization header, as do getPpobMenus and getWaHelp.
     */
    @GET("wallet/tnc")
    fun getTnc(): Single<BaseApiModel<List<TncResponse>>>

    @GET("wallet/whatsapp-help")
    fun getWaHelp(): Single<BaseApiModel<MutableList<WaHelpResponse>>>

    companion object Factory {

        // Retrofit requires the base URL that serverUrl returns to end with a slash, since paths
        // such as wallet/menus are resolved against it.
        fun createService(baseUrl: String, context: Context): ApiService {
            val client = OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build()

            return Retrofit.Builder()
                .baseUrl(serverUrl(baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build()
                .create(ApiService::class.java)
        }
    }
}
