package id.co.lorridex.gitsutils.data.source.remote

import id.co.lorridex.gitsutils.base.BaseApiResponse
import id.co.lorridex.gitsutils.base.BaseDataSource
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.BasePaginationData
import id.co.lorridex.gitsutils.data.model.Charity
import id.co.lorridex.gitsutils.data.model.CharityDetail
import id.co.lorridex.gitsutils.data.model.CharityDonation
import id.co.lorridex.gitsutils.data.model.Donation
import id.co.lorridex.gitsutils.data.model.EventHome
import id.co.lorridex.gitsutils.data.model.LastWatchedVideo
import id.co.lorridex.gitsutils.data.model.MyCouponDao
import id.co.lorridex.gitsutils.data.model.PromoContent
import id.co.lorridex.gitsutils.data.model.ZakatDetailDao
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class DataRemoteSource(private val generalRemoteService: DataRemoteService, private val generalRemoteServiceV2: DataRemoteService) :
  DataSource {

  override fun getPromoContent(callback: DataSource.GetPromoContentCallback) {
    generalRemoteService.getPromotionContent()
      .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
      .doOnSubscribe {
        callback.onProgressVisibilty(true)
      }
      .subscribe(object : SingleRemoteCallback<BaseApiResponse<PromoContent>>() {
        override fun onAddSubscribe(disposable: Disposable) {
          this@DataRemoteSource.addSubscribe(disposable)
        }

        override fun onApiError(code: Int, errorMessage: String) {
          callback.onFailed(code, errorMessage)
        }

        override fun onApiSucess(data: BaseApiResponse<PromoContent>) {
          callback.onSuccess(data.content, message = data.message)
        }

        override fun onCompleted() {
          callback.onProgressVisibilty(false)
        }

      })
  }

  override fun getZakatDetail(token: String, zakatId: Int, callback: DataSource.GetZakatDetailCallback) {
    generalRemoteService.getZakatDetail(token = token, zakatId = zakatId)
      .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
      .doOnSubscribe {
        callback.onProgressVisibilty(true)
      }
      .subscribe(object : SingleRemoteCallback<BaseApiResponse<ZakatDetailDao>>() {
        override fun onAddSubscribe(disposable: Disposable) {
          this@DataRemoteSource.addSubscribe(disposable)
        }

        override fun onApiError(code: Int, errorMessage: String) {
          callback.onFailed(code, errorMessage)
        }

        override fun onApiSucess(data: BaseApiResponse<ZakatDetailDao>) {
          callback.onSuccess(data.content, message = data.message)
        }

        override fun onCompleted() {
          callback.onProgressVisibilty(false)
        }

      })
  }

  override fun getCouponByCode(token: String, couponCode: String, featureType: String, callback: DataSource.GetCouponByCodeCallback) {
    generalRemoteService.getCoupon(token = token, couponCode = couponCode, featureType = featureType)
      .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
      .doOnSubscribe {
        callback.onProgressVisibilty(true)
      }
      .subscribe(object : SingleRemoteCallback<BaseApiResponse<MyCouponDao>>() {
        override fun onAddSubscribe(disposable: Disposable) {
          this@DataRemoteSource.addSubscribe(disposable)
        }

        override fun onApiError(code: Int, errorMessage: String) {
          callback.onFailed(code, errorMessage)
        }

        override fun onApiSucess(data: BaseApiResponse<MyCouponDao>) {
          callback.onSuccess(data.content, message = data.message)
        }

        override fun onCompleted() {
          callback.onProgressVisibilty(false)
        }

      })
  }

  override fun getCharity(charityId: Int, callback: DataSource.GetCharityCallback) {
    generalRemoteService.getCharity(charityId = charityId)
      .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
      .doOnSubscribe {
        callback.onProgressVisibilty(true)
      }
      .subscribe(object : SingleRemoteCallback<BaseApiResponse<CharityDetail>>() {
        override fun onAddSubscribe(disposable: Disposable) {
          this@DataRemoteSource.addSubscribe(disposable)
        }

        override fun onApiError(code: Int, errorMessage: String) {
          callback.onFailed(code, errorMessage)
        }

        override fun onApiSucess(data: BaseApiResponse<CharityDetail>) {
          callback.onSuccess(data.content)
        }

        override fun onCompleted() {
          callback.onProgressVisibilty(false)
        }

      })
  }

  override fun getCharityDonation(charityId: Int, page: Int, callback: DataSource.GetCharDonationCallback) {
    generalRemoteService.getDonations(charityId = charityId, page = page)
      .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
      .doOnSubscribe {
        callback.onProgressVisibilty(true)
      }
      .subscribe(object : SingleRemoteCallback<BaseApiResponse<BasePaginationData<CharityDonation>>>() {
        override fun onAddSubscribe(disposable: Disposable) {
          this@DataRemoteSource.addSubscribe(disposable)
        }

        override fun onApiError(code: Int, errorMessage: String) {
          callback.onFailed(code, errorMessage)
        }

        override fun onApiSucess(data: BaseApiResponse<BasePaginationData<CharityDonation>>) {
          callback.onSuccess(data.content)
        }

        override fun onCompleted() {
          callback.onProgressVisibilty(false)
        }

      })
  }

  override fun postLastWatchTime(token: String, sectionId: Int, watchTime: Long, callback: BaseDataSource.GitsResponseCallback<Any>) {
    generalRemoteServiceV2.postLastwatchtime(token, sectionId, watchTime)
      .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
      .doOnSubscribe {
        callback.onProgressVisibilty(true)
      }
      .subscribe(object : SingleRemoteCallback<BaseApiResponse<Any>>() {
        override fun onAddSubscribe(disposable: Disposable) {
          this@DataRemoteSource.addSubscribe(disposable)
        }

        override fun onApiError(code: Int, errorMessage: String) {
          callback.onFailed(code, errorMessage)
        }

        override fun onApiSucess(data: BaseApiResponse<Any>) {
          callback.onSuccess(data.content)
        }

        override fun onCompleted() {
          callback.onProgressVisibilty(false)
        }

      })
  }

  override fun getHomeLastWatched(token: String, callback: BaseDataSource.GitsResponseCallback<List<LastWatchedVideo>>) {
    generalRemoteService.getHomeLastWatched(token)
      .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
      .doOnSubscribe {
        callback.onProgressVisibilty(true)
      }
      .subscribe(object : SingleRemoteCallback<BaseApiResponse<List<LastWatchedVideo>>>() {
        override fun onAddSubscribe(disposable: Disposable) {
          this@DataRemoteSource.addSubscribe(disposable)
        }

        override fun onApiError(code: Int, errorMessage: String) {
          callback.onFailed(code, errorMessage)
        }

        override fun onApiSucess(data: BaseApiResponse<List<LastWatchedVideo>>) {
          callback.onSuccess(data.content)
        }

        override fun onCompleted() {
          callback.onProgressVisibilty(false)
        }

      })
  }

  override fun getLastWatchedVideos(token: String, page: Int, callback: BaseDataSource.GitsResponseCallback<BasePaginationData<LastWatchedVideo>>) {
    generalRemoteServiceV2.getLastWatchedVideos(token, page)
      .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
      .doOnSubscribe {
        callback.onProgressVisibilty(true)
      }
      .subscribe(object : SingleRemoteCallback<BaseApiResponse<BasePaginationData<LastWatchedVideo>>>() {
        override fun onAddSubscribe(disposable: Disposable) {
          this@DataRemoteSource.addSubscribe(disposable)
        }

        override fun onApiError(code: Int, errorMessage: String) {
          callback.onFailed(code, errorMessage)
        }

        override fun onApiSucess(data: BaseApiResponse<BasePaginationData<LastWatchedVideo>>) {
          callback.onSuccess(data.content)
        }

        override fun onCompleted() {
          callback.onProgressVisibilty(false)
        }

      })
  }

  override fun getCharities(page: Int, keyword: String, callback: DataSource.GetCharitiesCalback) {
    generalRemoteService.getCharities(page = page, keyword = keyword)
      .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
      .doOnSubscribe {
        callback.onProgressVisibilty(true)
      }
      .subscribe(object : SingleRemoteCallback<BaseApiResponse<BasePaginationData<Charity>>>() {
        override fun onAddSubscribe(disposable: Disposable) {
          this@DataRemoteSource.addSubscribe(disposable)
        }

        override fun onApiError(code: Int, errorMessage: String) {
          callback.onFailed(code, errorMessage)
        }

        override fun onApiSucess(data: BaseApiResponse<BasePaginationData<Charity>>) {
          callback.onSuccess(data.content)
        }

        override fun onCompleted() {
          callback.onProgressVisibilty(false)
        }

      })
  }

  override fun getEvents(page: Int, callback: DataSource.GetEventsCallback) {
    generalRemoteService.getEvents(page = page)
      .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
      .doOnSubscribe {
        callback.onProgressVisibilty(true)
      }
      .subscribe(object : SingleRemoteCallback<BaseApiResponse<BasePaginationData<EventHome>>>() {
        override fun onAddSubscribe(disposable: Disposable) {
          this@DataRemoteSource.addSubscribe(disposable)
        }

        override fun onApiError(code: Int, errorMessage: String) {
          callback.onFailed(code, errorMessage)
        }

        override fun onApiSucess(data: BaseApiResponse<BasePaginationData<EventHome>>) {
          callback.onSuccess(data.content)
        }

        override fun onCompleted() {
          callback.onProgressVisibilty(false)
        }

      })
  }

  override fun getDonators(callback: DataSource.GetDonatorCallback, hafizId: Int, page: Int) {
    generalRemoteService.getDonators(hafizId = hafizId, page = page)
      .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
      .doOnSubscribe {
        callback.onProgressVisibilty(true)
      }
      .subscribe(object : SingleRemoteCallback<BaseApiResponse<BasePaginationData<Donation>>>() {
        override fun onAddSubscribe(disposable: Disposable) {
          this@DataRemoteSource.addSubscribe(disposable)
        }

        override fun onApiError(code: Int, errorMessage: String) {
          callback.onFailed(code, errorMessage)
        }

        override fun onApiSucess(data: BaseApiResponse<BasePaginationData<Donation>>) {
          callback.onSuccess(data.content)
        }

        override fun onCompleted() {
          callback.onProgressVisibilty(false)
        }

      })
  }

  override fun getMyCoupons(token: String, callback: DataSource.GetMyCouponCallback) {
    generalRemoteService.getMyCoupon(token = token)
      .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
      .doOnSubscribe {
        callback.onProgressVisibilty(true)
      }
      .subscribe(object : SingleRemoteCallback<BaseApiResponse<List<MyCouponDao>>>() {
        override fun onAddSubscribe(disposable: Disposable) {
          this@DataRemoteSource.addSubscribe(disposable)
        }

        override fun onApiError(code: Int, errorMessage: String) {
          callback.onFailed(code, errorMessage)
        }

        override fun onApiSucess(data: BaseApiResponse<List<MyCouponDao>>) {
          callback.onSuccess(data.content)
        }

        override fun onCompleted() {
          callback.onProgressVisibilty(false)
        }

      })
  }

}
