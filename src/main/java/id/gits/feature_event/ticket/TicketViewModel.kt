/*
 * Holds a participant's ticket state: it fetches the ticket through a repository callback and
 * publishes it as a one-shot event. It also runs a per-second countdown from eventMillis that
 * emits the formatted remaining time and then a finish signal. Finally, it writes a supplied
 * bitmap as a PNG file on the IO dispatcher. Results reach the screen only through the
 * SingleLiveEvent fields, so observers must be attached before startTimer, loadTicket or
 * saveLayoutToImage fire.
 */
package id.gits.feature_event.ticket

import android.app.Application
import android.graphics.Bitmap
import android.os.CountDownTimer
import android.os.Environment
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.TicketDao
import id.co.lorridex.gitsutils.extensions.timeFromSecondFormatDayHourMinute
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TicketViewModel(val context: Application) : BaseViewModel(context) {
    val ticketLoaded = SingleLiveEvent<TicketDao>()
    val btnProcess = SingleLiveEvent<Boolean>()
    val openFile = SingleLiveEvent<File?>()
    val updateTime = SingleLiveEvent<String>()
    val timerFinish = SingleLiveEvent<Void>()

    var eventId = 0
    var participantId = 0
    var eventMillis: Long = 0
    var endTime: Long = 0
    var hasDrawn = false
    var isOnline = false

    /**
     * Counts down from whatever eventMillis holds at call time, so set it first. Each tick
     * converts the remaining milliseconds to whole seconds before formatting, for example 90061000
     * ms becomes 90061 s passed to timeFromSecondFormatDayHourMinute.
     */
    fun startTimer() {
        val countDownTimer = object : CountDownTimer(eventMillis, TimeUnit.SECONDS.toMillis(1)) {
            override fun onFinish() {
                timerFinish.call()
            }
            override fun onTick(millisUntilFinished: Long) {
                updateTime.value = timeFromSecondFormatDayHourMinute(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished), "%dHari %dJam %dMenit")
            }
        }
        countDownTimer.cancel()
        countDownTimer.start()
    }

    fun loadTicket(){
        dataRepository.getTicket("", participantId, object : DataSource.GetTicketCallback {
            override fun onSuccess(data: TicketDao?, code: Int, message: String) {
                ticketLoaded.value = data
            }

            // A 401 status goes to tokenExpire instead of the message event, so an expired session
            // does not surface the raw error text on this path.
            override fun onFailed(statusCode: Int, errorMessage: String?) {
                if (statusCode==401) tokenExpire()
                else eventGlobalMessage.value = errorMessage
            }

            // Progress visibility is forwarded as-is, letting the base class's progress observer
            // show and hide the loader around the request.
            override fun onProgressVisibilty(showProgress: Boolean) {
                eventShowProgress.value = showProgress
            }

            override fun onFinish() {
                TODO("not implemented")
            }
        })
    }

    /**
     * Fires the save and publishes the resulting file, or null on failure, through openFile.
     */
    fun saveLayoutToImage(bitmap: Bitmap, filename: String){ //untuk menyimpan card jd gambar
        launch {
            openFile.value = execSaveLayoutToImage(bitmap, filename)
        }
    }

    /**
     * Runs entirely on Dispatchers.IO, which is why btnProcess uses postValue rather than direct
     * assignment. The PNG goes into a weltarex folder under the app's external Downloads
     * directory, created on first use. Any exception yields null instead of a file, and the
     * finally block clears btnProcess whether or not the write succeeded.
     */
    suspend fun execSaveLayoutToImage(bitmap: Bitmap, filename: String): File? = withContext(
        Dispatchers.IO) {

        var file: File? = null
        try {
            btnProcess.postValue(true)
            val myDir = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "weltarex")
            if (!myDir.exists()) {
                myDir.mkdirs()
            }
            file = File(myDir, filename)
            val out = FileOutputStream(file)
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.flush()
            out.close()
        } catch (e: Exception) {
            e.printStackTrace()
            file = null
        } finally{
            btnProcess.postValue(false)
        }
        file
    }
}
