/*
 * Drives a prayer-schedule screen. It loads the day's rows from local storage, re-picks the
 * nearest upcoming row every second, and fetches and stores new schedules when local data runs
 * out. startWork calls getAllLocalJadwal, which fills todaysJadwal and starts a Timer whose ticks
 * run setHeaderJadwal; when no row is left, the timer stops and tomorrow's rows are loaded. When
 * data or location is missing, control goes through actionLookingForLocation or
 * saveAddressToLocal, getTimeZone and getRemoteAdzansList, which share the stored current
 * location. Results reach the view through the SingleLiveEvent fields.
 */
package id.jalsano.feature_jadwal.jadwal_solat_v3

import android.Manifest
import android.app.Application
import android.app.PendingIntent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Build
import android.os.CountDownTimer
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.LatLng
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.LocationUpdateRequestHelper
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.base.BaseDataSource
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.Adzan
import id.co.lorridex.gitsutils.data.model.CurrentLocation
import id.co.lorridex.gitsutils.data.model.TimezoneDao
import id.co.lorridex.gitsutils.data.model.param.AdzanBody
import id.co.lorridex.gitsutils.data.source.local.model.JadwalModel
import id.co.lorridex.gitsutils.extensions.convertDateTolocalTimezone
import id.co.lorridex.gitsutils.extensions.dateFormatFromTimeLong
import id.co.lorridex.gitsutils.extensions.dateFromTimeString
import id.co.lorridex.gitsutils.extensions.timeFromSecondFormatHM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class JadwalViewModel(val context: Application) : BaseViewModel(context) {

    /**
     * Built by createTimer; startCountdownTimer does nothing until createTimer has run at least
     * once.
     */
    var countDownTimer: CountDownTimer? = null

    fun createTimer(duration: Long){
        // The old timer is cancelled before it is replaced, so two countdowns never tick at once.
        countDownTimer?.cancel()
        // The tick interval is one second, given in milliseconds (1000).
        countDownTimer = JadwalViewModelCreateTimerClosure(duration, this, TimeUnit.SECONDS.toMillis(1))

    }

    /**
     * A TimerTask cannot be scheduled twice, so initTimer builds a fresh task into this field each
     * time before scheduling it on mTimer.
     */
    var timerClockTimeTask: TimerTask?=null
    var mTimer: Timer? = null

    /**
     * live event
     * */
    val requirePermission = SingleLiveEvent<Void>()
    val turnOnGps = SingleLiveEvent<PendingIntent>()

    /**
     * The rows setHeaderJadwal scans on every tick; getAllLocalJadwal clears and refills it
     * whenever a dated query returns data.
     */
    val todaysJadwal = arrayListOf<JadwalModel>()

    /**
     * Current active jadwal
     */
    val nextJadwal = SingleLiveEvent<JadwalModel>()
    /**
     * Mirrors every data-source progress callback, so the view sees one busy flag for local loads,
     * remote fetches and time-zone lookups.
     */
    val jadwalRequesting = SingleLiveEvent<Boolean>()
    val timerUpdate = SingleLiveEvent<String>()
    val updateJadwalList = SingleLiveEvent<List<JadwalModel>>()

    /**
     * Starts the same geocode, store, time-zone and remote-fetch chain as saveLocalAddress, taking
     * a Location instead of raw coordinates.
     */
    fun saveNewLocationToLocal(location: Location) {
        launch {
            saveAddressToLocal(LatLng(location.latitude, location.longitude))
        }
    }


    fun startCountdownTimer(){
        countDownTimer?.cancel()
        // Cancelling and then starting the same instance makes the countdown begin again from its
        // full duration.
        countDownTimer?.start()
    }

    /**
     * Computed once when the view model is built, so after midnight it still holds the creation
     * day; createAlarm reads it when a title is given.
     */
    var todayDate = dateFormatFromTimeLong(System.currentTimeMillis(), "yyyy-MM-dd", true)
    override fun startWork() {
        super.startWork()
        // An empty date makes getAllLocalJadwal first check whether any local rows exist at all.
        getAllLocalJadwal()
    }

    fun initTimerTask(){
        timerClockTimeTask = object : TimerTask(){
            override fun run() {
                clockingTime()
            }
        }
    }

    /**
     * Picks the row whose time is closest at or after current. Example: at 12:00 with rows 04:30,
     * 12:05 and 15:20, row 04:30 is skipped as past, 12:05 is taken first, and 15:20 (200 minutes
     * away) does not beat 5 minutes. The strict comparison keeps the earlier index on a tie.
     */
    fun setHeaderJadwal(current: Long) {
        var currentActiveJadwal: Int = -1
        for (index in 0..todaysJadwal.lastIndex) {
            val item = todaysJadwal[index]
            // Each row's date and time get the stored location's gmt offset, or "+07:00" when no
            // location is stored. The pattern uses the XXX letter only from API 24, because older
            // parsers lack it.
            val jadwalDateTime = dateFromTimeString(
                convertDateTolocalTimezone(
                    "${item.date} ${item.time} ${
                        dataRepository.getCurrentLocation()?.gmt ?: "+07:00"
                    }",
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) "yyyy-MM-dd HH:mm XXX"
                    else "yyyy-MM-dd HH:mm Z"
                ),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) "yyyy-MM-dd HH:mm XXX"
                else "yyyy-MM-dd HH:mm Z",
                true
            )

            if (current <= jadwalDateTime.time) { // jika waktu now <= waktu jadwal maka jadwal akan di cek kedekatannya apabila masih ada jadwal selain jadwal sebelumnya
                if (currentActiveJadwal != -1) {
                    // The currently chosen row's time is rebuilt from its strings on every
                    // comparison rather than cached.
                    val actLastJadwal = todaysJadwal[currentActiveJadwal]
                    val currentLastCompareDate = dateFromTimeString(
                        convertDateTolocalTimezone(
                            "${actLastJadwal.date} ${actLastJadwal.time} ${
                                dataRepository.getCurrentLocation()?.gmt ?: "+07:00"
                            }",
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) "yyyy-MM-dd HH:mm XXX"
                            else "yyyy-MM-dd HH:mm Z"
                        ),
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) "yyyy-MM-dd HH:mm XXX"
                        else "yyyy-MM-dd HH:mm Z", true
                    )

                    if (jadwalDateTime.time - current < currentLastCompareDate.time - current) { // menghitung selisih waktu now ke item jadwal yang sedang di loop dan menghitung selisih waktu now terhadap jadwal sebelumnya jika selisih jadwal yang loop lebih kecil dari pada jadwal sebelumnya maka akan mengisi currentActiveJadwal dengan index item jadwal
                        currentActiveJadwal = index
                    }
                } else {
                    currentActiveJadwal = index
                }
            }
        }
        val nextActiveJadwal = if (currentActiveJadwal > -1) {
            todaysJadwal[currentActiveJadwal]
        } else {
            null
        }
        if (nextActiveJadwal != null) {
            // Posting only when the id changes keeps observers from being notified on every
            // one-second tick.
            if (nextActiveJadwal.id != nextJadwal.value?.id) {
                nextJadwal.postValue(nextActiveJadwal)
            }
        } else {
            // Every row is past, so ticking stops. The callback of the load below replaces
            // todaysJadwal with tomorrow's rows and restarts the timer; updateList false keeps
            // today's list on screen. If tomorrow has no rows, the flow falls through to
            // getLast7Row(false) and a remote fetch.
            mTimer?.cancel()


            val calendarTomorrow = Calendar.getInstance()
            // Adding to DAY_OF_YEAR rolls over month and year ends.
            calendarTomorrow.add(Calendar.DAY_OF_YEAR, 1)
            getAllLocalJadwal(
                dateFormatFromTimeLong(
                    calendarTomorrow.timeInMillis,
                    "yyyy-MM-dd",
                    true
                ),
                updateList = false
            )
        }
    }

    /**
     * Runs on the Timer's own thread, which is why setHeaderJadwal publishes with postValue.
     */
    fun clockingTime() {
        setHeaderJadwal(System.currentTimeMillis())
    }

    fun startTimer(){
        initTimer()
    }
    private fun initTimer(){
        mTimer?.cancel()
        mTimer = Timer()
        initTimerTask()
        // Zero delay makes the first check run at once; after that it runs every 1000 ms.
        mTimer?.schedule(timerClockTimeTask, 0, 1000)
    }

    val last8Row = arrayListOf<JadwalModel>()
    /**
     * On success: with newLocation and both coordinates it stores that address; with newLocation
     * but a missing coordinate it asks for a location; otherwise it fetches remote schedules.
     * onFailed does nothing, so on failure no further step runs.
     */
    fun getLast7Row(
        newLocation: Boolean,
        latitude: Double? = null,
        longitude: Double? = null
    ) {
        dataRepository.getLast7Row(object : DataSource.JadwalLocalCallback {
            override fun onProgressVisibilty(showProgress: Boolean) {
                jadwalRequesting.postValue(showProgress)
            }

            override fun onSuccess(data: List<JadwalModel>?, code: Int, message: String) {
                // Cleared before filling, so a null result leaves it empty rather than holding the
                // previous rows.
                last8Row.clear()
                data?.let {
                    last8Row.addAll(it)
                }

                if (newLocation) {
                    if (latitude != null && longitude != null) {
                        saveLocalAddress(latitude, longitude)
                    } else {
                        initiateLocation()
                    }
                } else {
                    getRemoteAdzansList()
                }
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {

            }

            override fun onFinish() {

            }
        })
    }

    /**
     * Has three modes. An empty today only checks whether local rows exist. A given date loads
     * that day into todaysJadwal and starts the timer. onlyForList only posts the rows to
     * updateJadwalList.
     */
    fun getAllLocalJadwal(today: String = "", onlyForList: Boolean = false, updateList: Boolean = true) {

        dataRepository.getAllLocalJadwal(
            today,
            object : DataSource.JadwalLocalCallback {
                override fun onProgressVisibilty(showProgress: Boolean) {
                    jadwalRequesting.postValue(showProgress)
                }

                override fun onSuccess(data: List<JadwalModel>?, code: Int, message: String) {
                    if (!onlyForList) {
                        if (today.isEmpty()) {
                            // With no local rows, a missing stored location sends the flow to the
                            // location request; otherwise the stored coordinates are used for a
                            // remote fetch.
                            if (data.isNullOrEmpty()) {
                                val currentLocation = dataRepository.getCurrentLocation()
                                if (currentLocation == null) {
                                    initiateLocation()//menginisiasi current location
                                } else {
                                    getRemoteAdzansList()
                                }
                            } else {
                                // Repeats the query with today's date and the default updateList
                                // true, so the day's rows are both shown and tracked.
                                getAllLocalJadwal(
                                    dateFormatFromTimeLong(
                                        System.currentTimeMillis(),
                                        "yyyy-MM-dd",
                                        true
                                    )
                                )
                            }
                        } else {
                            if (data.isNullOrEmpty()) {
                                // The requested day has no rows, so it goes to getLast7Row(false),
                                // which ends in a remote fetch.
                                getLast7Row(false) //mencari local berdasarkan jadwal terkahir
                            } else {
                                todaysJadwal.clear()
                                todaysJadwal.addAll(data)
                                if(updateList){
                                    updateJadwalList.value = data
                                }
                                // startTimer cancels any running Timer first, so reloading never
                                // leaves two tick loops.
                                startTimer()
                            }
                        }
                    } else {
                        updateJadwalList.value = data
                    }
                }

                override fun onFailed(statusCode: Int, errorMessage: String?) {

                }

                override fun onFinish() {

                }
            })
    }



    /**
     * Posts eventCreateAlarm and then reloads. With no title it reloads today's date, computed at
     * call time, and restarts tracking. With a title it reads todayDate in onlyForList mode, which
     * only refreshes the list.
     */
    suspend fun createAlarm(jadwal: List<JadwalModel>, titleAlarm:String = ""){
        withContext(Dispatchers.Default){
            eventCreateAlarm.postValue(null)
            if(titleAlarm.isEmpty()){
                getAllLocalJadwal(dateFormatFromTimeLong(System.currentTimeMillis(), "yyyy-MM-dd", true))
            }else{
                getAllLocalJadwal(todayDate, true)
            }

        }
    }

    fun getJadwalByMonth(month: String, titleAlarm: String = ""){
        dataRepository.getLocalJadwalByMonth(month, object :DataSource.JadwalLocalCallback{
            override fun onProgressVisibilty(showProgress: Boolean) {
                jadwalRequesting.postValue(showProgress)
            }

            override fun onSuccess(data: List<JadwalModel>?, code: Int, message: String) {
               // Null data does nothing. Otherwise a coroutine receives the month's rows together
               // with titleAlarm.
               data?.let {
                   launch(block = JadwalViewModelGetJadwalByMonthOnSuccessClosure1x1(this@JadwalViewModel, data, titleAlarm))
               }
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {

            }

            override fun onFinish() {

            }
        })
    }

    /**
     * Once the save reports finished, a follow-up coroutine is launched; a failed save does
     * nothing further.
     */
    fun saveJadwalToLocal(jadwalList: List<JadwalModel>){
        dataRepository.saveAllJadwal(jadwalList, object :BaseDataSource.GitsResponseLocalCallback{


            override fun onFailedProcess(errorMessage: String) {

            }

            override fun onFinishProcess() {
                launch(block = JadwalViewModelSaveJadwalToLocalOnFinishProcessClosure1x1(this@JadwalViewModel))
            }

        })

    }

    /**
     * Deleting before saving makes the new list replace every stored row. If the delete fails, its
     * message goes to eventGlobalMessage and nothing is saved. Both paths turn the busy flag off.
     */
    fun deleteAllJadwal(newJadwalList: ArrayList<JadwalModel>){
        jadwalRequesting.postValue(true)
        dataRepository.deleteAllJadwal(object :BaseDataSource.GitsResponseLocalCallback{
            override fun onFailedProcess(errorMessage: String) {
                jadwalRequesting.postValue(false)
                eventGlobalMessage.value = errorMessage
            }

            override fun onFinishProcess() {
                jadwalRequesting.postValue(false)
                saveJadwalToLocal(newJadwalList)
            }
        })
    }



    /**
     * Needs a stored location; without one, no request is made and no callback fires. The
     * coordinates are sent as strings.
     */
    fun getRemoteAdzansList() {

        val currentLocation = dataRepository.getCurrentLocation()
        if (currentLocation != null) {

            dataRepository.getAllRemoteAdzans(
                false, AdzanBody(
                    currentLocation.latitude.toString(),
                    currentLocation.longitude.toString()
                ),
                object : DataSource.AdzansListRemoteCallback {
                    override fun onProgressVisibilty(showProgress: Boolean) {
                        jadwalRequesting.postValue(showProgress)
                    }

                    override fun onSuccess(data: List<Adzan>?, code: Int, message: String) {
                        data?.let {
                            // Only non-null results are handed to a coroutine; a failed request
                            // does nothing further.
                            launch(block = JadwalViewModelGetRemoteAdzansListOnSuccessClosure1x1(this@JadwalViewModel, data))
                        }
                    }

                    override fun onFailed(statusCode: Int, errorMessage: String?) {

                    }

                    override fun onFinish() {

                    }

                })
        }
    }

    suspend fun mapJadwal(raw: List<Adzan>): ArrayList<JadwalModel>{
        // Converting the raw list runs on the Default dispatcher, off the main thread.
        return withContext(Dispatchers.Default, JadwalViewModelMapJadwalClosure2(raw, this@JadwalViewModel))
    }






    /**
     * Location section
     */
    val actionLookingForLocation = SingleLiveEvent<Void>()
    val eventCreateAlarm = SingleLiveEvent<Void>()

    // A new fix through the location service, or the stored location again when useLastLocation is set
    var locUpdateRequest: LocationUpdateRequestHelper = object : LocationUpdateRequestHelper {
        // reRequestLocation sets this before each request, so the value from an earlier call never
        // carries over.
        override var useLastLocation = false

        override fun requestLocationUpdate() {
            val lastLocation = dataRepository.getCurrentLocation()
            // A new fix is requested even when useLastLocation is set, if no location has been
            // stored yet.
            if (useLastLocation && lastLocation != null) {
                saveLocalAddress(lastLocation.latitude, lastLocation.longitude)
            } else {
                initiateLocation()
            }
        }
    }

    fun reRequestLocation(useLastLoc: Boolean) {
        locUpdateRequest.useLastLocation = useLastLoc
        locUpdateRequest.requestLocationUpdate()

    }

    fun initiateLocation() {
        // Only emits the event; nothing here waits for a location, which arrives later through
        // saveNewLocationToLocal or saveLocalAddress.
        actionLookingForLocation.call()
    }

    /**
     * Checks only fine location; a grant of coarse location alone returns false.
     */
    fun isPermissionLocationGranted(): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun saveLocalAddress(latitude: Double, longitude: Double) {
        launch {
            saveAddressToLocal(LatLng(latitude, longitude))
        }
    }

    /**
     * Needs a stored location; without one, nothing happens and no remote fetch follows.
     */
    fun getTimeZone(){
        dataRepository.getCurrentLocation()?.let { currentLoc ->
            dataRepository.getLocationTimezone(
                currentLoc.latitude.toString(),
                currentLoc.longitude.toString(),
                object : DataSource.TimezoneCallback {
                    override fun onFailed(statusCode: Int, errorMessage: String?) {
                        eventGlobalMessage.value = errorMessage
                    }

                    override fun onProgressVisibilty(showProgress: Boolean) {
                        jadwalRequesting.postValue(showProgress)
                    }

                    override fun onSuccess(data: TimezoneDao?, code: Int, message: String) {
                        data?.let { timezone ->
                            val gmtString = if((timezone.gmtOffset ?: 0).toString().contains("-")){
                                "-${timeFromSecondFormatHM(abs(timezone.gmtOffset?:0), "%02d:%02d")}"
                            }else{
                                "+${timeFromSecondFormatHM(timezone.gmtOffset?:0, "%02d:%02d")}"
                            }
                            // The copy keeps the coordinates and city and replaces gmt;
                            // setHeaderJadwal then uses this offset instead of "+07:00".
                            dataRepository.setCurrentLocation(currentLoc.copy(gmt = gmtString))
                            getRemoteAdzansList()
                        }
                    }

                    override fun onFinish() {

                    }
                })
        }
    }

    /**
     * Runs on the Default dispatcher because Geocoder.getFromLocation blocks. The finally block
     * stores the location even when geocoding throws or finds nothing; in that case the city is
     * empty and the empty country code makes the outsider flag true.
     */
    private suspend fun saveAddressToLocal(latLng: LatLng) {
        withContext(Dispatchers.Default) {
            var countryCode = ""
            var addressCity = ""
            val geocoder = Geocoder(context, Locale.getDefault())
            try {
                val addresses: List<Address>? =
                    geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1)
                if (!addresses.isNullOrEmpty()) {
                    val addressLine: String = addresses.first().getAddressLine(0)
                    addressCity = addresses.first().locality ?: ""
                    countryCode = addresses.first().countryCode
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }finally {
                // The outsider flag is true for any country code other than "id", including the
                // empty one left after a geocoding failure.
                dataRepository.setOutsider(countryCode.toLowerCase() != "id")
                dataRepository.setCurrentLocation(
                    CurrentLocation(
                        latLng.latitude,
                        latLng.longitude,
                        addressCity
                    )
                )
                // Called last so the time-zone lookup reads the location stored just above.
                getTimeZone()
            }
        }
    }


}
