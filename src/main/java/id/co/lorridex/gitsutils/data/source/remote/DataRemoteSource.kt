/*
 * Serves the DataSource contract from remote HTTP endpoints. Each network member builds an RxJava
 * chain on one of four service instances, runs the request on the io scheduler and delivers the
 * outcome on the Android main thread. It then unwraps the BaseApiResponse envelope into the
 * caller's callback. Most chains turn progress on when subscribed and off in onCompleted, and
 * failures reach onFailed with the server code and text. Anonymous callbacks register their
 * Disposable through addSubscribe into one lazily created CompositeDisposable, which
 * onClearDisposables empties. Storage-style members either throw, have empty bodies that never
 * call back, or return a fixed 0.
 */
package id.co.lorridex.gitsutils.data.source.remote

import android.content.Context
import android.util.Log
import id.co.lorridex.gitsutils.base.BaseApiResponse
import id.co.lorridex.gitsutils.base.BaseDataSource
import id.co.lorridex.gitsutils.base.BaseDataSource.GitsResponseCallback
import id.co.lorridex.gitsutils.base.BaseDataSource.GitsResponseLocalCallback
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.ActivityDao
import id.co.lorridex.gitsutils.data.model.ActivityPagination
import id.co.lorridex.gitsutils.data.model.Adzan
import id.co.lorridex.gitsutils.data.model.AssessmentActivity
import id.co.lorridex.gitsutils.data.model.AssessmentActivityDao
import id.co.lorridex.gitsutils.data.model.BadgeDao
import id.co.lorridex.gitsutils.data.model.Banner
import id.co.lorridex.gitsutils.data.model.BasePaginationData
import id.co.lorridex.gitsutils.data.model.Charity
import id.co.lorridex.gitsutils.data.model.CharityDetail
import id.co.lorridex.gitsutils.data.model.CharityDonation
import id.co.lorridex.gitsutils.data.model.CityDao
import id.co.lorridex.gitsutils.data.model.CurrentLocation
import id.co.lorridex.gitsutils.data.model.DetailVideoContent
import id.co.lorridex.gitsutils.data.model.DetailVideoSeries
import id.co.lorridex.gitsutils.data.model.Donation
import id.co.lorridex.gitsutils.data.model.EventActivityDao
import id.co.lorridex.gitsutils.data.model.EventDetailDao
import id.co.lorridex.gitsutils.data.model.EventHome
import id.co.lorridex.gitsutils.data.model.FaqDao
import id.co.lorridex.gitsutils.data.model.Feature
import id.co.lorridex.gitsutils.data.model.GetAssessDetailDao
import id.co.lorridex.gitsutils.data.model.GetPaymentActivityDao
import id.co.lorridex.gitsutils.data.model.GetShareContent
import id.co.lorridex.gitsutils.data.model.Hafiz
import id.co.lorridex.gitsutils.data.model.HighlightVideo
import id.co.lorridex.gitsutils.data.model.HomeContentDao
import id.co.lorridex.gitsutils.data.model.HomeVideoCategories
import id.co.lorridex.gitsutils.data.model.HomeVoucherCoupon
import id.co.lorridex.gitsutils.data.model.ItemCoupon
import id.co.lorridex.gitsutils.data.model.JadwalHeader
import id.co.lorridex.gitsutils.data.model.KlinikDetail
import id.co.lorridex.gitsutils.data.model.KlinikIntroDao
import id.co.lorridex.gitsutils.data.model.LastWatchedVideo
import id.co.lorridex.gitsutils.data.model.LoginResponse
import id.co.lorridex.gitsutils.data.model.MyCouponDao
import id.co.lorridex.gitsutils.data.model.MyVideoDao
import id.co.lorridex.gitsutils.data.model.News
import id.co.lorridex.gitsutils.data.model.PaymentMethod
import id.co.lorridex.gitsutils.data.model.Platform
import id.co.lorridex.gitsutils.data.model.PromoContent
import id.co.lorridex.gitsutils.data.model.QuestionDao
import id.co.lorridex.gitsutils.data.model.SubscriptionPackage
import id.co.lorridex.gitsutils.data.model.TakeAssessmentDao
import id.co.lorridex.gitsutils.data.model.TicketDao
import id.co.lorridex.gitsutils.data.model.TimezoneDao
import id.co.lorridex.gitsutils.data.model.TncResponse
import id.co.lorridex.gitsutils.data.model.UrlDownloadVideo
import id.co.lorridex.gitsutils.data.model.User
import id.co.lorridex.gitsutils.data.model.Ustadz
import id.co.lorridex.gitsutils.data.model.VideoCategoryDao
import id.co.lorridex.gitsutils.data.model.VideoContent
import id.co.lorridex.gitsutils.data.model.VideoDao
import id.co.lorridex.gitsutils.data.model.VideoDetailDao
import id.co.lorridex.gitsutils.data.model.VideoPremiumCategory
import id.co.lorridex.gitsutils.data.model.VideoSection
import id.co.lorridex.gitsutils.data.model.WhatsappAdmin
import id.co.lorridex.gitsutils.data.model.ZakatActivityDao
import id.co.lorridex.gitsutils.data.model.ZakatDetailDao
import id.co.lorridex.gitsutils.data.model.ZakatPolicy
import id.co.lorridex.gitsutils.data.model.ZakatType
import id.co.lorridex.gitsutils.data.model.param.AdzanBody
import id.co.lorridex.gitsutils.data.model.param.LoginParam
import id.co.lorridex.gitsutils.data.model.param.RegisterModel
import id.co.lorridex.gitsutils.data.model.param.RegisterSocmedDao
import id.co.lorridex.gitsutils.data.model.param.UpdateProfileParam
import id.co.lorridex.gitsutils.data.model.param.UserSetting
import id.co.lorridex.gitsutils.data.source.local.model.AdzanModel
import id.co.lorridex.gitsutils.data.source.local.model.JadwalModel
import id.co.lorridex.gitsutils.data.source.local.model.LocalVideo
import id.co.lorridex.gitsutils.data.source.local.model.SectionLocalVideo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MultipartBody
import okhttp3.ResponseBody

/**
 * Every network method returns at once; data arrives later through the callback argument, so
 * nothing is available when the call returns. The Context is used only to build the service
 * instances below.
 */
class DataRemoteSource(private val context: Context) : DataSource {
    /**
     * Fixed query arguments for the province and regency lookups, plus the log tag used by
     * logoutAccount.
     */
    companion object {
        /**
         * Forwarded unchanged as the limit argument of both getRegencysList and getProvicesList;
         * no method here replaces it with a caller value.
         */
        private const val QUERY_LIMIT = -1
        /**
         * Forwarded unchanged as the page argument of the same two lookups, always placed just
         * before QUERY_LIMIT in the call.
         */
        private const val QUERY_PAGE = -1
        /**
         * Passed as the final flag of both lookups; neither call lets the caller choose another
         * value.
         */
        private const val QUERY_DESCENDING = false
        /**
         * Order-by argument for getRegencysList only; provinces use QUERY_PROVINCES_ORDER_BY_NAME
         * instead.
         */
        private const val QUERY_REGENCYS_ORDER_BY_ID = "id"
        /**
         * Order-by argument for getProvicesList only.
         */
        private const val QUERY_PROVINCES_ORDER_BY_NAME = "name"
        /**
         * Public so other classes can share it; within this class only logoutAccount logs under
         * it, at verbose level.
         */
        const val TAG = "DataRemoteSource"
    }

    /**
     * Stays null until the first addSubscribe call creates it. onClearDisposables uses a safe
     * call, so clearing before any request has run does nothing and does not throw.
     */
    private var compositeDisposable: CompositeDisposable? = null

    /**
     * Built on first use by getRegencysList, getProvicesList or the non-outsider branch of
     * getAllRemoteAdzans. Kotlin's lazy defaults to synchronized initialization, so concurrent
     * first calls still build a single instance.
     */
    private val dataRemoteService by lazy {
        DataRemoteService.getApiService(context, "https://prayer-schedule.example/")
    }
    /**
     * Built eagerly in the constructor, unlike dataRemoteService. It carries most requests in this
     * class, including login, registration, profile, events, zakat, charity, assessment and the
     * home-screen feeds.
     */
    val generalRemoteService =
        DataRemoteService.getApiService(context, "https://cms.example/api/v1/")
    /**
     * Same host as generalRemoteService but on the v2 path. Video series, video content lists,
     * last-watched items, klinik intro and feedback, subscription packages and video sections go
     * through it.
     */
    val generalRemoteServiceV2 =
        DataRemoteService.getApiService(context, "https://cms.example/api/v2/")
    /**
     * Only getLocationTimezone uses this service, and its response is read as a bare TimezoneDao
     * rather than a BaseApiResponse envelope.
     */
    val timeZoneService =
        DataRemoteService.getApiService(context, "http://api.timezonedb.com/v2.1/")

    /**
     * Looks up a video series by slug on the v2 service. The caller receives only the unwrapped
     * content; the code and message arguments are fixed to 0 and an empty string.
     */
    override fun getDetailVideoSeries(
        slug: String,
        callback: GitsResponseCallback<DetailVideoSeries>
    ) {
        // observeOn and subscribeOn may appear in either order. subscribeOn moves the request
        // itself onto io, while observeOn moves every later signal, including the callback methods
        // below, onto the main thread. doOnSubscribe sits below both, so it runs while the chain
        // is subscribed, before the request is scheduled.
        generalRemoteServiceV2.getDetailVideoSeries(slug)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { callback.onProgressVisibilty(true) }
            .subscribe(object : SingleRemoteCallback<BaseApiResponse<DetailVideoSeries>>() {
                // Registering the Disposable lets onClearDisposables cancel this request together
                // with every other pending call made through this instance.
                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }

                // Error code and text are forwarded unchanged; this class adds no retry, mapping
                // or logging.
                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }

                // data.content is nullable (the activity branches further down read it with ?.)
                // and is handed over without a check, so onSuccess must cope with null.
                override fun onApiSucess(data: BaseApiResponse<DetailVideoSeries>) {
                    callback.onSuccess(data.content, 0, "")
                }

                // Turns off the indicator that doOnSubscribe switched on; the two calls bracket
                // the request for the UI.
                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }
            })
    }

    /**
     * Terms entries come from the v1 service with no token attached, so the request does not
     * depend on a logged-in user.
     */
    override fun getTnc(callback: GitsResponseCallback<List<TncResponse>>) {
        // Same threading and callback shape as getDetailVideoSeries; only the service and the
        // result type differ.
        generalRemoteService.getTnc()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { callback.onProgressVisibilty(true) }
            .subscribe(object : SingleRemoteCallback<BaseApiResponse<List<TncResponse>>>() {
                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }

                override fun onApiSucess(data: BaseApiResponse<List<TncResponse>>) {
                    callback.onSuccess(data.content, 0, "")
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }
            })
    }

    override fun getModulVideoById(
        sectionId: Int,
        callback: GitsResponseCallback<SectionLocalVideo>
    ) {
        TODO("Not yet implemented")
    }

    /**
     * Unpacks UserSetting into its type, name and content fields and sends them with the token.
     * The response body is typed Any and passed back with code 0 and an empty message.
     */
    override fun userSetting(
        userSetting: UserSetting,
        token: String,
        callback: GitsResponseCallback<Any>
    ) {
        // The service receives token, type, name and content positionally, so changing the
        // argument order here changes which field the server gets without any compile error if the
        // types match.
        generalRemoteService.userSetting(token, userSetting.type, userSetting.name, userSetting.content)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { callback.onProgressVisibilty(true) }
            .subscribe(object : SingleRemoteCallback<BaseApiResponse<Any>>() {
                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }

                override fun onApiSucess(data: BaseApiResponse<Any>) {
                    callback.onSuccess(data.content, 0, "")
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }
            })
    }

    /**
     * Deletes one last-watched entry by lwId on the v2 service. Success is signalled only through
     * onSuccess with whatever content the server returns, typed as Any.
     */
    override fun removeLastwatchItem(
        token: String,
        lwId: Int,
        callback: GitsResponseCallback<Any>
    ) {
        generalRemoteServiceV2.removeLastwatchItem(token, lwId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { callback.onProgressVisibilty(true) }
            .subscribe(object : SingleRemoteCallback<BaseApiResponse<Any>>() {
                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }

                override fun onApiSucess(data: BaseApiResponse<Any>) {
                    callback.onSuccess(data.content, 0, "")
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }
            })
    }

    /**
     * Token-scoped list of subscription packages from the v2 service, delivered with code 0 and an
     * empty message.
     */
    override fun getSubscriptionPackage(
        token: String,
        callback: GitsResponseCallback<List<SubscriptionPackage>>
    ) {
        // The callback type parameter is a List, so an empty server list reaches onSuccess as an
        // empty list, not as an error.
        generalRemoteServiceV2.getSubscriptionPackage(token)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { callback.onProgressVisibilty(true) }
            .subscribe(object :
                SingleRemoteCallback<BaseApiResponse<List<SubscriptionPackage>>>() {
                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }

                override fun onApiSucess(data: BaseApiResponse<List<SubscriptionPackage>>) {
                    callback.onSuccess(data.content, 0, "")
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }
            })
    }

    /**
     * Sends the token as a named argument to the v1 service. The result is a single
     * HomeVideoCategories object rather than a list.
     */
    override fun getHomeVideoCategories(
        token: String,
        callback: GitsResponseCallback<HomeVideoCategories>
    ) {
        generalRemoteService.getHomeVideoCategories(token = token)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { callback.onProgressVisibilty(true) }
            .subscribe(object : SingleRemoteCallback<BaseApiResponse<HomeVideoCategories>>() {
                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }

                override fun onApiSucess(data: BaseApiResponse<HomeVideoCategories>) {
                    callback.onSuccess(data.content, 0, "")
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }
            })
    }

    /**
     * Posts a rating and comment for one klinik record on the v2 service. No range or blank check
     * is applied here, so any int rating and any comment text reach the server as given.
     */
    override fun sendKlinikFeedback(
        token: String,
        klinikId: Int,
        rating: Int,
        comment: String,
        callback: GitsResponseCallback<Any>
    ) {
        generalRemoteServiceV2.sendKlinikFeedback(token, klinikId, rating, comment)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { callback.onProgressVisibilty(true) }
            .subscribe(object : SingleRemoteCallback<BaseApiResponse<Any>>() {
                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }

                override fun onApiSucess(data: BaseApiResponse<Any>) {
                    callback.onSuccess(data.content, 0, "")
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }
            })
    }

    /**
     * Token-scoped klinik introduction from the v2 service; the single KlinikIntroDao goes to
     * onSuccess with code 0 and an empty message.
     */
    override fun getKlinikIntro(token: String, callback: GitsResponseCallback<KlinikIntroDao>) {
        generalRemoteServiceV2.getKlinikIntro(token)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { callback.onProgressVisibilty(true) }
            .subscribe(object : SingleRemoteCallback<BaseApiResponse<KlinikIntroDao>>() {
                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }

                override fun onApiSucess(data: BaseApiResponse<KlinikIntroDao>) {
                    callback.onSuccess(data.content, 0, "")
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }
            })
    }

    /**
     * Uses its own DetailVideoCallback type but follows the same success shape as the
     * GitsResponseCallback methods: content, 0, empty message.
     */
    override fun getDetailVideoContent(
        token: String,
        videoId: Int,
        callback: DataSource.DetailVideoCallback
    ) {
        generalRemoteServiceV2.getDetailVideoContent(token, videoId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { callback.onProgressVisibilty(true) }
            .subscribe(object : SingleRemoteCallback<BaseApiResponse<DetailVideoContent>>() {
                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }

                override fun onApiSucess(data: BaseApiResponse<DetailVideoContent>) {
                    callback.onSuccess(data.content, 0, "")
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }
            })
    }

    /**
     * Latitude and longitude stay strings and go straight to the timezone service without parsing,
     * so malformed values are rejected only by the server.
     */
    override fun getLocationTimezone(
        latitude: String,
        longitude: String,
        callback: DataSource.TimezoneCallback
    ) {
        // No BaseApiResponse envelope here: SingleRemoteCallback is typed on TimezoneDao directly.
        timeZoneService.getTimezone(
            latitude = latitude,
            longitude = longitude
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { callback.onProgressVisibilty(true) }
            .subscribe(object : SingleRemoteCallback<TimezoneDao>() {
                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }

                // The whole response body is the result, because this service returns no envelope
                // with a content field.
                override fun onApiSucess(data: TimezoneDao) {
                    callback.onSuccess(data, 0, "")
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }
            })
    }

    /**
     * Throws NotImplementedError; schedule rows are not written through this source.
     */
    override fun updateJadwal(
        jadwalModel: JadwalModel,
        callback: GitsResponseLocalCallback
    ) {
        TODO("Not yet implemented")
    }

    /**
     * Throws NotImplementedError before the callback can be used.
     */
    override fun deleteAllJadwal(callback: GitsResponseLocalCallback) {
        TODO("Not yet implemented")
    }

    /**
     * Throws NotImplementedError; the JadwalLocalCallback is never invoked.
     */
    override fun getLast7Row(callback: DataSource.JadwalLocalCallback) {
        TODO("Not yet implemented")
    }

    override fun getCurrentLocation(): CurrentLocation {
        TODO("Not yet implemented")
    }

    // Implements the data source by calling the remote services and reporting results
    // through callbacks. Operations that only make sense locally throw NotImplementedError.
    override fun getVideoContent(token: String, notpaid: Boolean,category: String, search: String, showOnlyFreeVideo:Boolean,page: Int, perPage: Int,callback:DataSource.VideoContentCallback){
        // The last argument is the inverse of showOnlyFreeVideo: passing true sends false there,
        // and passing false sends true, so both flags always disagree in the request. notpaid,
        // category, search, page and perPage are forwarded positionally in that order.
        generalRemoteServiceV2.getVideoContent(token,notpaid,category, search, showOnlyFreeVideo, page, perPage, !showOnlyFreeVideo ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .doOnSubscribe { callback.onProgressVisibilty(true) }
            .subscribe(object :SingleRemoteCallback<BaseApiResponse<BasePaginationData<VideoContent>>>(){
                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }

                override fun onApiSucess(data: BaseApiResponse<BasePaginationData<VideoContent>>) {
                    // Here the server's message is forwarded by name, and any other parameters of
                    // onSuccess keep their declared defaults.
                    callback.onSuccess(data.content, message = data.message)
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }
            })
    }

    /**
     * Video categories come from the v2 service with no token; the list and server message go to
     * the callback.
     */
    override fun getVideoCategories(callback: DataSource.CategoryVideoCallback){
        generalRemoteServiceV2.getVideoCategories().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .doOnSubscribe { callback.onProgressVisibilty(true) }
            .subscribe(object :SingleRemoteCallback<BaseApiResponse<List<VideoCategoryDao>>>(){
                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }

                override fun onApiSucess(data: BaseApiResponse<List<VideoCategoryDao>>) {
                    callback.onSuccess(data.content, message = data.message)
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }
            })
    }
    /**
     * Token-scoped badge summary from the v1 service; the single BadgeDao and the server message
     * go to the callback.
     */
    override fun getBadges(token: String, callback: DataSource.BadgesCallback) {
        generalRemoteService.getBadges(token).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .doOnSubscribe { callback.onProgressVisibilty(true) }
            .subscribe(object :SingleRemoteCallback<BaseApiResponse<BadgeDao>>(){
                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }

                override fun onApiSucess(data: BaseApiResponse<BadgeDao>) {
                    callback.onSuccess(data.content, message = data.message)
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }
            })
    }

    /**
     * Forwards onlyFreeVideo as the service's showOnlyFreeVideo argument; unlike getVideoContent,
     * no inverted second flag is added.
     */
    override fun getHighlightVideo(onlyFreeVideo:Boolean,callback: DataSource.HighlightVideoCallback) {
        generalRemoteServiceV2.getVideoHighlight(showOnlyFreeVideo = onlyFreeVideo).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .doOnSubscribe { callback.onProgressVisibilty(true) }
            .subscribe(object :SingleRemoteCallback<BaseApiResponse<List<HighlightVideo>>>(){
                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }

                override fun onApiSucess(data: BaseApiResponse<List<HighlightVideo>>) {
                    callback.onSuccess(data.content, message = data.message)
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }
            })
    }

    override fun clearVoucher() {
        throw NotImplementedError("An operation is not implemented: " +
                "not implemented")
    }

    /**
     * Throws NotImplementedError; no schedule list is stored and the local callback is never
     * called.
     */
    override fun saveAllJadwal(
        jadwalList: List<JadwalModel>,
        callback: BaseDataSource.GitsResponseLocalCallback
    ) {
        TODO("Not yet implemented")
    }

    /**
     * Throws NotImplementedError; location is not kept by this source.
     */
    override fun setCurrentLocation(currentLocation: CurrentLocation) {
        TODO("Not yet implemented")

    }

    override fun isFromNotif(): String {
        TODO("Not yet implemented")

    }

    /**
     * Throws NotImplementedError; the notification id is not stored.
     */
    override fun setFromNotif(notifId: String) {
        TODO("Not yet implemented")

    }

    /**
     * Throws NotImplementedError; the voucher argument is ignored before the throw.
     */
    override fun videoVoucher(voucher: ItemCoupon) {
        throw NotImplementedError("An operation is not implemented: " +
                "not implemented")
    }

    /**
     * Throws NotImplementedError, so the InsertVideoSectionCallback receives nothing.
     */
    override fun updateDownloadedVideoStatus(
        isDownloaded: Int,
        sectionId: Int,
        callback: DataSource.InsertVideoSectionCallback
    ) {
        throw NotImplementedError("An operation is not implemented: " +
                "not implemented")
    }

    /**
     * Throws NotImplementedError; sections for videoId are not read here.
     */
    override fun getAllVideoSectionsFromLocal(
        videoId: Int,
        callback: DataSource.GetVideoSectionsLocalCallback
    ) {
        throw NotImplementedError("An operation is not implemented: " +
                "not implemented")
    }


    /**
     * Throws NotImplementedError regardless of list size, including an empty list.
     */
    override fun insertVideoSection(
        sectionLocalVideo: List<SectionLocalVideo>,
        callback: DataSource.InsertVideoSectionCallback
    ) {
        throw NotImplementedError("An operation is not implemented: " +
                "not implemented")
    }


    /**
     * Throws NotImplementedError before parentVideoId is used.
     */
    override fun getLocalVideoById(parentVideoId: Int, callback: DataSource.GetLocalVideoIdCallback) {
        throw NotImplementedError("An operation is not implemented: " +
                "not implemented")
    }

    /**
     * Nullable return type, yet the method throws rather than returning null.
     */
    override fun getVideoVoucher(): ItemCoupon? {
        throw NotImplementedError("An operation is not implemented: " +
                "not implemented")
    }

    /**
     * Throws NotImplementedError instead of returning a Boolean.
     */
    override fun isOutsider(): Boolean {
        throw NotImplementedError("An operation is not implemented: " +
                "not implemented")
    }

    /**
     * Throws NotImplementedError instead of returning an Int.
     */
    override fun isOnline(): Int {
        throw NotImplementedError("An operation is not implemented: " +
                "not implemented")
    }

    /**
     * activityId is a String and is sent by name to assessmentDetail on the v1 service; the detail
     * object and server message go to the callback.
     */
    override fun getAssessDetail(token: String, activityId: String, callback: DataSource.GetAssessDetailCallback) {
        generalRemoteService.assessmentDetail(token, activityId = activityId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .doOnSubscribe { callback.onProgressVisibilty(true) }
            .subscribe(object :SingleRemoteCallback<BaseApiResponse<GetAssessDetailDao>>(){
                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }

                override fun onApiSucess(data: BaseApiResponse<GetAssessDetailDao>) {
                    callback.onSuccess(data.content, message = data.message)
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }
            })

    }

    /**
     * Downloads a video and writes it to disk inside the Rx chain, so the file is complete before
     * the subscriber closure sees the body. Progress reporting goes through the
     * DownloadProgressLitener passed to both the service factory and the subscriber.
     */
    override fun downloadVideo(
        title: String,
        url: String,
        file: File,
        callback: DataSource.DownloadProgressLitener
    ) {
        // The body streams through the progress interceptor; it is stored as <file>/<title>.mp4
        fun mapVideoBody(body: ResponseBody): ResponseBody = body
        // Builds the file name by lowercasing the title and turning each space into an underscore:
        // "My First Lesson" becomes my_first_lesson.mp4 inside the file directory. Other
        // characters are kept. lowercase() uses the invariant locale, so the name does not vary
        // with device language. The output stream is opened without append, so an existing file of
        // that name is overwritten, and use closes it even when copying throws.
        fun storeVideoBody(body: ResponseBody) {
            File(file, title.lowercase().replace(" ", "_") + ".mp4").outputStream().use { body.byteStream().copyTo(it) }
        }

        // A separate download service is built on every call, on its own base URL, and receives
        // the callback, target directory and title.
        val api = DataRemoteService.Factory.getDownloadFileService(
            "https://media-bucket.example/",
            callback,
            file,
            title
        )
        // The request subscribes and is disposed on io, the map step passes the body through
        // unchanged, doOnNext copies it to disk on a computation thread, and later signals move to
        // the main thread. startDownload fires when the chain is subscribed, before any bytes
        // arrive. An exception thrown while writing becomes an error signal for the
        // DataRemoteSourceDownloadVideoClosure4 subscriber.
        api.downloadVideo(url)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .map { mapVideoBody(it) }
            .observeOn(Schedulers.computation())
            .doOnNext { storeVideoBody(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { callback.startDownload() }
            .subscribe(DataRemoteSourceDownloadVideoClosure4(callback, this))

    }

    /**
     * topicId is sent under the service's activityId parameter name; the question list and server
     * message go to the callback.
     */
    override fun getTopicQuestion(
        token: String,
        topicId: String,
        callback: DataSource.GetTopicQuestCallback
    ) {
        generalRemoteService.getTopicQuestion(token = token, activityId = topicId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .doOnSubscribe { callback.onProgressVisibilty(true) }
            .subscribe(object :SingleRemoteCallback<BaseApiResponse<List<QuestionDao>>>(){
                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }

                override fun onApiSucess(data: BaseApiResponse<List<QuestionDao>>) {
                    callback.onSuccess(data.content, message = data.message)
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }
            })
    }

    /**
     * Throws NotImplementedError; the LocalVideo is not inserted and the callback never fires.
     */
    override fun insertLocalVideo(
        localVideo: LocalVideo,
        callback: DataSource.InsertLocalVideoCallback
    ) {
        throw NotImplementedError("An operation is not implemented: " +
                "not implemented")
    }

    /**
     * Keyword city search with no token. The whole paginated page is passed on, so the caller
     * reads both the list and the paging data from it.
     */
    override fun getCityByWord(keyword: String, callback: DataSource.GetCityCallback) {
        generalRemoteService.getCityByKeyword(keyword = keyword).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .doOnSubscribe { callback.onProgressVisibilty(true) }
            .subscribe(object :SingleRemoteCallback<BaseApiResponse<BasePaginationData<CityDao>>>(){
                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }

                override fun onApiSucess(data: BaseApiResponse<BasePaginationData<CityDao>>) {
                    callback.onSuccess(data.content, message = data.message)
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }
            })
    }

    /**
     * Token-scoped lookup of a section's download link on the v1 service; the UrlDownloadVideo and
     * the server message go to the callback.
     */
    override fun getUrlDownloadVideo(
        token: String,
        sectionId: Int,
        callback: DataSource.GetUrlDownloadVideoCallback
    ) {
        generalRemoteService.getDownloadVideoUrl(token = token, sectionId = sectionId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .doOnSubscribe { callback.onProgressVisibilty(true) }
            .subscribe(object :SingleRemoteCallback<BaseApiResponse<UrlDownloadVideo>>(){
                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }

                override fun onApiSucess(data: BaseApiResponse<UrlDownloadVideo>) {
                    callback.onSuccess(data.content, message = data.message)
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }
            })
    }

    /**
     * Throws NotImplementedError; the online flag is not stored.
     */
    override fun setIsOnline(isOnline: Int) {
        throw NotImplementedError("An operation is not implemented: " +
                "not implemented")
    }

    /**
     * Throws NotImplementedError; the outsider flag is not stored.
     */
    override fun setOutsider(outsider: Boolean) {
        throw NotImplementedError("An operation is not implemented: " +
                "not implemented")
    }

  override fun getPromoContent(callback: DataSource.GetPromoContentCallback) {
    generalRemoteService.getPromotionContent()
      .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
      .doOnSubscribe {
        callback.onProgressVisibilty(true)
      }
      .subscribe(object : SingleRemoteCallback<BaseApiResponse<PromoContent>>() {
        override fun onAddSubscribe(disposable: Disposable) {
          this@DataRemoteSource.addSubscribe(disposable)
        }

        override fun onApiError(code: Int, errorMessage: String) {
          callback.onFailed(code, errorMessage)
        }

        override fun onApiSucess(data: BaseApiResponse<PromoContent>) {
          callback.onSuccess(data.content, message = data.message)
        }

        override fun onCompleted() {
          callback.onProgressVisibilty(false)
        }

      })
  }

  /**
   * Token-scoped detail for one zakat record by id; the ZakatDetailDao and server message go to
   * the callback.
   */
  override fun getZakatDetail(token: String, zakatId: Int, callback: DataSource.GetZakatDetailCallback) {
    generalRemoteService.getZakatDetail(token = token, zakatId = zakatId)
      .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
      .doOnSubscribe {
        callback.onProgressVisibilty(true)
      }
      .subscribe(object : SingleRemoteCallback<BaseApiResponse<ZakatDetailDao>>() {
        override fun onAddSubscribe(disposable: Disposable) {
          this@DataRemoteSource.addSubscribe(disposable)
        }

        override fun onApiError(code: Int, errorMessage: String) {
          callback.onFailed(code, errorMessage)
        }

        override fun onApiSucess(data: BaseApiResponse<ZakatDetailDao>) {
          callback.onSuccess(data.content, message = data.message)
        }

        override fun onCompleted() {
          callback.onProgressVisibilty(false)
        }

      })
  }

  /**
   * token, couponCode and featureType are sent exactly as given, with no local validation; an
   * unknown or expired code only shows up through onFailed with the server's code and text.
   */
  override fun getCouponByCode(token: String, couponCode: String, featureType: String, callback: DataSource.GetCouponByCodeCallback) {
    generalRemoteService.getCoupon(token = token, couponCode = couponCode, featureType = featureType)
      .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
      .doOnSubscribe {
        callback.onProgressVisibilty(true)
      }
      .subscribe(object : SingleRemoteCallback<BaseApiResponse<MyCouponDao>>() {
        override fun onAddSubscribe(disposable: Disposable) {
          this@DataRemoteSource.addSubscribe(disposable)
        }

        override fun onApiError(code: Int, errorMessage: String) {
          callback.onFailed(code, errorMessage)
        }

        override fun onApiSucess(data: BaseApiResponse<MyCouponDao>) {
          callback.onSuccess(data.content, message = data.message)
        }

        override fun onCompleted() {
          callback.onProgressVisibilty(false)
        }

      })
  }

  /**
   * Public charity detail keyed by id, sent without a token. Only content is passed to onSuccess,
   * with no server message.
   */
  override fun getCharity(charityId: Int, callback: DataSource.GetCharityCallback) {
    generalRemoteService.getCharity(charityId = charityId)
      .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
      .doOnSubscribe {
        callback.onProgressVisibilty(true)
      }
      .subscribe(object : SingleRemoteCallback<BaseApiResponse<CharityDetail>>() {
        override fun onAddSubscribe(disposable: Disposable) {
          this@DataRemoteSource.addSubscribe(disposable)
        }

        override fun onApiError(code: Int, errorMessage: String) {
          callback.onFailed(code, errorMessage)
        }

        override fun onApiSucess(data: BaseApiResponse<CharityDetail>) {
          callback.onSuccess(data.content)
        }

        override fun onCompleted() {
          callback.onProgressVisibilty(false)
        }

      })
  }

  /**
   * One page of donations for a charity. Both charityId and page are forwarded unchanged, so the
   * page numbering is whatever the server uses.
   */
  override fun getCharityDonation(charityId: Int, page: Int, callback: DataSource.GetCharDonationCallback) {
    generalRemoteService.getDonations(charityId = charityId, page = page)
      .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
      .doOnSubscribe {
        callback.onProgressVisibilty(true)
      }
      .subscribe(object : SingleRemoteCallback<BaseApiResponse<BasePaginationData<CharityDonation>>>() {
        override fun onAddSubscribe(disposable: Disposable) {
          this@DataRemoteSource.addSubscribe(disposable)
        }

        override fun onApiError(code: Int, errorMessage: String) {
          callback.onFailed(code, errorMessage)
        }

        override fun onApiSucess(data: BaseApiResponse<BasePaginationData<CharityDonation>>) {
          callback.onSuccess(data.content)
        }

        override fun onCompleted() {
          callback.onProgressVisibilty(false)
        }

      })
  }

  /**
   * Records a playback position for a section on the v2 service. watchTime is a Long and is sent
   * without unit conversion.
   */
  override fun postLastWatchTime(token: String, sectionId: Int, watchTime: Long, callback: BaseDataSource.GitsResponseCallback<Any>) {
    generalRemoteServiceV2.postLastwatchtime(token, sectionId, watchTime)
      .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
      .doOnSubscribe {
        callback.onProgressVisibilty(true)
      }
      .subscribe(object : SingleRemoteCallback<BaseApiResponse<Any>>() {
        override fun onAddSubscribe(disposable: Disposable) {
          this@DataRemoteSource.addSubscribe(disposable)
        }

        override fun onApiError(code: Int, errorMessage: String) {
          callback.onFailed(code, errorMessage)
        }

        override fun onApiSucess(data: BaseApiResponse<Any>) {
          callback.onSuccess(data.content)
        }

        override fun onCompleted() {
          callback.onProgressVisibilty(false)
        }

      })
  }

  /**
   * Home-screen list of last-watched videos from the v1 service, returned as a plain list;
   * getLastWatchedVideos below returns pages from the v2 service.
   */
  override fun getHomeLastWatched(token: String, callback: BaseDataSource.GitsResponseCallback<List<LastWatchedVideo>>) {
    generalRemoteService.getHomeLastWatched(token)
      .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
      .doOnSubscribe {
        callback.onProgressVisibilty(true)
      }
      .subscribe(object : SingleRemoteCallback<BaseApiResponse<List<LastWatchedVideo>>>() {
        override fun onAddSubscribe(disposable: Disposable) {
          this@DataRemoteSource.addSubscribe(disposable)
        }

        override fun onApiError(code: Int, errorMessage: String) {
          callback.onFailed(code, errorMessage)
        }

        override fun onApiSucess(data: BaseApiResponse<List<LastWatchedVideo>>) {
          callback.onSuccess(data.content)
        }

        override fun onCompleted() {
          callback.onProgressVisibilty(false)
        }

      })
  }

  /**
   * Paged last-watched videos from the v2 service; the caller receives the pagination wrapper and
   * follows it page by page.
   */
  override fun getLastWatchedVideos(token: String, page: Int, callback: BaseDataSource.GitsResponseCallback<BasePaginationData<LastWatchedVideo>>) {
    generalRemoteServiceV2.getLastWatchedVideos(token, page)
      .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
      .doOnSubscribe {
        callback.onProgressVisibilty(true)
      }
      .subscribe(object : SingleRemoteCallback<BaseApiResponse<BasePaginationData<LastWatchedVideo>>>() {
        override fun onAddSubscribe(disposable: Disposable) {
          this@DataRemoteSource.addSubscribe(disposable)
        }

        override fun onApiError(code: Int, errorMessage: String) {
          callback.onFailed(code, errorMessage)
        }

        override fun onApiSucess(data: BaseApiResponse<BasePaginationData<LastWatchedVideo>>) {
          callback.onSuccess(data.content)
        }

        override fun onCompleted() {
          callback.onProgressVisibilty(false)
        }

      })
  }

  /**
   * Paged charity search. page and keyword go by name, and an empty keyword is still sent as an
   * empty string.
   */
  override fun getCharities(page: Int, keyword: String, callback: DataSource.GetCharitiesCalback) {
    generalRemoteService.getCharities(page = page, keyword = keyword)
      .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
      .doOnSubscribe {
        callback.onProgressVisibilty(true)
      }
      .subscribe(object : SingleRemoteCallback<BaseApiResponse<BasePaginationData<Charity>>>() {
        override fun onAddSubscribe(disposable: Disposable) {
          this@DataRemoteSource.addSubscribe(disposable)
        }

        override fun onApiError(code: Int, errorMessage: String) {
          callback.onFailed(code, errorMessage)
        }

        override fun onApiSucess(data: BaseApiResponse<BasePaginationData<Charity>>) {
          callback.onSuccess(data.content)
        }

        override fun onCompleted() {
          callback.onProgressVisibilty(false)
        }

      })
  }

  /**
   * One page of events with no token; the BasePaginationData wrapper goes to the callback without
   * the server message.
   */
  override fun getEvents(page: Int, callback: DataSource.GetEventsCallback) {
    generalRemoteService.getEvents(page = page)
      .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
      .doOnSubscribe {
        callback.onProgressVisibilty(true)
      }
      .subscribe(object : SingleRemoteCallback<BaseApiResponse<BasePaginationData<EventHome>>>() {
        override fun onAddSubscribe(disposable: Disposable) {
          this@DataRemoteSource.addSubscribe(disposable)
        }

        override fun onApiError(code: Int, errorMessage: String) {
          callback.onFailed(code, errorMessage)
        }

        override fun onApiSucess(data: BaseApiResponse<BasePaginationData<EventHome>>) {
          callback.onSuccess(data.content)
        }

        override fun onCompleted() {
          callback.onProgressVisibilty(false)
        }

      })
  }

  /**
   * The callback is the first parameter here, unlike its neighbours; hafizId and page are passed
   * by name to getDonators on the v1 service.
   */
  override fun getDonators(callback: DataSource.GetDonatorCallback, hafizId: Int, page: Int) {
    generalRemoteService.getDonators(hafizId = hafizId, page = page)
      .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
      .doOnSubscribe {
        callback.onProgressVisibilty(true)
      }
      .subscribe(object : SingleRemoteCallback<BaseApiResponse<BasePaginationData<Donation>>>() {
        override fun onAddSubscribe(disposable: Disposable) {
          this@DataRemoteSource.addSubscribe(disposable)
        }

        override fun onApiError(code: Int, errorMessage: String) {
          callback.onFailed(code, errorMessage)
        }

        override fun onApiSucess(data: BaseApiResponse<BasePaginationData<Donation>>) {
          callback.onSuccess(data.content)
        }

        override fun onCompleted() {
          callback.onProgressVisibilty(false)
        }

      })
  }

  /**
   * Token-scoped list of the user's coupons; onSuccess receives only the list.
   */
  override fun getMyCoupons(token: String, callback: DataSource.GetMyCouponCallback) {
    generalRemoteService.getMyCoupon(token = token)
      .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
      .doOnSubscribe {
        callback.onProgressVisibilty(true)
      }
      .subscribe(object : SingleRemoteCallback<BaseApiResponse<List<MyCouponDao>>>() {
        override fun onAddSubscribe(disposable: Disposable) {
          this@DataRemoteSource.addSubscribe(disposable)
        }

        override fun onApiError(code: Int, errorMessage: String) {
          callback.onFailed(code, errorMessage)
        }

        override fun onApiSucess(data: BaseApiResponse<List<MyCouponDao>>) {
          callback.onSuccess(data.content)
        }

        override fun onCompleted() {
          callback.onProgressVisibilty(false)
        }

      })
  }

    /**
     * The chain is built inside run, whose last expression is returned and then subscribed; the
     * effect equals the flat chains used elsewhere.
     */
    override fun getEventDetail(
        token: String,
        eventId: Int,
        callback: DataSource.GetEventDetaiilCallback
    ) {
        generalRemoteService.getEventDetail(
            token = token,
            eventId = eventId).run {
            // subscribeOn before observeOn gives the same threading as the reverse order used in
            // other methods: the request runs on io, the callbacks run on main.
            this.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposable: Disposable? ->
                    callback.onProgressVisibilty(true)
                }
        }.subscribe(object :SingleRemoteCallback<BaseApiResponse<EventDetailDao>>(){
            override fun onAddSubscribe(d: Disposable) {
                addSubscribe(d)
            }

            override fun onApiSucess(data: BaseApiResponse<EventDetailDao>) {
                callback.onSuccess(data.content)
            }

            override fun onApiError(code: Int, errorMessage: String) {
                callback.onFailed(code, errorMessage)
            }

            override fun onCompleted() {
                callback.onProgressVisibilty(false)
            }
        })
    }

    /**
     * Throws NotImplementedError; local videos are not searched here.
     */
    override fun getMyLocalVideo(keyword: String, callback: DataSource.GetMyLocalVideoCallback) {
        TODO("not implemented")
    }

    /**
     * Token-scoped, paged search of the user's own videos by keyword on the v1 service.
     */
    override fun getMyVideo(
        token: String,
        keyword: String,
        page: Int,
        callback: DataSource.GetMyVideoCallback
    ) {
        generalRemoteService.getMyVideo(token = token,
            keyword = keyword,
            page = page).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { disposable: Disposable ->
                callback.onProgressVisibilty(true)
            }.subscribe(object : SingleRemoteCallback<BaseApiResponse<BasePaginationData<MyVideoDao>>>(){
                override fun onAddSubscribe(d: Disposable) {
                    addSubscribe(d)
                }

                override fun onApiSucess(data: BaseApiResponse<BasePaginationData<MyVideoDao>>) {
                    callback.onSuccess(data.content)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }

            })
    }

    /**
     * Requests a password reset for the given email; the String content of the response goes to
     * ForgotPasswordCallback.onSuccess.
     */
    override fun forgotPassword(email: String, callback: DataSource.ForgotPasswordCallback) {
        generalRemoteService.forgotPassword(
            email = email).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { disposable: Disposable ->
                callback.onProgressVisibilty(true)
            }.subscribe(object :SingleRemoteCallback<BaseApiResponse<String>>(){
                override fun onAddSubscribe(d: Disposable) {
                    addSubscribe(d)
                }

                override fun onApiSucess(data: BaseApiResponse<String>) {
                    callback.onSuccess(data.content)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }
            })
    }

    /**
     * Shares ForgotPasswordCallback with forgotPassword but hands over the response message, not
     * content. password and repassword are both sent, and no equality check happens before the
     * request.
     */
    override fun renewPassword(email: String, password: String, repassword: String, uniqueCode: String, callback: DataSource.ForgotPasswordCallback) {
        generalRemoteService.renewPassword(
            email = email,
            password = password,
            repassword = repassword,
            uniqueCode = uniqueCode).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { disposable: Disposable ->
                callback.onProgressVisibilty(true)
            }.subscribe(object :SingleRemoteCallback<BaseApiResponse<Any>>(){
                override fun onAddSubscribe(d: Disposable) {
                    addSubscribe(d)
                }

                override fun onApiSucess(data: BaseApiResponse<Any>) {
                    callback.onSuccess(data.message)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }
            })
    }

    /**
     * token is the last parameter of this method but the first argument to getContentShare;
     * contentType and contentId go by name.
     */
    override fun getContentShare(type: String, contentId: Int, callback: DataSource.GetContentShareCallback, token: String) {
        generalRemoteService.getContentShare(token, contentType = type, contentId = contentId).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { disposable: Disposable -> callback.onProgressVisibilty(true) }
            .subscribe(object : SingleRemoteCallback<BaseApiResponse<GetShareContent>>(){
                override fun onAddSubscribe(d: Disposable) {
                    addSubscribe(d)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }

                override fun onApiSucess(data: BaseApiResponse<GetShareContent>) {
                    callback.onSuccess(data.content)
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }
            })
    }

    /**
     * Cancels an assessment attempt by activityId; the Any content is forwarded on success.
     */
    override fun cancelTest(token: String, activityId: String, callback: BaseDataSource.GitsResponseCallback<Any>) {
        generalRemoteService.cancelAssessment(token, activityId = activityId).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { disposable ->
                callback.onProgressVisibilty(true)
            }
            .subscribe(object : SingleRemoteCallback<BaseApiResponse<Any>>(){
                override fun onAddSubscribe(d: Disposable) {
                    addSubscribe(d)
                }

                override fun onApiSucess(data: BaseApiResponse<Any>) {
                    callback.onSuccess(data.content)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }
            })
    }

    /**
     * Finishes an assessment attempt by activityId, with the same callback shape as cancelTest.
     */
    override fun finishTest(token: String, activityId: String, callback: BaseDataSource.GitsResponseCallback<Any>) {
        generalRemoteService.finishAssessment(token, activityId = activityId).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { disposable: Disposable -> callback.onProgressVisibilty(true) }
            .subscribe(object : SingleRemoteCallback<BaseApiResponse<Any>>(){
                override fun onAddSubscribe(d: Disposable) {
                    addSubscribe(d)
                }

                override fun onApiSucess(data: BaseApiResponse<Any>) {
                    callback.onSuccess(data.content)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }

            })
    }

    /**
     * Starts an assessment. topicId and videoSeriesId are both strings and go by name; the
     * resulting TakeAssessmentDao goes to TakeTestCallback.
     */
    override fun takeTest(token: String, topicId: String, videoSeriesId: String, callback: DataSource.TakeTestCallback) {
        generalRemoteService.takeAssessment(token, topicId = topicId, videoSeriesId = videoSeriesId).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { disposable: Disposable ->
                callback.onProgressVisibilty(true)
            }
            .subscribe(object : SingleRemoteCallback<BaseApiResponse<TakeAssessmentDao>>(){
                override fun onAddSubscribe(d: Disposable) {
                    addSubscribe(d)
                }

                override fun onApiSucess(data: BaseApiResponse<TakeAssessmentDao>) {
                    callback.onSuccess(data.content)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }
            })
    }

    /**
     * Each call posts a single answer as ids, so answering ten questions means ten separate
     * requests, each showing and hiding progress on its own.
     */
    override fun postAnswer(token: String, activityId: String, questionId: Int, choiceId: Int, callback: BaseDataSource.GitsResponseCallback<Any>) {
        generalRemoteService.postAnswer(
            token = token,
            activityId = activityId,
            questionId = questionId,
            choiceId = choiceId).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { disposable ->
                callback.onProgressVisibilty(true)
            }
            .subscribe(object : SingleRemoteCallback<BaseApiResponse<Any>>(){
                override fun onAddSubscribe(d: Disposable) {
                    addSubscribe(d)
                }

                override fun onApiSucess(data: BaseApiResponse<Any>) {
                    callback.onSuccess(data.content)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }
            })
    }

    /**
     * A successful free registration returns a TicketDao, the same type that getTicket loads by
     * participant id.
     */
    override fun registerFreeEvent(token: String, eventId: Int, callback: DataSource.RegisterFreeEventCallback) {
        generalRemoteService.registerFreeEvent(
            token = token, eventId = eventId).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { disposable: Disposable ->
                callback.onProgressVisibilty(true)
            }
            .subscribe(object : SingleRemoteCallback<BaseApiResponse<TicketDao>>(){
                override fun onAddSubscribe(d: Disposable) {
                    addSubscribe(d)
                }

                override fun onApiSucess(data: BaseApiResponse<TicketDao>) {
                    callback.onSuccess(data.content)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }
            })
    }

    /**
     * tncType is sent under the service's type parameter. onFailed is called with named arguments
     * here, but it receives the same values as elsewhere.
     */
    override fun getZakatPolicy(tncType: String, callback: DataSource.ZakatPolicyCallback) {
        generalRemoteService.getZakatTnc(type = tncType)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .doOnSubscribe { callback.onProgressVisibilty(true) }.subscribe(object :SingleRemoteCallback<BaseApiResponse<ZakatPolicy>>(){
                override fun onAddSubscribe(d: Disposable) {
                    addSubscribe(d)
                }

                override fun onApiSucess(data: BaseApiResponse<ZakatPolicy>) {
                    callback.onSuccess(data.content)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code = code, errorMessage = errorMessage)
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }
            })
    }

    /**
     * Zakat type list with no token; only the list reaches onSuccess.
     */
    override fun getZakatTypes(callback: DataSource.GetZakatTypeCallback) {
        generalRemoteService.getZakatTypes()
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .doOnSubscribe { disposable : Disposable ->
                callback.onProgressVisibilty(true)
            }.subscribe(object : SingleRemoteCallback<BaseApiResponse<List<ZakatType>>>(){
                override fun onAddSubscribe(d: Disposable) {
                    addSubscribe(d)
                }

                override fun onApiSucess(data: BaseApiResponse<List<ZakatType>>) {
                    callback.onSuccess(data.content)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }
            })
    }

    /**
     * Klinik FAQ list for the home screen, with no token. The callback overrides are declared in
     * another order here; that order has no effect on when they run.
     */
    override fun getHomeKlinikFaq(callback: BaseDataSource.GitsResponseCallback<List<FaqDao>>) {
        generalRemoteService.getHomeKlinikFaq()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { callback.onProgressVisibilty(true) }
            .subscribe(object : SingleRemoteCallback<BaseApiResponse<List<FaqDao>>>() {
              override fun onApiError(code: Int, errorMessage: String) {
                  callback.onFailed(code, errorMessage)
              }

                override fun onApiSucess(data: BaseApiResponse<List<FaqDao>>) {
                    callback.onSuccess(data.content)
                }

                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }
        })
    }

    /**
     * Four filters go by name to getHomeVideo on the v1 service; notpaid is renamed notPaid at the
     * call.
     */
    override fun getPremiumVideoList(notpaid: Boolean, token: String, category: String, keyword: String, callback: DataSource.GetPremiumVideoListCallback) {
        generalRemoteService.getHomeVideo(category = category, keyword = keyword, notPaid = notpaid, token = token)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { callback.onProgressVisibilty(true) }
            .subscribe(object : SingleRemoteCallback<BaseApiResponse<List<VideoPremiumCategory>>>() {
                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }

                override fun onApiSucess(data: BaseApiResponse<List<VideoPremiumCategory>>) {
                    callback.onSuccess(data.content)
                }

                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }
            })
    }

    /**
     * Loads one video section by id on the v2 service; videoSectionId is sent under the name
     * sectionId.
     */
    override fun getVideoSectionById(
        token: String,
        videoSectionId: Int,
        callback: DataSource.GetVidSectionByIdCallback
    ) {
        generalRemoteServiceV2.getVideoSectionById(
            token,
            sectionId = videoSectionId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { callback.onProgressVisibilty(true) }
            .subscribe(object : SingleRemoteCallback<BaseApiResponse<VideoSection>>() {
                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }

                override fun onApiSucess(data: BaseApiResponse<VideoSection>) {
                    callback.onSuccess(data.content)
                }

                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }
            })
    }

    /**
     * Loads one video by id with the user's token through getVideoPremiumById on the v1 service;
     * the VideoDetailDao goes to the callback.
     */
    override fun getDetailVideo(userId: Int, token: String, videoId: Int, callback: DataSource.GetDetailVideoCallback) {
        generalRemoteService.getVideoPremiumById(videoId = videoId, token = token)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { callback.onProgressVisibilty(true) }
            .subscribe(object: SingleRemoteCallback<BaseApiResponse<VideoDetailDao>>() {
                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }

                override fun onApiSucess(data: BaseApiResponse<VideoDetailDao>) {
                    callback.onSuccess(data.content)
                }

                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }
            })
    }

    /**
     * Payment method list with no token; an empty list is passed through like any other.
     */
    override fun getPaymentMethod(callback: DataSource.GetPaymentMethodCallback) {
        generalRemoteService.getPaymentMethod()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { callback.onProgressVisibilty(true) }
            .subscribe(object : SingleRemoteCallback<BaseApiResponse<List<PaymentMethod>>>() {
                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }

                override fun onApiSucess(data: BaseApiResponse<List<PaymentMethod>>) {
                    callback.onSuccess(data.content)
                }

                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }
            })
    }

    /**
     * Token-scoped ticket lookup by participantId; the same TicketDao type comes back from
     * registerFreeEvent.
     */
    override fun getTicket(token: String, participantId: Int, callback: DataSource.GetTicketCallback) {
        generalRemoteService.getTicket(token = token, participantId = participantId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { callback.onProgressVisibilty(true) }
            .subscribe(object : SingleRemoteCallback<BaseApiResponse<TicketDao>>() {
                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }

                override fun onApiSucess(data: BaseApiResponse<TicketDao>) {
                    callback.onSuccess(data.content)
                }

                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }
            })
    }

    /**
     * Submits a video as a URL string for a klinik record on the v2 service; the Any content is
     * forwarded on success.
     */
    override fun sendVideoKlinik(token: String,klinikId: Int, videoUrl: String, callback: BaseDataSource.GitsResponseCallback<Any>) {
        generalRemoteServiceV2.sendVideoKlinik(token,klinikId,videoUrl)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { callback.onProgressVisibilty(true) }
            .subscribe(object : SingleRemoteCallback<BaseApiResponse<Any>>(){
                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code,errorMessage)
                }

                override fun onApiSucess(data: BaseApiResponse<Any>) {
                    callback.onSuccess(data.content)
                }

                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }

            })
    }

    /**
     * Token-scoped klinik detail by id from the v1 service.
     */
    override fun getKlinikDetail(token: String, klinikId: Int, callback: DataSource.GetKlinikDetailCallback) {
        generalRemoteService.getKlinikDetail(token, klinikId = klinikId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { callback.onProgressVisibilty(true) }
            .subscribe(object : SingleRemoteCallback<BaseApiResponse<KlinikDetail>>(){
                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code,errorMessage)
                }

                override fun onApiSucess(data: BaseApiResponse<KlinikDetail>) {
                    callback.onSuccess(data.content)
                }

                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }
            })
    }

    //get user activities
    override fun getListUserActivity(
        token: String,
        actType: String,
        userId: Int,
        page: Int,
        callback: DataSource.GetUserActivitiesCallback
    ) {
        // Branches on actType. Three exact strings pick the event, klinik and assessment endpoints
        // and "payment" picks the payment summary. Any other value, including an empty or
        // differently cased string, falls to the zakat endpoint. Every branch wraps its result in
        // ActivityPagination, so the callback always gets one shape.
        when (actType) {
            "ticket-festival" -> {
                // actType is still sent to the server even though the branch has already fixed the
                // endpoint.
                generalRemoteService.getUserActivitiesEvent(
                    token,
                    actType = actType,
                    userId = userId,
                    page = page
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe {
                        callback.onProgressVisibilty(true)
                    }
                    .subscribe(
                        object : SingleRemoteCallback<BaseApiResponse<BasePaginationData<EventActivityDao>>>() {
                            override fun onAddSubscribe(disposable: Disposable) {
                                addSubscribe(disposable)
                            }

                            override fun onApiSucess(data: BaseApiResponse<BasePaginationData<EventActivityDao>>) {
                                // If content is null, both the list and the next-page link become
                                // null rather than throwing.
                                callback.onSuccess(
                                    ActivityPagination(
                                        data.content?.listData,
                                        data.content?.nextPageUrl
                                    )
                                )
                            }

                            override fun onApiError(code: Int, errorMessage: String) {
                                callback.onFailed(code, errorMessage)
                            }

                            override fun onCompleted() {
                                callback.onProgressVisibilty(false)
                            }
                        }
                    )
            }
            "klinik-alfatihah" -> {
                // Klinik branch; same parameters and the same wrapping as the event branch, with
                // ActivityDao items.
                generalRemoteService.getUserActivitiesKlinik(
                    token,
                    actType = actType,
                    userId = userId,
                    page = page
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe {
                        callback.onProgressVisibilty(true)
                    }
                    .subscribe(
                        object : SingleRemoteCallback<BaseApiResponse<BasePaginationData<ActivityDao>>>() {
                            override fun onAddSubscribe(disposable: Disposable) {
                                addSubscribe(disposable)
                            }

                            override fun onApiSucess(data: BaseApiResponse<BasePaginationData<ActivityDao>>) {
                                callback.onSuccess(
                                    ActivityPagination(
                                        data.content?.listData,
                                        data.content?.nextPageUrl
                                    )
                                )
                            }

                            override fun onApiError(code: Int, errorMessage: String) {
                                callback.onFailed(code, errorMessage)
                            }

                            override fun onCompleted() {
                                callback.onProgressVisibilty(false)
                            }
                        }
                    )
            }
            "assessment" -> {
                // Assessment branch; the service name spelling differs from the other branches,
                // but the arguments are the same.
                generalRemoteService.getUserActivyAssessment(
                    token,
                    actType = actType,
                    userId = userId,
                    page = page
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe {
                        callback.onProgressVisibilty(true)
                    }
                    .subscribe(
                        object : SingleRemoteCallback<BaseApiResponse<BasePaginationData<AssessmentActivityDao>>>() {
                            override fun onAddSubscribe(disposable: Disposable) {
                                addSubscribe(disposable)
                            }

                            override fun onApiSucess(data: BaseApiResponse<BasePaginationData<AssessmentActivityDao>>) {
                                callback.onSuccess(
                                    ActivityPagination(
                                        data.content?.listData,
                                        data.content?.nextPageUrl
                                    )
                                )
                            }

                            override fun onApiError(code: Int, errorMessage: String) {
                                callback.onFailed(code, errorMessage)
                            }

                            override fun onCompleted() {
                                callback.onProgressVisibilty(false)
                            }
                        }
                    )
            }
            "payment" -> {
                // The payment endpoint takes only the token, so userId and page have no effect in
                // this branch.
                generalRemoteService.getUserActivityPayment(token)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe {
                        callback.onProgressVisibilty(true)
                    }
                    .subscribe(
                        object : SingleRemoteCallback<BaseApiResponse<GetPaymentActivityDao>>() {
                            override fun onAddSubscribe(disposable: Disposable) {
                                addSubscribe(disposable)
                            }

                            override fun onApiSucess(data: BaseApiResponse<GetPaymentActivityDao>) {
                                // The second slot holds the pending count as text instead of a
                                // page link. A pending value of 3 becomes "3", and missing content
                                // or pending becomes "0". Any caller that treats this slot as a
                                // next-page URL receives a number here.
                                callback.onSuccess(
                                    ActivityPagination(
                                        data.content?.data,
                                        (data.content?.pending ?: 0).toString()
                                    )
                                )
                            }

                            override fun onApiError(code: Int, errorMessage: String) {
                                callback.onFailed(code, errorMessage)
                            }

                            override fun onCompleted() {
                                callback.onProgressVisibilty(false)
                            }
                        }
                    )
            }
            else -> {
                // Default branch, reached for zakat and for any actType the cases above do not
                // match exactly.
                generalRemoteService.getUserActivitiesZakat(
                    token,
                    actType = actType,
                    userId = userId,
                    page = page
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe {
                        callback.onProgressVisibilty(true)
                    }
                    .subscribe(
                        object : SingleRemoteCallback<BaseApiResponse<BasePaginationData<ZakatActivityDao>>>() {
                            override fun onAddSubscribe(disposable: Disposable) {
                                addSubscribe(disposable)
                            }

                            // Same null-safe wrapping as the other paged branches.
                            override fun onApiSucess(data: BaseApiResponse<BasePaginationData<ZakatActivityDao>>) {
                                callback.onSuccess(
                                    ActivityPagination(
                                        data.content?.listData,
                                        data.content?.nextPageUrl
                                    )
                                )
                            }

                            override fun onApiError(code: Int, errorMessage: String) {
                                callback.onFailed(code, errorMessage)
                            }

                            override fun onCompleted() {
                                callback.onProgressVisibilty(false)
                            }
                        }
                    )
            }
        }

    }

    /**
     * Only page and keyword go into the request. Result handling is in
     * DataRemoteSourceGetNewsListClosure2, which receives the callback and this source.
     */
    override fun getNewsList(
        token: String,
        page: Int,
        callback: DataSource.GetNewsListCallback,
        keyword: String
    ) {
        generalRemoteService.getNewsList(
            page = page,
            keyword = keyword
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                callback.onProgressVisibilty(true)
            }.subscribe(DataRemoteSourceGetNewsListClosure2(callback, this))
    }

    /**
     * Loads one news item by id; the DataRemoteSourceGetNewsDetailClosure2 subscriber handles
     * success, failure and progress off.
     */
    override fun getNewsDetail(token: String, newsId: Int, callback: DataSource.GetNewsDetailCallback) {
        generalRemoteService.getNewsDetail(newsId = newsId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                callback.onProgressVisibilty(true)
            }.subscribe(DataRemoteSourceGetNewsDetailClosure2(callback, this))
    }

    /**
     * Social sign-up with a RegisterModel. Both content and the response code reach the callback,
     * so the server code is available to the caller with the data.
     */
    override fun registerSocmed(registerParam: RegisterModel, callback: DataSource.RegisterSocmedCallback) {
        generalRemoteService.registerWSocmed(registerModel = registerParam)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                callback.onProgressVisibilty(true)
            }
            .subscribe(
                object : SingleRemoteCallback<BaseApiResponse<RegisterSocmedDao>>() {
                    override fun onAddSubscribe(disposable: Disposable) {
                        addSubscribe(disposable)
                    }

                    override fun onApiSucess(data: BaseApiResponse<RegisterSocmedDao>) {
                        callback.onSuccess(data.content, data.code)
                    }

                    override fun onApiError(code: Int, errorMessage: String) {
                        callback.onFailed(code, errorMessage)
                    }

                    override fun onCompleted() {
                        callback.onProgressVisibilty(false)
                    }
                }
            )
    }

    /**
     * Plain registration; success hands over the message and code, not the content.
     */
    override fun register(registerParam: RegisterModel, callback: DataSource.RegisterCallback) {
        generalRemoteService.register(registerModel = registerParam)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                callback.onProgressVisibilty(true)
            }
            .subscribe(
                object : SingleRemoteCallback<BaseApiResponse<Any>>() {
                    override fun onAddSubscribe(disposable: Disposable) {
                        addSubscribe(disposable)
                    }

                    override fun onApiSucess(data: BaseApiResponse<Any>) {
                        callback.onSuccess(data.message, data.code)
                    }

                    override fun onApiError(code: Int, errorMessage: String) {
                        callback.onFailed(code, errorMessage)
                    }

                    override fun onCompleted() {
                        callback.onProgressVisibilty(false)
                    }
                }
            )
    }

    /**
     * Throws NotImplementedError; first-install state is not kept here.
     */
    override fun getIsFirstInstall(): Boolean {
        TODO("not implemented")
    }

    /**
     * Throws NotImplementedError; the profile is not cached by this source.
     */
    override fun saveUserProfile(user: User) {
        TODO("not implemented")
    }

    /**
     * Throws NotImplementedError before any User is returned.
     */
    override fun loadUserProfile(): User {
        TODO("not implemented")
    }

    /**
     * Throws NotImplementedError.
     */
    override fun deleteUserProfile() {
        TODO("not implemented")
    }

    /**
     * Maps phoneNum onto the service's phoneNumber parameter and passes every other field of
     * UpdateProfileParam by name as given. Result handling is in
     * DataRemoteSourceUpdateProfileClosure2.
     */
    override fun updateProfile(token: String, updateProfileParam: UpdateProfileParam, callback: DataSource.UpdateProfileCallback) {
        generalRemoteService
            .updateProfile(
                token,
                name = updateProfileParam.name,
                address = updateProfileParam.address,
                birthDate = updateProfileParam.birthDate,
                email = updateProfileParam.email,
                gender = updateProfileParam.gender,
                phoneNumber = updateProfileParam.phoneNum,
                image = updateProfileParam.image
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                callback.onProgressVisibilty(true)
            }
            .subscribe(DataRemoteSourceUpdateProfileClosure2(callback, this))
    }

    /**
     * Throws NotImplementedError; the header is not stored.
     */
    override fun saveLastHeader(data: JadwalHeader) {
        TODO("not implemented")
    }

    /**
     * Throws NotImplementedError before any JadwalHeader exists.
     */
    override fun loadLastHeader(): JadwalHeader {
        TODO("not implemented")
    }

    /**
     * Throws NotImplementedError.
     */
    override fun setfirstInstall() {
        TODO("not implemented")
    }

    /**
     * Token-scoped profile fetch; the User content goes to the callback.
     */
    override fun getUserProfile(token: String, callback: DataSource.GetUserProfileCallback) {
        generalRemoteService.getUserProfile(token)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                callback.onProgressVisibilty(true)
            }
            .subscribe(
                object : SingleRemoteCallback<BaseApiResponse<User>>() {
                    override fun onAddSubscribe(disposable: Disposable) {
                        addSubscribe(disposable)
                    }

                    override fun onApiSucess(data: BaseApiResponse<User>) {
                        callback.onSuccess(data.content)
                    }

                    override fun onApiError(code: Int, errorMessage: String) {
                        callback.onFailed(code, errorMessage)
                    }

                    override fun onCompleted() {
                        callback.onProgressVisibilty(false)
                    }
                }
            )
    }

    // Remote data source that issues the home-screen requests and passes their results to callers.
    override fun getUserId(): String {
        return TODO("not implemented")
    }

    override fun getUserToken(): String {
        // Throws NotImplementedError; the token is not held by this source.
        return TODO("not implemented")
    }

    override fun getIsInComplete(): Boolean {
        // Throws NotImplementedError instead of returning a Boolean.
        return TODO("not implemented")
    }

    override fun setIncompleteTrue(isInComplete: Boolean) {
        // Throws NotImplementedError; the flag is not stored.
        return TODO("not implemented")
    }

    override fun saveUserId(userId: String) {
        // Throws NotImplementedError; the id is discarded.
        return TODO("not implemented")
    }

    override fun saveUserToken(token: String) {
        // Throws NotImplementedError; the token is discarded.
        return TODO("not implemented")
    }

    override fun logout(logoutRemote: Boolean) {
        // Throws NotImplementedError even when logoutRemote is true; the remote call lives in
        // logoutAccount.
        return TODO("not implemented")
    }

    /**
     * Home-screen news list from the v1 service, with no token.
     */
    override fun getHomeNews(callback: BaseDataSource.GitsResponseCallback<List<News>>) {
        generalRemoteService.getHomeNews()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .doOnSubscribe { callback.onProgressVisibilty(true) }.subscribe(object : SingleRemoteCallback<BaseApiResponse<List<News>>>() {
                    override fun onAddSubscribe(disposable: Disposable) {
                        addSubscribe(disposable)
                    }

                    override fun onApiError(code: Int, errorMessage: String) {
                        callback.onFailed(code, errorMessage)

                    }

                    override fun onApiSucess(data: BaseApiResponse<List<News>>) {
                        callback.onSuccess(data.content)
                    }

                    override fun onCompleted() {
                        callback.onProgressVisibilty(false)
                    }

                })
    }

    /**
     * Token-scoped totals from getHomeTotalCouponVoucher, returned as one HomeVoucherCoupon
     * object.
     */
    override fun getHomeVoucherCoupon(token: String, callback: BaseDataSource.GitsResponseCallback<HomeVoucherCoupon>) {
        generalRemoteService.getHomeTotalCouponVoucher(token)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .doOnSubscribe { callback.onProgressVisibilty(true) }.subscribe(object : SingleRemoteCallback<BaseApiResponse<HomeVoucherCoupon>>() {
                    override fun onAddSubscribe(disposable: Disposable) {
                        addSubscribe(disposable)
                    }

                    override fun onApiError(code: Int, errorMessage: String) {
                        callback.onFailed(code, errorMessage)
                    }

                    override fun onApiSucess(data: BaseApiResponse<HomeVoucherCoupon>) {
                        callback.onSuccess(data.content)
                    }

                    override fun onCompleted() {
                        callback.onProgressVisibilty(false)
                    }

                })

    }

    /**
     * Returns the server's Platform list unchanged; no version comparison happens here.
     */
    override fun getAppsVersion(callback: BaseDataSource.GitsResponseCallback<List<Platform>>) {
        generalRemoteService.getAppsVersion()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .doOnSubscribe { callback.onProgressVisibilty(true) }.subscribe(object : SingleRemoteCallback<BaseApiResponse<List<Platform>>>() {
                    override fun onAddSubscribe(disposable: Disposable) {
                        addSubscribe(disposable)
                    }

                    override fun onApiError(code: Int, errorMessage: String) {
                        callback.onFailed(code, errorMessage)
                    }

                    override fun onApiSucess(data: BaseApiResponse<List<Platform>>) {
                        callback.onSuccess(data.content)
                    }

                    override fun onCompleted() {
                        callback.onProgressVisibilty(false)
                    }

                })

    }

    /**
     * Home feature list with no token; only the list reaches onSuccess.
     */
    override fun getHomeFeatures(callback: BaseDataSource.GitsResponseCallback<List<Feature>>) {
        generalRemoteService.getHomeFeatures()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .doOnSubscribe { callback.onProgressVisibilty(true) }.subscribe(object : SingleRemoteCallback<BaseApiResponse<List<Feature>>>() {
                    override fun onAddSubscribe(disposable: Disposable) {
                        addSubscribe(disposable)
                    }

                    override fun onApiError(code: Int, errorMessage: String) {
                        callback.onFailed(code, errorMessage)
                    }

                    override fun onApiSucess(data: BaseApiResponse<List<Feature>>) {
                        callback.onSuccess(data.content)
                    }

                    override fun onCompleted() {
                        callback.onProgressVisibilty(false)
                    }

                })
    }

    /**
     * A single highlighted event, typed as one EventHome rather than a list.
     */
    override fun getHomeHighlightEvent(callback: BaseDataSource.GitsResponseCallback<EventHome>) {
        generalRemoteService.getHomeHighlightEvent()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .doOnSubscribe { callback.onProgressVisibilty(true) }.subscribe(object : SingleRemoteCallback<BaseApiResponse<EventHome>>() {
                    override fun onAddSubscribe(disposable: Disposable) {
                        addSubscribe(disposable)
                    }

                    override fun onApiError(code: Int, errorMessage: String) {
                        callback.onFailed(code, errorMessage)

                    }

                    override fun onApiSucess(data: BaseApiResponse<EventHome>) {
                        callback.onSuccess(data.content)
                    }

                    override fun onCompleted() {
                        callback.onProgressVisibilty(false)
                    }

                })
    }

    /**
     * Home event list; same EventHome type as the highlight call, wrapped in a List.
     */
    override fun getHomeEventList(callback: BaseDataSource.GitsResponseCallback<List<EventHome>>) {
        generalRemoteService.getHomeEvent()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .doOnSubscribe { callback.onProgressVisibilty(true) }.subscribe(object : SingleRemoteCallback<BaseApiResponse<List<EventHome>>>() {
                    override fun onAddSubscribe(disposable: Disposable) {
                        addSubscribe(disposable)
                    }

                    override fun onApiError(code: Int, errorMessage: String) {
                        callback.onFailed(code, errorMessage)
                    }

                    override fun onApiSucess(data: BaseApiResponse<List<EventHome>>) {
                        callback.onSuccess(data.content)
                    }

                    override fun onCompleted() {
                        callback.onProgressVisibilty(false)
                    }

                })
    }

    /**
     * Token-scoped assessment entry for the home screen, typed as one AssessmentActivity.
     */
    override fun getHomeAssess(token: String, callback: BaseDataSource.GitsResponseCallback<AssessmentActivity>) {
        generalRemoteService.getHomeAssess(token)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .doOnSubscribe { callback.onProgressVisibilty(true) }.subscribe(object : SingleRemoteCallback<BaseApiResponse<AssessmentActivity>>() {
                    override fun onAddSubscribe(disposable: Disposable) {
                        addSubscribe(disposable)
                    }

                    override fun onApiError(code: Int, errorMessage: String) {
                        callback.onFailed(code, errorMessage)
                    }

                    override fun onApiSucess(data: BaseApiResponse<AssessmentActivity>) {
                        callback.onSuccess(data.content)
                    }

                    override fun onCompleted() {
                        callback.onProgressVisibilty(false)
                    }

                })
    }

    /**
     * Home hafiz list with no token.
     */
    override fun getHomeHafiz(callback: BaseDataSource.GitsResponseCallback<List<Hafiz>>) {
        generalRemoteService.getHomeHafiz()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .doOnSubscribe { callback.onProgressVisibilty(true) }.subscribe(object : SingleRemoteCallback<BaseApiResponse<List<Hafiz>>>() {
                    override fun onAddSubscribe(disposable: Disposable) {
                        addSubscribe(disposable)
                    }

                    override fun onApiError(code: Int, errorMessage: String) {
                        callback.onFailed(code, errorMessage)

                    }

                    override fun onApiSucess(data: BaseApiResponse<List<Hafiz>>) {
                        callback.onSuccess(data.content)
                    }

                    override fun onCompleted() {
                        callback.onProgressVisibilty(false)
                    }
                })
    }

    /**
     * Home charity list with no token; the paged search is getCharities.
     */
    override fun getHomeCharity(callback: BaseDataSource.GitsResponseCallback<List<Charity>>) {
        generalRemoteService.getHomeCharity()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .doOnSubscribe { callback.onProgressVisibilty(true) }.subscribe(object : SingleRemoteCallback<BaseApiResponse<List<Charity>>>() {
                    override fun onAddSubscribe(disposable: Disposable) {
                        addSubscribe(disposable)
                    }

                    override fun onApiError(code: Int, errorMessage: String) {
                        callback.onFailed(code, errorMessage)

                    }

                    override fun onApiSucess(data: BaseApiResponse<List<Charity>>) {
                        callback.onSuccess(data.content)
                    }

                    override fun onCompleted() {
                        callback.onProgressVisibilty(false)
                    }

                })
    }

    /**
     * Loads one hafiz by id; hafizId is a String here, while getDonators takes it as Int.
     */
    override fun getDetailHafiz(token: String, hafizId: String, callback: DataSource.GetDetailHafizCallback) {
        generalRemoteService.getDetailHafiz(hafizId = hafizId)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .doOnSubscribe { callback.onProgressVisibilty(true) }.subscribe(object : SingleRemoteCallback<BaseApiResponse<Hafiz>>() {
                    override fun onAddSubscribe(disposable: Disposable) {
                        addSubscribe(disposable)
                    }

                    override fun onApiError(code: Int, errorMessage: String) {
                        callback.onFailed(code, errorMessage)

                    }

                    override fun onApiSucess(data: BaseApiResponse<Hafiz>) {
                        callback.onSuccess(data.content)
                    }

                    override fun onCompleted() {
                        callback.onProgressVisibilty(false)
                    }

                })
    }

    /**
     * Token-scoped highlight list delivered through HomeVideoCallback, the same callback type
     * getHomeVideoPoster uses.
     */
    override fun getHomeVideoHighlight(token: String, callback: DataSource.HomeVideoCallback) {
        generalRemoteService.getHomeVideoHighlight(token = token)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .doOnSubscribe { callback.onProgressVisibilty(true) }.subscribe(object : SingleRemoteCallback<BaseApiResponse<List<VideoDao>>>() {
                    override fun onAddSubscribe(disposable: Disposable) {
                        addSubscribe(disposable)
                    }

                    override fun onApiError(code: Int, errorMessage: String) {
                        callback.onFailed(code, errorMessage)

                    }

                    override fun onApiSucess(data: BaseApiResponse<List<VideoDao>>) {
                        callback.onSuccess(data.content)
                    }

                    override fun onCompleted() {
                        callback.onProgressVisibilty(false)
                    }
                })
    }

    /**
     * Fetches the WhatsappAdmin object with no token and passes it on unchanged.
     */
    override fun getWhatsappNum(callback: BaseDataSource.GitsResponseCallback<WhatsappAdmin>) {
        generalRemoteService.getWhatsappAdminNumber()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .doOnSubscribe { callback.onProgressVisibilty(true) }.subscribe(object : SingleRemoteCallback<BaseApiResponse<WhatsappAdmin>>() {
                    override fun onAddSubscribe(disposable: Disposable) {
                        addSubscribe(disposable)
                    }

                    override fun onApiError(code: Int, errorMessage: String) {
                        callback.onFailed(code, errorMessage)

                    }

                    override fun onApiSucess(data: BaseApiResponse<WhatsappAdmin>) {
                        callback.onSuccess(data.content)
                    }

                    override fun onCompleted() {
                        callback.onProgressVisibilty(false)
                    }
                })
    }

    /**
     * Remote data source. It covers the remote requests for videos, banners, ustadz, hafiz,
     * login, adzans and kurban types and the disposable handling; the local-source members
     * are left empty or not implemented.
     */
    override fun getHomeVideoPoster(
        token: String,
        callback: DataSource.HomeVideoCallback
    ) {
        // The content type is List<VideoDao>?, so a null list is part of the declared shape and is
        // passed on unchanged to HomeVideoCallback.
        generalRemoteService.getVideoPosters(token = token)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                callback.onProgressVisibilty(true)
            }.subscribe(object : SingleRemoteCallback<BaseApiResponse<List<VideoDao>?>>() {
                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }

                override fun onApiSucess(data: BaseApiResponse<List<VideoDao>?>) {
                    callback.onSuccess(data.content)
                }

                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }
            })
    }

    /**
     * Throws NotImplementedError; schedules are not read by id here.
     */
    override fun getJadwalById(id: Long, callback: BaseDataSource.GitsResponseCallback<JadwalModel>) {
        TODO("Not yet implemented")
    }

    override fun getHomeBanner(callback: BaseDataSource.GitsResponseCallback<List<Banner>>) {
        // Banner list with no token; the nullable list type lets a missing list reach the callback
        // as null.
        generalRemoteService.getHomeBanner(
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                callback.onProgressVisibilty(true)
            }.subscribe(object : SingleRemoteCallback<BaseApiResponse<List<Banner>?>>() {
                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }

                override fun onApiSucess(data: BaseApiResponse<List<Banner>?>) {
                    // Returning onSuccess's result is the same as calling it, since onApiSucess
                    // returns Unit.
                    return callback.onSuccess(data.content)
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }
            })
    }

    /**
     * gender, page and keyword go by name; the paginated Ustadz result is nullable by type and is
     * forwarded unchanged.
     */
    override fun getListUstadz(
        gender: String,
        page: Int, keyword: String,
        callback: DataSource.GetListUstadzCallback
    ) {
        generalRemoteService.getListUstadz(
            gender = gender, page = page, keyword = keyword
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                callback.onProgressVisibilty(true)
            }.subscribe(object :
                SingleRemoteCallback<BaseApiResponse<BasePaginationData<Ustadz>?>>() {
                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }


                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }

                override fun onApiSucess(data: BaseApiResponse<BasePaginationData<Ustadz>?>) {
                    callback.onSuccess(data.content)
                }


                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }

            })
    }

    /**
     * Paged hafiz search by keyword with no token; the nullable page goes straight to the
     * callback.
     */
    override fun getHafizList(
        token: String,
        page: Int,
        callback: DataSource.GetHafizListCallback,
        keyword: String
    ) {
        generalRemoteService.getHafizList(page = page, keyword = keyword)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                callback.onProgressVisibilty(true)
            }.subscribe(object :
                SingleRemoteCallback<BaseApiResponse<BasePaginationData<Hafiz>?>>() {
                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }


                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }

                override fun onApiSucess(data: BaseApiResponse<BasePaginationData<Hafiz>?>) {
                    callback.onSuccess(data.content)
                }


                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }

            })
    }

    /**
     * There is no callback parameter and no progress signal; the outcome is only written to the
     * verbose log under TAG. The Disposable still joins compositeDisposable, so onClearDisposables
     * can cancel a logout that has not finished.
     */
    override fun logoutAccount(token: String) {
        generalRemoteService.logoutAccount(
            token = token
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object :
                SingleRemoteCallback<BaseApiResponse<Any?>>() {
                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    // A failed logout is logged, not reported, so the caller has no way to learn
                    // of it.
                    Log.v(TAG, errorMessage)
                }

                override fun onApiSucess(data: BaseApiResponse<Any?>) {
                    // On success the server message is logged; no state in this class changes.
                    Log.v(TAG, data.message)
                }


                // Empty because no progress indicator was shown for this request.
                override fun onCompleted() {
                }

            })
    }


    /**
     * All six LoginParam fields go by name, including fcmToken and the method and token pair. The
     * nullable LoginResponse content is passed through without a check.
     */
    override fun login(param: LoginParam, callback: DataSource.LoginCallback) {
        generalRemoteService.login(
            email = param.email,
            password = param.password,
            fcmToken = param.fcmToken,
            rememberMe = param.rememberMe,
            method = param.method,
            token = param.token
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                callback.onProgressVisibilty(true)
            }
            .subscribe(object :
                SingleRemoteCallback<BaseApiResponse<LoginResponse?>>() {
                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }

                override fun onApiSucess(data: BaseApiResponse<LoginResponse?>) {
                    callback.onSuccess(data.content)
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }
            })
    }

    /**
     * Uses the lazily built dataRemoteService and the companion constants. It shows no progress,
     * and DataRemoteSourceGetRegencysListClosure handles the result with this source.
     */
    override fun getRegencysList(
        provinceId: Int,
        callback: DataSource.RegencysListCallback
    ) {
        // The positional order is provinceId, page, limit, order field, then flag; swapping
        // QUERY_PAGE and QUERY_LIMIT would still compile because both are Int.
        dataRemoteService.getRegencysList(provinceId, QUERY_PAGE, QUERY_LIMIT, QUERY_REGENCYS_ORDER_BY_ID, QUERY_DESCENDING)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DataRemoteSourceGetRegencysListClosure(callback, this))
    }

    /**
     * Same service, constants and no-progress pattern as getRegencysList, but with no parent id
     * and name ordering.
     */
    override fun getProvicesList(callback: DataSource.ProvincesListCallback) {
        dataRemoteService.getProvicesList(QUERY_PAGE, QUERY_LIMIT, QUERY_PROVINCES_ORDER_BY_NAME, QUERY_DESCENDING)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DataRemoteSourceGetProvicesListClosure(callback, this))
    }

    /**
     * The caller builds the MultipartBody.Part; this method only sends it with the token and
     * returns the server's String content.
     */
    override fun uploadVideo(
        token: String,
        video: MultipartBody.Part,
        callback: DataSource.UploadVideoCallback
    ) {
        generalRemoteService.uploadVideo(
            token,
            video = video
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                callback.onProgressVisibilty(true)
            }
            .subscribe(object :
                SingleRemoteCallback<BaseApiResponse<String>>() {
                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }

                override fun onApiSucess(data: BaseApiResponse<String>) {
                    callback.onSuccess(data.content)
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }
            })
    }

    override fun getHomeContent(
        callback: DataSource.GetHomeContentCallback,
        gender: String,
        token: String
    ) {
        // Token- and gender-scoped home content; the nullable HomeContentDao is forwarded
        // unchanged.
        generalRemoteService.getHomeContent(gender = gender, token = token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { callback.onProgressVisibilty(true) }
            .subscribe(object : SingleRemoteCallback<BaseApiResponse<HomeContentDao?>>() {
                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }

                override fun onApiSucess(data: BaseApiResponse<HomeContentDao?>) {
                    callback.onSuccess(data.content)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }
            })
    }

    /**
     * Chooses the endpoint by isOutsider: true sends coordinates to the international schedule on
     * generalRemoteService, false sends the whole AdzanBody to dataRemoteService. Each branch has
     * its own subscriber closure class.
     */
    override fun getAllRemoteAdzans(isOutsider: Boolean, adzanBody: AdzanBody, callback: DataSource.AdzansListRemoteCallback) {
        if (isOutsider) {
            // A null coordinate becomes 0.0 before the call, so a missing location still issues a
            // request for 0,0 instead of failing locally.
            generalRemoteService.getInternationalJadwal(
                latitude = adzanBody.latitude?.toDouble() ?: 0.0,
                longitude = adzanBody.longitude?.toDouble() ?: 0.0
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    callback.onProgressVisibilty(true)
                }.subscribe(DataRemoteSourceGetAllRemoteAdzansClosure4(callback, this))
        } else {
            // The whole AdzanBody goes to the lazily built service, so the first non-outsider call
            // also triggers its construction.
            dataRemoteService.getAdzansList(adzanBody = adzanBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    callback.onProgressVisibilty(true)
                }.subscribe(DataRemoteSourceGetAllRemoteAdzansClosure2(callback, this))
        }
    }

    /**
     * Throws NotImplementedError; schedules are not looked up by title here.
     */
    override fun getJadwalTodayByTitle(date: String, title: String, callback: DataSource.JadwalCallback) {
        TODO("Not yet implemented")
    }


    override fun deleteAllAdzans(callback: DataSource.DeleteAllAdzansCallback) {

    }

    /**
     * Empty body; AdzanByIdCallback never fires.
     */
    override fun getAdzanById(adzanId: Int, callback: DataSource.AdzanByIdCallback) {
    }

    /**
     * Empty body whether today is null or not; nothing is returned to the callback.
     */
    override fun getAllLocalAdzans(today: String?, callback: DataSource.AdzansListLocalCallback) {
    }

    /**
     * Empty body; JadwalLocalCallback never fires.
     */
    override fun getAllLocalJadwal(today: String?, callback: DataSource.JadwalLocalCallback) {
    }

    /**
     * Always 0 from this source.
     */
    override fun getAllLocalSize(): Int {
     return 0
    }

    /**
     * Throws NotImplementedError; month lookups need local storage.
     */
    override fun getLocalJadwalByMonth(month: String, callback: DataSource.JadwalLocalCallback) {
        TODO("Not yet implemented")
    }

    /**
     * Throws NotImplementedError before any token is returned.
     */
    override fun getDeviceToken(): String {
        TODO("not implemented")
    }

    /**
     * Throws NotImplementedError; the token is discarded.
     */
    override fun saveDeviceToken(token: String) {
        TODO("not implemented")
    }

    /**
     * clear disposes every tracked subscription but keeps the container usable, so requests
     * started afterwards can still be added.
     */
    override fun onClearDisposables() {
        compositeDisposable?.clear()
    }

    /**
     * Kurban type list with no token; DataRemoteSourceGetKurbanTypeClosure2 handles the result
     * with this source.
     */
    override fun getKurbanType(callback: DataSource.GetKurbanTypeCallback) {
        generalRemoteService.getKurbanTypes()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                callback.onProgressVisibilty(true)
            }
            .subscribe(DataRemoteSourceGetKurbanTypeClosure2(callback, this))
    }

    /**
     * Empty body; the list is ignored and SaveAllAdzansCallback never fires.
     */
    override fun saveAllAdzans(
        adzansList: List<AdzanModel>,
        callback: DataSource.SaveAllAdzansCallback
    ) {
    }

    /**
     * Empty body; no update happens and the callback is not called.
     */
    override fun updateAdzan(
        adzanModel: AdzanModel,
        callback: DataSource.UpdateAdzanCallback
    ) {
    }

    /**
     * Empty body; the new-location list is ignored and the callback is not called.
     */
    override fun updateAdzanByNewLocation(
        data: List<Adzan>,
        callback: DataSource.UpdateAdzanByNewLocationCallback
    ) {
    }


    /**
     * Creates the container on first use, so an instance that never issues a request never
     * allocates one. Each Disposable then stays tracked until onClearDisposables clears it.
     */
    fun addSubscribe(disposable: Disposable) {
        if (compositeDisposable == null){
            compositeDisposable = CompositeDisposable()
        }
        // The safe call is needed because the property is a nullable var, even though the check
        // above has just filled it.
        compositeDisposable?.add(disposable)
    }
}
