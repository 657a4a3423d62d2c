/*
 * Holds the state for a screen that records video under a two-minute limit and previews the
 * result. recordVideo makes sure the storage folder exists, then signals the view to start
 * capturing, while startTimer runs the countdown that pushes remaining-time text and signals
 * stopRecording when time runs out. A recorded content Uri goes to compressAndCopyVideo, which
 * copies it into the storage folder, stores the path and signals actionPreview.
 */
package id.gits.klinik_al_fatihah.record

import android.app.Application
import android.net.Uri
import android.os.CountDownTimer
import android.os.Environment
import android.util.Log
import id.ac.unpad.profolio.util.ext.getTimeStamp
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.extensions.timeMillisFormat
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecordV2ViewModel(val context: Application): BaseViewModel(context) {

    val progress = SingleLiveEvent<Boolean>()
    val message = SingleLiveEvent<String>()
    val storageDir = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "weltarex")
    /**
     * Only set after a copy succeeds, so it keeps the previous path if a later copy fails.
     */
    var videoPath: String = ""

    val actionPreview = SingleLiveEvent<Any>()
    val recordVideo = SingleLiveEvent<Any>()
    val stopRecording = SingleLiveEvent<Any>()
    var isRecording = false


    fun compressAndCopyVideo(uri: Uri) {
        launch {
            val file = makeACopyOfVideo(uri)
            // makeACopyOfVideo always returns a File but deletes it on failure, so the exists
            // check is what separates success from failure and clears the progress flag.
            file?.takeIf { it.exists() }?.path?.let {
                videoPath = it
                actionPreview.call()
            } ?: run { progress.value = false }
        }
    }

    fun reset() {
        countDownTimer.cancel()
    }

    // Limits a recording to two minutes, ticking once per second.
    val countDownTimer: CountDownTimer = object :
        CountDownTimer(TimeUnit.MINUTES.toMillis(2), TimeUnit.SECONDS.toMillis(1)) {
        /**
         * Callback fired on regular interval.
         * @param millisUntilFinished The amount of time until finished.
         */
        override fun onTick(millisUntilFinished: Long) {
            // Runs only after construction finishes, so reading timerUpdate here works even though
            // that field is declared below this object.
            timerUpdate.value = millisUntilFinished.timeMillisFormat("%d:%02d")
        }

        /**
         * Callback fired when the time is up.
         */
        override fun onFinish() {
            // Fires once the full two minutes pass without reset or startTimer cancelling the
            // countdown.
            stopRecording.call()
        }
    }

    val timerUpdate = SingleLiveEvent<String>()

    fun startTimer() {
        // Cancelling first makes every start count from the full two minutes, even if a countdown
        // was already running.
        countDownTimer.cancel()
        countDownTimer.start()
    }

    fun recordVideo() {
        launch {
            captureVideo()
        }
    }

    private suspend fun captureVideo() {
        withContext(Dispatchers.IO) {
            if (!storageDir.exists()) {
                storageDir.mkdirs()
            }

            // postValue is used because this runs on the IO dispatcher, not the main thread.
            recordVideo.postValue(Any())

        }
    }

    suspend fun makeACopyOfVideo(uri: Uri) = withContext(Dispatchers.IO) {
        // The timestamp in the name keeps each copy separate from earlier ones in the same folder.
        val videoFile = File(storageDir, "VID_AL_FATIHAH_" + getTimeStamp() + "_.mp4")
        if (!storageDir.exists()) {
            storageDir.mkdirs()
        }
        val size = 1024
        val buf = ByteArray(size)
        var bufferInputStream: BufferedInputStream? = null
        var bos: BufferedOutputStream? = null

        try {
            context.contentResolver.openInputStream(uri).apply {
                bufferInputStream = BufferedInputStream(this)
            }

            FileOutputStream(videoFile, false).apply {
                bos = BufferedOutputStream(this)
            }

            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            var count = bufferInputStream?.read(buf) ?: -1
            while (count != -1) {
                bos?.write(buf, 0, count)
                count = bufferInputStream?.read(buf) ?: -1
            }

        } catch (e: Exception) {
            // Removes the partly written file so callers see it as missing.
            videoFile.delete()
            Log.e(
                this::class.java.simpleName,
                "Error writing bitmap",
                e
            )
        } finally {
            try {
                bufferInputStream?.close()
                bos?.close()
            } catch (e: IOException) {
                videoFile.delete()
                e.printStackTrace()
            }
        }

        // Returned on success and failure alike; callers must check whether the file exists.
        return@withContext videoFile
    }
}
