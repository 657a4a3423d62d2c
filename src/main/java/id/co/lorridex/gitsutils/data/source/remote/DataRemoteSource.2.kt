package id.co.lorridex.gitsutils.data.source.remote

import id.co.lorridex.gitsutils.base.BaseApiResponse
import id.co.lorridex.gitsutils.base.BaseDataSource
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.BadgeDao
import id.co.lorridex.gitsutils.data.model.BasePaginationData
import id.co.lorridex.gitsutils.data.model.CityDao
import id.co.lorridex.gitsutils.data.model.CurrentLocation
import id.co.lorridex.gitsutils.data.model.GetAssessDetailDao
import id.co.lorridex.gitsutils.data.model.HighlightVideo
import id.co.lorridex.gitsutils.data.model.ItemCoupon
import id.co.lorridex.gitsutils.data.model.QuestionDao
import id.co.lorridex.gitsutils.data.model.UrlDownloadVideo
import id.co.lorridex.gitsutils.data.model.VideoCategoryDao
import id.co.lorridex.gitsutils.data.model.VideoContent
import id.co.lorridex.gitsutils.data.source.local.model.JadwalModel
import id.co.lorridex.gitsutils.data.source.local.model.LocalVideo
import id.co.lorridex.gitsutils.data.source.local.model.SectionLocalVideo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

// Implements the data source by calling the remote services and reporting results
// through callbacks. Operations that only make sense locally throw NotImplementedError.
class DataRemoteSource(
) : DataSource {

    private lateinit var generalRemoteService : DataRemoteService
    private lateinit var generalRemoteServiceV2 : DataRemoteService

    override fun getVideoContent(token: String, notpaid: Boolean,category: String, search: String, showOnlyFreeVideo:Boolean,page: Int, perPage: Int,callback:DataSource.VideoContentCallback){
        generalRemoteServiceV2.getVideoContent(token,notpaid,category, search, showOnlyFreeVideo, page, perPage, !showOnlyFreeVideo ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .doOnSubscribe { callback.onProgressVisibilty(true) }
            .subscribe(object :SingleRemoteCallback<BaseApiResponse<BasePaginationData<VideoContent>>>(){
                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }

                override fun onApiSucess(data: BaseApiResponse<BasePaginationData<VideoContent>>) {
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

    override fun getHighlightVideo(onlyFreeVideo:Boolean,callback: DataSource.HighlightVideoCallback) {
        generalRemoteServiceV2.getVideoHighlight(onlyFreeVideo = onlyFreeVideo).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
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

    override fun saveAllJadwal(
        jadwalList: List<JadwalModel>,
        callback: BaseDataSource.GitsResponseLocalCallback
    ) {
        TODO("Not yet implemented")
    }

    override fun setCurrentLocation(currentLocation: CurrentLocation) {
        TODO("Not yet implemented")

    }

    override fun isFromNotif(): String {
        TODO("Not yet implemented")

    }

    override fun setFromNotif(notifId: String) {
        TODO("Not yet implemented")

    }

    override fun videoVoucher(voucher: ItemCoupon) {
        throw NotImplementedError("An operation is not implemented: " +
                "not implemented")
    }

    override fun updateDownloadedVideoStatus(
        isDownloaded: Int,
        sectionId: Int,
        callback: DataSource.InsertVideoSectionCallback
    ) {
        throw NotImplementedError("An operation is not implemented: " +
                "not implemented")
    }

    override fun getAllVideoSectionsFromLocal(
        videoId: Int,
        callback: DataSource.GetVideoSectionsLocalCallback
    ) {
        throw NotImplementedError("An operation is not implemented: " +
                "not implemented")
    }


    override fun insertVideoSection(
        sectionLocalVideo: List<SectionLocalVideo>,
        callback: DataSource.InsertVideoSectionCallback
    ) {
        throw NotImplementedError("An operation is not implemented: " +
                "not implemented")
    }


    override fun getLocalVideoById(parentVideoId: Int, callback: DataSource.GetLocalVideoIdCallback) {
        throw NotImplementedError("An operation is not implemented: " +
                "not implemented")
    }

    override fun getVideoVoucher(): ItemCoupon? {
        throw NotImplementedError("An operation is not implemented: " +
                "not implemented")
    }

    override fun isOutsider(): Boolean {
        throw NotImplementedError("An operation is not implemented: " +
                "not implemented")
    }

    override fun isOnline(): Int {
        throw NotImplementedError("An operation is not implemented: " +
                "not implemented")
    }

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

    override fun downloadVideo(
        title: String,
        url: String,
        file: File,
        callback: DataSource.DownloadProgressLitener
    ) {

        val api = DataRemoteService.Factory.getDownloadFileService(
            "https://media-bucket.example/",
            callback,
            file,
            title
        )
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

    override fun getTopicQuestion(
        token: String,
        topicId: String,
        callback: DataSource.GetTopicQuestCallback
    ) {
        generalRemoteService.getTopicQuestion(token = token, topicId = topicId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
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

    override fun insertLocalVideo(
        localVideo: LocalVideo,
        callback: DataSource.InsertLocalVideoCallback
    ) {
        throw NotImplementedError("An operation is not implemented: " +
                "not implemented")
    }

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

    override fun setIsOnline(isOnline: Int) {
        throw NotImplementedError("An operation is not implemented: " +
                "not implemented")
    }

    override fun setOutsider(outsider: Boolean) {
        throw NotImplementedError("An operation is not implemented: " +
                "not implemented")
    }
}
