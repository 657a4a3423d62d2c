/*
 * Declares the Retrofit interface for the backend's HTTP endpoints and builds OkHttp-backed
 * instances of it. Most methods map one endpoint to a Single of a Gson-parsed BaseApiResponse, and
 * callers pass the Authorization token on each call. The two exceptions are getTimezone, which
 * parses an unwrapped TimezoneDao, and downloadVideo, which streams a raw ResponseBody. The
 * Factory companion has two builders: getApiService for ordinary JSON calls, and
 * getDownloadFileService, which adds a progress network interceptor and rewrites each request URL.
 * Both pass their base URL through withServerSetting, so one system property set before building
 * sends the traffic to another server.
 */
package id.co.lorridex.gitsutils.data.source.remote

import android.content.Context

import id.co.lorridex.gitsutils.DownloadProgressInterceptor
import id.co.lorridex.gitsutils.base.BaseApiResponse
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.ActivityDao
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
import id.co.lorridex.gitsutils.data.model.Provices
import id.co.lorridex.gitsutils.data.model.QuestionDao
import id.co.lorridex.gitsutils.data.model.Regencys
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
import id.co.lorridex.gitsutils.data.model.param.RegisterModel
import id.co.lorridex.gitsutils.data.model.param.RegisterSocmedDao

import io.reactivex.Observable
import io.reactivex.Single

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Paths without a leading slash resolve against the base URL given to the factory and keep its
 * path segments. Kotlin fills in defaulted Accept and Content-Type arguments before the call
 * reaches the Retrofit proxy, so those headers are sent unless a caller overrides them. Nothing
 * goes over the network until the returned Single is subscribed.
 */
interface DataRemoteService {

    /**
     * The fields go as an application/x-www-form-urlencoded body. rememberMe defaults to 1, and
     * method and token default to empty strings. Retrofit skips only null fields, so a call
     * without those arguments still sends method= and token= with no value.
     */
    @FormUrlEncoded
    @POST("login")
    fun login(@Field("email") email: String,
              @Field("password") password: String,
              @Field("fcm_token") fcmToken: String,
              @Field("remember") rememberMe: Int = 1,
              @Field("method") method: String = "",
              @Field("token") token: String = ""
              ): Single<BaseApiResponse<LoginResponse>>

    /**
     * Retrofit applies a Content-Type header argument to the request body, so the default here
     * labels the form data with the same type form encoding already uses, and a different value
     * would relabel it. repassword is sent under the name password_confirmation, and uniqueCode
     * under code.
     */
    @FormUrlEncoded
    @POST("reset-password")
    fun renewPassword(@Header("Accept") accept: String = "application/json",
                      @Header("Content-Type") contentType: String = "application/x-www-form-urlencoded",
                      @Field("email") email: String,
                      @Field("password") password: String,
                      @Field("password_confirmation") repassword: String,
                      @Field("code") uniqueCode: String): Single<BaseApiResponse<Any>>

    /**
     * A POST with no body or fields: the email travels in the query string and Retrofit sends an
     * empty body. The wrapped value is parsed as a String.
     */
    @POST("forgot-password")
    fun forgotPassword(@Header("Accept") accept: String = "application/json",
                       @Query("email") email: String): Single<BaseApiResponse<String>>

    /**
     * GsonConverterFactory serialises RegisterModel into the JSON body, and the default
     * Content-Type matches that JSON.
     */
    @POST("register")
    fun register(@Header("Accept") accept: String = "application/json",
                 @Header("Content-Type") contentType: String = "application/json",
                 @Body registerModel: RegisterModel): Single<BaseApiResponse<Any>>

    /**
     * Takes the same RegisterModel body as register but posts it to a different route. Its reply
     * is parsed as RegisterSocmedDao instead of being discarded as Any.
     */
    @POST("register-with-google")
    fun registerWSocmed(@Header("Accept") accept: String = "application/json",
                        @Header("Content-Type") contentType: String = "application/json",
                        @Body registerModel: RegisterModel): Single<BaseApiResponse<RegisterSocmedDao>>

    /**
     * activityId is URL-encoded into the {id} segment, while the question and choice ids go in the
     * form body. getTopicQuestion, finishAssessment and cancelAssessment share this
     * assessment/activity/{id} path.
     */
    @FormUrlEncoded
    @POST("assessment/activity/{id}/question")
    fun postAnswer(@Header("Accept") accept: String = "application/json",
                   @Header("Authorization") token: String,
                   @Path("id") activityId: String,
                   @Field("question_id") questionId: Int,
                   @Field("choice_id") choiceId: Int): Single<BaseApiResponse<Any>>

    @Streaming
    @GET
    fun downloadVideo(@Url videoUrl: String): Observable<ResponseBody>

    /**
     * page and search are always sent. An empty keyword goes out as search= rather than being left
     * out, since only null query values are dropped.
     */
    @GET("hafidz")
    fun getHafizList(@Header("Accept") accept: String = "application/json",
                     @Query("page") page: Int,
                     @Query("search") keyword: String): Single<BaseApiResponse<BasePaginationData<Hafiz>>>

    /**
     * hafizId is a String here, while getDonators takes the same kind of id as an Int; both become
     * plain text in the path.
     */
    @GET("hafidz/{hafizId}")
    fun getDetailHafiz(@Header("Accept") accept: String = "application/json",
                       @Path("hafizId") hafizId: String): Single<BaseApiResponse<Hafiz>>

    /**
     * Accept is the last parameter here but sits in other positions elsewhere in this interface.
     * Positional calls must therefore supply gender, page and keyword first; named arguments avoid
     * depending on order.
     */
    @GET("ustadz")
    fun getListUstadz(@Query("gender") gender: String,
                      @Query("page") page: Int,
                      @Query("search") keyword: String,
                      @Header("Accept") accept: String = "application/json"): Single<BaseApiResponse<BasePaginationData<Ustadz>>>

    @GET("news")
    fun getNewsList(@Header("Accept") accept: String = "application/json",
                    @Query("page") page: Int,
                    @Query("search") keyword: String): Single<BaseApiResponse<BasePaginationData<News>>>

    /**
     * newsId is an Int, so the path segment is its decimal text, for example news/42.
     */
    @GET("news/{news_id}")
    fun getNewsDetail(@Header("Accept") accept: String = "application/json",
                      @Path("news_id") newsId: Int): Single<BaseApiResponse<News>>

    /**
     * finishAssessment and cancelAssessment differ only in the last path segment and both use GET.
     * Each discards the reply data as Any, so a caller can judge the outcome only from the wrapper
     * and the HTTP status.
     */
    @GET("assessment/activity/{id}/finish")
    fun finishAssessment(@Header("Authorization") token: String,
                         @Header("Accept") accept: String = "application/json",
                         @Path("id") activityId: String): Single<BaseApiResponse<Any>>

    @GET("assessment/activity/{id}/cancel")
    fun cancelAssessment(@Header("Authorization") token: String,
                         @Header("Accept") accept: String = "application/json",
                         @Path("id") activityId: String): Single<BaseApiResponse<Any>>

    /**
     * Starts from a topic id, not an activity id. id_video_series is always sent, even when the
     * string is empty.
     */
    @GET("assessment/topic/{id}/take-test")
    fun takeAssessment(@Header("Authorization") token: String,
                       @Header("Accept") accept: String = "application/json",
                       @Path("id") topicId: String,
                       @Query("id_video_series") videoSeriesId: String): Single<BaseApiResponse<TakeAssessmentDao>>

    /**
     * The route is activity/assessment/{id}, with the segments in the reverse order of the
     * assessment/activity calls above.
     */
    @GET("activity/assessment/{id}")
    fun assessmentDetail(@Header("Authorization") token: String,
                         @Header("Accept") accept: String = "application/json",
                         @Path("id") activityId: String = ""): Single<BaseApiResponse<GetAssessDetailDao>>

    /**
     * The questions come back as a plain List inside BaseApiResponse, with no paging. They are
     * keyed by the same activity id that postAnswer uses.
     */
    @GET("assessment/activity/{id}/question")
    fun getTopicQuestion(@Header("Accept") accept: String = "application/json",
                         @Header("Authorization") token: String,
                         @Path("id") activityId: String): Single<BaseApiResponse<List<QuestionDao>>>

    /**
     * The Content-Type is fixed by annotation rather than by a parameter, and no Accept header is
     * sent. The v1/ path, like the province and regency calls, resolves against whatever base URL
     * this service was built with.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/jadwalShalat")
    fun getAdzansList(@Body adzanBody: AdzanBody): Single<BaseApiResponse<List<Adzan>>>

    /**
     * The coordinates go into the query as Double text, so 1.5 is sent as latitude=1.5, but a
     * value below 0.001, such as 0.0001, becomes 1.0E-4. The reply uses the same List<Adzan> model
     * as getAdzansList.
     */
    @GET("shalat/monthly")
    fun getInternationalJadwal(@Header("Accept") accept: String = "application/json",
                    @Query("latitude") latitude: Double,
                    @Query("longitude") longitude: Double): Single<BaseApiResponse<List<Adzan>>>

    /**
     * klinikId fills the path as decimal text, and the token is required.
     */
    @GET("klinik-alfatihah/{id}")
    fun getKlinikDetail(@Header("Authorization") token: String,
                        @Header("Accept") accept: String = "application/json",
                        @Path("id") klinikId: Int): Single<BaseApiResponse<KlinikDetail>>

    /**
     * Both query values have defaults, so a bare call sends search= with per_page=100 and no page
     * parameter.
     */
    @GET("location/city")
    fun getCityByKeyword(@Header("Accept") accept: String = "application/json",
                         @Query("search") keyword: String = "",
                         @Query("per_page") perpage: Int = 100): Single<BaseApiResponse<BasePaginationData<CityDao>>>

    /**
     * All four paging and sort values are required, and descending is sent as true or false. No
     * Accept header is sent, and the reply is parsed straight into Provices rather than
     * BasePaginationData.
     */
    @GET("v1/province")
    fun getProvicesList(@Query("page") page: Int,
                        @Query("limit") limit: Int,
                        @Query("orderBy") orderBy: String,
                        @Query("descending") descending: Boolean
    ): Single<BaseApiResponse<Provices>>

    /**
     * Takes the same paging and sort parameters as getProvicesList, with province_id added in
     * front.
     */
    @GET("v1/regency")
    fun getRegencysList(@Query("province_id") province_id: Int,
                        @Query("page") page: Int,
                        @Query("limit") limit: Int,
                        @Query("orderBy") orderBy: String,
                        @Query("descending") descending: Boolean
    ): Single<BaseApiResponse<Regencys>>

    /**
     * Paged like the other list calls: page and search are both always present.
     */
    @GET("charity")
    fun getCharities(@Header("Accept") accept: String = "application/json",
                     @Query("page") page: Int,
                     @Query("search") keyword: String): Single<BaseApiResponse<BasePaginationData<Charity>>>

    /**
     * Donations for a charity are parsed as CharityDonation, while the hafidz donations route
     * below uses Donation; the two models are separate.
     */
    @GET("charity/{charityId}/donations")
    fun getDonations(@Header("Accept") accept: String = "application/json",
                     @Path("charityId") charityId: Int,
                     @Query("page") page: Int): Single<BaseApiResponse<BasePaginationData<CharityDonation>>>

    /**
     * hafizId is an Int here, unlike the String taken by getDetailHafiz.
     */
    @GET("hafidz/{hafizId}/donations")
    fun getDonators(@Header("Accept") accept: String = "application/json",
                    @Path("hafizId") hafizId: Int,
                    @Query("page") page: Int): Single<BaseApiResponse<BasePaginationData<Donation>>>

    /**
     * Parsed into CharityDetail, a different model from the Charity items in the list calls.
     */
    @GET("charity/{charityId}")
    fun getCharity(@Header("Accept") accept: String = "application/json",
                   @Path("charityId") charityId: Int): Single<BaseApiResponse<CharityDetail>>

    /**
     * The token is required, and the plans come back as an unpaged List.
     */
    @GET("video-premium/plan")
    fun getSubscriptionPackage(@Header("Authorization") token: String,
                               @Header("Accept") accept: String = "application/json"): Single<BaseApiResponse<List<SubscriptionPackage>>>


    /**
     * couponCode is URL-encoded into the path, so a slash or space typed into a code becomes %2F
     * or %20 instead of changing the route. featureType is sent as transaction_type.
     */
    @GET("payment/redeem-coupon/{code}")
    fun getCoupon(
        @Header("Accept") accept: String = "application/json",
        @Header("Authorization") token: String,
        @Path("code") couponCode: String,
        @Query("transaction_type") featureType: String
    ): Single<BaseApiResponse<MyCouponDao>>

    /**
     * vouchers=true is sent unless the caller passes false.
     */
    @GET("payment/my-coupon")
    fun getMyCoupon(
        @Header("Accept") accept: String = "application/json",
        @Header("Authorization") token: String,
        @Query("vouchers") includeVoucher: Boolean = true
    ): Single<BaseApiResponse<List<MyCouponDao>>>

    /**
     * Paged by page only, with no search term and no token.
     */
    @GET("festival")
    fun getEvents(@Header("Accept") accept: String = "application/json",
                  @Query("page") page: Int): Single<BaseApiResponse<BasePaginationData<EventHome>>>

    /**
     * participantId identifies the ticket in the path, and the token is required.
     */
    @GET("festival/participant/ticket/{participantId}")
    fun getTicket(@Header("Accept") accept: String = "application/json",
                  @Header("Authorization") token: String,
                  @Path("participantId") participantId: Int
    ): Single<BaseApiResponse<TicketDao>>

    /**
     * The token is required even though the plain event list needs none.
     */
    @GET("festival/{eventId}")
    fun getEventDetail(@Header("Accept") accept: String = "application/json",
                       @Header("Authorization") token: String,
                       @Path("eventId") eventId: Int): Single<BaseApiResponse<EventDetailDao>>

    /**
     * A POST with neither a body nor fields: only the path and headers identify the registration,
     * and Retrofit sends an empty body. The reply is parsed into the same TicketDao that getTicket
     * returns.
     */
    @POST("festival/{id}/register")
    fun registerFreeEvent(@Header("Accept") accept: String = "application/json",
                          @Header("Authorization") token: String,
                          @Path("id") eventId: Int): Single<BaseApiResponse<TicketDao>>

    /**
     * A GET that only carries the token. The method itself touches nothing stored on the device.
     */
    @GET("logout")
    fun logoutAccount(@Header("Accept") accept: String = "application/json",
                      @Header("Authorization") token: String): Single<BaseApiResponse<Any>>

    /**
     * gender defaults to an empty string, which is still sent as gender= because only null query
     * values are dropped.
     */
    @GET("home")
    fun getHomeContent(@Header("Accept") accept: String = "application/json",
                       @Query("gender") gender: String = "",
                       @Header("Authorization") token: String): Single<BaseApiResponse<HomeContentDao>>

    /**
     * The home/ calls are independent requests, so a caller can subscribe to them in any order or
     * in parallel. Those without an Authorization parameter send no token.
     */
    @GET("home/feature")
    fun getHomeFeatures(@Header("Accept") accept: String = "application/json"): Single<BaseApiResponse<List<Feature>>>

    @GET("home/event")
    fun getHomeEvent(@Header("Accept") accept: String = "application/json"): Single<BaseApiResponse<List<EventHome>>>

    @GET("home/charity")
    fun getHomeCharity(@Header("Accept") accept: String = "application/json"): Single<BaseApiResponse<List<Charity>>>

    @GET("home/news")
    fun getHomeNews(@Header("Accept") accept: String = "application/json"): Single<BaseApiResponse<List<News>>>

    /**
     * One of the home calls that needs the token, parsed into LastWatchedVideo items.
     */
    @GET("home/watched-video")
    fun getHomeLastWatched(@Header("Authorization") token: String,
                           @Header("Accept") accept: String = "application/json"): Single<BaseApiResponse<List<LastWatchedVideo>>>

    /**
     * with_subscribe=true is sent by default alongside the token.
     */
    @GET("home/poster-video")
    fun getVideoPosters(@Header("Accept") accept: String = "application/json",
                        @Query("with_subscribe") subscribe: Boolean = true,
                        @Header("Authorization") token: String): Single<BaseApiResponse<List<VideoDao>>>

    /**
     * Parsed into a single AssessmentActivity, not a list.
     */
    @GET("home/assessment-activity")
    fun getHomeAssess(@Header("Authorization") token: String,
                      @Header("Accept") accept: String = "application/json"): Single<BaseApiResponse<AssessmentActivity>>

    @GET("home/hafidz")
    fun getHomeHafiz(@Header("Accept") accept: String = "application/json"): Single<BaseApiResponse<List<Hafiz>>>

    @GET("home/banner")
    fun getHomeBanner(@Header("Accept") accept: String = "application/json"): Single<BaseApiResponse<List<Banner>>>

    /**
     * Parsed into one HomeVideoCategories object rather than a list, with with_subscribe
     * defaulting to true.
     */
    @GET("home/video-category")
    fun getHomeVideoCategories(@Header("Accept") accept: String = "application/json",
                               @Query("with_subscribe") subscribe: Boolean = true,
                               @Header("Authorization") token: String): Single<BaseApiResponse<HomeVideoCategories>>

    @GET("home/klinik-alfatihah")
    fun getHomeKlinikFaq(@Header("Accept") accept: String = "application/json"): Single<BaseApiResponse<List<FaqDao>>>

    /**
     * Hits home/highlight-video and parses VideoDao items, unlike getVideoHighlight, which uses
     * another route and HighlightVideo.
     */
    @GET("home/highlight-video")
    fun getHomeVideoHighlight(@Header("Accept") accept: String = "application/json",
                              @Query("with_subscribe") subscribe: Boolean = true,
                              @Header("Authorization") token: String): Single<BaseApiResponse<List<VideoDao>>>

    /**
     * Returns a single EventHome, while getHomeEvent returns a List of the same model.
     */
    @GET("home/highlight-event")
    fun getHomeHighlightEvent(@Header("Accept") accept: String = "application/json"): Single<BaseApiResponse<EventHome>>

    /**
     * Shares the video-premium route with getVideoContent but sends fewer parameters and parses a
     * flat List of VideoPremiumCategory. The reply shape must match the model of whichever method
     * is called, or Gson fails on the mismatch.
     */
    @GET("video-premium")
    fun getHomeVideo(@Header("Accept") accept: String = "application/json",
                     @Query("category") category: String = "",
                     @Query("search") keyword: String = "",
                     @Query("not_paid") notPaid: Boolean,
                     @Header("Authorization") token: String): Single<BaseApiResponse<List<VideoPremiumCategory>>>

    /**
     * Every filter is sent on each call. A call with nothing filtered might send
     * ?not_paid=false&category=&search=&free=false&page=1&per_page=10&with_subscribe=true, in
     * parameter order. Only with_subscribe and Accept have defaults.
     */
    @GET("video-premium")
    fun getVideoContent(@Header("Authorization") token: String,
                        @Query("not_paid") unpaid: Boolean,
                        @Query("category") category: String,
                        @Query("search") keyword: String,
                        @Query("free") showOnlyFreeVideo: Boolean,
                        @Query("page") page: Int,
                        @Query("per_page") perpage: Int,
                        @Query("with_subscribe") subscribe: Boolean = true,
                        @Header("Accept") accept: String = "application/json"): Single<BaseApiResponse<BasePaginationData<VideoContent>>>

    /**
     * Both flags default to true and need no token.
     */
    @GET("video-premium/category")
    fun getVideoCategories(@Header("Accept") accept: String = "application/json",
                           @Query("full_category") fullCategory: Boolean = true,
                           @Query("with_subscribe") subscribe: Boolean = true): Single<BaseApiResponse<List<VideoCategoryDao>>>

    /**
     * Paged by page with a search term, and the token is required.
     */
    @GET("video-premium/my-video")
    fun getMyVideo(@Header("Accept") accept: String = "application/json",
                   @Header("Authorization") token: String,
                   @Query("search") keyword: String,
                   @Query("page") page: Int): Single<BaseApiResponse<BasePaginationData<MyVideoDao>>>

    /**
     * Pages through the same watched collection that removeLastwatchItem deletes from.
     */
    @GET("video-premium/watched")
    fun getLastWatchedVideos(@Header("Authorization") token: String,
                             @Query("page") page: Int,
                             @Header("Accept") accept: String = "application/json"): Single<BaseApiResponse<BasePaginationData<LastWatchedVideo>>>

    /**
     * Requests the same video-premium/{id} route as getDetailVideoContent but parses the reply as
     * VideoDetailDao.
     */
    @GET("video-premium/{vidId}")
    fun getVideoPremiumById(@Header("Accept") accept: String = "application/json",
                            @Path("vidId") videoId: Int,
                            @Header("Authorization") token: String): Single<BaseApiResponse<VideoDetailDao>>

    /**
     * Retrofit accepts the hyphen in the {section-id} placeholder name. The default sectionId of 0
     * sends video-premium/section/0.
     */
    @GET("video-premium/section/{section-id}")
    fun getVideoSectionById(@Header("Authorization") token: String,
                            @Header("Accept") accept: String = "application/json",
                            @Path("section-id") sectionId: Int = 0): Single<BaseApiResponse<VideoSection>>

    /**
     * Same route as getVideoPremiumById, parsed as DetailVideoContent.
     */
    @GET("video-premium/{id}")
    fun getDetailVideoContent(@Header("Authorization") token: String,
                              @Path("id") videoId: Int,
                              @Header("Accept") accept: String = "application/json"): Single<BaseApiResponse<DetailVideoContent>>

    /**
     * Addressed by slug rather than numeric id, and sends no Authorization header.
     */
    @GET("video-premium/{slug}/appreciate")
    fun getDetailVideoSeries(@Path("slug") videoSlug: String = "",
                             @Header("Accept") accept: String = "application/json"): Single<BaseApiResponse<DetailVideoSeries>>

    /**
     * lastSecond is a Long sent as decimal text in last_second. The path carries the section id,
     * not a video id.
     */
    @FormUrlEncoded
    @POST("video-premium/section/{id}/time")
    fun postLastwatchtime(@Header("Authorization") token: String,
                          @Path("id") sectionId: Int,
                          @Field("last_second") lastSecond: Long,
                          @Header("Accept") accept: String = "application/json"): Single<BaseApiResponse<Any>>

    /**
     * Uses DELETE on the video-premium/watched collection, with lwId in the path.
     */
    @DELETE("video-premium/watched/{id}")
    fun removeLastwatchItem(@Header("Authorization") token: String,
                            @Path("id") lwId: Int,
                            @Header("Accept") accept: String = "application/json"): Single<BaseApiResponse<Any>>

    /**
     * free is required here, while with_subscribe defaults to true.
     */
    @GET("video-premium/highlight")
    fun getVideoHighlight(@Header("Accept") accept: String = "application/json",
                          @Query("free") showOnlyFreeVideo: Boolean,
                          @Query("with_subscribe") subscribe: Boolean = true): Single<BaseApiResponse<List<HighlightVideo>>>

    /**
     * Returns a UrlDownloadVideo model, not file bytes. In this interface, raw bytes are read only
     * by downloadVideo.
     */
    @GET("video-premium/section/{sectionId}/download")
    fun getDownloadVideoUrl(@Header("Accept") accept: String = "application/json",
                            @Header("Authorization") token: String,
                            @Path("sectionId") sectionId: Int): Single<BaseApiResponse<UrlDownloadVideo>>

    @Multipart
    @POST("klinik-alfatihah/upload")
    fun uploadVideo(@Header("Authorization") token: String,
                    @Header("Accept") accept: String = "application/json",
                    @Part video: MultipartBody.Part): Single<BaseApiResponse<String>>

    /**
     * videoUrl is sent as the form field url_video for the klinik id in the path.
     */
    @FormUrlEncoded
    @POST("klinik-alfatihah/{id}/send-video")
    fun sendVideoKlinik(@Header("Authorization") token: String,
                        @Path("id") klinikId: Int,
                        @Field("url_video") videoUrl: String,
                        @Header("Accept") accept: String = "application/json"): Single<BaseApiResponse<Any>>

    /**
     * rating and comment go as form fields without any range or length check in this layer.
     */
    @FormUrlEncoded
    @POST("klinik-alfatihah/{id}/feedback")
    fun sendKlinikFeedback(@Header("Authorization") token: String,
                           @Path("id") klinikId: Int,
                           @Field("rating") rating: Int,
                           @Field("comment") comment: String,
                           @Header("Accept") accept: String = "application/json"): Single<BaseApiResponse<Any>>

    /**
     * The description is fetched with the caller's token.
     */
    @GET("klinik-alfatihah/description")
    fun getKlinikIntro(@Header("Authorization") token: String,
                       @Header("Accept") accept: String = "application/json"): Single<BaseApiResponse<KlinikIntroDao>>

    /**
     * Each text field is its own RequestBody part, named by its annotation. image is nullable and
     * Retrofit leaves a null part out, so an update without a new picture sends only the six text
     * parts.
     */
    @Multipart
    @POST("user/update")
    fun updateProfile(@Header("Authorization") token: String,
                      @Header("Accept") accept: String = "application/json",
                      @Part("name") name: RequestBody,
                      @Part("email") email: RequestBody,
                      @Part("birth_date") birthDate: RequestBody,
                      @Part("phone_number") phoneNumber: RequestBody,
                      @Part("gender") gender: RequestBody,
                      @Part("address") address: RequestBody,
                      @Part image: MultipartBody.Part?): Single<BaseApiResponse<Any>>

    /**
     * All three form fields are required and sent as given.
     */
    @FormUrlEncoded
    @POST("user/setting")
    fun userSetting(@Header("Authorization") token: String,
                    @Field("type") type: String,
                    @Field("name") name: String,
                    @Field("content") content: String,
                    @Header("Accept") accept: String = "application/json"): Single<BaseApiResponse<Any>>

    @GET("user/profile")
    fun getUserProfile(@Header("Authorization") token: String,
                       @Header("Accept") accept: String = "application/json"): Single<BaseApiResponse<User>>

    @GET("whatsapp-qna")
    fun getWhatsappAdminNumber(@Header("Accept") accept: String = "application/json"): Single<BaseApiResponse<WhatsappAdmin>>

    /**
     * Sends no headers at all, yet the reply is still parsed as BaseApiResponse of a PaymentMethod
     * list.
     */
    @GET("payment/method")
    fun getPaymentMethod(): Single<BaseApiResponse<List<PaymentMethod>>>

    @GET("activity/payment")
    fun getUserActivityPayment(@Header("Authorization") token: String,
                               @Header("Accept") accept: String = "application/json"): Single<BaseApiResponse<GetPaymentActivityDao>>

    /**
     * This and the three other activity/{path} methods send the same request and differ only in
     * the model Gson parses the items into. actType chooses the list on the server, so it must fit
     * the chosen method, or the items land in the wrong model.
     */
    @GET("activity/{path}")
    fun getUserActivyAssessment(@Header("Authorization") token: String,
                                @Header("Accept") accept: String = "application/json",
                                @Path("path") actType: String = "",
                                @Query("id_user") userId: Int,
                                @Query("page") page: Int): Single<BaseApiResponse<BasePaginationData<AssessmentActivityDao>>>

    /**
     * Same request as getUserActivyAssessment, with the items parsed as ActivityDao.
     */
    @GET("activity/{path}")
    fun getUserActivitiesKlinik(@Header("Authorization") token: String,
                                @Header("Accept") accept: String = "application/json",
                                @Path("path") actType: String = "",
                                @Query("id_user") userId: Int,
                                @Query("page") page: Int): Single<BaseApiResponse<BasePaginationData<ActivityDao>>>

    /**
     * The zakat segment is fixed in the route, and zakatId follows it as decimal text.
     */
    @GET("activity/zakat/{id}")
    fun getZakatDetail(@Header("Accept") accept: String = "application/json",
                       @Header("Authorization") token: String,
                       @Path("id") zakatId: Int): Single<BaseApiResponse<ZakatDetailDao>>

    /**
     * Same request as the other activity/{path} calls, with the items parsed as EventActivityDao.
     */
    @GET("activity/{path}")
    fun getUserActivitiesEvent(@Header("Authorization") token: String,
                               @Header("Accept") accept: String = "application/json",
                               @Path("path") actType: String = "",
                               @Query("id_user") userId: Int,
                               @Query("page") page: Int): Single<BaseApiResponse<BasePaginationData<EventActivityDao>>>

    /**
     * Same request as the other activity/{path} calls, with the items parsed as ZakatActivityDao.
     */
    @GET("activity/{path}")
    fun getUserActivitiesZakat(@Header("Authorization") token: String,
                               @Header("Accept") accept: String = "application/json",
                               @Path("path") actType: String = "",
                               @Query("id_user") userId: Int,
                               @Query("page") page: Int): Single<BaseApiResponse<BasePaginationData<ZakatActivityDao>>>

    /**
     * The only call whose result is not wrapped in BaseApiResponse: Gson maps the top-level JSON
     * straight onto TimezoneDao. format and by default to json and position. The coordinates are
     * Strings, so the caller decides their formatting.
     */
    @GET("get-time-zone")
    fun getTimezone(@Query("key") key: String = "YOUR_TIMEZONE_API_KEY",
                    @Query("format") format: String = "json",
                    @Query("by") by: String = "position",
                    @Query("lat") latitude: String,
                    @Query("lng") longitude: String): Single<TimezoneDao>

    /**
     * Parsed as a list of TncResponse entries with no token.
     */
    @GET("tnc")
    fun getTnc(@Header("Accept") accept: String = "application/json"): Single<BaseApiResponse<List<TncResponse>>>

    /**
     * The token is required, and the reply is one HomeVoucherCoupon object.
     */
    @GET("home/total-coupon-voucher")
    fun getHomeTotalCouponVoucher(@Header("Authorization") token: String,
                                  @Header("Accept") accept: String = "application/json"): Single<BaseApiResponse<HomeVoucherCoupon>>

    /**
     * Returns one PromoContent object and sends no token.
     */
    @GET("popup/show")
    fun getPromotionContent(@Header("Accept") accept: String = "application/json"): Single<BaseApiResponse<PromoContent>>

    @GET("baznas-corner/kurban-type")
    fun getKurbanTypes(@Header("Accept") accept: String = "application/json"): Single<BaseApiResponse<List<KurbanType>>>

    @GET("baznas-corner/type")
    fun getZakatTypes(@Header("Accept") accept: String = "application/json"): Single<BaseApiResponse<List<ZakatType>>>

    /**
     * type is required and sent as given.
     */
    @GET("baznas-corner/tnc")
    fun getZakatTnc(@Header("Accept") accept: String = "application/json",
                    @Query("type") type: String): Single<BaseApiResponse<ZakatPolicy>>

    /**
     * contentType and contentId together select what is fetched. The type is free text, and the id
     * is an Int.
     */
    @GET("share/content")
    fun getContentShare(@Header("Authorization") token: String,
                        @Header("Accept") accept: String = "application/json",
                        @Query("type") contentType: String,
                        @Query("id") contentId: Int): Single<BaseApiResponse<GetShareContent>>

    /**
     * The token is required, and the reply is a single BadgeDao.
     */
    @GET("home/badges")
    fun getBadges(@Header("Authorization") token: String,
                  @Header("Accept") accept: String = "application/json"): Single<BaseApiResponse<BadgeDao>>

    /**
     * Returns a List of Platform entries rather than a single version value.
     */
    @GET("home/version")
    fun getAppsVersion(@Header("Accept") accept: String = "application/json"): Single<BaseApiResponse<List<Platform>>>

    /**
     * Factory names the companion, so both DataRemoteService.getApiService(...) and
     * DataRemoteService.Factory.getApiService(...) compile. Each builder call creates a fresh
     * OkHttpClient, with its own connection pool, and a new Retrofit instance.
     */
    companion object Factory {

        // The system property yuksholat.server (e.g. "http://127.0.0.1:8089") points every host at one server.
        fun withServerSetting(url: String): String {
            // The property is read on every call, so setting or clearing it affects only services
            // built afterwards. When it is absent, url comes back untouched.
            val server = System.getProperty("yuksholat.server") ?: return url
            return url.replaceFirst(Regex("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/?#]*"), server.trimEnd('/'))
        }

        // RxJava2CallAdapterFactory.create() runs each call synchronously on the subscribing
        // thread, so callers need subscribeOn with a background scheduler; on Android, a
        // main-thread subscription fails with NetworkOnMainThreadException. Read and connect
        // timeouts are 60 seconds, and the write timeout stays at OkHttp's 10-second default.
        fun getApiService(context: Context, urlConfig: String): DataRemoteService {
            val logginInterceptor = HttpLoggingInterceptor()
            logginInterceptor.level = HttpLoggingInterceptor.Level.BODY

            val client = OkHttpClient.Builder()
                                  .addInterceptor(object : Interceptor {
                                      override fun intercept(chain: Interceptor.Chain): Response {
                                          return chain.proceed(chain.request())
                                      }
                                  })
                                  .readTimeout(60, TimeUnit.SECONDS)
                                  .connectTimeout(60, TimeUnit.SECONDS)
                                  .build()

            // Retrofit rejects a base URL whose path does not end in a slash. withServerSetting
            // keeps urlConfig's path, so that rule still depends on urlConfig. A non-2xx reply
            // reaches a Single subscriber as an HttpException, not as a parsed BaseApiResponse.
            return Retrofit.Builder()
                .baseUrl(withServerSetting(urlConfig))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build()
                .create(DataRemoteService::class.java)

        }

        // baseUrl only has to pass Retrofit's base-URL check; for downloadVideo, the absolute @Url
        // chooses the host before the rewrite below.
        fun getDownloadFileService(baseUrl: String,
                                   listener: DataSource.DownloadProgressLitener,
                                   file: File, contentTitle: String): DataRemoteService {
            // Each interceptor instance is bound to one listener, file and title, so each of those
            // combinations needs its own service.
            val progressInterceptor = DownloadProgressInterceptor(listener, file, contentTitle)
            val loggingInterceptor = HttpLoggingInterceptor()
            // HEADERS logs request and response lines with their headers but never reads the body.
            // The streamed video is thus left to the progress interceptor and the subscriber,
            // whereas BODY would buffer it.
            loggingInterceptor.level = HttpLoggingInterceptor.Level.HEADERS
            // Application interceptors run in the order added, so the logger records each request
            // before the URL rewrite. The progress interceptor is added as a network interceptor,
            // so it sees each response that actually comes off the network, after redirects and
            // retries. Unlike getApiService, this client also sets a 60-second write timeout.
            val client = OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .addInterceptor { chain ->
                    val url = chain.request().url.toString()
                    // Rewrites every outgoing URL, including the absolute one given to
                    // downloadVideo, which the rewritten base URL alone would not reach. With no
                    // system property set, the request proceeds with its URL unchanged.
                    chain.proceed(chain.request().newBuilder().url(withServerSetting(url)).build())
                }
                .addNetworkInterceptor(progressInterceptor)
                .retryOnConnectionFailure(true)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build()

            // Uses the same converter and call-adapter setup as getApiService, so the JSON calls
            // also work through this service, just over the download client.
            return Retrofit.Builder()
                .baseUrl(withServerSetting(baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build()
                .create(DataRemoteService::class.java)
        }
    }
}
