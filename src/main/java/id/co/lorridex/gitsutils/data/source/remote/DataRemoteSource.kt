package id.co.lorridex.gitsutils.data.source.remote

import android.content.Context
import id.co.lorridex.gitsutils.base.BaseApiResponse
import id.co.lorridex.gitsutils.base.BaseDataSource.GitsResponseCallback
import id.co.lorridex.gitsutils.base.BaseDataSource.GitsResponseLocalCallback
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.CurrentLocation
import id.co.lorridex.gitsutils.data.model.DetailVideoContent
import id.co.lorridex.gitsutils.data.model.DetailVideoSeries
import id.co.lorridex.gitsutils.data.model.HomeVideoCategories
import id.co.lorridex.gitsutils.data.model.KlinikIntroDao
import id.co.lorridex.gitsutils.data.model.SubscriptionPackage
import id.co.lorridex.gitsutils.data.model.TimezoneDao
import id.co.lorridex.gitsutils.data.model.TncResponse
import id.co.lorridex.gitsutils.data.model.param.UserSetting
import id.co.lorridex.gitsutils.data.source.local.model.JadwalModel
import id.co.lorridex.gitsutils.data.source.local.model.SectionLocalVideo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class DataRemoteSource(private val context: Context) : DataSource {
    companion object {
        private const val QUERY_LIMIT = -1
        private const val QUERY_PAGE = -1
        private const val QUERY_DESCENDING = false
        private const val QUERY_REGENCYS_ORDER_BY_ID = "id"
        private const val QUERY_PROVINCES_ORDER_BY_NAME = "name"
    }

    private var compositeDisposable: CompositeDisposable? = null

    private val dataRemoteService by lazy {
        DataRemoteService.getApiService(context, "https://prayer-schedule.example/")
    }
    val generalRemoteService =
        DataRemoteService.getApiService(context, "https://cms.example/api/v1/")
    val generalRemoteServiceV2 =
        DataRemoteService.getApiService(context, "https://cms.example/api/v2/")
    val timeZoneService =
        DataRemoteService.getApiService(context, "http://api.timezonedb.com/v2.1/")

    override fun getDetailVideoSeries(
        slug: String,
        callback: GitsResponseCallback<DetailVideoSeries>
    ) {
        generalRemoteServiceV2.getDetailVideoSeries(slug)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { callback.onProgressVisibilty(true) }
            .subscribe(object : SingleRemoteCallback<BaseApiResponse<DetailVideoSeries>>() {
                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }

                override fun onApiSucess(data: BaseApiResponse<DetailVideoSeries>) {
                    callback.onSuccess(data.content, 0, "")
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }
            })
    }

    override fun getTnc(callback: GitsResponseCallback<List<TncResponse>>) {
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

    override fun userSetting(
        userSetting: UserSetting,
        token: String,
        callback: GitsResponseCallback<Any>
    ) {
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

    override fun getSubscriptionPackage(
        token: String,
        callback: GitsResponseCallback<List<SubscriptionPackage>>
    ) {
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

    override fun getLocationTimezone(
        latitude: String,
        longitude: String,
        callback: DataSource.TimezoneCallback
    ) {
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

                override fun onApiSucess(data: TimezoneDao) {
                    callback.onSuccess(data, 0, "")
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }
            })
    }

    override fun updateJadwal(
        jadwalModel: JadwalModel,
        callback: GitsResponseLocalCallback
    ) {
        TODO("Not yet implemented")
    }

    override fun deleteAllJadwal(callback: GitsResponseLocalCallback) {
        TODO("Not yet implemented")
    }

    override fun getLast7Row(callback: DataSource.JadwalLocalCallback) {
        TODO("Not yet implemented")
    }

    override fun getCurrentLocation(): CurrentLocation {
        TODO("Not yet implemented")
    }


}
