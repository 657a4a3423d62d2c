/*
 * Declares one contract for everything callers store or fetch: small persisted values read and
 * written directly (tokens, ids, flags, the cached profile, voucher, location and schedule
 * header), remote requests, local database work on downloaded videos and prayer schedules, and a
 * file download that reports progress. Request methods return Unit and take a callback parameter,
 * so their results reach the caller only through that callback. Most nested callback interfaces
 * add no members and only fix a result type, either as a type argument of GitsResponseCallback or
 * by extending GitsResponseLocalCallback. The file download and the adzan lookup use their own
 * listener interfaces instead. Many requests take the session token as a parameter, so a caller
 * reads it with getUserToken and passes it in.
 */
package id.co.lorridex.gitsutils.data

import id.co.lorridex.gitsutils.base.BaseApiResponse
import id.co.lorridex.gitsutils.base.BaseDataSource
import id.co.lorridex.gitsutils.base.BaseDataSource.GitsResponseCallback
import id.co.lorridex.gitsutils.base.BaseDataSource.GitsResponseLocalCallback
import id.co.lorridex.gitsutils.data.model.ActivityPagination
import id.co.lorridex.gitsutils.data.model.Adzan
import id.co.lorridex.gitsutils.data.model.AssessmentActivity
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
import id.co.lorridex.gitsutils.data.model.EventDetailDao
import id.co.lorridex.gitsutils.data.model.EventHome
import id.co.lorridex.gitsutils.data.model.FaqDao
import id.co.lorridex.gitsutils.data.model.Feature
import id.co.lorridex.gitsutils.data.model.GetAssessDetailDao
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
import id.co.lorridex.gitsutils.data.model.KurbanType
import id.co.lorridex.gitsutils.data.model.LastWatchedVideo
import id.co.lorridex.gitsutils.data.model.LoginResponse
import id.co.lorridex.gitsutils.data.model.MyCouponDao
import id.co.lorridex.gitsutils.data.model.MyVideoDao
import id.co.lorridex.gitsutils.data.model.News
import id.co.lorridex.gitsutils.data.model.PaymentMethod
import id.co.lorridex.gitsutils.data.model.Platform
import id.co.lorridex.gitsutils.data.model.PromoContent
import id.co.lorridex.gitsutils.data.model.ProvicesContent
import id.co.lorridex.gitsutils.data.model.QuestionDao
import id.co.lorridex.gitsutils.data.model.RegencysContent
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

import io.reactivex.disposables.Disposable

import java.io.File

import okhttp3.MultipartBody

/**
 * Extends BaseDataSource, so an implementation must also provide whatever that base declares, and
 * a caller holding a DataSource reaches both sets of members through one reference.
 */
interface DataSource : BaseDataSource {
    // Save & Get
    fun userSetting(userSetting: UserSetting, token: String, callback: GitsResponseCallback<Any>)
    /**
     * setfirstInstall takes no value, so every call makes the same single change, and nothing in
     * this interface restores the earlier value.
     */
    fun getIsFirstInstall(): Boolean
    fun setfirstInstall()

    /**
     * The result type is LoginResponse, fixed by LoginCallback, which is declared near the end of
     * this interface.
     */
    fun login(param: LoginParam, callback: LoginCallback)
    /**
     * A bare logout() passes true for logoutRemote. Because the default is declared here,
     * overriding implementations cannot declare a default of their own, as Kotlin forbids defaults
     * on overrides.
     */
    fun logout(logoutRemote: Boolean = true)
    /**
     * forgotPassword and renewPassword share ForgotPasswordCallback. One callback object can
     * therefore serve both steps, and its result type is Any, so no typed payload comes back.
     */
    fun forgotPassword(email: String, callback: ForgotPasswordCallback)
    /**
     * Four String parameters in a row compile even when swapped, so named arguments are the way to
     * keep email, password, repassword and uniqueCode in their places.
     */
    fun renewPassword(
        email: String,
        password: String,
        repassword: String,
        uniqueCode: String,
        callback: ForgotPasswordCallback
    )

    interface ForgotPasswordCallback : GitsResponseCallback<Any>

    fun saveUserToken(token: String)
    /**
     * The return type is non-null String, so a missing token cannot be signalled by null here.
     */
    fun getUserToken(): String

    fun videoVoucher(voucher: ItemCoupon)
    /**
     * The stored voucher is read back as nullable, so every reader must handle a null result.
     */
    fun getVideoVoucher(): ItemCoupon?
    fun clearVoucher()


    /**
     * The user id is kept as a String here, while getDetailVideo and getListUserActivity take
     * userId as Int, so callers convert between the two.
     */
    fun saveUserId(userId: String)
    fun getUserId(): String

    fun saveDeviceToken(token: String)
    fun getDeviceToken(): String

    fun saveLastHeader(data: JadwalHeader)
    /**
     * Returns JadwalHeader?, so a reader must handle null.
     */
    fun loadLastHeader(): JadwalHeader?

    fun saveUserProfile(user: User)
    /**
     * The cached profile is nullable on read, so callers must check it before using fields of
     * User.
     */
    fun loadUserProfile(): User?
    fun deleteUserProfile()
    fun getIsInComplete(): Boolean
    /**
     * Takes a Boolean and accepts false as well as true; getIsInComplete is the matching reader.
     */
    fun setIncompleteTrue(isInComplete: Boolean)


    /**
     * getAllRemoteAdzans takes an isOutsider argument of the same Boolean type, so the value
     * stored here can be passed to it.
     */
    fun isOutsider(): Boolean
    fun setOutsider(outsider: Boolean)


    /**
     * The online state is stored as Int in both directions, not Boolean, and no named constants
     * for its values are declared here.
     */
    fun isOnline(): Int
    fun setIsOnline(isOnline: Int)


    fun setFromNotif(notifId: String)
    /**
     * The notification marker is a String in both directions, so readers test its value rather
     * than a Boolean.
     */
    fun isFromNotif(): String


    fun setCurrentLocation(currentLocation: CurrentLocation)
    /**
     * Returns a nullable location, so callers need a fallback when nothing is available.
     */
    fun getCurrentLocation(): CurrentLocation?

    fun getCouponByCode(
        token: String,
        couponCode: String, featureType: String,
        callback: GetCouponByCodeCallback
    )

    fun getTnc(callback: GitsResponseCallback<List<TncResponse>>)
    interface GetCouponByCodeCallback : GitsResponseCallback<MyCouponDao>

    /**
     * A paged request: page selects which page of donations for charityId, wrapped in
     * BasePaginationData like the other paged calls here.
     */
    fun getCharityDonation(charityId: Int, page: Int, callback: GetCharDonationCallback)

    interface GetCharDonationCallback : GitsResponseCallback<BasePaginationData<CharityDonation>>

    fun getCharity(charityId: Int, callback: GetCharityCallback)

    interface GetCharityCallback : GitsResponseCallback<CharityDetail>

    fun getCharities(page: Int, keyword: String, callback: GetCharitiesCalback)

    interface GetCharitiesCalback : GitsResponseCallback<BasePaginationData<Charity>>

    fun getHomeCharity(callback: GitsResponseCallback<List<Charity>>)

    /**
     * The result is a TicketDao, the same type getTicket returns for a participantId, so code that
     * shows a ticket can accept either result.
     */
    fun registerFreeEvent(token: String, eventId: Int, callback: RegisterFreeEventCallback)

    interface RegisterFreeEventCallback : GitsResponseCallback<TicketDao>

    fun getHomeEventList(callback: GitsResponseCallback<List<EventHome>>)

    fun getEvents(page: Int, callback: GetEventsCallback)

    interface GetEventsCallback : GitsResponseCallback<BasePaginationData<EventHome>>

    fun getHomeHighlightEvent(callback: GitsResponseCallback<EventHome>)

    /**
     * Unlike most methods here, the callback comes first and hafizId and page follow, so
     * positional calls must keep this order.
     */
    fun getDonators(callback: GetDonatorCallback, hafizId: Int, page: Int)

    interface GetDonatorCallback : GitsResponseCallback<BasePaginationData<Donation>>

    fun getMyCoupons(token: String, callback: GetMyCouponCallback)

    interface GetMyCouponCallback : GitsResponseCallback<List<MyCouponDao>>

    fun getTicket(token: String, participantId: Int, callback: GetTicketCallback)

    interface GetTicketCallback : GitsResponseCallback<TicketDao>

    fun getEventDetail(token: String, eventId: Int, callback: GetEventDetaiilCallback)

    interface GetEventDetaiilCallback : GitsResponseCallback<EventDetailDao>

    fun getNewsDetail(token: String, newsId: Int, callback: GetNewsDetailCallback)

    interface GetNewsDetailCallback : GitsResponseCallback<News>

    /**
     * callback comes before the last parameter, keyword, and getHafizList has the same shape.
     * Positional callers must put keyword after the callback.
     */
    fun getNewsList(token: String, page: Int, callback: GetNewsListCallback, keyword: String)

    interface GetNewsListCallback : GitsResponseCallback<BasePaginationData<News>>
    fun getHomeFeatures(callback: GitsResponseCallback<List<Feature>>)
    fun getHomeNews(callback: GitsResponseCallback<List<News>>)

    fun getHomeBanner(callback: GitsResponseCallback<List<Banner>>)

    /**
     * The remote list is paged and needs a token.
     */
    fun getMyVideo(token: String, keyword: String, page: Int, callback: GetMyVideoCallback)

    /**
     * The local counterpart of getMyVideo takes only a keyword and returns a plain list with no
     * pagination.
     */
    fun getMyLocalVideo(keyword: String, callback: GetMyLocalVideoCallback)

    interface GetMyLocalVideoCallback : GitsResponseCallback<List<LocalVideo>>


    fun getModulVideoById(
        sectionId: Int,
        callback: GitsResponseCallback<SectionLocalVideo>
    )

    /**
     * token has a default but precedes required parameters. A caller that omits it must therefore
     * pass videoSectionId and callback by name.
     */
    fun getVideoSectionById(
        token: String = "",
        videoSectionId: Int,
        callback: GetVidSectionByIdCallback
    )

    interface GetVidSectionByIdCallback : GitsResponseCallback<VideoSection>

    interface GetMyVideoCallback : GitsResponseCallback<BasePaginationData<MyVideoDao>>

    fun getZakatTypes(callback: GetZakatTypeCallback)

    interface GetZakatTypeCallback : GitsResponseCallback<List<ZakatType>>

    fun getZakatPolicy(tncType: String, callback: ZakatPolicyCallback)

    interface ZakatPolicyCallback : GitsResponseCallback<ZakatPolicy>

    fun getZakatDetail(token: String, zakatId: Int, callback: GetZakatDetailCallback)

    interface GetZakatDetailCallback : GitsResponseCallback<ZakatDetailDao>

    fun registerSocmed(registerParam: RegisterModel, callback: RegisterSocmedCallback)

    interface RegisterSocmedCallback : GitsResponseCallback<RegisterSocmedDao>

    /**
     * Paged through BasePaginationData, whereas getHomeLastWatched returns a plain List of the
     * same item type.
     */
    fun getLastWatchedVideos(
        token: String,
        page: Int, callback: GitsResponseCallback<BasePaginationData<LastWatchedVideo>>
    )

    fun removeLastwatchItem(token: String, lwId: Int, callback: GitsResponseCallback<Any>)

    interface HomeVideoCallback : GitsResponseCallback<List<VideoDao>>

    /**
     * HomeVideoCallback is shared with getHomeVideoHighlight, so one callback type receives
     * List<VideoDao> from either call.
     */
    fun getHomeVideoPoster(token: String, callback: HomeVideoCallback)

    /**
     * onlyFreeVideo defaults to false and sits before callback, so callers relying on the default
     * must write callback = ... by name.
     */
    fun getHighlightVideo(onlyFreeVideo: Boolean = false, callback: HighlightVideoCallback)

    interface HighlightVideoCallback : GitsResponseCallback<List<HighlightVideo>>

    fun getHomeVideoHighlight(token: String, callback: HomeVideoCallback)
    /**
     * userId defaults to 0 and comes first, so a caller omitting it must name token, videoId and
     * callback.
     */
    fun getDetailVideo(
        userId: Int = 0,
        token: String,
        videoId: Int, callback: GetDetailVideoCallback
    )

    interface GetDetailVideoCallback : GitsResponseCallback<VideoDetailDao>

    fun getHomeLastWatched(
        token: String,
        callback: GitsResponseCallback<List<LastWatchedVideo>>
    )

    fun getHomeVideoCategories(token: String, callback: GitsResponseCallback<HomeVideoCategories>)
    fun getHomeHafiz(callback: GitsResponseCallback<List<Hafiz>>)

    fun getUserProfile(token: String, callback: GetUserProfileCallback)

    interface GetUserProfileCallback : GitsResponseCallback<User>

    fun getVideoCategories(callback: CategoryVideoCallback)

    interface CategoryVideoCallback : GitsResponseCallback<List<VideoCategoryDao>>

    /**
     * Two Boolean flags (notpaid, showOnlyFreeVideo) and two Int values (page, perPage) compile if
     * transposed, so named arguments are the way to keep them apart.
     */
    fun getVideoContent(
        token: String,
        notpaid: Boolean,
        category: String,
        search: String,
        showOnlyFreeVideo: Boolean,
        page: Int,
        perPage: Int,
        callback: VideoContentCallback
    )

    interface VideoContentCallback : GitsResponseCallback<BasePaginationData<VideoContent>>

    fun getDetailVideoContent(token: String, videoId: Int, callback: DetailVideoCallback)

    interface DetailVideoCallback : GitsResponseCallback<DetailVideoContent>

    /**
     * category and keyword have defaults placed before callback, so skipping them requires passing
     * callback by name.
     */
    fun getPremiumVideoList(
        notpaid: Boolean,
        token: String,
        category: String = "",
        keyword: String = "",
        callback: GetPremiumVideoListCallback
    )

    fun getDetailVideoSeries(
        slug: String,
        callback: GitsResponseCallback<DetailVideoSeries>
    )

    interface GetPremiumVideoListCallback : GitsResponseCallback<List<VideoPremiumCategory>>

    /**
     * hafizId is a String here but an Int in getDonators, so the same id must be converted between
     * the two calls.
     */
    fun getDetailHafiz(token: String, hafizId: String, callback: GetDetailHafizCallback)

    interface GetDetailHafizCallback : GitsResponseCallback<Hafiz>

    fun getHafizList(token: String, page: Int, callback: GetHafizListCallback, keyword: String)

    interface GetHafizListCallback : GitsResponseCallback<BasePaginationData<Hafiz>>

    fun getListUstadz(
        gender: String,
        page: Int,
        keyword: String,
        callback: GetListUstadzCallback
    )

    /**
     * The video arrives as an OkHttp MultipartBody.Part built by the caller, and the result is a
     * String.
     */
    fun uploadVideo(token: String, video: MultipartBody.Part, callback: UploadVideoCallback)

    /**
     * actType is a free String and the result is ActivityPagination rather than the shared
     * BasePaginationData wrapper.
     */
    fun getListUserActivity(
        token: String,
        actType: String,
        userId: Int,
        page: Int,
        callback: GetUserActivitiesCallback
    )

    interface GetUserActivitiesCallback : GitsResponseCallback<ActivityPagination>
    interface GetListUstadzCallback : GitsResponseCallback<BasePaginationData<Ustadz>>
    interface UploadVideoCallback : GitsResponseCallback<String>

    fun getPaymentMethod(callback: GetPaymentMethodCallback)

    interface GetPaymentMethodCallback : GitsResponseCallback<List<PaymentMethod>>

    fun getPromoContent(callback: GetPromoContentCallback)

    interface GetPromoContentCallback : GitsResponseCallback<PromoContent>

    fun updateProfile(
        token: String,
        updateProfileParam: UpdateProfileParam,
        callback: UpdateProfileCallback
    )

    /**
     * Delivers the whole BaseApiResponse<Any> envelope, unlike the other callbacks here, which
     * name only their result type.
     */
    interface UpdateProfileCallback : GitsResponseCallback<BaseApiResponse<Any>>

    fun getUrlDownloadVideo(token: String, sectionId: Int, callback: GetUrlDownloadVideoCallback)

    interface GetUrlDownloadVideoCallback : GitsResponseCallback<UrlDownloadVideo>

    /**
     * token is last and defaulted, so callers may stop after callback positionally.
     */
    fun getContentShare(
        type: String,
        contentId: Int,
        callback: GetContentShareCallback,
        token: String = ""
    )

    interface GetContentShareCallback : GitsResponseCallback<GetShareContent>

    fun getKurbanType(callback: GetKurbanTypeCallback)
    interface GetKurbanTypeCallback : GitsResponseCallback<List<KurbanType>>

    /**
     * Takes no page argument although the result is the paged wrapper, so callers cannot ask for
     * later pages through this method.
     */
    fun getCityByWord(keyword: String, callback: GetCityCallback)

    interface GetCityCallback : GitsResponseCallback<BasePaginationData<CityDao>>


    /**
     * Takes a whole list of sections in one call. InsertVideoSectionCallback yields a String and
     * is reused by updateDownloadedVideoStatus.
     */
    fun insertVideoSection(
        sectionLocalVideo: List<SectionLocalVideo>,
        callback: InsertVideoSectionCallback
    )

    interface InsertVideoSectionCallback : GitsResponseCallback<String>

    fun insertLocalVideo(
        localVideo: LocalVideo,
        callback: InsertLocalVideoCallback
    )

    interface InsertLocalVideoCallback : GitsResponseCallback<String>

    fun getHomeAssess(token: String, callback: GitsResponseCallback<AssessmentActivity>)

    /**
     * topicId is a String here and in takeTest.
     */
    fun getTopicQuestion(token: String, topicId: String, callback: GetTopicQuestCallback)

    interface GetTopicQuestCallback : GitsResponseCallback<List<QuestionDao>>

    /**
     * takeTest yields a TakeAssessmentDao. postAnswer, getAssessDetail, finishTest and cancelTest
     * all key on a String activityId, so a caller needs an activity id before any of them.
     */
    fun takeTest(token: String, topicId: String, videoSeriesId: String, callback: TakeTestCallback)

    interface TakeTestCallback : GitsResponseCallback<TakeAssessmentDao>

    /**
     * questionId and choiceId are Int while activityId is a String, so the two id kinds cannot be
     * mixed up without a compile error.
     */
    fun postAnswer(
        token: String,
        activityId: String,
        questionId: Int,
        choiceId: Int,
        callback: GitsResponseCallback<Any>
    )

    fun getAssessDetail(
        token: String,
        activityId: String,
        callback: GetAssessDetailCallback
    )

    interface GetAssessDetailCallback : GitsResponseCallback<GetAssessDetailDao>

    fun finishTest(token: String, activityId: String, callback: GitsResponseCallback<Any>)

    fun cancelTest(token: String, activityId: String, callback: GitsResponseCallback<Any>)

    // KLINIK
    fun getKlinikIntro(token: String, callback: GitsResponseCallback<KlinikIntroDao>)
    fun getHomeKlinikFaq(callback: GitsResponseCallback<List<FaqDao>>)
    fun sendVideoKlinik(
        token: String,
        klinikId: Int,
        videoUrl: String,
        callback: GitsResponseCallback<Any>
    )

    /**
     * rating is a plain Int and no range is enforced by this signature.
     */
    fun sendKlinikFeedback(
        token: String,
        klinikId: Int,
        rating: Int,
        comment: String,
        callback: GitsResponseCallback<Any>
    )

    fun getKlinikDetail(token: String, klinikId: Int, callback: GetKlinikDetailCallback)

    interface GetKlinikDetailCallback : GitsResponseCallback<KlinikDetail>

    fun getBadges(token: String, callback: BadgesCallback)

    interface BadgesCallback : GitsResponseCallback<BadgeDao>

    /**
     * Coordinates are passed as Strings, so callers format their numbers before calling.
     * TimezoneCallback is declared further down.
     */
    fun getLocationTimezone(
        latitude: String,
        longitude: String,
        callback: TimezoneCallback
    )

    fun getLocalVideoById(
        parentVideoId: Int,
        callback: GetLocalVideoIdCallback
    )

    interface GetLocalVideoIdCallback : GitsResponseCallback<LocalVideo>

    fun getAllVideoSectionsFromLocal(
        videoId: Int,
        callback: GetVideoSectionsLocalCallback
    )

    interface GetVideoSectionsLocalCallback : GitsResponseCallback<List<SectionLocalVideo>>

    /**
     * isDownloaded is an Int defaulting to 1 and comes first, so a caller using the default must
     * name sectionId and callback.
     */
    fun updateDownloadedVideoStatus(
        isDownloaded: Int = 1,
        sectionId: Int,
        callback: InsertVideoSectionCallback
    )

    fun getAppsVersion(callback: GitsResponseCallback<List<Platform>>)
    interface TimezoneCallback : GitsResponseCallback<TimezoneDao>


    /**
     * Reports through DownloadProgressLitener rather than a GitsResponseCallback, so progress,
     * completion, error and cancellation arrive as separate calls.
     */
    fun downloadVideo(
        title: String,
        url: String,
        file: File,
        callback: DownloadProgressLitener
    )

    interface DownloadProgressLitener {
        fun downloadComplete()
        fun onError(error: String)
        fun startDownload()
        // Progress comes as raw byte counts: bytesRead 2_500_000 with contentLength 10_000_000
        // gives bytesRead * 100 / contentLength = 25 percent. A zero contentLength must be checked
        // before dividing.
        fun update(
            bytesRead: Long,
            contentLength: Long,
            done: Boolean
        )

        // Receives an RxJava Disposable; calling dispose() on it is how the holder stops the
        // running download stream.
        fun cancelDownload(disposable: Disposable)
    }


    /**
     * A standalone listener with no type parameter. Success delivers one AdzanModel, and
     * onFinishProcess is a third, separate signal apart from success and failure.
     */
    interface AdzanByIdCallback {
        fun onAdzanSelectedById(adzan: AdzanModel)
        fun onFailedProcess(errorMessage: String)
        fun onFinishProcess()
    }


    // store multiple adzan locally
    fun saveAllAdzans(
        adzansList: List<AdzanModel>,
        callback: SaveAllAdzansCallback
    )

    /**
     * Like UpdateAdzanCallback and DeleteAllAdzansCallback, it only names
     * GitsResponseLocalCallback and adds nothing.
     */
    interface SaveAllAdzansCallback : GitsResponseLocalCallback

    /**
     * Takes a plain GitsResponseLocalCallback rather than a named subtype, unlike saveAllAdzans.
     */
    fun saveAllJadwal(jadwalList: List<JadwalModel>, callback: GitsResponseLocalCallback)

    interface UpdateAdzanCallback : GitsResponseLocalCallback
    interface DeleteAllAdzansCallback : GitsResponseLocalCallback
    /**
     * Remote results use the Adzan model, while the local store uses AdzanModel
     * (AdzansListLocalCallback), so the two lists are different types.
     */
    interface AdzansListRemoteCallback : GitsResponseCallback<List<Adzan>>

    interface AdzansListLocalCallback : GitsResponseCallback<List<AdzanModel>>

    interface UpdateAdzanByNewLocationCallback : GitsResponseLocalCallback

    fun updateJadwal(jadwalModel: JadwalModel, callback: GitsResponseLocalCallback)

    interface JadwalCallback : GitsResponseCallback<JadwalModel>

    /**
     * Looks up by a Long id, while getJadwalTodayByTitle matches a date String and a title String.
     */
    fun getJadwalById(id: Long, callback: GitsResponseCallback<JadwalModel>)
    fun getJadwalTodayByTitle(date: String, title: String, callback: JadwalCallback)

    fun deleteAllAdzans(callback: DeleteAllAdzansCallback)
    fun deleteAllJadwal(callback: GitsResponseLocalCallback)

    /**
     * Reports through JadwalLocalCallback, the same List<JadwalModel> callback used by
     * getAllLocalJadwal and getLocalJadwalByMonth.
     */
    fun getLast7Row(callback: JadwalLocalCallback)

    fun getAdzanById(adzanId: Int, callback: AdzanByIdCallback)
    /**
     * Accepts the remote Adzan list type, so a result from getAllRemoteAdzans can be passed in
     * without conversion to AdzanModel.
     */
    fun updateAdzanByNewLocation(
        data: List<Adzan>,
        callback: UpdateAdzanByNewLocationCallback
    )

    fun updateAdzan(adzanModel: AdzanModel, callback: UpdateAdzanCallback)
    /**
     * Returns its count directly instead of through a callback, so the work runs on the calling
     * thread.
     */
    fun getAllLocalSize(): Int
    /**
     * today is nullable, so a caller may pass null as well as a date String.
     */
    fun getAllLocalAdzans(today: String?, callback: AdzansListLocalCallback)
    /**
     * Takes no callback, so the caller gets no result or error from this call.
     */
    fun logoutAccount(token: String)


    fun getAllRemoteAdzans(
        isOutsider: Boolean,
        adzanBody: AdzanBody,
        callback: AdzansListRemoteCallback
    )

    fun getAllLocalJadwal(today: String?, callback: JadwalLocalCallback)
    fun getLocalJadwalByMonth(month: String, callback: JadwalLocalCallback)

    /**
     * The callback comes first, before gender and token, so positional arguments must follow this
     * order.
     */
    fun getHomeContent(callback: GetHomeContentCallback, gender: String, token: String)


    interface GetHomeContentCallback : GitsResponseCallback<HomeContentDao>

    /**
     * Takes the same RegisterModel as registerSocmed, but its result is a String rather than
     * RegisterSocmedDao.
     */
    fun register(registerParam: RegisterModel, callback: RegisterCallback)

    interface RegisterCallback : GitsResponseCallback<String>

    /**
     * watchTime is a Long keyed by sectionId, and the result is untyped Any.
     */
    fun postLastWatchTime(
        token: String,
        sectionId: Int,
        watchTime: Long,
        callback: GitsResponseCallback<Any>
    )

    fun getHomeVoucherCoupon(token: String, callback: GitsResponseCallback<HomeVoucherCoupon>)

    interface LoginCallback : GitsResponseCallback<LoginResponse>
    fun getWhatsappNum(callback: GitsResponseCallback<WhatsappAdmin>)
    fun getSubscriptionPackage(token: String, callback: GitsResponseCallback<List<SubscriptionPackage>>)
    interface JadwalLocalCallback : GitsResponseCallback<List<JadwalModel>>
    fun getProvicesList(callback: ProvincesListCallback)

    /**
     * The type argument is a nullable List, so a successful callback may still deliver null and
     * must be checked. RegencysListCallback at the end has the same shape.
     */
    interface ProvincesListCallback : GitsResponseCallback<List<ProvicesContent>?>
    fun getRegencysList(provinceId: Int, callback: RegencysListCallback)

    interface RegencysListCallback : GitsResponseCallback<List<RegencysContent>?>
}
