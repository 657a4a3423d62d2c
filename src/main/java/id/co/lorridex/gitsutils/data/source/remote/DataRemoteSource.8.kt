package id.co.lorridex.gitsutils.data.source.remote

import android.util.Log
import id.co.lorridex.gitsutils.base.BaseApiResponse
import id.co.lorridex.gitsutils.base.BaseDataSource
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.Adzan
import id.co.lorridex.gitsutils.data.model.Banner
import id.co.lorridex.gitsutils.data.model.BasePaginationData
import id.co.lorridex.gitsutils.data.model.Hafiz
import id.co.lorridex.gitsutils.data.model.HomeContentDao
import id.co.lorridex.gitsutils.data.model.LoginResponse
import id.co.lorridex.gitsutils.data.model.Ustadz
import id.co.lorridex.gitsutils.data.model.VideoDao
import id.co.lorridex.gitsutils.data.model.param.AdzanBody
import id.co.lorridex.gitsutils.data.model.param.LoginParam
import id.co.lorridex.gitsutils.data.source.local.model.AdzanModel
import id.co.lorridex.gitsutils.data.source.local.model.JadwalModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody

/**
 * Remote data source. It covers the remote requests for videos, banners, ustadz, hafiz,
 * login, adzans and kurban types and the disposable handling; the local-source members
 * are left empty or not implemented.
 */
class DataRemoteSource(private val generalRemoteService: DataRemoteService) :
    DataSource {

    companion object {
        const val TAG = "DataRemoteSource"
    }

    private var compositeDisposable: CompositeDisposable? = null

    override fun getHomeVideoPoster(
        token: String,
        callback: DataSource.HomeVideoCallback
    ) {
        generalRemoteService.getVideoPosters(token = token)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                callback.onProgressVisibilty(true)
            }.subscribe(object : SingleRemoteCallback<BaseApiResponse<List<VideoDao>?>>() {
                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }

                override fun onApiSucess(data: BaseApiResponse<List<VideoDao>?>) {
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

    override fun getJadwalById(id: Long, callback: BaseDataSource.GitsResponseCallback<JadwalModel>) {
        TODO("Not yet implemented")
    }

    override fun getHomeBanner(callback: BaseDataSource.GitsResponseCallback<List<Banner>?>) {
        generalRemoteService.getHomeBanner(
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                callback.onProgressVisibilty(true)
            }.subscribe(object : SingleRemoteCallback<BaseApiResponse<List<Banner>?>>() {
                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }

                override fun onApiSucess(data: BaseApiResponse<List<Banner>?>) {
                    return callback.onSuccess(data.content)
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }
            })
    }

    override fun getListUstadz(
        gender: String,
        page: Int, keyword: String,
        callback: DataSource.GetListUstadzCallback
    ) {
        generalRemoteService.getListUstadz(
            gender = gender, offset = page, keyword = keyword
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                callback.onProgressVisibilty(true)
            }.subscribe(object :
                SingleRemoteCallback<BaseApiResponse<BasePaginationData<Ustadz>?>>() {
                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }


                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }

                override fun onApiSucess(data: BaseApiResponse<BasePaginationData<Ustadz>?>) {
                    callback.onSuccess(data.content)
                }


                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }

            })
    }

    override fun getHafizList(
        token: String,
        page: Int,
        callback: DataSource.GetHafizListCallback,
        keyword: String
    ) {
        generalRemoteService.getHafizList(offset = page, nama = keyword)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                callback.onProgressVisibilty(true)
            }.subscribe(object :
                SingleRemoteCallback<BaseApiResponse<BasePaginationData<Hafiz>?>>() {
                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }


                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }

                override fun onApiSucess(data: BaseApiResponse<BasePaginationData<Hafiz>?>) {
                    callback.onSuccess(data.content)
                }


                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }

            })
    }

    override fun logoutAccount(token: String) {
        generalRemoteService.logoutAccount(
            token = token
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object :
                SingleRemoteCallback<BaseApiResponse<Any?>>() {
                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    Log.v(TAG, errorMessage)
                }

                override fun onApiSucess(data: BaseApiResponse<Any?>) {
                    Log.v(TAG, data.message)
                }


                override fun onCompleted() {
                }

            })
    }


    override fun login(param: LoginParam, callback: DataSource.LoginCallback) {
        generalRemoteService.login(
            email = param.email,
            password = param.password,
            fcmToken = param.fcmToken,
            rememberMe = param.rememberMe,
            method = param.method,
            token = param.token
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                callback.onProgressVisibilty(true)
            }
            .subscribe(object :
                SingleRemoteCallback<BaseApiResponse<LoginResponse?>>() {
                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }

                override fun onApiSucess(data: BaseApiResponse<LoginResponse?>) {
                    callback.onSuccess(data.content)
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }
            })
    }

    override fun getRegencysList(
        provinceId: Int,
        callback: DataSource.RegencysListCallback
    ) {
        getDataRemoteService().getRegencysList(provinceId, -1, -1, "id", false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DataRemoteSourceGetRegencysListClosure(callback, this))
    }

    override fun getProvicesList(callback: DataSource.ProvincesListCallback) {
        getDataRemoteService().getProvicesList(-1, -1, "name", false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DataRemoteSourceGetProvicesListClosure(callback, this))
    }

    override fun uploadVideo(
        token: String,
        video: MultipartBody.Part,
        callback: DataSource.UploadVideoCallback
    ) {
        generalRemoteService.uploadVideo(
            token,
            materiVideo = video
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                callback.onProgressVisibilty(true)
            }
            .subscribe(object :
                SingleRemoteCallback<BaseApiResponse<String>>() {
                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }

                override fun onApiSucess(data: BaseApiResponse<String>) {
                    callback.onSuccess(data.content)
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }
            })
    }

    override fun getHomeContent(
        callback: DataSource.GetHomeContentCallback,
        gender: String,
        token: String
    ) {
        generalRemoteService.getHomeContent(gender = gender, token = token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { callback.onProgressVisibilty(true) }
            .subscribe(object : SingleRemoteCallback<BaseApiResponse<HomeContentDao?>>() {
                override fun onAddSubscribe(disposable: Disposable) {
                    addSubscribe(disposable)
                }

                override fun onCompleted() {
                    callback.onProgressVisibilty(false)
                }

                override fun onApiSucess(data: BaseApiResponse<HomeContentDao?>) {
                    callback.onSuccess(data.content)
                }

                override fun onApiError(code: Int, errorMessage: String) {
                    callback.onFailed(code, errorMessage)
                }
            })
    }

    override fun getAllRemoteAdzans(isOutsider: Boolean, adzanBody: AdzanBody, callback: DataSource.AdzansListRemoteCallback) {
        if (isOutsider) {
            generalRemoteService.getInternationalJadwal(
                lat = adzanBody.latitude?.toDouble() ?: 0.0,
                lng = adzanBody.longitude?.toDouble() ?: 0.0
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    callback.onProgressVisibilty(true)
                }.subscribe(DataRemoteSourceGetAllRemoteAdzansClosure4(callback, this))
        } else {
            getDataRemoteService().getAdzansList(adzanBody = adzanBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    callback.onProgressVisibilty(true)
                }.subscribe(DataRemoteSourceGetAllRemoteAdzansClosure2(callback, this))
        }
    }

    override fun getJadwalTodayByTitle(date: String, title: String, callback: DataSource.JadwalCallback) {
        TODO("Not yet implemented")
    }


    override fun deleteAllAdzans(callback: DataSource.DeleteAllAdzansCallback) {

    }

    override fun getAdzanById(adzanId: Int, callback: DataSource.AdzanByIdCallback) {
    }

    override fun getAllLocalAdzans(today: String?, callback: DataSource.AdzansListLocalCallback) {
    }

    override fun getAllLocalJadwal(today: String?, callback: DataSource.JadwalLocalCallback) {
    }

    override fun getAllLocalSize(): Int {
     return 0
    }

    override fun getLocalJadwalByMonth(month: String, callback: DataSource.JadwalLocalCallback) {
        TODO("Not yet implemented")
    }

    override fun getDeviceToken(): String {
        TODO("not implemented")
    }

    override fun saveDeviceToken(token: String) {
        TODO("not implemented")
    }

    override fun onClearDisposables() {
        compositeDisposable?.clear()
    }

    override fun getKurbanType(callback: DataSource.GetKurbanTypeCallback) {
        generalRemoteService.getKurbanTypes()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                callback.onProgressVisibilty(true)
            }
            .subscribe(DataRemoteSourceGetKurbanTypeClosure2(callback, this))
    }

    override fun saveAllAdzans(
        adzansList: List<AdzanModel>,
        callback: DataSource.SaveAllAdzansCallback
    ) {
    }

    override fun updateAdzan(
        adzanModel: AdzanModel,
        callback: DataSource.UpdateAdzanCallback
    ) {
    }

    override fun updateAdzanByNewLocation(
        data: List<Adzan>,
        callback: DataSource.UpdateAdzanByNewLocationCallback
    ) {
    }


    fun addSubscribe(disposable: Disposable) {
        if (compositeDisposable == null){
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable?.add(disposable)
    }

}
