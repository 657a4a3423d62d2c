package id.co.lorridex.gitsutils.data.source.remote

import id.co.lorridex.gitsutils.base.BaseApiResponse
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.ActivityDao
import id.co.lorridex.gitsutils.data.model.ActivityPagination
import id.co.lorridex.gitsutils.data.model.AssessmentActivityDao
import id.co.lorridex.gitsutils.data.model.BasePaginationData
import id.co.lorridex.gitsutils.data.model.EventActivityDao
import id.co.lorridex.gitsutils.data.model.GetPaymentActivityDao
import id.co.lorridex.gitsutils.data.model.JadwalHeader
import id.co.lorridex.gitsutils.data.model.User
import id.co.lorridex.gitsutils.data.model.ZakatActivityDao
import id.co.lorridex.gitsutils.data.model.param.RegisterModel
import id.co.lorridex.gitsutils.data.model.param.RegisterSocmedDao
import id.co.lorridex.gitsutils.data.model.param.UpdateProfileParam
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class DataRemoteSource(
    private val generalRemoteService: DataRemoteService
) : DataSource {

    //get user activities
    override fun getListUserActivity(
        token: String,
        actType: String,
        userId: Int,
        page: Int,
        callback: DataSource.GetUserActivitiesCallback
    ) {
        when (actType) {
            "ticket-festival" -> {
                generalRemoteService.getUserActivitiesEvent(
                    token,
                    actType = actType,
                    userId = userId,
                    page = page
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe {
                        callback.onProgressVisibilty(true)
                    }
                    .subscribe(
                        object : SingleRemoteCallback<BaseApiResponse<BasePaginationData<EventActivityDao>>>() {
                            override fun onAddSubscribe(disposable: Disposable) {
                                addSubscribe(disposable)
                            }

                            override fun onApiSucess(data: BaseApiResponse<BasePaginationData<EventActivityDao>>) {
                                callback.onSuccess(
                                    ActivityPagination(
                                        data.content?.listData,
                                        data.content?.nextPageUrl
                                    )
                                )
                            }

                            override fun onApiError(code: Int, errorMessage: String) {
                                callback.onFailed(code, errorMessage)
                            }

                            override fun onCompleted() {
                                callback.onProgressVisibilty(false)
                            }
                        }
                    )
            }
            "klinik-alfatihah" -> {
                generalRemoteService.getUserActivitiesKlinik(
                    token,
                    actType = actType,
                    userId = userId,
                    page = page
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe {
                        callback.onProgressVisibilty(true)
                    }
                    .subscribe(
                        object : SingleRemoteCallback<BaseApiResponse<BasePaginationData<ActivityDao>>>() {
                            override fun onAddSubscribe(disposable: Disposable) {
                                addSubscribe(disposable)
                            }

                            override fun onApiSucess(data: BaseApiResponse<BasePaginationData<ActivityDao>>) {
                                callback.onSuccess(
                                    ActivityPagination(
                                        data.content?.listData,
                                        data.content?.nextPageUrl
                                    )
                                )
                            }

                            override fun onApiError(code: Int, errorMessage: String) {
                                callback.onFailed(code, errorMessage)
                            }

                            override fun onCompleted() {
                                callback.onProgressVisibilty(false)
                            }
                        }
                    )
            }
            "assessment" -> {
                generalRemoteService.getUserActivyAssessment(
                    token,
                    actType = actType,
                    userId = userId,
                    page = page
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe {
                        callback.onProgressVisibilty(true)
                    }
                    .subscribe(
                        object : SingleRemoteCallback<BaseApiResponse<BasePaginationData<AssessmentActivityDao>>>() {
                            override fun onAddSubscribe(disposable: Disposable) {
                                addSubscribe(disposable)
                            }

                            override fun onApiSucess(data: BaseApiResponse<BasePaginationData<AssessmentActivityDao>>) {
                                callback.onSuccess(
                                    ActivityPagination(
                                        data.content?.listData,
                                        data.content?.nextPageUrl
                                    )
                                )
                            }

                            override fun onApiError(code: Int, errorMessage: String) {
                                callback.onFailed(code, errorMessage)
                            }

                            override fun onCompleted() {
                                callback.onProgressVisibilty(false)
                            }
                        }
                    )
            }
            "payment" -> {
                generalRemoteService.getUserActivityPayment(token)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe {
                        callback.onProgressVisibilty(true)
                    }
                    .subscribe(
                        object : SingleRemoteCallback<BaseApiResponse<GetPaymentActivityDao>>() {
                            override fun onAddSubscribe(disposable: Disposable) {
                                addSubscribe(disposable)
                            }

                            override fun onApiSucess(data: BaseApiResponse<GetPaymentActivityDao>) {
                                callback.onSuccess(
                                    ActivityPagination(
                                        data.content?.data,
                                        (data.content?.pending ?: 0).toString()
                                    )
                                )
                            }

                            override fun onApiError(code: Int, errorMessage: String) {
                                callback.onFailed(code, errorMessage)
                            }

                            override fun onCompleted() {
                                callback.onProgressVisibilty(false)
                            }
                        }
                    )
            }
            else -> {
                generalRemoteService.getUserActivitiesZakat(
                    token,
                    actType = actType,
                    userId = userId,
                    page = page
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe {
                        callback.onProgressVisibilty(true)
                    }
                    .subscribe(
                        object : SingleRemoteCallback<BaseApiResponse<BasePaginationData<ZakatActivityDao>>>() {
                            override fun onAddSubscribe(disposable: Disposable) {
                                addSubscribe(disposable)
                            }

                            override fun onApiSucess(data: BaseApiResponse<BasePaginationData<ZakatActivityDao>>) {
                                callback.onSuccess(
                                    ActivityPagination(
                                        data.content?.listData,
                                        data.content?.nextPageUrl
                                    )
                                )
                            }

                            override fun onApiError(code: Int, errorMessage: String) {
                                callback.onFailed(code, errorMessage)
                            }

                            override fun onCompleted() {
                                callback.onProgressVisibilty(false)
                            }
                        }
                    )
            }
        }

    }

    override fun getNewsList(
        token: String,
        page: Int,
        callback: DataSource.GetNewsListCallback,
        keyword: String
    ) {
        generalRemoteService.getNewsList(
            page = page,
            keyword = keyword
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                callback.onProgressVisibilty(true)
            }.subscribe(DataRemoteSourceGetNewsListClosure2(callback, this))
    }

    override fun getNewsDetail(token: String, newsId: Int, callback: DataSource.GetNewsDetailCallback) {
        generalRemoteService.getNewsDetail(newsId = newsId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                callback.onProgressVisibilty(true)
            }.subscribe(DataRemoteSourceGetNewsDetailClosure2(callback, this))
    }

    override fun registerSocmed(registerParam: RegisterModel, callback: DataSource.RegisterSocmedCallback) {
        generalRemoteService.registerWSocmed(registerParam = registerParam)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                callback.onProgressVisibilty(true)
            }
            .subscribe(
                object : SingleRemoteCallback<BaseApiResponse<RegisterSocmedDao>>() {
                    override fun onAddSubscribe(disposable: Disposable) {
                        addSubscribe(disposable)
                    }

                    override fun onApiSucess(data: BaseApiResponse<RegisterSocmedDao>) {
                        callback.onSuccess(data.content, data.code)
                    }

                    override fun onApiError(code: Int, errorMessage: String) {
                        callback.onFailed(code, errorMessage)
                    }

                    override fun onCompleted() {
                        callback.onProgressVisibilty(false)
                    }
                }
            )
    }

    override fun register(registerParam: RegisterModel, callback: DataSource.RegisterCallback) {
        generalRemoteService.register(registerParam = registerParam)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                callback.onProgressVisibilty(true)
            }
            .subscribe(
                object : SingleRemoteCallback<BaseApiResponse<Any>>() {
                    override fun onAddSubscribe(disposable: Disposable) {
                        addSubscribe(disposable)
                    }

                    override fun onApiSucess(data: BaseApiResponse<Any>) {
                        callback.onSuccess(data.message, data.code)
                    }

                    override fun onApiError(code: Int, errorMessage: String) {
                        callback.onFailed(code, errorMessage)
                    }

                    override fun onCompleted() {
                        callback.onProgressVisibilty(false)
                    }
                }
            )
    }

    override fun getIsFirstInstall(): Boolean {
        TODO("not implemented")
    }

    override fun saveUserProfile(user: User) {
        TODO("not implemented")
    }

    override fun loadUserProfile(): User {
        TODO("not implemented")
    }

    override fun deleteUserProfile() {
        TODO("not implemented")
    }

    override fun updateProfile(token: String, updateProfileParam: UpdateProfileParam, callback: DataSource.UpdateProfileCallback) {
        generalRemoteService
            .updateProfile(
                token,
                name = updateProfileParam.name,
                address = updateProfileParam.address,
                birthDate = updateProfileParam.birthDate,
                email = updateProfileParam.email,
                gender = updateProfileParam.gender,
                phoneNum = updateProfileParam.phoneNum,
                image = updateProfileParam.image
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                callback.onProgressVisibilty(true)
            }
            .subscribe(DataRemoteSourceUpdateProfileClosure2(callback, this))
    }

    override fun saveLastHeader(data: JadwalHeader) {
        TODO("not implemented")
    }

    override fun loadLastHeader(): JadwalHeader {
        TODO("not implemented")
    }

    override fun setfirstInstall() {
        TODO("not implemented")
    }

    override fun getUserProfile(token: String, callback: DataSource.GetUserProfileCallback) {
        generalRemoteService.getUserProfile(token)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                callback.onProgressVisibilty(true)
            }
            .subscribe(
                object : SingleRemoteCallback<BaseApiResponse<User>>() {
                    override fun onAddSubscribe(disposable: Disposable) {
                        addSubscribe(disposable)
                    }

                    override fun onApiSucess(data: BaseApiResponse<User>) {
                        callback.onSuccess(data.content)
                    }

                    override fun onApiError(code: Int, errorMessage: String) {
                        callback.onFailed(code, errorMessage)
                    }

                    override fun onCompleted() {
                        callback.onProgressVisibilty(false)
                    }
                }
            )
    }
}
