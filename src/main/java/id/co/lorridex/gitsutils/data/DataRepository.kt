/*
 * Exposes one DataSource facade that forwards each call to either a remote source or a local
 * source, choosing per method and adding no caching or merging of its own. Most remote calls that
 * need authentication ignore the token argument they receive and build the header as "Bearer "
 * plus the token read from the local source at call time; getEventDetail instead forwards its
 * argument unchanged. Session state (user token, user id, online flag, location, notification
 * flag, outsider flag, voucher, profile) lives only in the local source and is reached through
 * thin getters, setters and the JVM-renamed properties. A single instance is kept in the
 * companion's mRepository, which getDetailVideo reads directly, so the user id it sends depends on
 * getInstance having stored an instance. logout runs the remote logout before the local one.
 */
package id.co.lorridex.gitsutils.data

import id.co.lorridex.gitsutils.base.BaseDataSource
import id.co.lorridex.gitsutils.data.model.Adzan
import id.co.lorridex.gitsutils.data.model.AssessmentActivity
import id.co.lorridex.gitsutils.data.model.Banner
import id.co.lorridex.gitsutils.data.model.BasePaginationData
import id.co.lorridex.gitsutils.data.model.Charity
import id.co.lorridex.gitsutils.data.model.CurrentLocation
import id.co.lorridex.gitsutils.data.model.DetailVideoSeries
import id.co.lorridex.gitsutils.data.model.EventHome
import id.co.lorridex.gitsutils.data.model.FaqDao
import id.co.lorridex.gitsutils.data.model.Feature
import id.co.lorridex.gitsutils.data.model.Hafiz
import id.co.lorridex.gitsutils.data.model.HomeVideoCategories
import id.co.lorridex.gitsutils.data.model.HomeVoucherCoupon
import id.co.lorridex.gitsutils.data.model.ItemCoupon
import id.co.lorridex.gitsutils.data.model.JadwalHeader
import id.co.lorridex.gitsutils.data.model.KlinikIntroDao
import id.co.lorridex.gitsutils.data.model.LastWatchedVideo
import id.co.lorridex.gitsutils.data.model.News
import id.co.lorridex.gitsutils.data.model.Platform
import id.co.lorridex.gitsutils.data.model.SubscriptionPackage
import id.co.lorridex.gitsutils.data.model.TncResponse
import id.co.lorridex.gitsutils.data.model.User
import id.co.lorridex.gitsutils.data.model.WhatsappAdmin
import id.co.lorridex.gitsutils.data.model.param.AdzanBody
import id.co.lorridex.gitsutils.data.model.param.LoginParam
import id.co.lorridex.gitsutils.data.model.param.RegisterModel
import id.co.lorridex.gitsutils.data.model.param.UpdateProfileParam
import id.co.lorridex.gitsutils.data.model.param.UserSetting
import id.co.lorridex.gitsutils.data.source.local.DataLocalSource
import id.co.lorridex.gitsutils.data.source.local.model.AdzanModel
import id.co.lorridex.gitsutils.data.source.local.model.JadwalModel
import id.co.lorridex.gitsutils.data.source.local.model.LocalVideo
import id.co.lorridex.gitsutils.data.source.local.model.SectionLocalVideo
import id.co.lorridex.gitsutils.data.source.remote.DataRemoteSource
import java.io.File
import okhttp3.MultipartBody

/**
 * Both constructor parameters are typed as DataSource, so the class works with any pair of
 * implementations; getInstance is the path that supplies a DataRemoteSource and a DataLocalSource.
 * Each override picks exactly one of the two sources, and none of them calls both except logout.
 */
class DataRepository(
        private val remoteDataSource: DataSource,
        private val localDataSource: DataSource) : DataSource {
    // Property forms of the stored values, as the screens read them
    @get:JvmName("userTokenValue") val userToken get() = getUserToken()
    @get:JvmName("userIdValue") val userId get() = getUserId()
    /**
     * A property named isOnline gets the getter name isOnline, which would clash with isOnline();
     * the value is the Int that setIsOnline stored, not a Boolean.
     */
    @get:JvmName("isOnlineValue") val isOnline get() = isOnline()
    /**
     * Nullable because getCurrentLocation returns CurrentLocation?, so readers must handle the
     * case where no location has been saved yet.
     */
    @get:JvmName("currentLocationValue") val currentLocation get() = getCurrentLocation()
    /**
     * Both accessors are renamed because the default names isFromNotif and setFromNotif match the
     * interface functions; assigning the property goes through setFromNotif to the local source,
     * and reading it goes through isFromNotif.
     */
    @get:JvmName("isFromNotifValue") @set:JvmName("setFromNotifValue")
    var isFromNotif: String get() = isFromNotif()
        set(value) = setFromNotif(value)

    /**
     * The notification flag is a String id kept by the local source, written only through
     * setFromNotif.
     */
    override fun isFromNotif() = localDataSource.isFromNotif()

    /**
     * Fetched by slug with no authorization header, so it is reachable without a stored token.
     */
    override fun getDetailVideoSeries(slug: String, callback: BaseDataSource.GitsResponseCallback<DetailVideoSeries>) {
        remoteDataSource.getDetailVideoSeries(slug, callback)
    }

    /**
     * The token parameter is never read; with a stored token "abc" the remote source receives
     * "Bearer abc" whatever string the caller passed, and the same pattern repeats in the methods
     * below that prefix getUserToken().
     */
    override fun getSubscriptionPackage(token: String, callback: BaseDataSource.GitsResponseCallback<List<SubscriptionPackage>>) {
        remoteDataSource.getSubscriptionPackage("Bearer ${getUserToken()}", callback)
    }

    override fun removeLastwatchItem(token: String, lwId: Int, callback: BaseDataSource.GitsResponseCallback<Any>) {
        remoteDataSource.removeLastwatchItem("Bearer ${getUserToken()}", lwId, callback)
    }

    override fun getHomeLastWatched(token: String, callback: BaseDataSource.GitsResponseCallback<List<LastWatchedVideo>>) {
        remoteDataSource.getHomeLastWatched("Bearer ${getUserToken()}", callback)
    }

    /**
     * The section id and watch time go to the remote source unchanged; any conversion of the Long
     * time happens beyond this class.
     */
    override fun postLastWatchTime(token: String, sectionId: Int, watchTime: Long, callback: BaseDataSource.GitsResponseCallback<Any>) {
        remoteDataSource.postLastWatchTime("Bearer ${getUserToken()}", sectionId, watchTime, callback)
    }

    override fun getLastWatchedVideos(token: String, page: Int, callback: BaseDataSource.GitsResponseCallback<BasePaginationData<LastWatchedVideo>>) {
        remoteDataSource.getLastWatchedVideos("Bearer ${getUserToken()}", page, callback)
    }

    override fun userSetting(userSetting: UserSetting, token: String, callback: BaseDataSource.GitsResponseCallback<Any>) {
        remoteDataSource.userSetting(userSetting, "Bearer ${getUserToken()}", callback)
    }

    override fun getHomeVideoCategories(token: String, callback: BaseDataSource.GitsResponseCallback<HomeVideoCategories>) {
        remoteDataSource.getHomeVideoCategories("Bearer ${getUserToken()}", callback)
    }

    override fun getHomeKlinikFaq(callback: BaseDataSource.GitsResponseCallback<List<FaqDao>>) {
        remoteDataSource.getHomeKlinikFaq(callback)
    }

    override fun getHomeBanner(callback: BaseDataSource.GitsResponseCallback<List<Banner>>) {
        remoteDataSource.getHomeBanner(callback)
    }

    override fun getHomeVideoHighlight(token: String, callback: DataSource.HomeVideoCallback) {
        remoteDataSource.getHomeVideoHighlight("Bearer ${getUserToken()}", callback)
    }

    override fun getHomeVideoPoster(token: String, callback: DataSource.HomeVideoCallback) {
        remoteDataSource.getHomeVideoPoster("Bearer ${getUserToken()}", callback)
    }

    override fun getWhatsappNum(callback: BaseDataSource.GitsResponseCallback<WhatsappAdmin>) {
        remoteDataSource.getWhatsappNum(callback)
    }

    override fun sendKlinikFeedback(token: String, klinikId: Int, rating: Int, comment: String, callback: BaseDataSource.GitsResponseCallback<Any>) {
        remoteDataSource.sendKlinikFeedback("Bearer ${getUserToken()}", klinikId, rating, comment, callback)
    }

    override fun getKlinikIntro(token: String, callback: BaseDataSource.GitsResponseCallback<KlinikIntroDao>) {
        remoteDataSource.getKlinikIntro("Bearer ${getUserToken()}", callback)
    }

    override fun getDetailVideoContent(token: String, videoId: Int, callback: DataSource.DetailVideoCallback) {
        remoteDataSource.getDetailVideoContent("Bearer ${getUserToken()}", videoId, callback)
    }

    /**
     * All seven request values are forwarded in their declared order, so page and perPage keep
     * their meaning; only the token is replaced by the stored one.
     */
    override fun getVideoContent(token: String, notpaid: Boolean, category: String, search: String, showOnlyFreeVideo: Boolean, page: Int,  perPage: Int, callback: DataSource.VideoContentCallback) {
        remoteDataSource.getVideoContent("Bearer ${getUserToken()}", notpaid, category, search, showOnlyFreeVideo, page, perPage,  callback)
    }

    override fun getVideoCategories(callback: DataSource.CategoryVideoCallback) {
        remoteDataSource.getVideoCategories(callback)
    }

    /**
     * Schedule rows are cleared in the local store only; the remote side is not contacted.
     */
    override fun deleteAllJadwal(callback: BaseDataSource.GitsResponseLocalCallback) {
        localDataSource.deleteAllJadwal(callback)
    }

    override fun getTopicQuestion(token: String, topicId: String, callback: DataSource.GetTopicQuestCallback) {
        remoteDataSource.getTopicQuestion("Bearer ${getUserToken()}", topicId, callback)
    }

    /**
     * Latitude and longitude are passed as strings with no parsing or validation here and no
     * authorization header.
     */
    override fun getLocationTimezone(latitude: String, longitude: String, callback: DataSource.TimezoneCallback) {
        remoteDataSource.getLocationTimezone(latitude, longitude, callback)
    }

    override fun setFromNotif(notifId: String) {
        localDataSource.setFromNotif(notifId)
    }

    override fun getCityByWord(keyword: String, callback: DataSource.GetCityCallback) {
        remoteDataSource.getCityByWord(keyword, callback)
    }

    override fun getPromoContent(callback: DataSource.GetPromoContentCallback) {
        remoteDataSource.getPromoContent(callback)
    }

    /**
     * The download status is an Int flag passed through as-is, keyed by section id;
     * updateDownloadedVideoStatus and insertVideoSection share the same callback type.
     */
    override fun updateDownloadedVideoStatus(isDownloaded: Int, sectionId: Int, callback: DataSource.InsertVideoSectionCallback) {
        localDataSource.updateDownloadedVideoStatus(isDownloaded, sectionId, callback)
    }

    override fun getAllVideoSectionsFromLocal(videoId: Int, callback: DataSource.GetVideoSectionsLocalCallback) {
        localDataSource.getAllVideoSectionsFromLocal(videoId, callback)
    }

    override fun getModulVideoById(sectionId: Int, callback: BaseDataSource.GitsResponseCallback<SectionLocalVideo>) {
        localDataSource.getModulVideoById(sectionId, callback)
    }

    /**
     * The whole list goes to the local source in one call, so the callback fires for the batch and
     * not per section.
     */
    override fun insertVideoSection(sectionLocalVideo: List<SectionLocalVideo>, callback: DataSource.InsertVideoSectionCallback) {
        localDataSource.insertVideoSection(sectionLocalVideo, callback)
    }

    override fun getLocalVideoById(parentVideoId: Int, callback: DataSource.GetLocalVideoIdCallback) {
        localDataSource.getLocalVideoById(parentVideoId, callback)
    }

    override fun insertLocalVideo(localVideo: LocalVideo, callback: DataSource.InsertLocalVideoCallback) {
        localDataSource.insertLocalVideo(localVideo, callback)
    }

    /**
     * Title, URL and target file are handed to the remote source together with the progress
     * listener; writing the file and reporting progress are the remote source's job.
     */
    override fun downloadVideo(title: String, url: String, file: File, callback: DataSource.DownloadProgressLitener) {
        remoteDataSource.downloadVideo(title, url, file, callback)
    }

    override fun getUrlDownloadVideo(token: String, sectionId: Int, callback: DataSource.GetUrlDownloadVideoCallback) {
        remoteDataSource.getUrlDownloadVideo("Bearer ${getUserToken()}", sectionId, callback)
    }

    override fun getZakatDetail(token: String, zakatId: Int, callback: DataSource.GetZakatDetailCallback) {
        remoteDataSource.getZakatDetail("Bearer ${getUserToken()}", zakatId, callback)
    }

    override fun onClearDisposables() {

    }

    /**
     * This stored flag, not any caller argument, is what getAllRemoteAdzans sends to the remote
     * source.
     */
    override fun isOutsider(): Boolean {
        return localDataSource.isOutsider()
    }

    override fun saveAllJadwal(jadwalList: List<JadwalModel>, callback: BaseDataSource.GitsResponseLocalCallback) {
        localDataSource.saveAllJadwal(jadwalList, callback)
    }

    /**
     * Returns null until a location has been stored with setCurrentLocation; the currentLocation
     * property reads through here.
     */
    override fun getCurrentLocation(): CurrentLocation? {
        return localDataSource.getCurrentLocation()
    }

    override fun setCurrentLocation(currentLocation: CurrentLocation) {
        localDataSource.setCurrentLocation(currentLocation)
    }

    override fun setOutsider(outsider: Boolean) {
        localDataSource.setOutsider(outsider)
    }

    override fun getCouponByCode(token: String, couponCode: String, featureType: String, callback: DataSource.GetCouponByCodeCallback) {
        remoteDataSource.getCouponByCode("Bearer ${getUserToken()}", couponCode, featureType, callback)
    }

    /**
     * Returns the voucher last stored by videoVoucher, or null when none has been stored or
     * clearVoucher has run.
     */
    override fun getVideoVoucher(): ItemCoupon? {
        return localDataSource.getVideoVoucher()
    }

    override fun getCharityDonation(charityId: Int, page: Int, callback: DataSource.GetCharDonationCallback) {
        remoteDataSource.getCharityDonation(charityId, page, callback)
    }

    override fun getCharity(charityId: Int, callback: DataSource.GetCharityCallback) {
        remoteDataSource.getCharity(charityId, callback)
    }

    override fun getCharities(page: Int, keyword: String, callback: DataSource.GetCharitiesCalback) {
        remoteDataSource.getCharities(page, keyword, callback)
    }

    override fun getKurbanType(callback: DataSource.GetKurbanTypeCallback) {
        remoteDataSource.getKurbanType(callback)
    }

    override fun videoVoucher(voucher: ItemCoupon) {
        localDataSource.videoVoucher(voucher)
    }

    override fun clearVoucher() {
        localDataSource.clearVoucher()
    }

    override fun getEvents(page: Int, callback: DataSource.GetEventsCallback) {
        remoteDataSource.getEvents(page, callback)
    }

    override fun getMyCoupons(token: String, callback: DataSource.GetMyCouponCallback) {
        remoteDataSource.getMyCoupons("Bearer ${getUserToken()}", callback)
    }

    override fun getVideoSectionById(token: String, videoSectionId: Int, callback: DataSource.GetVidSectionByIdCallback) {
        remoteDataSource.getVideoSectionById("Bearer ${getUserToken()}", videoSectionId, callback)
    }

    /**
     * The callback comes first in this signature and is forwarded in that same position; no
     * authorization header is added.
     */
    override fun getDonators(callback: DataSource.GetDonatorCallback, hafizId: Int, page: Int) {
        remoteDataSource.getDonators(callback, hafizId, page)
    }

    /**
     * No callback is taken, so the caller learns nothing about the outcome; the passed token is
     * discarded in favour of the stored one, which is why logout can pass an empty string.
     */
    override fun logoutAccount(token: String) {
        remoteDataSource.logoutAccount("Bearer ${getUserToken()}")
    }

    override fun renewPassword(email: String, password: String, repassword: String, uniqueCode: String, callback: DataSource.ForgotPasswordCallback) {
        remoteDataSource.renewPassword(email, password, repassword, uniqueCode, callback)
    }

    override fun forgotPassword(email: String, callback: DataSource.ForgotPasswordCallback) {
        remoteDataSource.forgotPassword(email, callback)
    }

    /**
     * The userId argument is ignored. The id is read from the companion's mRepository, not from
     * this instance. If mRepository is null the safe call yields null, isNullOrEmpty is true and 0
     * is sent; a stored id "42" is sent as 42 and an empty one as 0. A stored id that is not a
     * decimal integer makes toInt throw NumberFormatException.
     */
    override fun getDetailVideo(userId: Int, token: String, videoId: Int, callback: DataSource.GetDetailVideoCallback) {
        remoteDataSource.getDetailVideo(if (mRepository?.getUserId().isNullOrEmpty()) 0 else (mRepository?.getUserId() ?: "0").toInt(), "Bearer ${getUserToken()}", videoId, callback)
    }

    override fun getPremiumVideoList(notpaid: Boolean, token: String, category: String, keyword: String, callback: DataSource.GetPremiumVideoListCallback) {
        remoteDataSource.getPremiumVideoList(notpaid, "Bearer ${getUserToken()}", category, keyword, callback)
    }

    /**
     * The token is the last parameter here; it is still replaced by the stored one before
     * forwarding.
     */
    override fun getContentShare(type: String, contentId: Int, callback: DataSource.GetContentShareCallback, token: String) {
        remoteDataSource.getContentShare(type, contentId, callback, "Bearer ${getUserToken()}")
    }

    /**
     * Read from the local schedule store only; which seven rows count as last is decided by the
     * local source.
     */
    override fun getLast7Row(callback: DataSource.JadwalLocalCallback) {
        localDataSource.getLast7Row(callback)
    }

    override fun updateJadwal(jadwalModel: JadwalModel, callback: BaseDataSource.GitsResponseLocalCallback) {
        localDataSource.updateJadwal(jadwalModel, callback)
    }

    override fun getTnc(callback: BaseDataSource.GitsResponseCallback<List<TncResponse>>) {
        remoteDataSource.getTnc(callback)
    }

    override fun registerFreeEvent(token: String, eventId: Int, callback: DataSource.RegisterFreeEventCallback) {
        remoteDataSource.registerFreeEvent("Bearer ${getUserToken()}", eventId, callback)
    }

    override fun getZakatPolicy(tncType: String, callback: DataSource.ZakatPolicyCallback) {
        remoteDataSource.getZakatPolicy(tncType, callback)
    }

    override fun getZakatTypes(callback: DataSource.GetZakatTypeCallback) {
        remoteDataSource.getZakatTypes(callback)
    }

    override fun saveUserId(userId: String) {
        localDataSource.saveUserId(userId)
    }

    /**
     * Paired with setfirstInstall, which takes no argument, so this repository offers no way to
     * reset the flag to its earlier value.
     */
    override fun getIsFirstInstall(): Boolean {
        return localDataSource.getIsFirstInstall()
    }

    /**
     * Profile storage is local only: saveUserProfile writes, loadUserProfile returns User? (null
     * when nothing is stored) and deleteUserProfile removes it.
     */
    override fun saveUserProfile(user: User) {
        localDataSource.saveUserProfile(user)
    }

    override fun loadUserProfile(): User? {
        return localDataSource.loadUserProfile()
    }

    override fun deleteUserProfile() {
        localDataSource.deleteUserProfile()
    }

    override fun getPaymentMethod(callback: DataSource.GetPaymentMethodCallback) {
        remoteDataSource.getPaymentMethod(callback)
    }

    override fun getKlinikDetail(token: String, klinikId: Int, callback: DataSource.GetKlinikDetailCallback) {
        remoteDataSource.getKlinikDetail("Bearer ${getUserToken()}", klinikId, callback)
    }

    override fun sendVideoKlinik(token: String, klinikId: Int, videoUrl: String, callback: BaseDataSource.GitsResponseCallback<Any>) {
        remoteDataSource.sendVideoKlinik("Bearer ${getUserToken()}", klinikId, videoUrl, callback)
    }

    override fun getAssessDetail(token: String, activityId: String, callback: DataSource.GetAssessDetailCallback) {
        remoteDataSource.getAssessDetail("Bearer ${getUserToken()}", activityId, callback)
    }

    override fun getListUserActivity(token: String, actType: String, userId: Int, page: Int, callback: DataSource.GetUserActivitiesCallback) {
        remoteDataSource.getListUserActivity("Bearer ${getUserToken()}", actType, userId, page, callback)
    }

    /**
     * Schedule rows are looked up by a Long id, while most other lookups in this class use Int
     * ids.
     */
    override fun getJadwalById(id: Long, callback: BaseDataSource.GitsResponseCallback<JadwalModel>) {
        localDataSource.getJadwalById(id, callback)
    }

    override fun getLocalJadwalByMonth(month: String, callback: DataSource.JadwalLocalCallback) {
        localDataSource.getLocalJadwalByMonth(month, callback)
    }

    override fun getHomeVoucherCoupon(token: String, callback: BaseDataSource.GitsResponseCallback<HomeVoucherCoupon>) {
        remoteDataSource.getHomeVoucherCoupon("Bearer ${getUserToken()}", callback)
    }

    override fun getAppsVersion(callback: BaseDataSource.GitsResponseCallback<List<Platform>>) {
        remoteDataSource.getAppsVersion(callback)
    }

    override fun getHomeFeatures(callback: BaseDataSource.GitsResponseCallback<List<Feature>>) {
        remoteDataSource.getHomeFeatures(callback)
    }

    override fun getHomeHighlightEvent(callback: BaseDataSource.GitsResponseCallback<EventHome>) {
        remoteDataSource.getHomeHighlightEvent(callback)
    }

    override fun getHomeEventList(callback: BaseDataSource.GitsResponseCallback<List<EventHome>>) {
        remoteDataSource.getHomeEventList(callback)
    }

    override fun getHomeAssess(token: String, callback: BaseDataSource.GitsResponseCallback<AssessmentActivity>) {
        remoteDataSource.getHomeAssess("Bearer ${getUserToken()}", callback)
    }

    override fun getTicket(token: String, participantId: Int, callback: DataSource.GetTicketCallback) {
        remoteDataSource.getTicket("Bearer ${getUserToken()}", participantId, callback)
    }

    override fun getHomeNews(callback: BaseDataSource.GitsResponseCallback<List<News>>) {
        remoteDataSource.getHomeNews(callback)
    }

    override fun getHomeHafiz(callback: BaseDataSource.GitsResponseCallback<List<Hafiz>>) {
        remoteDataSource.getHomeHafiz(callback)
    }

    override fun getHomeCharity(callback: BaseDataSource.GitsResponseCallback<List<Charity>>) {
        remoteDataSource.getHomeCharity(callback)
    }

    override fun getListUstadz(gender: String, page: Int, keyword: String, callback: DataSource.GetListUstadzCallback) {
        remoteDataSource.getListUstadz(gender, page, keyword, callback)
    }

    override fun uploadVideo(token: String, video: MultipartBody.Part, callback: DataSource.UploadVideoCallback) {
        remoteDataSource.uploadVideo("Bearer ${getUserToken()}", video, callback)
    }

    override fun updateProfile(token: String, updateProfileParam: UpdateProfileParam, callback: DataSource.UpdateProfileCallback) {
        remoteDataSource.updateProfile("Bearer ${getUserToken()}", updateProfileParam, callback)
    }

    /**
     * Keeps only the last schedule header; loadLastHeader returns null when none has been saved.
     */
    override fun saveLastHeader(data: JadwalHeader) {
        localDataSource.saveLastHeader(data)
    }

    override fun loadLastHeader(): JadwalHeader? {
        return localDataSource.loadLastHeader()
    }

    override fun setfirstInstall() {
        localDataSource.setfirstInstall()
    }

    /**
     * Gender is forwarded as given, and the token is again rebuilt from the stored value.
     */
    override fun getHomeContent(callback: DataSource.GetHomeContentCallback, gender: String, token: String) {
        remoteDataSource.getHomeContent(callback, gender, "Bearer ${getUserToken()}")
    }

    /**
     * The device token is stored separately from the user token and is never used to build the
     * Bearer header.
     */
    override fun getDeviceToken(): String {
        return localDataSource.getDeviceToken()
    }

    override fun saveDeviceToken(token: String) {
        localDataSource.saveDeviceToken(token)
    }

    override fun getHafizList(token: String, page: Int, callback: DataSource.GetHafizListCallback, keyword: String) {
        remoteDataSource.getHafizList("Bearer ${getUserToken()}", page, callback, keyword)
    }

    override fun getDetailHafiz(token: String, hafizId: String, callback: DataSource.GetDetailHafizCallback) {
        remoteDataSource.getDetailHafiz("Bearer ${getUserToken()}", hafizId, callback)
    }

    /**
     * Returns a String; getDetailVideo converts it to Int through the singleton and falls back to
     * 0 when it is empty.
     */
    override fun getUserId(): String {
        return localDataSource.getUserId()
    }

    override fun getUserProfile(token: String, callback: DataSource.GetUserProfileCallback) {
        remoteDataSource.getUserProfile("Bearer ${getUserToken()}", callback)
    }

    /**
     * Unlike its neighbours, the token argument is forwarded as received, with no "Bearer " prefix
     * and no lookup of the stored token, so the caller must pass whatever form the remote source
     * expects.
     */
    override fun getEventDetail(token: String, eventId: Int, callback: DataSource.GetEventDetaiilCallback) {
        remoteDataSource.getEventDetail(token, eventId, callback)
    }

    /**
     * Online status is an Int kept in local storage, not a live connectivity check.
     */
    override fun isOnline(): Int {
        return localDataSource.isOnline()
    }

    /**
     * The return forwards the local call's Unit result; it only stores the value.
     */
    override fun setIsOnline(isOnline: Int) {
        return localDataSource.setIsOnline(isOnline)
    }

    override fun getMyVideo(token: String, keyword: String, page: Int, callback: DataSource.GetMyVideoCallback) {
        remoteDataSource.getMyVideo("Bearer ${getUserToken()}", keyword, page, callback)
    }

    /**
     * Searches downloaded videos in the local store by keyword, while getMyVideo asks the remote
     * source with paging.
     */
    override fun getMyLocalVideo(keyword: String, callback: DataSource.GetMyLocalVideoCallback) {
        localDataSource.getMyLocalVideo(keyword, callback)
    }

    override fun getNewsList(token: String, page: Int, callback: DataSource.GetNewsListCallback, keyword: String) {
        remoteDataSource.getNewsList("Bearer ${getUserToken()}", page, callback, keyword)
    }

    override fun getNewsDetail(token: String, newsId: Int, callback: DataSource.GetNewsDetailCallback) {
        remoteDataSource.getNewsDetail("Bearer ${getUserToken()}", newsId, callback)
    }

    /**
     * Both registration paths send the same RegisterModel type with no authorization header and
     * differ only in the remote method and callback.
     */
    override fun register(registerParam: RegisterModel, callback: DataSource.RegisterCallback) {
        remoteDataSource.register(registerParam, callback)
    }

    override fun registerSocmed(registerParam: RegisterModel, callback: DataSource.RegisterSocmedCallback) {
        remoteDataSource.registerSocmed(registerParam, callback)
    }


    /**
     * Every Bearer header in this class is built from this value at call time, so a token saved
     * with saveUserToken applies from the next request on.
     */
    override fun getUserToken(): String {
        return localDataSource.getUserToken()
    }

    override fun cancelTest(token: String, activityId: String, callback: BaseDataSource.GitsResponseCallback<Any>) {
        remoteDataSource.cancelTest("Bearer ${getUserToken()}", activityId, callback)
    }

    override fun finishTest(token: String, activityId: String, callback: BaseDataSource.GitsResponseCallback<Any>) {
        remoteDataSource.finishTest("Bearer ${getUserToken()}", activityId, callback)
    }

    override fun takeTest(token: String, topicId: String, videoSeriesId: String, callback: DataSource.TakeTestCallback) {
        remoteDataSource.takeTest("Bearer ${getUserToken()}", topicId, videoSeriesId, callback)
    }

    override fun postAnswer(token: String, activityId: String, questionId: Int, choiceId: Int, callback: BaseDataSource.GitsResponseCallback<Any>) {
        remoteDataSource.postAnswer("Bearer ${getUserToken()}", activityId, questionId, choiceId, callback)
    }

    /**
     * When logoutRemote is true the remote logout request is built first, while the stored token
     * is still in place, and the local source's logout runs after it; with false only local state
     * is cleared.
     */
    override fun logout(logoutRemote: Boolean) {
        if (logoutRemote) {
            // Any string would do here because logoutAccount ignores its argument and reads the
            // stored token.
            logoutAccount("")
        }
        localDataSource.logout()
    }

    override fun updateAdzanByNewLocation(data: List<Adzan>, callback: DataSource.UpdateAdzanByNewLocationCallback) {

    }

    /**
     * Paired with setIncompleteTrue, which stores whatever Boolean it is given despite its name.
     */
    override fun getIsInComplete(): Boolean {
        return localDataSource.getIsInComplete()
    }

    override fun setIncompleteTrue(isInComplete: Boolean) {
        localDataSource.setIncompleteTrue(isInComplete)
    }

    /**
     * Writes the token that all later Bearer headers are built from.
     */
    override fun saveUserToken(token: String) {
        localDataSource.saveUserToken(token)
    }

    /**
     * Returns a count straight from the local source; what it counts is decided there.
     */
    override fun getAllLocalSize(): Int {
        return localDataSource.getAllLocalSize()
    }

    /**
     * Login goes out with no authorization header; storing any returned token is left to the
     * caller through saveUserToken.
     */
    override fun login(param: LoginParam, callback: DataSource.LoginCallback) {
        remoteDataSource.login(param, callback)
    }

    override fun getRegencysList(provinceId: Int, callback: DataSource.RegencysListCallback) {
        remoteDataSource.getRegencysList(provinceId, callback)
    }

    override fun getProvicesList(callback: DataSource.ProvincesListCallback) {
        remoteDataSource.getProvicesList(callback)
    }

    /**
     * Prayer times are saved to and read from the local store, while getAllRemoteAdzans fetches
     * them from the server.
     */
    override fun saveAllAdzans(adzansList: List<AdzanModel>, callback: DataSource.SaveAllAdzansCallback) {
        localDataSource.saveAllAdzans(adzansList, callback)
    }

    override fun getJadwalTodayByTitle(date: String, title: String, callback: DataSource.JadwalCallback) {
        localDataSource.getJadwalTodayByTitle(date, title,callback)
    }

    /**
     * A null today is passed through unchanged; the local source decides what null means for the
     * query.
     */
    override fun getAllLocalJadwal(today: String?, callback: DataSource.JadwalLocalCallback) {
        localDataSource.getAllLocalJadwal(today, callback)
    }

    override fun getAllLocalAdzans(today: String?, callback: DataSource.AdzansListLocalCallback) {
        localDataSource.getAllLocalAdzans(today, callback)
    }

    /**
     * The isOutsider parameter has no effect, so a new value must be saved with setOutsider before
     * this call for the request to use it.
     */
    override fun getAllRemoteAdzans(isOutsider: Boolean, adzanBody: AdzanBody, callback: DataSource.AdzansListRemoteCallback) {
        // The stored outsider flag is sent, not the argument
        remoteDataSource.getAllRemoteAdzans(this.isOutsider(), adzanBody, callback)
    }

    override fun getAdzanById(adzanId: Int, callback: DataSource.AdzanByIdCallback) {

    }

    override fun updateAdzan(adzanModel: AdzanModel, callback: DataSource.UpdateAdzanCallback) {
        localDataSource.updateAdzan(adzanModel, callback)
    }

    override fun getBadges(token: String, callback: DataSource.BadgesCallback) {
        remoteDataSource.getBadges("Bearer ${getUserToken()}", callback)
    }

    /**
     * Sent with no token, using only the free-video filter.
     */
    override fun getHighlightVideo(onlyFreeVideo: Boolean, callback: DataSource.HighlightVideoCallback) {
        remoteDataSource.getHighlightVideo(onlyFreeVideo, callback)
    }

    override fun deleteAllAdzans(callback: DataSource.DeleteAllAdzansCallback) {
        localDataSource.deleteAllAdzans(callback)
    }

    /**
     * Holds the single shared repository; mRepository is also read directly by getDetailVideo.
     */
    companion object {
        @JvmStatic
        fun getInstance(dataRemoteSource: DataRemoteSource,
                        dataLocalSource: DataLocalSource): DataRepository {
            // Only the first call builds the instance; later calls return it and ignore the
            // sources they are given.
            if (mRepository == null) {
                mRepository = DataRepository(dataRemoteSource, dataLocalSource)
            }
            // Non-null here because the branch above assigns it whenever it was null.
            return mRepository!!
        }

        /**
         * Public and mutable; setting it to null makes the next getInstance build a fresh
         * repository, and getDetailVideo then sends user id 0 until that happens.
         */
        var mRepository: DataRepository? = null
    }
}
