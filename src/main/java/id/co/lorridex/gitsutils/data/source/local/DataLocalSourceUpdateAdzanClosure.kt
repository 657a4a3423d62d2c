/*
 * Applies one AdzanModel's settings to a stored adzan list: the Single delivers the full list,
 * entries whose title matches get their seven flags overwritten, and the whole list is written
 * back through the source's adzanDao on an io thread. The result of that write reaches
 * UpdateAdzanCallback on the main thread, and both subscriptions are handed to addSubscribe.
 */
package id.co.lorridex.gitsutils.data.source.local

import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.source.local.model.AdzanModel

import io.reactivex.Completable
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class DataLocalSourceUpdateAdzanClosure(
    private val adzanModel: AdzanModel,
    private val source: DataLocalSource,
    private val callback: DataSource.UpdateAdzanCallback
) : SingleObserver<List<AdzanModel>> {
    override fun onSuccess(t: List<AdzanModel>) {
        // With an empty list no write starts and the callback is never called.
        if (t.isNotEmpty()) {
            t.forEachIndexed { index, adzan ->
                if (adzan.title == adzanModel.title) {
                    // Every entry with a matching title is changed in place, not only the first.
                    t[index].isSound = adzanModel.isSound
                    t[index].isOnTime = adzanModel.isOnTime
                    t[index].isSilent = adzanModel.isSilent
                    t[index].isVibrate = adzanModel.isVibrate
                    t[index].is5minute = adzanModel.is5minute
                    t[index].is10minute = adzanModel.is10minute
                    t[index].is15minute = adzanModel.is15minute
                }
                // The write starts once, on the last index, after all matches are set; for five
                // entries it fires when index is 4.
                if (index == t.size - 1) {
                    val disposable: Disposable =
                        Completable.fromAction { source.adzanDao.updateAllAdzan(t) }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                Action { callback.onFinishProcess() },
                                Consumer { error ->
                                    callback.onFailedProcess(
                                        error.message ?: "Terjadi kesalahan"
                                    )
                                }
                            )
                    source.addSubscribe(disposable)
                }
            }
        }
    }

    override fun onSubscribe(d: Disposable) {
        source.addSubscribe(d)
    }

    override fun onError(e: Throwable) {
    }
}
