package id.co.lorridex.gitsutils.data.source.remote

import id.co.lorridex.gitsutils.base.BaseApiResponse
import id.co.lorridex.gitsutils.base.BaseDataSource
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.BasePaginationData
import id.co.lorridex.gitsutils.data.model.EventDetailDao
import id.co.lorridex.gitsutils.data.model.GetShareContent
import id.co.lorridex.gitsutils.data.model.MyVideoDao
import id.co.lorridex.gitsutils.data.model.TakeAssessmentDao
import id.co.lorridex.gitsutils.data.model.TicketDao
import id.co.lorridex.gitsutils.data.model.ZakatPolicy
import id.co.lorridex.gitsutils.data.model.ZakatType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class DataRemoteSource(private val generalRemoteService: DataRemoteService) : DataSource {
    override fun getEventDetail(
        token: String,
        eventId: Int,
        callback: DataSource.GetEventDetaiilCallback
    ) {
        generalRemoteService.getEventDetail(
            token = token,
            eventId = eventId).run {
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

    override fun getMyLocalVideo(keyword: String, callback: DataSource.GetMyLocalVideoCallback) {
        TODO("not implemented")
    }

    override fun getMyVideo(
        token: String,
        keyword: String,
        page: Int,
        callback: DataSource.GetMyVideoCallback
    ) {
        generalRemoteService.getMyVideo(token = token,
            search = keyword,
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

    override fun getContentShare(type: String, contentId: Int, callback: DataSource.GetContentShareCallback) {
        generalRemoteService.getContentShare(type = type, contentId = contentId).observeOn(AndroidSchedulers.mainThread())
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

    override fun getZakatPolicy(tncType: String, callback: DataSource.ZakatPolicyCallback) {
        generalRemoteService.getZakatTnc(tncType = tncType)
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
}
