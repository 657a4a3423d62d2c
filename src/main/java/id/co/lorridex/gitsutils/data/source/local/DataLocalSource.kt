/*
 * Keeps the app's device-local data for the DataSource interface in two stores. Small values such
 * as the user id, token, profile, voucher, location and flags go into SharedPreferences as plain
 * values or Gson JSON strings. Schedule (jadwal), adzan and downloaded-video records go through
 * DAOs taken lazily from DataDbSource. Database writes are wrapped in Completable.fromAction, run
 * on the io scheduler and report back on the Android main thread; addSubscribe collects their
 * Disposables into one CompositeDisposable that onClearDisposables clears. Database reads pass
 * their results to a closure object built from the callback and this instance, while preference
 * accessors run synchronously on the caller's thread.
 */
package id.co.lorridex.gitsutils.data.source.local

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import id.co.lorridex.gitsutils.base.BaseDataSource
import id.co.lorridex.gitsutils.data.DataSource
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
import id.co.lorridex.gitsutils.data.source.local.dao.AdzanDao
import id.co.lorridex.gitsutils.data.source.local.dao.JadwalDao
import id.co.lorridex.gitsutils.data.source.local.dao.LocalVideoDao
import id.co.lorridex.gitsutils.data.source.local.dao.SectionLocalVideoDao
import id.co.lorridex.gitsutils.data.source.local.model.AdzanModel
import id.co.lorridex.gitsutils.data.source.local.model.JadwalModel
import id.co.lorridex.gitsutils.data.source.local.model.LocalVideo
import id.co.lorridex.gitsutils.data.source.local.model.SectionLocalVideo
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MultipartBody

/**
 * sharedPreferences is nullable. When it is null, every preference getter returns null or its
 * default and every setter silently does nothing. context is used here only to reach DataDbSource
 * for the DAOs.
 */
class DataLocalSource(private val context: Context, val sharedPreferences: SharedPreferences?) :
    DataSource {

    /**
     * Stays null until the first addSubscribe call creates it. Only the Completable-based write
     * methods add their Disposables through addSubscribe.
     */
    private var compositeDisposable: CompositeDisposable? = null

    override fun getDetailVideoSeries(
        slug: String,
        callback: BaseDataSource.GitsResponseCallback<DetailVideoSeries>
    ) {
        TODO("Not yet implemented")
    }

    override fun userSetting(
        userSetting: UserSetting,
        token: String,
        callback: BaseDataSource.GitsResponseCallback<Any>
    ) {
        TODO("Not yet implemented")
    }

    override fun getTnc(callback: BaseDataSource.GitsResponseCallback<List<TncResponse>>) {
        TODO("Not yet implemented")
    }

    override fun removeLastwatchItem(
        token: String,
        lwId: Int,
        callback: BaseDataSource.GitsResponseCallback<Any>
    ) {
        TODO("Not yet implemented")
    }

    override fun getHomeLastWatched(
        token: String,
        callback: BaseDataSource.GitsResponseCallback<List<LastWatchedVideo>>
    ) {
        TODO("Not yet implemented")
    }

    override fun postLastWatchTime(
        token: String,
        sectionId: Int,
        watchTime: Long,
        callback: BaseDataSource.GitsResponseCallback<Any>
    ) {
        TODO("Not yet implemented")
    }

    override fun getLastWatchedVideos(
        token: String,
        page: Int,
        callback: BaseDataSource.GitsResponseCallback<BasePaginationData<LastWatchedVideo>>
    ) {
        TODO("Not yet implemented")
    }

    override fun getHomeVideoCategories(
        token: String,
        callback: BaseDataSource.GitsResponseCallback<HomeVideoCategories>
    ) {
        TODO("Not yet implemented")
    }

    override fun getSubscriptionPackage(
        token: String,
        callback: BaseDataSource.GitsResponseCallback<List<SubscriptionPackage>>
    ) {
        TODO("Not yet implemented")
    }

    override fun sendVideoKlinik(
        token: String,
        klinikId: Int,
        videoUrl: String,
        callback: BaseDataSource.GitsResponseCallback<Any>
    ) {
        TODO("Not yet implemented")
    }

    override fun getHomeKlinikFaq(callback: BaseDataSource.GitsResponseCallback<List<FaqDao>>) {
        TODO("Not yet implemented")
    }

    override fun getHomeBanner(callback: BaseDataSource.GitsResponseCallback<List<Banner>>) {
        TODO("Not yet implemented")
    }

    override fun getAppsVersion(callback: BaseDataSource.GitsResponseCallback<List<Platform>>) {
        TODO("Not yet implemented")
    }

    override fun getHomeVoucherCoupon(
        token: String,
        callback: BaseDataSource.GitsResponseCallback<HomeVoucherCoupon>
    ) {
        TODO("Not yet implemented")
    }

    override fun getHomeFeatures(callback: BaseDataSource.GitsResponseCallback<List<Feature>>) {
        TODO("Not yet implemented")
    }

    override fun getHomeHighlightEvent(callback: BaseDataSource.GitsResponseCallback<EventHome>) {
        TODO("Not yet implemented")
    }

    override fun getHomeEventList(callback: BaseDataSource.GitsResponseCallback<List<EventHome>>) {
        TODO("Not yet implemented")
    }

    override fun getHomeVideoHighlight(token: String, callback: DataSource.HomeVideoCallback) {
        TODO("Not yet implemented")
    }

    override fun getHomeCharity(callback: BaseDataSource.GitsResponseCallback<List<Charity>>) {
        TODO("Not yet implemented")
    }

    override fun getHomeNews(callback: BaseDataSource.GitsResponseCallback<List<News>>) {
        TODO("Not yet implemented")
    }

    override fun getHomeAssess(
        token: String,
        callback: BaseDataSource.GitsResponseCallback<AssessmentActivity>
    ) {
        TODO("Not yet implemented")
    }

    override fun getHomeHafiz(callback: BaseDataSource.GitsResponseCallback<List<Hafiz>>) {
        TODO("Not yet implemented")
    }

    override fun getHomeVideoPoster(token: String, callback: DataSource.HomeVideoCallback) {
        TODO("Not yet implemented")
    }

    override fun getWhatsappNum(callback: BaseDataSource.GitsResponseCallback<WhatsappAdmin>) {
        TODO("Not yet implemented")
    }

    override fun getBadges(token: String, callback: DataSource.BadgesCallback) {
        TODO("Not yet implemented")
    }

    override fun sendKlinikFeedback(
        token: String,
        klinikId: Int,
        rating: Int,
        comment: String,
        callback: BaseDataSource.GitsResponseCallback<Any>
    ) {
        TODO("Not yet implemented")
    }

    override fun getKlinikIntro(
        token: String,
        callback: BaseDataSource.GitsResponseCallback<KlinikIntroDao>
    ) {
        TODO("Not yet implemented")
    }

    internal val adzanDao: AdzanDao by lazy {
        DataDbSource.getInstance(context).adzanDao()
    }

    private val jadwalDao: JadwalDao by lazy {
        DataDbSource.getInstance(context).jadwalDao()
    }

    private val localVideoDao: LocalVideoDao by lazy {
        DataDbSource.getInstance(context).localVideoDao()
    }

    private val sectionLocalVideoDao: SectionLocalVideoDao by lazy {
        DataDbSource.getInstance(context).sectionVideoDao()
    }

    override fun getDetailVideoContent(token: String,
        videoId: Int,
        callback: DataSource.DetailVideoCallback
    ) {
        TODO("Not yet implemented")
    }

    override fun takeTest(
        token: String,
        topicId: String,
        videoSeriesId: String,
        callback: DataSource.TakeTestCallback
    ) {
        TODO("Not yet implemented")
    }

    override fun cancelTest(
        token: String,
        activityId: String,
        callback: BaseDataSource.GitsResponseCallback<Any>
    ) {
        TODO("Not yet implemented")
    }

    override fun getAssessDetail(
        token: String,
        activityId: String,
        callback: DataSource.GetAssessDetailCallback
    ) {
        TODO("Not yet implemented")
    }

    override fun finishTest(
        token: String,
        activityId: String,
        callback: BaseDataSource.GitsResponseCallback<Any>
    ) {
        TODO("Not yet implemented")
    }

    override fun postAnswer(
        token: String,
        activityId: String,
        questionId: Int,
        choiceId: Int,
        callback: BaseDataSource.GitsResponseCallback<Any>
    ) {
        TODO("Not yet implemented")
    }

    override fun getTopicQuestion(
        token: String,
        topicId: String,
        callback: DataSource.GetTopicQuestCallback
    ) {
        TODO("Not yet implemented")
    }

    override fun getCityByWord(keyword: String, callback: DataSource.GetCityCallback) {
        TODO("Not yet implemented")
    }

    override fun getPromoContent(callback: DataSource.GetPromoContentCallback) {
        TODO("Not yet implemented")
    }

    override fun getZakatDetail(
        token: String,
        zakatId: Int,
        callback: DataSource.GetZakatDetailCallback
    ) {
        TODO("not implemented")
    }

    override fun getUrlDownloadVideo(
        token: String,
        sectionId: Int,
        callback: DataSource.GetUrlDownloadVideoCallback
    ) {
        TODO("not implemented")
    }

    override fun getCouponByCode(
        token: String,
        couponCode: String,
        featureType: String,
        callback: DataSource.GetCouponByCodeCallback
    ) {
        TODO("not implemented")
    }

    override fun downloadVideo(
        title: String,
        url: String,
        file: File,
        callback: DataSource.DownloadProgressLitener
    ) {
        //not implemented
    }

    override fun getEvents(page: Int, callback: DataSource.GetEventsCallback) {
        TODO("not implemented")
    }

    override fun getCharities(page: Int, keyword: String, callback: DataSource.GetCharitiesCalback) {
        TODO("not implemented")
    }

    override fun getCharity(charityId: Int, callback: DataSource.GetCharityCallback) {
        TODO("not implemented")
    }

    override fun getCharityDonation(
        charityId: Int,
        page: Int,
        callback: DataSource.GetCharDonationCallback
    ) {
        TODO("not implemented")
    }

    /**
     * Returns null when there are no preferences, or when the "video-voucher" entry is missing or
     * empty. Otherwise it parses the stored JSON back into an ItemCoupon. There is no try/catch,
     * so a Gson parse exception from a malformed string reaches the caller.
     */
    override fun getVideoVoucher(): ItemCoupon? {
        sharedPreferences?.let { prefs ->
            val json = prefs.getString("video-voucher", "")
            return if (!json.isNullOrEmpty()) {
                Gson().fromJson(json, ItemCoupon::class.java)
            } else {
                null
            }
        }
        return null
    }

    /**
     * Removes only the "video-voucher" key. logout also calls this, so signing out drops any saved
     * voucher.
     */
    override fun clearVoucher() {
        sharedPreferences?.let { prefs ->
            val editor: SharedPreferences.Editor? = prefs.edit()
            editor?.remove("video-voucher")?.apply()
        }
    }

    /**
     * Overwrites any voucher already stored under "video-voucher" with the Gson JSON of the new
     * one. getVideoVoucher reads it back; clearVoucher and logout remove it.
     */
    override fun videoVoucher(voucher: ItemCoupon) {
        val json = Gson().toJson(voucher)
        sharedPreferences?.let { pref ->
            val editor = pref.edit()
            editor?.putString("video-voucher", json)?.apply()
        }
    }

    override fun getDonators(callback: DataSource.GetDonatorCallback, hafizId: Int, page: Int) {
        TODO("not implemented")
    }

    override fun getListUstadz(
        gender: String,
        page: Int,
        keyword: String,
        callback: DataSource.GetListUstadzCallback
    ) {
        TODO("not implemented")
    }

    override fun getListUserActivity(
        token: String,
        actType: String,
        userId: Int,
        page: Int,
        callback: DataSource.GetUserActivitiesCallback
    ) {
        TODO("not implemented")
    }

    override fun getMyCoupons(token: String, callback: DataSource.GetMyCouponCallback) {
        TODO("not implemented")
    }

    /**
     * subscribeOn affects the upstream DAO query wherever it sits in the chain. The lookup
     * therefore runs on the io scheduler, and observeOn delivers results to
     * DataLocalSourceGetModulVideoByIdClosure on the main thread.
     */
    override fun getModulVideoById(
        sectionId: Int,
        callback: BaseDataSource.GitsResponseCallback<SectionLocalVideo>
    ) {
        sectionLocalVideoDao.getModulById(sectionId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(DataLocalSourceGetModulVideoByIdClosure(callback, this))
    }

    override fun getAllVideoSectionsFromLocal(
        videoId: Int,
        callback: DataSource.GetVideoSectionsLocalCallback
    ) {
        // Same threading as getModulVideoById. The DAO is queried by videoId, and the results go
        // to DataLocalSourceGetAllVideoSectionsFromLocalClosure.
        sectionLocalVideoDao.getAllModul(videoId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(DataLocalSourceGetAllVideoSectionsFromLocalClosure(callback, this))
    }

    /**
     * month is passed to the DAO unchanged. doOnSubscribe sits below subscribeOn, so
     * onProgressVisibilty(true) fires on the calling thread when subscribe is invoked, before the
     * query starts. Hiding the progress indicator is left to the closure.
     */
    override fun getLocalJadwalByMonth(month: String, callback: DataSource.JadwalLocalCallback) {
        jadwalDao.getAllJadwalByMonth(month)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { callback.onProgressVisibilty(true) }
                .subscribe(DataLocalSourceGetLocalJadwalByMonthClosure2(callback, this))
    }

    /**
     * Only reminderType, delayTime and title are taken from jadwalModel. Any other fields of the
     * model are not written by this call.
     */
    override fun updateJadwal(
        jadwalModel: JadwalModel,
        callback: BaseDataSource.GitsResponseLocalCallback
    ) {
        // fromAction defers the DAO call until subscription, so the update itself runs on the io
        // thread rather than the caller's.
        val disposables = Completable.fromAction {
            jadwalDao.updateReminder(jadwalModel.reminderType, jadwalModel.delayTime,
            jadwalModel.title)
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            callback.onFinishProcess()
                        },
                        {
                            // Uses the throwable's message when it has one, otherwise a fixed
                            // fallback text. The same pattern is used by every write below.
                            callback.onFailedProcess(it.message?: "Terjadi kesalahan dalam penyimapanan data ke lokal")
                        }
                )
        // Registering the Disposable lets onClearDisposables cancel the write if it is still
        // pending.
        addSubscribe(disposables)
    }

    /**
     * isDownloaded is passed to the DAO as an Int flag for the section with sectionId. Failures
     * report code 0 together with the error message.
     */
    override fun updateDownloadedVideoStatus(
        isDownloaded: Int,
        sectionId: Int,
        callback: DataSource.InsertVideoSectionCallback
    ) {
        val disposables = Completable.fromAction {
            sectionLocalVideoDao.updateDownloadedStatus(isDownloaded, sectionId)
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            callback.onSuccess("Insert success")
                        },
                        {
                            callback.onFailed(0,it.message?: "Terjadi kesalahan dalam penyimapanan data ke lokal")
                        }
                )
        addSubscribe(disposables)
    }

    override fun getVideoContent(
        token: String,
        notpaid: Boolean,
        category: String,
        search: String,
        showOnlyFreeVideo: Boolean,
        page: Int,
        perPage: Int,
        callback: DataSource.VideoContentCallback
    ) {
        TODO("Not yet implemented")
    }

    override fun getVideoCategories(callback: DataSource.CategoryVideoCallback) {
        TODO("Not yet implemented")
    }


    /**
     * The whole list goes to the DAO in one call inside one action. A failure therefore produces a
     * single onFailed(0, message), not one report per item.
     */
    override fun insertVideoSection(
        sectionLocalVideo: List<SectionLocalVideo>,
        callback: DataSource.InsertVideoSectionCallback
    ) {
        val disposables = Completable.fromAction {
            sectionLocalVideoDao.insertVideoSection(sectionLocalVideo)
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            callback.onSuccess("Insert success")
                        },
                        {
                            callback.onFailed(0,it.message?: "Terjadi kesalahan dalam penyimapanan data ke lokal")
                        }
                )
        addSubscribe(disposables)
    }

    override fun getEventDetail(
        token: String,
        eventId: Int,
        callback: DataSource.GetEventDetaiilCallback
    ) {
        TODO("not implemented")
    }

    override fun getMyVideo(
        token: String,
        keyword: String,
        page: Int,
        callback: DataSource.GetMyVideoCallback
    ) {
        TODO("not implemented")
    }

    override fun renewPassword(
        email: String,
        password: String,
        repassword: String,
        uniqueCode: String,
        callback: DataSource.ForgotPasswordCallback
    ) {
        TODO("not implemented")
    }

    override fun getTicket(token: String, participantId: Int, callback: DataSource.GetTicketCallback) {
        TODO("not implemented")
    }

    override fun registerSocmed(registerParam: RegisterModel, callback: DataSource.RegisterSocmedCallback) {
        TODO("not implemented")
    }

    override fun forgotPassword(email: String, callback: DataSource.ForgotPasswordCallback) {
        TODO("not implemented")
    }

    override fun getZakatTypes(callback: DataSource.GetZakatTypeCallback) {
        TODO("not implemented")
    }

    override fun getVideoSectionById(
        token: String,
        videoSectionId: Int,
        callback: DataSource.GetVidSectionByIdCallback
    ) {
        TODO("not implemented")
    }

    override fun uploadVideo(
        token: String,
        video: MultipartBody.Part,
        callback: DataSource.UploadVideoCallback
    ) {
        TODO("not implemented")
    }

    override fun registerFreeEvent(
        token: String,
        eventId: Int,
        callback: DataSource.RegisterFreeEventCallback
    ) {
        TODO("not implemented")
    }

    override fun getContentShare(
        type: String,
        contentId: Int,
        callback: DataSource.GetContentShareCallback,
        token: String
    ) {
        TODO("not implemented")
    }

    override fun getZakatPolicy(tncType: String, callback: DataSource.ZakatPolicyCallback) {
        TODO("not implemented")
    }

    override fun getPremiumVideoList(
        notpaid: Boolean,
        token: String,
        category: String,
        keyword: String,
        callback: DataSource.GetPremiumVideoListCallback
    ) {
        TODO("not implemented")
    }

    override fun getDetailVideo(
        userId: Int,
        token: String,
        videoId: Int,
        callback: DataSource.GetDetailVideoCallback
    ) {
        TODO("not implemented")
    }

    override fun getPaymentMethod(callback: DataSource.GetPaymentMethodCallback) {
        TODO("not implemented")
    }

    //Klinik Method
    override fun getKlinikDetail(
        token: String,
        klinikId: Int,
        callback: DataSource.GetKlinikDetailCallback
    ) {
        TODO("not implemented")
    }

    /**
     * CompositeDisposable.clear() disposes the Disposables it currently holds but keeps the
     * container usable, so later addSubscribe calls still register. It does nothing if no write
     * has run yet.
     */
    override fun onClearDisposables() {
        compositeDisposable?.clear()
    }

    /**
     * Runs the DAO call synchronously on the caller's thread and returns the size of its result.
     * Unlike the other adzan accessors, it has no Rx scheduling.
     */
    override fun getAllLocalSize(): Int {
        return adzanDao.getAllAdzanSize().size
    }

    /**
     * Defaults to true both when the key was never written and when there are no preferences. Only
     * setfirstInstall changes it to false.
     */
    override fun getIsFirstInstall(): Boolean {
        return sharedPreferences?.getBoolean("first-install", true)?:true
    }

    /**
     * Stores the whole User as Gson JSON under "pref-user-profile". The same key is read by
     * loadUserProfile and removed by deleteUserProfile and logout.
     */
    override fun saveUserProfile(user: User) {
        sharedPreferences?.let { pref ->
            pref.edit()?.putString("pref-user-profile", Gson().toJson(user))?.apply()
        }
    }

    /**
     * The default for getString is null here. A missing profile therefore returns null, and any
     * stored string is handed to Gson.
     */
    override fun loadUserProfile(): User? {
        sharedPreferences?.let { pref ->
            val json = pref.getString("pref-user-profile", null)
            return if (json != null) {
                Gson().fromJson(json, User::class.java)
            } else {
                null
            }
        }
        return null
    }

    override fun deleteUserProfile() {
        sharedPreferences?.let { pref ->
            pref.edit()?.remove("pref-user-profile")?.apply()
        }
    }

    override fun updateProfile(
        token: String,
        updateProfileParam: UpdateProfileParam,
        callback: DataSource.UpdateProfileCallback
    ) {
        TODO("not implemented")
    }

    /**
     * Saves the header as JSON under "EXTRA_HEADER", replacing the previous one. loadLastHeader
     * reads it back.
     */
    override fun saveLastHeader(data: JadwalHeader) {
        sharedPreferences?.let { pref ->
            pref.edit()?.putString("EXTRA_HEADER", Gson().toJson(data))?.apply()
        }
    }

    /**
     * A missing key yields the "" default, which matches the check and returns null. Any other
     * stored text is parsed as a JadwalHeader.
     */
    override fun loadLastHeader(): JadwalHeader? {
        sharedPreferences?.let { pref ->
            val json = pref.getString("EXTRA_HEADER", "")
            return if (json != "") {
                Gson().fromJson(json, JadwalHeader::class.java)
            } else {
                null
            }
        }
    return null
    }

    /**
     * Returns "" when the token was never saved or there are no preferences. logout does not
     * remove this key, so the token survives signing out.
     */
    override fun getDeviceToken(): String {
        return sharedPreferences?.getString("device-token", "")?:""
    }

    override fun saveDeviceToken(token: String) {
        sharedPreferences?.edit()?.putString("device-token", token)?.apply()
    }

    /**
     * One-way switch: after this call, getIsFirstInstall returns false until the preference is
     * removed some other way.
     */
    override fun setfirstInstall() {
        sharedPreferences?.edit()?.putBoolean("first-install", false)?.apply()
    }

    override fun getHomeContent(callback: DataSource.GetHomeContentCallback, gender: String, token: String) {
        TODO("not implemented")
    }

    override fun updateAdzanByNewLocation(
        data: List<Adzan>,
        callback: DataSource.UpdateAdzanByNewLocationCallback
    ) {

    }

    /**
     * Inserts the list without deleting existing rows first, unlike saveAllAdzans. Callers wanting
     * a replacement would need deleteAllJadwal beforehand.
     */
    override fun saveAllJadwal(
        jadwalList: List<JadwalModel>,
        callback: BaseDataSource.GitsResponseLocalCallback
    ) {
        val disposables = Completable.fromAction {
            jadwalDao.insertAllJadwal(jadwalList)
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            callback.onFinishProcess()
                        },
                        {
                            callback.onFailedProcess(it.message?: "Terjadi kesalahan dalam penyimapanan data ke lokal")
                        }
                        )
        addSubscribe(disposables)
    }

    override fun getAllRemoteAdzans(
        isOutsider: Boolean,
        adzanBody: AdzanBody,
        callback: DataSource.AdzansListRemoteCallback
    ) {

    }

    override fun getHighlightVideo(onlyFreeVideo: Boolean, callback: DataSource.HighlightVideoCallback) {

    }

    override fun getProvicesList(callback: DataSource.ProvincesListCallback) {

    }

    override fun getRegencysList(provinceId: Int, callback: DataSource.RegencysListCallback) {

    }

    override fun logoutAccount(token: String) {

    }

    /**
     * deleteAllAdzan and insertAllAdzan run in that order inside the same action on the io thread.
     * An exception from either one goes to onFailedProcess.
     */
    override fun saveAllAdzans(
        adzansList: List<AdzanModel>,
        callback: DataSource.SaveAllAdzansCallback
    ) {
        val disposables = Completable.fromAction {
            adzanDao.deleteAllAdzan()
            adzanDao.insertAllAdzan(adzansList)
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            callback.onFinishProcess()
                        }
                        ,{
                    callback.onFailedProcess(it.message?: "Terjadi kesalahan dalam penyimapanan data ke lokal")
                }
                )
        addSubscribe(disposables)
    }

    /**
     * Defaults to false when unset. setOutsider writes the value, and logout leaves it in place.
     */
    override fun isOutsider(): Boolean {
        return sharedPreferences?.getBoolean("pref-outsider", false)?:false
    }

    override fun setOutsider(outsider: Boolean) {
        sharedPreferences?.edit()?.putBoolean("pref-outsider", outsider)?.apply()
    }

    /**
     * Stored as an Int rather than a Boolean, defaulting to 1 when unset or when there are no
     * preferences.
     */
    override fun isOnline(): Int {
        return sharedPreferences?.getInt("pref-is-online", 1)?:1
    }

    override fun setIsOnline(isOnline: Int) {
        sharedPreferences?.edit()?.putInt("pref-is-online", isOnline)?.apply()
    }

    /**
     * All four removals are staged on one editor and committed by a single apply() through the
     * ?.apply { } chain. Afterwards clearVoucher commits its own removal separately. Keys such as
     * device-token, first-install, pref-outsider, pref-is-online, pref-is-incomplete,
     * pref-current_loc and EXTRA_HEADER are kept.
     */
    override fun logout(logoutRemote: Boolean) {
        sharedPreferences?.edit()?.apply {
            remove("pref-user-id")
            remove("pref-user-token")
            remove("pref-user-profile")
            remove("pref-is-from-notif")
        }?.apply()

        clearVoucher()
    }

    /**
     * Returns "" when no notification id was saved. logout removes this key, so it reads "" again
     * after signing out.
     */
    override fun isFromNotif(): String {
        return sharedPreferences?.getString("pref-is-from-notif", "")?:""
    }

    override fun setFromNotif(notifId: String) {
        sharedPreferences?.edit()?.putString("pref-is-from-notif", notifId)?.apply()
    }

    override fun getKurbanType(callback: DataSource.GetKurbanTypeCallback) {
        TODO("not implemented")
    }

    /**
     * Defaults to false. setIncompleteTrue writes whatever Boolean it is given, so it can also
     * reset the flag to false.
     */
    override fun getIsInComplete(): Boolean {
        return sharedPreferences?.getBoolean("pref-is-incomplete", false)?:false
    }

    override fun setIncompleteTrue(isInComplete: Boolean) {
        sharedPreferences?.edit()?.putBoolean("pref-is-incomplete", isInComplete)?.apply()
    }

    override fun getUserProfile(token: String, callback: DataSource.GetUserProfileCallback) {
        TODO("not implemented")
    }

    override fun getNewsList(
        token: String,
        page: Int,
        callback: DataSource.GetNewsListCallback,
        keyword: String
    ) {
        TODO("not implemented")
    }

    override fun getNewsDetail(token: String, newsId: Int, callback: DataSource.GetNewsDetailCallback) {
        TODO("not implemented")
    }

    override fun register(registerParam: RegisterModel, callback: DataSource.RegisterCallback) {
        TODO("not implemented")
    }

    override fun getLocationTimezone(latitude: String, longitude: String, callback: DataSource.TimezoneCallback) {
        TODO("Not yet implemented")
    }

    /**
     * Runs the DAO delete on the io thread. Failures without a message report the delete-specific
     * fallback text instead of the save text.
     */
    override fun deleteAllJadwal(callback: BaseDataSource.GitsResponseLocalCallback) {
        val disposables = Completable.fromAction {
            jadwalDao.deleteAllJadwal()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            callback.onFinishProcess()
                        },
                        {
                            callback.onFailedProcess(it.message?:"Terjadi kesalahan hapus data")
                        }
                )
        addSubscribe(disposables)
    }

    /**
     * Uses the same JadwalLocalCallback type and progress handling as getLocalJadwalByMonth and
     * getAllLocalJadwal. The rows come from the DAO's getLastSevenRow query.
     */
    override fun getLast7Row(callback: DataSource.JadwalLocalCallback) {
        jadwalDao.getLastSevenRow()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { callback.onProgressVisibilty(true) }
                .subscribe(DataLocalSourceGetLast7RowClosure2(callback, this))
    }

    /**
     * Writes nothing itself. It loads every adzan row on the io thread and passes adzanModel, this
     * source and the callback to DataLocalSourceUpdateAdzanClosure, which receives the rows on the
     * main thread.
     */
    override fun updateAdzan(adzanModel: AdzanModel, callback: DataSource.UpdateAdzanCallback) {
        adzanDao.getAllAdzan()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DataLocalSourceUpdateAdzanClosure(adzanModel, this, callback))
    }

    /**
     * Uses the same delete call that saveAllAdzans runs before inserting. Here nothing is inserted
     * afterwards.
     */
    override fun deleteAllAdzans(callback: DataSource.DeleteAllAdzansCallback) {
        val disposables = Completable.fromAction {
            adzanDao.deleteAllAdzan()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            callback.onFinishProcess()
                        },
                        {
                            callback.onFailedProcess(it.message?:"Terjadi kesalahan hapus data")
                        }
                )
        addSubscribe(disposables)
    }

    /**
     * Lookup by id, with the standard io-to-main threading. Unlike the jadwal reads, there is no
     * progress callback before the query.
     */
    override fun getAdzanById(adzanId: Int, callback: DataSource.AdzanByIdCallback) {
        adzanDao.getAdzanById(adzanId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DataLocalSourceGetAdzanByIdClosure(callback, this))
    }

    /**
     * The stored user id must parse as an Int. For example, "42" queries with 42, while "" (no
     * login) or "abc" returns at once. In that case the callback is never invoked, not even
     * onProgressVisibilty.
     */
    override fun getMyLocalVideo(keyword: String, callback: DataSource.GetMyLocalVideoCallback) {
        val userId = getUserId().toIntOrNull() ?: return
        localVideoDao.getAllLocalVideo(userId, keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { callback.onProgressVisibilty(true) }
                .subscribe(DataLocalSourceGetMyLocalVideoClosure2(callback, this))
    }

    /**
     * json?.isNotEmpty() != false is true when json is null or non-empty. An empty string
     * therefore returns null, and anything else is handed to Gson.
     */
    override fun getCurrentLocation(): CurrentLocation? {
        sharedPreferences?.let {
            val json = it.getString("pref-current_loc", "")
            return if (json?.isNotEmpty() != false) {
                Gson().fromJson<CurrentLocation>(json, CurrentLocation::class.java)
            } else null
        }
        return null
    }

    /**
     * Returns the id as the string saved by saveUserId, or "" when absent. getMyLocalVideo and
     * getLocalVideoById depend on it parsing as an Int.
     */
    override fun getUserId(): String {
        return sharedPreferences?.getString("pref-user-id", "")?:""
    }

    /**
     * Returns "" when no token was saved. logout removes "pref-user-token", so this reads "" after
     * signing out.
     */
    override fun getUserToken(): String {
        return sharedPreferences?.getString("pref-user-token", "")?:""
    }

    /**
     * Serialises with Gson before checking preferences. getCurrentLocation reads the result back
     * from "pref-current_loc".
     */
    override fun setCurrentLocation(currentLocation: CurrentLocation) {
        val json = Gson().toJson(currentLocation)
        sharedPreferences?.let { pref ->
            pref.edit()?.putString("pref-current_loc", json)?.apply()
        }
    }

    /**
     * Single-row insert. It is reported through InsertLocalVideoCallback with the same success
     * text and failure code 0 as insertVideoSection.
     */
    override fun insertLocalVideo(
        localVideo: LocalVideo,
        callback: DataSource.InsertLocalVideoCallback
    ) {
        val disposables = Completable.fromAction {
            localVideoDao.insertLocalVideo(localVideo)
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            callback.onSuccess("Insert success")
                        },
                        {
                            callback.onFailed(0,it.message?: "Terjadi kesalahan dalam penyimapanan data ke lokal")
                        }
                )
        addSubscribe(disposables)
    }

    /**
     * Uses the same user-id guard as getMyLocalVideo, so the lookup is scoped to the current user.
     * If the id does not parse as an Int, it returns without calling the callback.
     */
    override fun getLocalVideoById(
        parentVideoId: Int,
        callback: DataSource.GetLocalVideoIdCallback
    ) {
        val userId = getUserId().toIntOrNull() ?: return
        localVideoDao.getLocalVideoById(userId, parentVideoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DataLocalSourceGetLocalVideoByIdClosure(callback, this))
    }

    /**
     * jadwalId is a Long, matching the DAO query. Progress is switched on before subscription, and
     * the result and any error go to DataLocalSourceGetJadwalByIdClosure2.
     */
    override fun getJadwalById(
        jadwalId: Long,
        callback: BaseDataSource.GitsResponseCallback<JadwalModel>
    ) {
        jadwalDao.getJadwalById(jadwalId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { callback.onProgressVisibilty(true) }
                .subscribe(DataLocalSourceGetJadwalByIdClosure2(callback, this))
    }

    /**
     * Filters by both date and title. Both strings are passed to the DAO as given.
     */
    override fun getJadwalTodayByTitle(
        date: String,
        title: String,
        callback: DataSource.JadwalCallback
    ) {
        jadwalDao.getJadwal(date,title)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { callback.onProgressVisibilty(true) }
                .subscribe(DataLocalSourceGetJadwalTodayByTitleClosure2(callback, this))
    }

    /**
     * A null or empty today selects the unfiltered getAllJadwal query; any other value uses
     * getAllJadwalByToday(today). For example, passing "" returns every row.
     */
    override fun getAllLocalJadwal(today: String?, callback: DataSource.JadwalLocalCallback) {
        val query = if (today.isNullOrEmpty()) jadwalDao.getAllJadwal()
        else jadwalDao.getAllJadwalByToday(today)
        query.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { callback.onProgressVisibilty(true) }
                .subscribe(DataLocalSourceGetAllLocalJadwalClosure2(callback, this))
    }

    /**
     * Same null-or-empty rule as getAllLocalJadwal, choosing between getAllAdzan and
     * getAllAdzanByToday. This read does not call any progress callback.
     */
    override fun getAllLocalAdzans(today: String?, callback: DataSource.AdzansListLocalCallback) {
        val query = if (today.isNullOrEmpty()) adzanDao.getAllAdzan() else
            adzanDao.getAllAdzanByToday(today)

        query.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DataLocalSourceGetAllLocalAdzansClosure(callback, this))
    }

    override fun getDetailHafiz(
        token: String,
        hafizId: String,
        callback: DataSource.GetDetailHafizCallback
    ) {
        TODO("not implemented")
    }

    override fun getHafizList(
        token: String,
        page: Int,
        callback: DataSource.GetHafizListCallback,
        keyword: String
    ) {
        TODO("not implemented")
    }

    /**
     * The id is stored as a String. Methods that scope local videos to the user later convert it
     * with toIntOrNull.
     */
    override fun saveUserId(userId: String) {
        sharedPreferences?.edit()?.putString("pref-user-id", userId)?.apply()
    }

    /**
     * Stores the token under "pref-user-token". getUserToken reads it, and logout removes it.
     */
    override fun saveUserToken(token: String) {
        sharedPreferences?.edit()?.putString("pref-user-token", token)?.apply()
    }

    override fun login(param: LoginParam, callback: DataSource.LoginCallback) {
        TODO("not implemented")
    }

    /**
     * Creates the CompositeDisposable on first use, then adds the Disposable. Each write method
     * calls this after subscribing, so onClearDisposables can reach every write that has started.
     */
    internal fun addSubscribe(disposable: Disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable?.add(disposable)
    }
}
