/*
 * Drives the home screen: loadContent sends a batch of independent repository requests and a
 * separate payment-balance check. Each callback either hands its response to a launched block or
 * writes straight to a SingleLiveEvent that the view observes. List responses reach those blocks
 * with null already turned into an empty list. The requests are not chained, so callbacks can
 * arrive in any order and each section updates on its own. start raises notifyPager and then
 * loads; refreshContent only loads; getLastWatch and reloadVideos load the video sections
 * separately. The suspend mappers run their conversion on Dispatchers.Default through withContext,
 * so a coroutine awaiting one does not block its own thread.
 */
package id.gits.gitsmvvmkotlin.main.home

import android.app.Application
import androidx.databinding.ObservableArrayList
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.base.BaseDataSource
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.AssessmentActivity
import id.co.lorridex.gitsutils.data.model.Banner
import id.co.lorridex.gitsutils.data.model.Charity
import id.co.lorridex.gitsutils.data.model.EventHome
import id.co.lorridex.gitsutils.data.model.FaqDao
import id.co.lorridex.gitsutils.data.model.Feature
import id.co.lorridex.gitsutils.data.model.Hafiz
import id.co.lorridex.gitsutils.data.model.HomeVideoCategoriesItem
import id.co.lorridex.gitsutils.data.model.HomeVoucherCoupon
import id.co.lorridex.gitsutils.data.model.ItemCharity
import id.co.lorridex.gitsutils.data.model.ItemEvent
import id.co.lorridex.gitsutils.data.model.ItemFaq
import id.co.lorridex.gitsutils.data.model.ItemHafizh
import id.co.lorridex.gitsutils.data.model.ItemLastWatch
import id.co.lorridex.gitsutils.data.model.ItemNews
import id.co.lorridex.gitsutils.data.model.ItemUstadz
import id.co.lorridex.gitsutils.data.model.ItemVideo
import id.co.lorridex.gitsutils.data.model.ItemVpHome
import id.co.lorridex.gitsutils.data.model.LastWatchedVideo
import id.co.lorridex.gitsutils.data.model.News
import id.co.lorridex.gitsutils.data.model.Platform
import id.co.lorridex.gitsutils.data.model.VideoDao
import id.co.lorridex.gitsutils.data.model.VideoSery
import id.gits.gitsmvvmkotlin.main.video.ItemVideoContent
import id.weltarex.pay.base.BaseCallback
import id.weltarex.pay.data.jobs.Repository
import id.weltarex.pay.data.remote.model.UserStatusResponse
import id.weltarex.pay.util.Injection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeViewModel(private val context: Application) : BaseViewModel(context) {
    var eventId: Int = 0
    /**
     * ObservableArrayList notifies data-binding observers on each add or remove. The plain
     * ArrayList fields below carry no such notifications, so a view reading them needs a separate
     * signal such as the notify events.
     */
    val vpItems = ObservableArrayList<ItemVpHome>()
    val listEvents = ArrayList<ItemEvent>()
    val highlightedVideo = ArrayList<ItemVideo>()
    val posterVideo = ArrayList<ItemVideo>()
    val hafizhList = ObservableArrayList<ItemHafizh>()
    val charityList = ObservableArrayList<ItemCharity>()
    val ustadzList = ObservableArrayList<ItemUstadz>()
    val newsList = ObservableArrayList<ItemNews>()

    /**
     * Void-typed events carry no payload and are raised with call(), as start does with this one.
     */
    val notifyPager = SingleLiveEvent<Void>()
    val itemNavMenuClicked = SingleLiveEvent<String>()
    var firstLoad: Boolean = false

    val itemEventClick = SingleLiveEvent<Int>()
    val itemCharityClick = SingleLiveEvent<Int>()
    val eventMessages = SingleLiveEvent<String>()
    val eventMoveToHafizDetail = SingleLiveEvent<Int>()
    val eventOnUstadzclick = SingleLiveEvent<Int>()
    val eventOnVideoItemClick = SingleLiveEvent<Any>()
    val eventMoveToNewsDetail = SingleLiveEvent<Array<Any>>()
    val updateHomeSliderContent = SingleLiveEvent<List<ItemVpHome>>()
    val updatePage = SingleLiveEvent<Void>()
    /**
     * Two counts in a fixed order: index 0 is coupons and index 1 is vouchers, as set in the
     * voucher callback. A missing count is sent as 0.
     */
    val voucherEvent = SingleLiveEvent<Array<Int>>()
    /**
     * Null is a meaningful value here: the highlight callback sets null on a 404 to say there is
     * no highlighted event.
     */
    val updateHighlightedEvent = SingleLiveEvent<EventHome?>()
    val assessmentExist = SingleLiveEvent<AssessmentActivity>()
    /**
     * This and the other Requesting and Request flags mirror the onProgressVisibilty of one call
     * each, and are true while that section loads.
     */
    val bannerRequesting = SingleLiveEvent<Boolean>()
    val videoPosterRequesting = SingleLiveEvent<Boolean>()
    val videoHighlightRequest = SingleLiveEvent<Boolean>()
    val faqRequesting = SingleLiveEvent<Boolean>()
    val charityRequest = SingleLiveEvent<Boolean>()
    val hafizRequesting = SingleLiveEvent<Boolean>()
    val newsRequest = SingleLiveEvent<Boolean>()
    val notifyPoster = SingleLiveEvent<Void>()
    val notifyHighlightVideo = SingleLiveEvent<Void>()
    val notifyCharity = SingleLiveEvent<Void>()
    val notifyHafiz = SingleLiveEvent<Void>()
    val notifyNews = SingleLiveEvent<Void>()
    val notifyEvent = SingleLiveEvent<Void>()
    val homeMenus = SingleLiveEvent<List<HomeMenu>>()

    val featureRequesting = SingleLiveEvent<Boolean>()
    val featureEvent = SingleLiveEvent<HomeFeature?>()

    var klinikIndex: Int = -1

    /**
     * Sends every home request at once with no ordering between them. Each callback touches its
     * own event, but failures from most sections share eventMessages, so several failing sections
     * each produce a message on the same event.
     */
    private fun loadContent() {
        // The balance check goes through the payment repository with its own token, not through
        // getDataRepository.
        loadMuslimlifepayBalance()

        getDataRepository().getHomeBanner(object : BaseDataSource.GitsResponseCallback<List<Banner>> {
            override fun onSuccess(data: List<Banner>?, code: Int, message: String) {
                // data.orEmpty() turns a null body into an empty list, so the launched block
                // always gets a non-null list. The same pattern repeats in each list callback
                // below.
                launch(block = HomeViewModelLoadContentOnSuccessClosure1x1(this@HomeViewModel, data.orEmpty()))
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                // Assigning value rather than calling postValue is only allowed on the main
                // thread, so this depends on the repository delivering callbacks there.
                eventMessages.value = errorMessage
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                bannerRequesting.value = showProgress
            }

            override fun onFinish() {}
        })
        getDataRepository().getHomeKlinikFaq(object : BaseDataSource.GitsResponseCallback<List<FaqDao>> {
            override fun onSuccess(data: List<FaqDao>?, code: Int, message: String) {
                launch(block = HomeViewModelLoadContentOnSuccessClosure2x1(this@HomeViewModel, data.orEmpty()))
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                eventMessages.value = errorMessage
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                faqRequesting.value = showProgress

            }

            override fun onFinish() {}
        })
        getDataRepository().getHomeCharity(object : BaseDataSource.GitsResponseCallback<List<Charity>> {
            override fun onSuccess(data: List<Charity>?, code: Int, message: String) {
                launch(block = HomeViewModelLoadContentOnSuccessClosure3x1(this@HomeViewModel, data.orEmpty()))
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                eventMessages.value = errorMessage
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                charityRequest.value = showProgress
            }

            override fun onFinish() {}
        })
        getDataRepository().getHomeHafiz(object : BaseDataSource.GitsResponseCallback<List<Hafiz>> {
            override fun onSuccess(data: List<Hafiz>?, code: Int, message: String) {
                launch(block = HomeViewModelLoadContentOnSuccessClosure4x1(this@HomeViewModel, data.orEmpty()))
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                eventMessages.value = errorMessage
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                hafizRequesting.value = showProgress
            }

            override fun onFinish() {}
        })

        getDataRepository().getHomeNews(object : BaseDataSource.GitsResponseCallback<List<News>> {
            override fun onSuccess(data: List<News>?, code: Int, message: String) {
                launch(block = HomeViewModelLoadContentOnSuccessClosure5x1(this@HomeViewModel, data.orEmpty()))
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                eventMessages.value = errorMessage

            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                newsRequest.value = showProgress
            }

            override fun onFinish() {}
        })

        // Assessment is requested only when the data repository holds a non-empty token. With no
        // token, assessmentExist is never raised by a load.
        if(getDataRepository().getUserToken().isNotEmpty()){
            getDataRepository().getHomeAssess("", object :
                BaseDataSource.GitsResponseCallback<AssessmentActivity> {
                override fun onFailed(statusCode: Int, errorMessage: String?) {
                    eventMessages.value = errorMessage
                }

                override fun onSuccess(data: AssessmentActivity?, code: Int, message: String) {
                    // A null body is passed on as is.
                    assessmentExist.value = data
                }

                override fun onProgressVisibilty(showProgress: Boolean) {
                }

                override fun onFinish() {

                }
            })
        }
        getDataRepository().getHomeEventList(object : BaseDataSource.GitsResponseCallback<List<EventHome>?> {
            override fun onSuccess(data: List<EventHome>?, code: Int, message: String) {
                launch(block = HomeViewModelLoadContentOnSuccessClosure7x1(this@HomeViewModel, data.orEmpty()))
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                // A 404 counts as no events rather than an error, so no message is shown for it.
                // Every other code shows its message.
                if(statusCode != 404){
                    eventMessages.value = errorMessage
                }

            }

            override fun onProgressVisibilty(showProgress: Boolean) {

            }

            override fun onFinish() {

            }

        })

        getDataRepository().getHomeHighlightEvent(object :
            BaseDataSource.GitsResponseCallback<EventHome?> {
            override fun onSuccess(data: EventHome?, code: Int, message: String) {
                updateHighlightedEvent.value=data
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                // Only a 404 clears the highlight, by setting null. Any other failure leaves the
                // last highlighted event in place and shows nothing.
                if(statusCode == 404){
                    updateHighlightedEvent.value=null
                }
            }

            override fun onProgressVisibilty(showProgress: Boolean) {

            }

            override fun onFinish() {
            }

        })

        getDataRepository().getHomeFeatures(object : BaseDataSource.GitsResponseCallback<List<Feature>> {
            override fun onSuccess(data: List<Feature>?, code: Int, message: String) {
                launch(block = HomeViewModelLoadContentOnSuccessClosure9x1(this@HomeViewModel, data.orEmpty()))
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                eventMessages.value = errorMessage
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                featureRequesting.value = showProgress
            }

            override fun onFinish() {}
        })

        // The version check runs on every load and refresh, so updatePage can be raised again each
        // time.
        getDataRepository().getAppsVersion(object : BaseDataSource.GitsResponseCallback<List<Platform?>?> {
            override fun onSuccess(data: List<Platform?>?, code: Int, message: String) {
                // A null or empty platform list skips the check. Only the first entry is read, and
                // a missing version counts as 0, which never passes the comparison.
                if(!data.isNullOrEmpty()){
                    // ask for an update when the server reports a newer version code than 162
                    if(162 < (data.firstOrNull()?.version ?: 0)){
                        updatePage.call()
                    }
                }
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                eventMessages.value = errorMessage
            }

            override fun onProgressVisibilty(showProgress: Boolean) {

            }

            override fun onFinish() {

            }
        })

        getDataRepository().getHomeVoucherCoupon("", object : BaseDataSource.GitsResponseCallback<HomeVoucherCoupon?> {
            override fun onSuccess(data: HomeVoucherCoupon?, code: Int, message: String) {
                // A null body still sends [0, 0].
                voucherEvent.value = arrayOf(data?.totalCoupon ?: 0, data?.totalVoucher ?: 0)
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                eventMessages.value = errorMessage
            }

            override fun onProgressVisibilty(showProgress: Boolean) {

            }

            override fun onFinish() {

            }
        })

    }

    /**
     * Built once from Injection when the view model is constructed. It is separate from
     * getDataRepository and keeps its own user token.
     */
    val muslimlifepayRepo: Repository = Injection.provideRepository(context)
    /**
     * Null means no payment session: either there is no token, or the status call returned 401.
     */
    var userStatus = SingleLiveEvent<UserStatusResponse>()
    /**
     * Uses postValue on every path, so it may be called off the main thread. When a token exists,
     * the status arrives later through the callback rather than on return.
     */
    fun loadMuslimlifepayBalance() {
        if (muslimlifepayRepo.getUserToken().isEmpty()) {
            userStatus.postValue(null)
        } else {
            muslimlifepayRepo.getUserStatus("", "", object : BaseCallback<UserStatusResponse> {
                override fun onSuccess(
                    response: UserStatusResponse?,
                    code: Int,
                    message: String
                ) {
                    // A null response is posted as is, and observers cannot tell it apart from the
                    // no-session null.
                    userStatus.postValue(response)
                }

                override fun onError(code: Int, message: String) {
                    // A 401 is treated like a missing token: the status is cleared and no message
                    // is shown.
                    if (code == 401) {
                        userStatus.postValue(null)
                    } else {
                        // Any other error keeps the previous status and only shows the message.
                        eventMessages.postValue(message)
                    }
                }

                override fun showProgress(show: Boolean) {

                }

            })
        }
    }

    /**
     * Reloads every home section without raising notifyPager, unlike start.
     */
    fun refreshContent(){
        loadContent()
    }
    /**
     * notifyPager is raised before any request is sent.
     */
    fun start() {
        notifyPager.call()
        loadContent()
    }
    val updateFaq = SingleLiveEvent<List<ItemFaq>>()
    val updateVideoCategorizedList = SingleLiveEvent<List<VideoCategorized>>()
    val updateVideoCategorized = SingleLiveEvent<Array<Any>>()
    val updateLastWatch = SingleLiveEvent<List<ItemLastWatch>>()

    /**
     * On failure this sends an empty list instead of a message, so the last-watched section always
     * gets a value, even when the request fails.
     */
    fun getLastWatch() {
        getDataRepository().getHomeLastWatched(
            "",
            object : BaseDataSource.GitsResponseCallback<List<LastWatchedVideo>> {
                override fun onFailed(statusCode: Int, errorMessage: String?) {
                    updateLastWatch.value = emptyList()
                }

                override fun onFinish() {

                }

                override fun onProgressVisibilty(showProgress: Boolean) {

                }

                override fun onSuccess(data: List<LastWatchedVideo>?, code: Int, message: String) {
                    // The last-watched list, with null turned into an empty list, goes to its own
                    // launched block.
                    launch(block = HomeViewModelGetLastWatchOnSuccessClosure1x1(this@HomeViewModel, data.orEmpty()))
                }
            })
    }

    /**
     * Sends two independent requests, highlight and poster, each with its own progress flag.
     * Neither waits for the other, and a failure in one does not stop the other.
     */
    fun reloadVideos() {
        getDataRepository().getHomeVideoHighlight("", object : DataSource.HomeVideoCallback {
            override fun onSuccess(data: List<VideoDao>?, code: Int, message: String) {
                launch(block = HomeViewModelReloadVideosOnSuccessClosure1x1(this@HomeViewModel, data.orEmpty()))
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                eventMessages.value = errorMessage
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                videoHighlightRequest.value = showProgress
            }

            override fun onFinish() {}
        })
        getDataRepository().getHomeVideoPoster("", object : DataSource.HomeVideoCallback {
            override fun onSuccess(data: List<VideoDao>?, code: Int, message: String) {
                launch(block = HomeViewModelReloadVideosOnSuccessClosure2x1(this@HomeViewModel, data.orEmpty()))
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                eventMessages.value = errorMessage
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                videoPosterRequesting.value = showProgress
            }

            override fun onFinish() {}
        })
    }

    /**
     * Suspends the caller while the block runs on Dispatchers.Default, then returns its result.
     * Every mapper below has this shape, so each must be called from a coroutine or another
     * suspend function.
     */
    suspend fun mapVideoLastw(raw: List<LastWatchedVideo>): ArrayList<ItemLastWatch> =
        withContext(Dispatchers.Default, HomeViewModelMapVideoLastwClosure2(raw))

    suspend fun mapVideoContent(raw: List<VideoSery>): ArrayList<ItemVideoContent> =
        withContext(Dispatchers.Default, HomeViewModelMapVideoContentClosure2(raw))

    /**
     * This mapper, mapFeatures and mapMenus also pass the view model itself into the block. The
     * other mappers pass only the raw list.
     */
    suspend fun mapVideoCategorized(raw: List<HomeVideoCategoriesItem>): ArrayList<VideoCategorized> =
        withContext(Dispatchers.Default, HomeViewModelMapVideoCategorizedClosure2(raw, this))

    /**
     * Returns Unit, so any output of the block can only surface through the view model passed in.
     */
    suspend fun mapFeatures(list: List<Feature>) {
        withContext(Dispatchers.Default, HomeViewModelMapFeaturesClosure2(list, this))
    }

    suspend fun mapData(data: List<Charity>): ArrayList<ItemCharity> =
        withContext(Dispatchers.Default, HomeViewModelMapDataClosure2(data))

    suspend fun mapMenus(raw: List<Feature>): ArrayList<HomeMenu> =
        withContext(Dispatchers.Default, HomeViewModelMapMenusClosure2(raw, this))

    suspend fun mapEvents(list: List<EventHome>): ArrayList<ItemEvent> =
        withContext(Dispatchers.Default, HomeViewModelMapEventsClosure2(list))

    /**
     * isPoster is forwarded unchanged to the block together with the list.
     */
    suspend fun mapSection(list: List<VideoDao>, isPoster: Boolean): ArrayList<ItemVideo> =
        withContext(Dispatchers.Default, HomeViewModelMapSectionClosure2(list, isPoster))

    suspend fun mapFaq(data: List<FaqDao>): ArrayList<ItemFaq> =
        withContext(Dispatchers.Default, HomeViewModelMapFaqClosure2(data))

    suspend fun mapDataBanner(data: List<Banner>): ArrayList<ItemVpHome> =
        withContext(Dispatchers.Default, HomeViewModelMapDataBannerClosure2(data))

    suspend fun mapDataNews(data: List<News>): ArrayList<ItemNews> =
        withContext(Dispatchers.Default, HomeViewModelMapDataNewsClosure2(data))

    suspend fun mapDataHafiz(data: List<Hafiz>): ArrayList<ItemHafizh> =
        withContext(Dispatchers.Default, HomeViewModelMapDataHafizClosure2(data))
}
