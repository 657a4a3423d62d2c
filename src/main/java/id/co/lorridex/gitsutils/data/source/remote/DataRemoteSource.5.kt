package id.co.lorridex.gitsutils.data.source.remote

import id.co.lorridex.gitsutils.base.BaseApiResponse
import id.co.lorridex.gitsutils.base.BaseDataSource
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.FaqDao
import id.co.lorridex.gitsutils.data.model.KlinikDetail
import id.co.lorridex.gitsutils.data.model.PaymentMethod
import id.co.lorridex.gitsutils.data.model.TicketDao
import id.co.lorridex.gitsutils.data.model.VideoDetailDao
import id.co.lorridex.gitsutils.data.model.VideoPremiumCategory
import id.co.lorridex.gitsutils.data.model.VideoSection
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class DataRemoteSource(private val generalRemoteService: DataRemoteService, private val generalRemoteServiceV2: DataRemoteService) : DataSource {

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

    override fun getPremiumVideoList(notpaid: Boolean, token: String, category: String, keyword: String, callback: DataSource.GetPremiumVideoListCallback) {
        generalRemoteService.getHomeVideo(category = category, keyword = keyword, notpaid = notpaid, token = token)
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

    override fun getVideoSectionById(
        token: String,
        videoSectionId: Int,
        callback: DataSource.GetVidSectionByIdCallback
    ) {
        generalRemoteServiceV2.getVideoSectionById(
            token,
            videoSectionId = videoSectionId)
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

    override fun getDetailVideo(userId: Int, token: String, videoId: Int, callback: DataSource.GetDetailVideoCallback) {
        generalRemoteService.getVideoPremiumById(token, videoId, token)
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
}
