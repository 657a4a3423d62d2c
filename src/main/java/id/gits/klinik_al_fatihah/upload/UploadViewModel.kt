/*
 * Holds the state of one recording upload and the later send of its URL. uploadVideo wraps
 * videoFile in a ProgressRequestBody, which streams the file, posts percent progress and checks on
 * each chunk that it is still the current upload. The upload callbacks likewise ignore results
 * from a replaced or canceled body. On success the server's URL is kept in videoUrl, which
 * sendVideo then sends for klinikId, firing goToDetail.
 */
package id.gits.klinik_al_fatihah.upload

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.base.BaseDataSource
import id.co.lorridex.gitsutils.data.DataSource
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okio.BufferedSink
import java.io.File
import java.io.IOException

/**
 * Uploads the recording ("klinik-alfatihah/upload", multipart) with its progress in percent, then sends the URL the
 * server gave it to the ustadz of the clinic session ("klinik-alfatihah/{id}/send-video"). The upload's state is
 * told as AWS's TransferState: IN_PROGRESS, COMPLETED, FAILED.
 */
class UploadViewModel(val context: Application) : BaseViewModel(context) {
    /**
     * Must be set before sendVideo.
     */
    var klinikId: Int = 0
    var videoFile: File? = null
    val goToDetail: SingleLiveEvent<Void> = SingleLiveEvent()
    val updateProgress: MutableLiveData<Int> = MutableLiveData()
    val uploadStatus: MutableLiveData<TransferState> = MutableLiveData()

    private var videoUrl = ""
    /** The body of the upload under way; none once it is canceled. */
    @Volatile private var currentBody: ProgressRequestBody? = null

    /**
     * Does nothing without videoFile. Each call makes a new body the current one, so results of
     * any earlier upload are dropped.
     */
    fun uploadVideo() {
        val file = videoFile ?: return
        val body = ProgressRequestBody(file, "video/mp4".toMediaTypeOrNull())
        currentBody = body
        updateProgress.value = 0
        uploadStatus.value = TransferState.IN_PROGRESS
        getDataRepository().uploadVideo("", MultipartBody.Part.createFormData("video", file.name, body),
            object : DataSource.UploadVideoCallback {
                override fun onSuccess(data: String?, code: Int, message: String) {
                    // This stale check means a canceled or replaced upload changes nothing.
                    if (currentBody !== body) return
                    videoUrl = data ?: ""
                    updateProgress.value = 100
                    uploadStatus.value = TransferState.COMPLETED
                }

                override fun onFailed(statusCode: Int, errorMessage: String?) {
                    if (currentBody !== body) return
                    // A 401 ends the session through tokenExpire; any other failure shows its
                    // message.
                    if (statusCode == 401) {
                        tokenExpire()
                    } else {
                        eventGlobalMessage.value = errorMessage
                    }
                    uploadStatus.value = TransferState.FAILED
                }

                override fun onProgressVisibilty(showProgress: Boolean) {
                }

                override fun onFinish() {
                }
            })
    }

    fun cancelUpload() {
        // The writer sees this on its next chunk and throws, aborting the request; the failure
        // callback then finds a different body and is ignored.
        currentBody = null
    }

    fun sendVideo() {
        // Sends whatever videoUrl holds, which is empty if no upload succeeded.
        getDataRepository().sendVideoKlinik("", klinikId, videoUrl, object : BaseDataSource.GitsResponseCallback<Any> {
            override fun onSuccess(data: Any?, code: Int, message: String) {
                goToDetail.call()
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                if (statusCode == 401) {
                    tokenExpire()
                } else {
                    eventGlobalMessage.value = errorMessage
                }
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                // Unlike the upload, the send shows the shared progress indicator.
                eventShowProgress.value = showProgress
            }

            override fun onFinish() {
            }
        })
    }

    /** The file as a request body that reports how much of it is written, and stops once the upload is canceled. */
    private inner class ProgressRequestBody(private val file: File, private val type: MediaType?) : RequestBody() {
        override fun contentType() = type

        override fun contentLength() = file.length()

        /**
         * Copies the file in 8 KB chunks, checking for a cancel before each read. Progress goes
         * through postValue, which may be called from any thread; this method runs on whichever
         * thread the HTTP client writes the body from.
         */
        override fun writeTo(sink: BufferedSink) {
            val buffer = ByteArray(8192)
            var written = 0L
            file.inputStream().use { input ->
                while (true) {
                    if (currentBody !== this@ProgressRequestBody) throw IOException("Upload canceled")
                    val read = input.read(buffer)
                    if (read == -1) break
                    sink.write(buffer, 0, read)
                    written += read
                    // For example, 3 MB written of 12 MB gives 25. coerceAtLeast(1) keeps an empty
                    // file from dividing by zero.
                    updateProgress.postValue((written * 100 / file.length().coerceAtLeast(1)).toInt())
                }
            }
        }
    }
}
