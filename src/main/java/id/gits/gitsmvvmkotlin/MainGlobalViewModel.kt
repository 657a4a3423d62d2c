/*
 * Keeps the app's local prayer schedule current and tracks which entry comes next. startWork
 * clears stored adzans and then reads local jadwal rows. Depending on what it finds, it asks the
 * view to locate the user, fetches remote adzans for the stored location, or loads one day's rows
 * into todaysJadwal and starts a once-per-second Timer. The Timer posts the nearest upcoming entry
 * to nextJadwal. When nothing is left for the day it stops itself and loads the next day, so the
 * chain of calls repeats. Saving a new location also looks up its timezone offset, and that offset
 * is later appended to each row's time when schedule instants are computed.
 */
package id.gits.gitsmvvmkotlin

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.os.Build

import androidx.core.content.ContextCompat

import com.google.android.gms.maps.model.LatLng

import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.base.BaseDataSource
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.Adzan
import id.co.lorridex.gitsutils.data.model.CurrentLocation
import id.co.lorridex.gitsutils.data.model.PromoContent
import id.co.lorridex.gitsutils.data.model.TimezoneDao
import id.co.lorridex.gitsutils.data.model.param.AdzanBody
import id.co.lorridex.gitsutils.data.source.local.model.JadwalModel
import id.co.lorridex.gitsutils.extensions.convertDateTolocalTimezone
import id.co.lorridex.gitsutils.extensions.dateFormatFromTimeLong
import id.co.lorridex.gitsutils.extensions.dateFromTimeString
import id.co.lorridex.gitsutils.extensions.timeFromSecondFormatHM
import id.co.lorridex.gitsutils.jadwal_alarm.JadwalAlarmReceiver
import id.co.lorridex.gitsutils.jadwal_alarm.JadwalScheduler

import java.util.Calendar
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import kotlin.math.abs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainGlobalViewModel(val context: Application) : BaseViewModel(context) {

    /**
     * One-shot events for the view, each delivered to its observer once.
     */
    val showPromo = SingleLiveEvent<PromoContent>()
    val requirePermission = SingleLiveEvent<Void>()
    val turnOnGps = SingleLiveEvent<PendingIntent>()
    //jadwal
    var mTimer: Timer? = null
    var timerClockTimeTask: TimerTask? = null
    /**
     * Rows for the day being tracked. setHeaderJadwal reads them from the Timer thread, and
     * getAllLocalJadwal replaces them.
     */
    val todaysJadwal = ArrayList<JadwalModel>()

    /**
     * The nearest entry at or after now; reposted only when its id changes.
     */
    val nextJadwal = SingleLiveEvent<JadwalModel>()
    //bottom sheet
    val jadwalRequesting = SingleLiveEvent<Boolean>()
    /**
     * Filled by getLast7Row, whatever its name says about the row count.
     */
    val last8Row = ArrayList<JadwalModel>()
    /**
     * Tells the view to start a location lookup; it is fired when no location is stored.
     */
    val actionLookingForLocation = SingleLiveEvent<Void>()

    val eventCreateAlarm = SingleLiveEvent<Void>()

    /**
     * Holds an Intent for callers; it is never read or written by this class.
     */
    var deeplinkIntent: Intent? = null

    /**
     * Stops the ticker so its thread doesn't keep calling into a cleared ViewModel.
     */
    override fun onCleared() {
        mTimer?.cancel()
        super.onCleared()
    }
    /**
     * Cancels any earlier timer first, so repeated starts never leave two tickers running; the
     * first tick fires at once, then every 1000 ms.
     */
    private fun initTimer() {
        mTimer?.cancel()
        mTimer = Timer()
        initTimerTask()
        mTimer?.schedule(timerClockTimeTask, 0L, 1000L)
    }
    fun startTimer() {
        initTimer()
    }
    /**
     * A fresh TimerTask is needed each time, because a TimerTask can be scheduled only once.
     */
    fun initTimerTask() {
        timerClockTimeTask = object : TimerTask() {
            override fun run() {
                clockingTime()
            }
        }
    }
    /**
     * Runs on the Timer's own thread, which is why setHeaderJadwal publishes with postValue.
     */
    fun clockingTime() {
        val current = System.currentTimeMillis()
        setHeaderJadwal(current)
    }
    /**
     * Finds the earliest entry at or after current. Each row becomes "date time offset", with the
     * stored gmt or "+7:00" as the offset, and is parsed with an ISO offset pattern on N+ and an
     * RFC 822 one before that. Example: for rows at 04:30, 12:00 and 15:15 with current at 11:00,
     * 04:30 is skipped. 12:00 becomes idx 1, and 15:15 is farther away, so idx stays 1.
     */
    fun setHeaderJadwal(current: Long) {
        var idx = -1
        todaysJadwal.forEachIndexed { index, dataModel ->
            val fullDateString = "${dataModel.date} ${dataModel.time} ${dataRepository.getCurrentLocation()?.gmt?:"+7:00"}"
            val pattern = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) "yyyy-MM-dd HH:mm XXX" else "yyyy-MM-dd HH:mm Z"
            val jadwal = dateFromTimeString(convertDateTolocalTimezone(fullDateString, pattern), pattern, true)
            // Equality counts, so an entry at exactly this millisecond is still shown as next.
            if (current <= jadwal.time) {
                if (idx != -1) {
                    // Recomputes the current best's instant on every comparison rather than
                    // caching it.
                    val fullDateString2 = "${todaysJadwal[idx].date} ${todaysJadwal[idx].time} ${dataRepository.getCurrentLocation()?.gmt?:"+7:00"}"
                    val data2 = dateFromTimeString(convertDateTolocalTimezone(fullDateString2, pattern), pattern, true)
                    if (jadwal.time - current < data2.time - current) {
                        idx = index
                    }
                } else {
                    idx = index
                }
            }
        }

        val data = if (idx > -1) todaysJadwal[idx] else null
        if (data != null) {
            // Avoids notifying observers every second with the same entry.
            if (nextJadwal.value?.id != data.id) {
                nextJadwal.postValue(data)
            }
        } else {
            // nothing left for today, load tomorrow's schedule
            mTimer?.cancel()
            val cal = Calendar.getInstance()
            cal.add(Calendar.DAY_OF_YEAR, 1)
            getAllLocalJadwal(dateFormatFromTimeLong(cal.timeInMillis, "yyyy-MM-dd", true))
        }
    }
    /**
     * Deletion is requested before the local read, and each goes through its own repository
     * callback.
     */
    override fun startWork() {
        super.startWork()
        deleteOldJadwalSolatData()
        getAllLocalJadwal()
    }
    fun deleteOldJadwalSolatData() {
        dataRepository.deleteAllAdzans(MainGlobalViewModelDeleteOldJadwalSolatDataClosure())
    }
    /**
     * An empty today means "is anything stored at all?"; a yyyy-MM-dd value loads only that date's
     * rows.
     */
    fun getAllLocalJadwal(today: String = "") {
        dataRepository.getAllLocalJadwal(today,object : DataSource.JadwalLocalCallback {
            override fun onSuccess(data: List<JadwalModel>?, code: Int, message: String) {
                if (today.isEmpty()) {
                    if (data.isNullOrEmpty()) {
                        if (dataRepository.getCurrentLocation() == null) {
                            initiateLocation()
                        } else {
                            getRemoteAdzansList()
                        }
                    } else {
                        // A first row whose id isn't 1L leads to loading today's rows. Otherwise
                        // the stored schedule is cleared and fetched again.
                        if (data.first().id != 1L) {
                            getAllLocalJadwal(dateFormatFromTimeLong(System.currentTimeMillis(), "yyyy-MM-dd", true))
                        } else {
                            handleOldJadwal()
                        }
                    }
                } else {
                    if (data.isNullOrEmpty()) {
                        // No rows for that date: read the last rows, then fetch remotely.
                        getLast7Row()
                    } else {
                        // The list is replaced before the timer starts, so the first tick already
                        // sees the new day.
                        todaysJadwal.clear()
                        todaysJadwal.addAll(data)
                        startTimer()
                    }
                }
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                jadwalRequesting.postValue(showProgress)
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * Cancels alarms with request codes 99 down to 93, then wipes stored jadwal. A remote fetch
     * follows only if the delete succeeds; on failure the error goes to eventGlobalMessage.
     */
    fun handleOldJadwal() {
        jadwalRequesting.postValue(true)
        cancelingOldAlarm(99)
        cancelingOldAlarm(98)
        cancelingOldAlarm(97)
        cancelingOldAlarm(96)
        cancelingOldAlarm(95)
        cancelingOldAlarm(94)
        cancelingOldAlarm(93)

        dataRepository.deleteAllJadwal(object : BaseDataSource.GitsResponseLocalCallback {
            override fun onFinishProcess() {
                jadwalRequesting.postValue(false)
                getRemoteAdzansList()
            }

            override fun onFailedProcess(errorMessage: String) {
                jadwalRequesting.postValue(false)
                eventGlobalMessage.value = errorMessage
            }
        })
    }

    /**
     * The PendingIntent must match the scheduled one (same receiver class and request code) for
     * cancel to remove it. FLAG_IMMUTABLE is added on S and above. FLAG_UPDATE_CURRENT makes
     * getBroadcast return an intent even if none existed, so cancel runs either way.
     */
    fun cancelingOldAlarm(requestCode: Int) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context, JadwalAlarmReceiver::class.java)
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
        if (pendingIntent != null) {
            alarmManager.cancel(pendingIntent)
        }
    }

    /**
     * Clears last8Row first so repeated calls don't pile up rows; null data leaves it empty. Only
     * onSuccess continues to the remote fetch.
     */
    fun getLast7Row() {
        dataRepository.getLast7Row(object : DataSource.JadwalLocalCallback {
            override fun onSuccess(data: List<JadwalModel>?, code: Int, message: String) {
                last8Row.clear()
                if (data != null) {
                    last8Row.addAll(data)
                }
                getRemoteAdzansList()
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                jadwalRequesting.postValue(showProgress)
            }

            override fun onFinish() {
            }
        })
    }
    /**
     * The save starts only after the delete finishes, so the new rows aren't wiped by it.
     */
    fun deleteAllJadwal(newJadwalList: ArrayList<JadwalModel>) {
        jadwalRequesting.postValue(true)
        dataRepository.deleteAllJadwal(object : BaseDataSource.GitsResponseLocalCallback {
            override fun onFinishProcess() {
                jadwalRequesting.postValue(false)
                saveJadwalToLocal(newJadwalList)
            }

            override fun onFailedProcess(errorMessage: String) {
                jadwalRequesting.postValue(false)
                eventGlobalMessage.value = errorMessage
            }
        })
    }

    /**
     * Scheduling is delegated to JadwalScheduler with the caller's request code.
     */
    fun createAlarmByRequestCode(requestCode: Int, jadwalModel: JadwalModel) {
        JadwalScheduler.scheduleAlarm(context, requestCode, jadwalModel)
    }
    /**
     * Runs on Dispatchers.Default, so the event is posted rather than set. It then reloads today's
     * rows, which restarts the timer if rows exist.
     */
    suspend fun createAlarm(jadwal: List<JadwalModel>) {
        withContext(Dispatchers.Default) {
            eventCreateAlarm.postValue(null)
            getAllLocalJadwal(dateFormatFromTimeLong(System.currentTimeMillis(), "yyyy-MM-dd", true))
        }
    }

    /**
     * The follow-up coroutine starts only after the save completes; save failures are ignored.
     */
    fun saveJadwalToLocal(jadwalList: List<JadwalModel>) {
        dataRepository.saveAllJadwal(jadwalList, object : BaseDataSource.GitsResponseLocalCallback {
            override fun onFinishProcess() {
                launch(block = MainGlobalViewModelSaveJadwalToLocalOnFinishProcessClosure1x1(this@MainGlobalViewModel))
            }

            override fun onFailedProcess(errorMessage: String) {
            }

        })
    }
    /**
     * Only non-null results are handed to the launched coroutine.
     */
    fun getJadwalByMonth(month: String) {
        dataRepository.getLocalJadwalByMonth(month,object : DataSource.JadwalLocalCallback {
            override fun onSuccess(data: List<JadwalModel>?, code: Int, message: String) {
                if (data != null) {
                    launch(block = MainGlobalViewModelGetJadwalByMonthOnSuccessClosure1x1(this@MainGlobalViewModel, data))
                }
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                jadwalRequesting.postValue(showProgress)
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
            }

            override fun onFinish() {
            }
        })
    }
    /**
     * Does nothing when no location is stored. Coordinates go to AdzanBody as strings, and the
     * result list is processed in a launched coroutine.
     */
    fun getRemoteAdzansList() {
        dataRepository.getCurrentLocation()?.let {
            val param = AdzanBody(
                it.latitude.toString(),
                it.longitude.toString()
            )
            dataRepository.getAllRemoteAdzans(false, param,object : DataSource.AdzansListRemoteCallback {
                override fun onSuccess(data: List<Adzan>?, code: Int, message: String) {
                    if (data != null) {
                        launch(block = MainGlobalViewModelGetRemoteAdzansListOnSuccessClosure1x1(this@MainGlobalViewModel, data))
                    }
                }

                override fun onProgressVisibilty(showProgress: Boolean) {
                    jadwalRequesting.postValue(showProgress)
                }

                override fun onFailed(statusCode: Int, errorMessage: String?) {

                }

                override fun onFinish() {
                }
            })
        }
    }
    /**
     * The mapping runs on Dispatchers.Default and hands back its result to the caller.
     */
    suspend fun mapJadwal(raw: List<Adzan>): ArrayList<JadwalModel> {
        return withContext(Dispatchers.Default, MainGlobalViewModelMapJadwalClosure2(raw, this))
    }

    //map location
    fun initiateLocation() {
        actionLookingForLocation.call()
    }
    /**
     * Checks only fine location; coarse location alone returns false.
     */
    fun isPermissionLocationGranted(): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }
    /**
     * The blocking geocoding runs inside a coroutine, so this returns immediately.
     */
    fun saveNewLocationToLocal(location: Location) {
        launch {
            saveAddressToLocal(LatLng(location.latitude, location.longitude))
        }
    }
    /**
     * Geocoder is blocking, so this runs on Default and asks for at most one result. The finally
     * block stores the location even when geocoding throws, with empty adminArea and countryCode.
     * An empty countryCode marks the user as an outsider, while "ID" lowercases to "id" and does
     * not. Returns the first address line, or empty on failure.
     */
    private suspend fun saveAddressToLocal(latLng: LatLng) : String {
        return withContext(Dispatchers.Default) {
            var adminArea = ""
            var place = ""
            var countryCode = ""
            val geocoder = Geocoder(context, Locale.getDefault())
            try {
                val addresses = geocoder.getFromLocation(
                    latLng.latitude,
                    latLng.longitude,
                    1
                )!!
                if (addresses.isNotEmpty()) {
                    place = addresses.first().getAddressLine(0)
                    adminArea = addresses.first().locality ?: ""
                    countryCode = addresses.first().countryCode
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                //check ISO code
                dataRepository.setOutsider(countryCode.lowercase(Locale.getDefault()) != "id")
                dataRepository.setCurrentLocation(
                    CurrentLocation(
                        latLng.latitude,
                        latLng.longitude,
                        adminArea
                    )
                )
                getTimeZone()
            }
            return@withContext place
        }
    }
    //req promo
    fun getPromoContent() {
        dataRepository.getPromoContent(object : DataSource.GetPromoContentCallback {
            override fun onSuccess(data: PromoContent?, code: Int, message: String) {
                // Assigned directly, so this callback is expected on the main thread; null is
                // passed through.
                showPromo.value = data
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {

            }

            override fun onFinish() {
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
            }
        })
    }

    //check gender exist
    fun isGenderExist() : Boolean {
        // A null user or empty gender gives false, and so does the literal "undefined".
        val user = dataRepository.loadUserProfile()
        return user?.gender?.isNotEmpty() == true && user.gender != "undefined"
    }

    //get timezone
    fun getTimeZone() {
        // Uses the location captured before the request, copying it with the new gmt. The sign
        // comes from the offset's text, and the absolute seconds are formatted as two-digit hours
        // and minutes. The remote fetch runs after the store, so it sees the updated location. A
        // null result stops the chain without any message.
        dataRepository.getCurrentLocation()?.let {
            dataRepository.getLocationTimezone(it.latitude.toString(), it.longitude.toString(), object : DataSource.TimezoneCallback {
                override fun onSuccess(data: TimezoneDao?, code: Int, message: String) {
                    if (data != null) {
                        val signVal = if ((data.gmtOffset?:0).toString().contains("-")) "-" else "+"
                        dataRepository.setCurrentLocation(it.copy(gmt = "$signVal${timeFromSecondFormatHM(abs(data.gmtOffset?:0), "%02d:%02d")}"))
                        getRemoteAdzansList()
                    }
                }

                override fun onFailed(statusCode: Int, errorMessage: String?) {
                    eventGlobalMessage.value = errorMessage
                }

                override fun onProgressVisibilty(showProgress: Boolean) {
                    jadwalRequesting.postValue(showProgress)
                }

                override fun onFinish() {
                }
            })
        }
    }
}
