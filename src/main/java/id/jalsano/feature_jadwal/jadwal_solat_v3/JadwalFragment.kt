/*
 * Shows one day's prayer schedule: a list of entries, a header with the next entry's name, time,
 * banner image and live countdown, and the Gregorian and Hijri dates of the day being viewed. All
 * data comes from JadwalViewModel LiveData, which onCreateView observes and copies into views,
 * while the prev/next buttons move `todayDate` by one day and reload local rows. When the view
 * model asks for a location, the fragment checks permission, registers
 * `foregroundOnlyBroadcastReceiver` and starts ForegroundOnlyLocationService, and any location it
 * gets back is saved through the view model. Alarm events restart SchedulerService. `viewModel` is
 * lateinit and is set only by `obtainVm()`, so onCreateView must run before setupView,
 * setupHeader, refresh or navigation touch it.
 */
package id.jalsano.feature_jadwal.jadwal_solat_v3

import android.Manifest
import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson

import id.ac.unpad.profolio.util.ext.showSnackbarDefault
import id.co.lorridex.gitsutils.GitsHelper
import id.co.lorridex.gitsutils.HijriDateCalculator
import id.co.lorridex.gitsutils.data.source.local.model.JadwalModel
import id.co.lorridex.gitsutils.extensions.convertDateTolocalTimezone
import id.co.lorridex.gitsutils.extensions.dateFormatFromTimeLong
import id.co.lorridex.gitsutils.extensions.dateFormatFromTimeString
import id.co.lorridex.gitsutils.extensions.dateFromTimeString
import id.co.lorridex.gitsutils.extensions.getScreenWidth
import id.co.lorridex.gitsutils.extensions.startGpsResolutionDialog
import id.co.lorridex.gitsutils.jadwal_alarm.SchedulerService
import id.co.lorridex.gitsutils.location_service.ForegroundOnlyLocationService
import id.gits.gitsmvvmkotlin.util.PermissionMessageDialog
import id.gits.imsakiyah.R as ImsakiyahR
import id.jalsano.feature_jadwal.R
import id.jalsano.feature_jadwal.jadwal_solat_v3.jadwal_config.JadwalConfigFm

import java.util.Calendar

import timber.log.Timber

class JadwalFragment : Fragment(), JadwalListener {

  private lateinit var viewModel: JadwalViewModel
  var jadwalAdapter: JadwalAdapter? = null

  /**
   * Registered in onResume and unregistered in onPause, so a refresh broadcast is acted on only
   * while the fragment is resumed, and each one reruns the view model's whole load.
   */
  val timeChangedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
      obtainVm().startWork()
    }
  }

  override fun onResume() {
    super.onResume()
    LocalBroadcastManager.getInstance(requireActivity())
        .registerReceiver(timeChangedReceiver, IntentFilter("intent-filter-refresh-jadwal"))
    checkIsNeedtobeRefresh()
  }

  /**
   * Reads a stored flag on each resume, and a missing key counts as false. While the flag is true,
   * every resume reruns startWork.
   */
  fun checkIsNeedtobeRefresh() {
    val preferences =
      requireActivity().getSharedPreferences("weltarex-pref", Context.MODE_PRIVATE)
    val needToRefresh = preferences.getBoolean("intent-jadwal-need-to-refresh", false)
    if (needToRefresh)
      obtainVm().startWork()
  }

  /**
   * The tag lookup stops a second config dialog opening on a repeated tap. The model goes to the
   * dialog as a Gson JSON string rather than as an object.
   */
  override fun editConfig(obj: JadwalModel) {
    val fragmentByTag = childFragmentManager.findFragmentByTag(JadwalConfigFm::class.java.simpleName)
    if (fragmentByTag == null) {
      val gson = Gson()
      val json = gson.toJson(obj)
      JadwalConfigFm.newInstance(json)
          .show(childFragmentManager, JadwalConfigFm::class.java.simpleName)
    }
  }

  override fun onPause() {
    LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(timeChangedReceiver)
    super.onPause()
  }

  companion object {
    fun newInstance() = JadwalFragment()
  }

  /**
   * One receiver serves the three actions registered in startLocationForegroundService. A location
   * or a "not available" result unregisters it, which removes it from all three filters at once.
   * The turn-GPS action leaves it registered so a location that comes after the GPS dialog can
   * still arrive.
   */
  var foregroundOnlyBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      if (intent.action == "intent.action.FOREGROUND_ONLY_LOCATION_BROADCAST") {
        val location = intent.getParcelableExtra<Location>("intent.extra.LOCATION")
        LocalBroadcastManager.getInstance(context)
            .unregisterReceiver(this)
        // The broadcast can land after the fragment is removed, so the save happens only while
        // `isAdded`.
        if (location != null && isAdded) {
          obtainVm().saveNewLocationToLocal(location)
        }
      } else if (intent.action == "location.not.available") {
        Timber.d("Location not available")
        if (!isDetached) {
          LocalBroadcastManager.getInstance(context)
              .unregisterReceiver(this)
        }
      } else {
        // Reached for the ".turn.gps" action, whose intent carries the PendingIntent for the
        // system GPS resolution dialog.
        val pending = intent.getParcelableExtra<PendingIntent>("intent.extra.pending")
        pending?.let {
          requireActivity().startGpsResolutionDialog(it)
        }
      }

    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    obtainVm().requirePermission.observe(viewLifecycleOwner, androidx.lifecycle.Observer {

    })
    // Unlike the other observers this one is tied to the fragment's lifecycle, not the view's. It
    // either starts the location service or first shows the permission explanation dialog.
    obtainVm().actionLookingForLocation.observe(this, androidx.lifecycle.Observer {
      if (obtainVm().isPermissionLocationGranted()) {
        startLocationForegroundService()
      } else {
        showMessagePermissionDialog()
      }
    })

    obtainVm().turnOnGps.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
      it?.let {
        requireActivity().startGpsResolutionDialog(it)
      }
    })

    // Stops and then starts SchedulerService so it restarts and picks up the new alarms. From API
    // 26 a foreground start is needed.
    obtainVm().eventCreateAlarm.observe(viewLifecycleOwner, Observer {
      activity?.stopService(Intent(requireActivity(), SchedulerService::class.java))
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        activity?.startForegroundService(Intent(requireActivity(), SchedulerService::class.java))
      } else {
        activity?.startService(Intent(requireActivity(), SchedulerService::class.java))
      }
    })

    // Swaps the adapter rows and redraws the header dates. Navigation posts an empty list here
    // first, so the dates change at once.
    obtainVm().updateJadwalList.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
      if (it != null) {
        jadwalAdapter?.replaceData(it)
        this@JadwalFragment.setHeaderList()
      }
    })

    obtainVm().timerUpdate.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
      // Null or blank ticks are skipped, so the last countdown text stays on screen.
      if (!it.isNullOrEmpty()) {
        requireView().findViewById<TextView>(R.id.txt_jadwalSolat_headerCountdown).text = it
      }
    })

    obtainVm().nextJadwal.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
      if (it != null) {
        setupHeader(it)
        // Builds the next entry's local time with the location's offset, which is "+07:00" when
        // none is stored. For example "18:00 +07:00" is moved into the device zone, and its
        // millisecond distance from now becomes the countdown length. The pattern follows the API
        // level: XXX (API 24+) reads the colon offset, and Z is used below that.
        var dateTime = it.date + " " + it.time + " " + (obtainVm().dataRepository.currentLocation?.gmt
          ?: "+07:00")
        dateTime = convertDateTolocalTimezone(
          dateTime,
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) "yyyy-MM-dd HH:mm XXX" else "yyyy-MM-dd HH:mm Z"
        )
        val dt = dateFromTimeString(
          dateTime,
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) "yyyy-MM-dd HH:mm XXX" else "yyyy-MM-dd HH:mm Z",
          true
        )
        val nextTimer = dt.time - System.currentTimeMillis()
        viewModel.createTimer(nextTimer)
        viewModel.startCountdownTimer()
      }
    })

    obtainVm().jadwalRequesting.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
      it?.let {
        requireView().findViewById<ProgressBar>(R.id.statelayoutJadwal).visibility =
            if (it) View.VISIBLE else View.GONE
      }
    })
    obtainVm().eventGlobalMessage.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
      if (!it.isNullOrEmpty()) {
        view?.showSnackbarDefault(it, Snackbar.LENGTH_SHORT)
      }
    })

    // Loading starts before the layout is inflated. Results reach the views through the observers
    // above once the view lifecycle is active.
    obtainVm().startWork()
    return inflater.inflate(R.layout.jadwal_fragment, container, false)
  }

  /**
   * The time is shown in 12-hour form, so "18:00" in the device zone becomes "06:00 PM". The
   * banner is chosen from the lowercased title: "imsakiyah" reuses the subuh image, and any title
   * not listed gets img_terbit.
   */
  fun setupHeader(jadwalModel: JadwalModel) {
    requireView().findViewById<TextView>(R.id.txt_jadwalSolat_headerAddress).text =
        viewModel.dataRepository.currentLocation?.address ?: ""
    requireView().findViewById<TextView>(R.id.txt_jadwalSolat_headerName).text = jadwalModel.title
    val dateTime = convertDateTolocalTimezone(
      jadwalModel.date + " " + jadwalModel.time + " " + (viewModel.dataRepository.currentLocation?.gmt
        ?: "+07:00"),
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) "yyyy-MM-dd HH:mm XXX" else "yyyy-MM-dd HH:mm Z"
    )

    requireView().findViewById<TextView>(R.id.txt_jadwalSolat_headerTime).text =
        dateFormatFromTimeString(
          dateTime,
          if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) "yyyy-MM-dd HH:mm Z" else "yyyy-MM-dd HH:mm XXX",
          "hh:mm aa", false
        )
    val imgv = requireView().findViewById<ImageView>(R.id.imgv_banner)
    val title = jadwalModel.title.toLowerCase()

    val image = when (title) {
      "subuh" -> ImsakiyahR.drawable.img_subuh
      "maghrib" -> ImsakiyahR.drawable.img_maghrib
      "dhuha" -> ImsakiyahR.drawable.img_dhuha
      "dzuhur" -> ImsakiyahR.drawable.img_dzuhur
      "ashar" -> ImsakiyahR.drawable.img_ashar
      "isya" -> ImsakiyahR.drawable.img_isya
      "imsakiyah" -> ImsakiyahR.drawable.img_subuh
      else -> ImsakiyahR.drawable.img_terbit
    }

    imgv.setImageResource(image)
  }

  /**
   * ViewModelProviders returns the same instance for this fragment each time, so repeated calls
   * are cheap. Each call also sets the lateinit field that other methods read directly.
   */
  fun obtainVm(): JadwalViewModel {
    viewModel = ViewModelProviders.of(this)[JadwalViewModel::class.java]
    return viewModel
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupView()
  }

  /**
   * Asks the view model for the schedule of the entry's title, keyed by the real current date
   * rather than the day being viewed.
   */
  fun refresh(jadwalModel: JadwalModel) {
    viewModel.getJadwalByMonth(
      dateFormatFromTimeLong(
        System.currentTimeMillis(),
        "yyyy-MM-dd", true
      ), jadwalModel.title
    )

  }

  /**
   * Runs when request 345678 returns OK. With permission already held it starts location tracking,
   * and otherwise it asks the system for permission.
   */
  fun onUserAgreed() {
    if (obtainVm().isPermissionLocationGranted())
      startLocationForegroundService()
    else
      showPermissionDialog()
  }

  /**
   * If the tracking preference says the service is running, it is stopped first so the start below
   * restarts it. From API 26 startForegroundService is needed.
   */
  fun startLocationForegroundService() {
    LocalBroadcastManager.getInstance(requireContext())
        .registerReceiver(
          foregroundOnlyBroadcastReceiver,
          IntentFilter("intent.action.FOREGROUND_ONLY_LOCATION_BROADCAST")
        )
    LocalBroadcastManager.getInstance(requireContext())
        .registerReceiver(
          foregroundOnlyBroadcastReceiver,
          IntentFilter("intent.action.FOREGROUND_ONLY_LOCATION_BROADCAST.turn.gps")
        )
    LocalBroadcastManager.getInstance(requireContext())
        .registerReceiver(
          foregroundOnlyBroadcastReceiver,
          IntentFilter("location.not.available")
        )
    if (GitsHelper.SharedPreferenceUtil.getLocationTrackingPref(requireActivity())) {
      requireActivity().stopService(
        Intent(
          requireActivity(),
          ForegroundOnlyLocationService::class.java
        )
      )
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
      requireActivity().startForegroundService(
        Intent(
          requireActivity(),
          ForegroundOnlyLocationService::class.java
        )
      )
    else
      requireActivity().startService(
        Intent(
          requireActivity(),
          ForegroundOnlyLocationService::class.java
        )
      )
  }

  /**
   * Request code 123 is matched in onRequestPermissionsResult. The same number also means another
   * request in onActivityResult.
   */
  fun showPermissionDialog() {
    ActivityCompat.requestPermissions(
        requireActivity(), arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION), 123
      );
  }

  fun showMessagePermissionDialog() {
    val fragment = requireActivity().supportFragmentManager.findFragmentByTag("PermissionMessageDialog")
    if (fragment == null) {
      val dialog =
          PermissionMessageDialog.newInstance(
            this@JadwalFragment
          )
      dialog.isCancelable = false
      dialog.show(requireActivity().supportFragmentManager, "PermissionMessageDialog")
    }
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    if (requestCode == 123){
      if(grantResults.isNotEmpty()){
        // The array holds two permissions, so checking the first and last results covers both. Any
        // denial, or an empty result from a cancelled request, does nothing.
        if(grantResults.first() == PackageManager.PERMISSION_GRANTED && grantResults.last() == PackageManager.PERMISSION_GRANTED){
          startLocationForegroundService()
        }
      }
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (requestCode == GitsHelper.Const.RESOLUTION_GPS_REQUEST_CODE) {
      // If the user declines turning on GPS, the service is stopped because it cannot get a
      // location.
      if (resultCode != Activity.RESULT_OK) {
        requireActivity().stopService(
          Intent(
            requireActivity(),
            ForegroundOnlyLocationService::class.java
          )
        )
      }
    } else if (requestCode == 123) {
      if (resultCode == Activity.RESULT_OK) {
        requireActivity().setResult(200)
        // Goes back to the real current day and loads rows for the coordinates returned in the
        // extras. Missing extras give 0.0.
        viewModel.todayDate = dateFormatFromTimeLong(
          System.currentTimeMillis(),
          "yyyy-MM-dd", true
        )
        viewModel.getLast7Row(
          true,
          data?.getDoubleExtra("LOKASI_LAT", 0.0) ?: 0.0,
          data?.getDoubleExtra("LOKASI_LONG", 0.0) ?: 0.0
        )
      }
    } else if (requestCode == 345678) {
      if (resultCode == Activity.RESULT_OK)
        onUserAgreed()
    }
  }


  /**
   * Both texts come from `todayDate` ("yyyy-MM-dd"): one shows the full weekday and month name,
   * the other its Hijri conversion.
   */
  fun setHeaderList() {
    requireView().findViewById<TextView>(R.id.txt_jadwalSolat_dateMasehi).text =
        dateFormatFromTimeString(
          viewModel.todayDate,
          "yyyy-MM-dd", "EEEE, dd MMMM yyyy", true
        )
    requireView().findViewById<TextView>(R.id.txt_jadwalSolat_dateHijr).text =
        HijriDateCalculator().convertDateToHijri(viewModel.todayDate)
  }

  fun setupView() {
    // The adapter starts empty and gets its rows from the updateJadwalList observer.
    jadwalAdapter = JadwalAdapter(ArrayList(0), this@JadwalFragment, viewModel)
    requireView().findViewById<RecyclerView>(R.id.recycler_jadwalSolat).adapter =
        jadwalAdapter
    requireView().findViewById<FrameLayout>(R.id.img_jadwalSolat_prevSchedule).setOnClickListener {
      this@JadwalFragment.navigation(false)
    }
    requireView().findViewById<FrameLayout>(R.id.img_jadwalSolat_nextSchedule).setOnClickListener {
      this@JadwalFragment.navigation(true)
    }
    setHeaderList()

    //set banner height
    val image = requireView().findViewById<ImageView>(R.id.imgv_banner)
    val layoutParams = requireView().findViewById<ImageView>(R.id.imgv_banner).layoutParams
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
    // The banner gets a 9:4 shape. The multiply comes before the integer divide to keep precision:
    // a 1080 px width gives 4320 / 9 = 480 px.
    layoutParams.height = 4 * requireActivity().getScreenWidth() / 9
    image.layoutParams = layoutParams
  }

  fun navigation(isNext: Boolean) {
    val cal = Calendar.getInstance()
    cal.time = dateFromTimeString(viewModel.todayDate, "yyyy-MM-dd", false)
    // Adding to DAY_OF_YEAR rolls over month and year ends, so stepping past the last day of a
    // month lands on the next month's first day.
    cal.add(Calendar.DAY_OF_YEAR, if (isNext) 1 else -1)
    viewModel.todayDate =
        dateFormatFromTimeLong(cal.timeInMillis, "yyyy-MM-dd", true)
    // Clearing the list first keeps the old day's rows from showing while the new day loads.
    viewModel.updateJadwalList.value = emptyList()
    viewModel.getAllLocalJadwal(viewModel.todayDate, true)
  }
}
