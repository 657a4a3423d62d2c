/*
 * A view model for a video detail screen that loads a video's details and sections, saves them and
 * their thumbnails for offline use, and writes bitmaps to app storage for sharing. Results go out
 * through SingleLiveEvent fields, and contentLoaded and updateModule also act as cached state that
 * later calls read. The offline save is a chain of callbacks: insertDetailVideoToLocal stores the
 * video row, insertSectionVideoDataToLocal stores the section rows, and getVideoSectionData then
 * publishes the chosen section with its download flag set. Every repository lookup is keyed by
 * videoId, so it must be set before startWork runs.
 */
package id.gits.video_premium.detail

import android.app.Application
import android.graphics.Bitmap
import android.os.Environment
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsdriver.utils.GlideApp
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.DetailVideoContent
import id.co.lorridex.gitsutils.data.model.GetShareContent
import id.co.lorridex.gitsutils.data.model.ModulSection
import id.co.lorridex.gitsutils.data.model.VideoModule
import id.co.lorridex.gitsutils.data.model.VideoSection
import id.co.lorridex.gitsutils.data.model.param.PaymentModel
import id.co.lorridex.gitsutils.data.source.local.model.LocalVideo
import id.co.lorridex.gitsutils.data.source.local.model.SectionLocalVideo
import id.co.lorridex.gitsutils.extensions.HHMMSS
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DetailVideoV2Vm(val context: Application) : BaseViewModel(context) {
    /**
     * Clears existOnLocal on each start. A signed-in user (non-empty token) goes through the local
     * lookup with fromDownloadAction false, and anyone else gets the remote detail load.
     */
    override fun startWork() {
        super.startWork()
        existOnLocal = false;
        if (getDataRepository().userToken.length > 0) {
            checkIsDetailVideoExistOnLocal(false)
        } else loadDetailVideo()


    }

    /**
     * Key for the detail, section, share and local-storage calls. It stays 0 until the host sets
     * it.
     */
    var videoId = 0
    var existOnLocal = false;
    var firstPlayAfterChoose = false;
    var initPositionDownload = false;
    var purchased = false
    var topicId: String = ""

    /**
     * Besides notifying observers, its current value is read by getPaymentModel and
     * insertDetailVideoToLocal, which fall back to defaults while it is null.
     */
    val contentLoaded: SingleLiveEvent<DetailVideoContent> = SingleLiveEvent<DetailVideoContent>()
    /**
     * The section list held here is what insertSectionVideoDataToLocal saves. If it was never set,
     * no sections are stored and the save chain stops there.
     */
    val updateModule: SingleLiveEvent<List<ModulSection>> = SingleLiveEvent<List<ModulSection>>()
    val eventDownloadSection: SingleLiveEvent<Int> = SingleLiveEvent<Int>()
    val offlineDataLoaded: SingleLiveEvent<LocalVideo> = SingleLiveEvent<LocalVideo>()

    var selectedModul = SingleLiveEvent<Int>()
    var prevSelected = -1
    val shareRequesting: SingleLiveEvent<Boolean> = SingleLiveEvent<Boolean>()
    val contentShare: SingleLiveEvent<GetShareContent> = SingleLiveEvent<GetShareContent>()
    val retrieveDownload: SingleLiveEvent<Boolean> = SingleLiveEvent<Boolean>()
    val videoDownloadUrl: SingleLiveEvent<Void> = SingleLiveEvent<Void>()
    var videoSec: Int = 0
    /**
     * Serializes a PaymentModel to JSON. With no content loaded, a default PaymentModel() is
     * serialized. Otherwise a price of 150000 with id 7 and payment 2 gives amount 150000,
     * idVideoSeries 7 and paymentId 2, and a missing price or id becomes 0.
     */
    fun getPaymentModel(selectedPaymentId: Int, eventId: Int): String {
        var pg: PaymentModel = PaymentModel()
        contentLoaded.value?.let {
            pg = PaymentModel(
                amount = it.price?.toLong() ?: 0,
                idVideoSeries = it.id ?: 0,
                paymentId = selectedPaymentId,
                eventId = eventId
            )
        }
        return Gson().toJson(pg)
    }

    /**
     * Returns filesDir/videos, or filesDir/images when isVideo is false, and creates the folder
     * the first time it is needed.
     */
    fun getSystemDir(isVideo: Boolean = true): File {
        val videosDir = File(context.filesDir, if (isVideo) "videos" else "images")
        if (!videosDir.exists()) videosDir.mkdirs()
        return videosDir
    }


    /**
     * True only when a profile is stored and its gender is non-empty and not the literal text
     * "undefined". Otherwise the result is false.
     */
    fun isGenderExist(): Boolean {
        var isExist = false;
        val user = getDataRepository().loadUserProfile()
        return if (user != null && !user.gender.isNullOrEmpty() && user.gender != "undefined") {
            true
        } else {
            isExist
        }
    }

    var title: String = ""

    // Holds [fromDownloadAction, ModulSection]
    val latestSectionData: SingleLiveEvent<Array<Any?>> = SingleLiveEvent<Array<Any?>>()

    /**
     * Fetches one section remotely and maps its nullable fields to defaults (id 0, empty strings).
     * The mapped section is tagged with the current videoId. A 401 status triggers tokenExpire,
     * and any other failure shows the error message.
     */
    fun getVideoSectionData(sectionId: Int, fromDownloadAction: Boolean = false) {
        getDataRepository().getVideoSectionById(
            videoSectionId = sectionId,
            callback = object : DataSource.GetVidSectionByIdCallback {
                override fun onFailed(statusCode: Int, errorMessage: String?) {
                    if (statusCode == 401) {
                        tokenExpire()
                    } else getEventGlobalMessage().value = errorMessage
                }

                override fun onProgressVisibilty(showProgress: Boolean) {
                    // Uses postValue rather than assigning value, so the progress flag can be
                    // delivered whatever thread the repository calls back on.
                    retrieveDownload.postValue(showProgress)
                }

                override fun onSuccess(
                    data: VideoSection?,
                    code: Int,
                    message: String
                ) {
                    data?.let {
                        val transformSection = ModulSection(
                            id = it.id ?: 0,
                            videoUrl = it.url ?: "",
                            title = it.title ?: "", sectionNumber = it.sectionNumber ?: 0,
                            videoId = videoId, downloadUrl = it.urlDownload ?: ""
                        )
                        // The order is fixed as [Boolean, ModulSection], so observers read the
                        // flag at index 0 and the section at index 1.
                        latestSectionData.value = arrayOf(
                            fromDownloadAction, transformSection
                        )
                    }
                }

                override fun onFinish() {

                }

            }
        )
    }

    fun postLastWatchtime(sectionId: Int, position: Long) {

        // The first argument is passed as an empty string. The result is handled by the closure
        // object, not by this view model.
        getDataRepository().postLastWatchTime(
            "",
            sectionId,
            position,
            DetailVideoV2VmPostLastWatchtimeClosure()
        )
    }


    /**
     * Glide decodes the URL into a Bitmap, and submit() starts the request without a view target.
     * When a bitmap arrives, a coroutine is launched with it and the filename. If loading fails,
     * nothing is saved. Both listener methods return false, so Glide keeps its default handling of
     * the result.
     */
    fun downloadImageToSystem(url: String, filename: String) {
        GlideApp
            .with(context)
            .asBitmap()
            .load(url)
            .listener(
                object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap?,
                        model: Any?,
                        target: Target<Bitmap>?,
                        dataSource: com.bumptech.glide.load.DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        resource?.let {
                            launch(
                                block = DetailVideoV2VmDownloadImageToSystemOnResourceReadyClosure1x1(
                                    this@DetailVideoV2Vm, resource, filename
                                )
                            )
                        }
                        return false
                    }
                }).submit()
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to filesDir/images/<filename> on the IO
     * dispatcher. No extension is added, so "thumbnail" becomes filesDir/images/thumbnail, and a
     * second save under the same name replaces the first. Any exception is printed and yields
     * null.
     */
    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun execSaveLayoutToImageSystem(bitmap: Bitmap, filename: String): File? {
        var file: File? = null
        return withContext(Dispatchers.IO) {
            try {
                file = File(context.filesDir, "images")
                if (!file!!.exists()) {
                    file!!.mkdirs()
                }
                file = File(file, filename)
                val out = FileOutputStream(file)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.flush()
                out.close()
            } catch (e: Exception) {
                e.printStackTrace()
                file = null
            }
            // The last expression of the withContext block is its result: the written file, or
            // null after a failure.
            file
        }
    }

    /**
     * Starts the thumbnail download without waiting for it, then inserts the video row built from
     * contentLoaded. userId is parsed with toInt, so a non-numeric id throws. When content is
     * null, totalVideo.toString() stores the text "null".
     */
    fun insertDetailVideoToLocal(sectionId: Int = 0) {
        val url = contentLoaded.value?.thumbnail ?: ""
        downloadImageToSystem(url, "thumbnail")

        getDataRepository().insertLocalVideo(
            LocalVideo(
                videoId,
                getDataRepository().userId.toInt(),
                "",
                contentLoaded.value?.title ?: "",
                HHMMSS(
                    contentLoaded.value?.totalTime ?: 0,
                    "%dh %dm %ds"
                ),
                "",
                "",
                "",
                contentLoaded.value?.totalVideo.toString(),
                contentLoaded.value?.desc ?: ""
            ), object : DataSource.InsertLocalVideoCallback {
                // The chain moves on to the sections only on success. A failed insert ends it
                // silently.
                override fun onSuccess(data: String?, code: Int, message: String) {
                    insertSectionVideoDataToLocal(sectionId)
                }

                override fun onFailed(statusCode: Int, errorMessage: String?) {

                }

                override fun onProgressVisibilty(showProgress: Boolean) {
                    retrieveDownload.postValue(showProgress)
                }

                override fun onFinish() {

                }
            })
    }

    /**
     * Starts a thumbnail download for each cached section, named after its id (id 12 gives
     * "12_thumbnail"). Each section becomes a SectionLocalVideo row under videoId, and all rows
     * are inserted in one call. On success the given section is fetched with fromDownloadAction
     * true.
     */
    fun insertSectionVideoDataToLocal(sectionId: Int = 0) {
        val injectData = arrayListOf<SectionLocalVideo>()
        updateModule.value?.let {
            it.forEach {
                downloadImageToSystem(it.thumbnail.toString(), "${it.id}_thumbnail")
                injectData.add(
                    SectionLocalVideo(
                        id = it.id,
                        parentVideoId = videoId,
                        title = it.title,
                        duration = it.duration,
                        sectionNumber = it.sectionNumber,
                        nextId = it.nextId
                    )
                )
            }
            getDataRepository().insertVideoSection(
                injectData,
                object : DataSource.InsertVideoSectionCallback {
                    override fun onSuccess(data: String?, code: Int, message: String) {
                        getVideoSectionData(sectionId, true)
                    }

                    override fun onFailed(statusCode: Int, errorMessage: String?) {

                    }

                    override fun onProgressVisibilty(showProgress: Boolean) {
                        retrieveDownload.postValue(showProgress)
                    }

                    override fun onFinish() {
                        TODO("not implemented")
                    }
                })

        }
    }

     /**
      * Looks up the stored video row by videoId. The flag, this view model and sectionId are
      * handed to the closure object that receives the result.
      */
     fun checkIsDetailVideoExistOnLocal(fromDownloadAction: Boolean = true, sectionId: Int = 0) {
        getDataRepository().getLocalVideoById(
            videoId,
            DetailVideoV2VmCheckIsDetailVideoExistOnLocalClosure(fromDownloadAction, this, sectionId)
        )
    }


    /**
     * Runs the mapping closure on Dispatchers.Default with the remote modules, the optional local
     * rows and this view model, and returns its list.
     */
    suspend fun mapSection(list: List<VideoModule>?,localSection: List<SectionLocalVideo>? = null): ArrayList<ModulSection> {
        return withContext(Dispatchers.Default, DetailVideoV2VmMapSectionClosure2(list, localSection, this))
    }

    /**
     * Loads the stored section rows for videoId, then launches a coroutine that receives both the
     * remote list and those rows. Its progress drives the global progress event, not
     * retrieveDownload.
     */
    fun getLocalVideoSections(list: List<VideoModule>?) {
        getDataRepository().getAllVideoSectionsFromLocal(videoId, object : DataSource.GetVideoSectionsLocalCallback {
            override fun onSuccess(data: List<SectionLocalVideo>?, code: Int, message: String) {
                launch(
                    block = DetailVideoV2VmGetLocalVideoSectionsOnSuccessClosure1x1(
                        this@DetailVideoV2Vm, list, data
                    )
                )
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                getEventGlobalMessage().value = errorMessage
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                getEventShowProgress().value = showProgress
            }

            override fun onFinish() {
            }

        })
    }

    /**
     * Requests share content of type "VIDEO" for videoId. Progress is shown through
     * shareRequesting, and a successful call publishes the data even when it is null.
     */
    fun requestContentShare() {
        getDataRepository().getContentShare(
            "VIDEO",
            contentId = videoId,
            callback = object : DataSource.GetContentShareCallback {
                override fun onSuccess(data: GetShareContent?, code: Int, message: String) {
                    contentShare.value = data
                }

                override fun onFailed(statusCode: Int, errorMessage: String?) {
                    getEventGlobalMessage().value = errorMessage
                }

                override fun onProgressVisibilty(showProgress: Boolean) {
                    shareRequesting.value = showProgress
                }

                override fun onFinish() {
                }

            }
        )
    }


    /**
     * Works like execSaveLayoutToImageSystem but writes under a fixed subfolder of the
     * app-specific external Downloads directory. shareRequesting is posted true at the start and
     * false in finally, so the flag resets even when the write fails. postValue is used because
     * this block runs on an IO thread.
     */
    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun execSaveLayoutToImage(bitmap: Bitmap, filename: String): File? {
        var file: File? = null
        return withContext(Dispatchers.IO) {
            try {
                shareRequesting.postValue(true)
                file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "weltarex")
                if (!file!!.exists()) {
                    file!!.mkdirs()
                }
                file = File(file, filename)
                val out = FileOutputStream(file)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.flush()
                out.close()
            } catch (e: Exception) {
                e.printStackTrace()
                file = null
            } finally {
                shareRequesting.postValue(false)
            }
            file
        }
    }

    /**
     * Fetches the detail with an empty first argument and videoId. A 401 status triggers
     * tokenExpire, and other failures show the error message.
     */
    fun loadDetailVideo() {
        getDataRepository().getDetailVideoContent(
            "",
            videoId,
            object : DataSource.DetailVideoCallback {
                override fun onSuccess(data: DetailVideoContent?, code: Int, message: String) {
                    // Set before the coroutine is launched, so the closure and any later calls
                    // that read contentLoaded see the new content.
                    contentLoaded.value = data
                    launch(
                        block = DetailVideoV2VmLoadDetailVideoOnSuccessClosure1x1(
                            this@DetailVideoV2Vm, data
                        )
                    )
                }

                override fun onFailed(statusCode: Int, errorMessage: String?) {
                    if (statusCode == 401) {
                        tokenExpire()
                    } else getEventGlobalMessage().value = errorMessage
                }

                override fun onProgressVisibilty(showProgress: Boolean) {
                    getEventShowProgress().value = showProgress

                }

                override fun onFinish() {

                }

            })
    }


}
