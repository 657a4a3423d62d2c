package id.co.lorridex.gitsutils.data.source.remote

import id.co.lorridex.gitsutils.base.BaseApiResponse
import id.co.lorridex.gitsutils.base.BaseDataSource
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.AssessmentActivity
import id.co.lorridex.gitsutils.data.model.Charity
import id.co.lorridex.gitsutils.data.model.EventHome
import id.co.lorridex.gitsutils.data.model.Feature
import id.co.lorridex.gitsutils.data.model.Hafiz
import id.co.lorridex.gitsutils.data.model.HomeVoucherCoupon
import id.co.lorridex.gitsutils.data.model.News
import id.co.lorridex.gitsutils.data.model.Platform
import id.co.lorridex.gitsutils.data.model.VideoDao
import id.co.lorridex.gitsutils.data.model.WhatsappAdmin
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

// Remote data source that issues the home-screen requests and passes their results to callers.
class DataRemoteSource(private val generalRemoteService: DataRemoteService) : DataSource {
    override fun getUserId(): String {
        return TODO("not implemented")
    }

    override fun getUserToken(): String {
        return TODO("not implemented")
    }

    override fun getIsInComplete(): Boolean {
        return TODO("not implemented")
    }

    override fun setIncompleteTrue(isInComplete: Boolean) {
        return TODO("not implemented")
    }

    override fun saveUserId(userId: String) {
        return TODO("not implemented")
    }

    override fun saveUserToken(token: String) {
        return TODO("not implemented")
    }

    override fun logout(logoutRemote: Boolean) {
        return TODO("not implemented")
    }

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

}
