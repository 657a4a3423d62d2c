/*
 * Hosts the app's main screen. Each bottom-navigation item maps to a fragment tag, and showTab
 * shows or hides those fragments in frame_container while keeping them alive. A TabLayout switches
 * the asuh item between two fragments through charitySelected. onStartWork builds the dialogs,
 * navigation and observers and shows home, then either enters offline mode or handles the launch
 * intent and starts the view model's work. Deep links, promos and results from other screens are
 * routed through destination, openActivityTab and onActivityResult, which pick a tab or start a
 * screen named by a class-name string. Location comes from a foreground service whose local
 * broadcasts reach foregroundOnlyBroadcastReceiver and are saved through the view model.
 */
package id.gits.gitsmvvmkotlin.main

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.ContentFrameLayout
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson

import id.ac.unpad.profolio.util.ext.navigatorImplicit
import id.ac.unpad.profolio.util.ext.showDialogOk
import id.ac.unpad.profolio.util.ext.showSnackbarDefault
import id.co.lorridex.gitsutils.GitsHelper
import id.co.lorridex.gitsutils.Injection
import id.co.lorridex.gitsutils.data.model.ItemLastWatch
import id.co.lorridex.gitsutils.data.model.ItemVideo
import id.co.lorridex.gitsutils.extensions.dateFormatFromTimeLong
import id.co.lorridex.gitsutils.extensions.startGpsResolutionDialog
import id.co.lorridex.gitsutils.jadwal_alarm.SchedulerService
import id.co.lorridex.gitsutils.location_service.ForegroundOnlyLocationService
import id.gits.gitsmvvmkotlin.MainGlobalViewModel
import id.gits.gitsmvvmkotlin.R
import id.gits.gitsmvvmkotlin.main.activity.UserActivityFragment
import id.gits.gitsmvvmkotlin.main.activity.detail.ActivityDetailActivity
import id.gits.gitsmvvmkotlin.main.asuh.AsuhHafizhFragment
import id.gits.gitsmvvmkotlin.main.asuh.CharityFragment
import id.gits.gitsmvvmkotlin.main.base.BaseOtherActivity
import id.gits.gitsmvvmkotlin.main.home.HomeFragment
import id.gits.gitsmvvmkotlin.main.profile.ProfileFragment
import id.gits.gitsmvvmkotlin.main.video.ItemVideoContent
import id.gits.gitsmvvmkotlin.main.video.VideoPremiumV2Fm
import id.gits.gitsmvvmkotlin.main.walkthrough.WalkthroughFragment
import id.gits.gitsmvvmkotlin.util.PermissionMessageDialog
import id.gits.gitsmvvmkotlin.util.promo.DialogPromoFragment
import id.gits.imsakiyah.R as MainR

/**
 * The main screen: the bottom navigation (home, video, asuh hafiz / charity, activity, profile or walkthrough)
 * and the prayer schedule engine (MainGlobalViewModel) whose header the home tab shows.
 */
class MainActivity : BaseOtherActivity<MainGlobalViewModel>() {

    /**
     * Set in onStartWork and null before it. getFireAnalytic below has a different JVM name so it
     * does not clash with the getter Kotlin makes for this var.
     */
    var fireAnalytic: FirebaseAnalytics? = null

    @JvmName("fireAnalyticOf")
    fun getFireAnalytic() = fireAnalytic

    /**
     * Set by callers through setAccessingFromMenu. While it is true, selecting or reselecting the
     * asuh item resets that item to the asuh fragment once, and then the flag turns false.
     */
    private var accessingFromMenu = false
    /**
     * True shows the charity fragment under the asuh item and false shows asuh. The tab listener,
     * goToCharityTab, selectAsuhTab and showTab write it.
     */
    private var charitySelected = false
    /**
     * Sign-in state as last recorded by onStartWork or refreshData. onResume compares it with the
     * current state to spot a sign-in or sign-out made on another screen.
     */
    private var wasLoggedIn = false
    /**
     * Built once in onStartWork and reused; showLoginValidation shows it only when it is not
     * already showing.
     */
    var loginValidationDialog: Dialog? = null
    var genderValidationDialog: Dialog? = null

    override fun setLayout(): Int = R.layout.activity_main

    override fun onSetViewModel(): MainGlobalViewModel = obtainVm()

    fun obtainVm(): MainGlobalViewModel = ViewModelProviders.of(this).get(MainGlobalViewModel::class.java)

    override fun onStartWork() {
        fireAnalytic = FirebaseAnalytics.getInstance(this)
        wasLoggedIn = obtainVm().hasLoggedIn()
        initiateLoginValidationDialog()
        initiateLoginGenderValidation()
        setupNavigation()
        observeGlobalVm()

        // Home is added before the intent is handled, so a deep link that selects another tab
        // leaves home created but hidden.
        showTab(R.id.nav_home)
        // 0 is the offline value, the one restartApp stores for type 1. In that case the intent is
        // not routed and no work starts.
        if (obtainVm().dataRepository.isOnline() == 0) {
            offlineMode()
        } else {
            handleIntent(intent)
            obtainVm().startWork()
            obtainVm().getPromoContent()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Intents delivered to the running activity go through the same routing as the launch
        // intent.
        if (intent != null) handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // signing in or out happens in other screens: the tabs that depend on the user follow it
        if (wasLoggedIn != obtainVm().hasLoggedIn()) {
            // Example: the user was signed out and signs in on another screen. On return,
            // refreshData(true) drops the activity tab, and a visible profile tab is rebuilt as
            // ProfileFragment through showTab's type check.
            refreshData(true)
            if (navView().selectedItemId == R.id.nav_profile) showTab(R.id.nav_profile)
        }
    }

    override fun backToOnline() {
        super.backToOnline()
        // Restarts the whole task rather than refreshing tabs, so every tab is rebuilt.
        restartApp(this, 2)
    }

    private fun navView() = findViewById<BottomNavigationView>(R.id.nav_view)

    private fun setupNavigation() {
        // Returning true lets the bottom bar mark the item as selected.
        navView().setOnNavigationItemSelectedListener {
            showTab(it.itemId)
            true
        }
        navView().setOnNavigationItemReselectedListener {
            // Reselection otherwise does nothing; only the asuh item opened from a menu is shown
            // again, which resets it to the asuh fragment.
            if (it.itemId == R.id.nav_asuh_hafizh && accessingFromMenu) showTab(it.itemId)
        }
        findViewById<TabLayout>(R.id.tab_donasi).apply {
            addTab(newTab().setText(R.string.tab_asuh_hafiz))
            addTab(newTab().setText(R.string.tab_charity))
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Position 1 is charity and 0 is asuh, in the order of the addTab calls above.
                    charitySelected = tab.position == 1
                    // The tab is redrawn only when the asuh item is current; otherwise the choice
                    // waits until that item is selected.
                    if (navView().selectedItemId == R.id.nav_asuh_hafizh) showTab(R.id.nav_asuh_hafizh)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {}

                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
        }
    }

    private fun tagOf(itemId: Int): String = when (itemId) {
        R.id.nav_video -> TAG_VIDEO
        // One navigation item has two tags, and the tab choice decides which fragment is looked up
        // or made.
        R.id.nav_asuh_hafizh -> if (charitySelected) TAG_CHARITY else TAG_ASUH
        R.id.nav_activity -> TAG_ACTIVITY
        R.id.nav_profile -> TAG_PROFILE
        else -> TAG_HOME
    }

    private fun newTab(tag: String): Fragment = when (tag) {
        TAG_VIDEO -> VideoPremiumV2Fm.newInstance()
        TAG_ASUH -> AsuhHafizhFragment.newInstance()
        TAG_CHARITY -> CharityFragment.newInstance()
        TAG_ACTIVITY -> UserActivityFragment.newInstance()
        // Reached only when the tag has no fragment, and showTab first removes a profile fragment
        // of the wrong kind, so this check decides which kind is made.
        TAG_PROFILE -> if (obtainVm().hasLoggedIn()) ProfileFragment.newInstance() else WalkthroughFragment.newInstance()
        else -> HomeFragment()
    }

    /** Shows the fragment of a bottom-navigation item; the others stay alive, hidden. */
    private fun showTab(itemId: Int) {
        // Coming from a menu forces the asuh fragment. The flag is cleared so the next selection
        // keeps the user's tab choice.
        if (itemId == R.id.nav_asuh_hafizh && accessingFromMenu) {
            accessingFromMenu = false
            charitySelected = false
        }
        val tag = tagOf(itemId)
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        var fragment = fm.findFragmentByTag(tag)
        // A profile fragment whose kind no longer matches the sign-in state is dropped. Example:
        // signed in, with a cached WalkthroughFragment, false != true, so it is removed and newTab
        // makes a ProfileFragment.
        if (fragment != null && tag == TAG_PROFILE && (fragment is ProfileFragment) != obtainVm().hasLoggedIn()) {
            transaction.remove(fragment)
            fragment = null
        }
        // Hides every other tag, including whichever of asuh or charity is not chosen, so only the
        // chosen fragment stays visible.
        TABS.filter { it != tag }.mapNotNull { fm.findFragmentByTag(it) }.forEach { transaction.hide(it) }
        if (fragment == null) transaction.add(R.id.frame_container, newTab(tag), tag) else transaction.show(fragment)
        // commitNow runs the transaction at once, so findFragmentByTag right after this call
        // already sees the added fragment.
        transaction.commitNow()

        findViewById<TabLayout>(R.id.tab_donasi).apply {
            visibility = if (itemId == R.id.nav_asuh_hafizh) View.VISIBLE else View.GONE
            // Keeps the TabLayout in line with charitySelected. Selecting a tab fires
            // onTabSelected, which calls showTab again while the asuh item is current; the second
            // call finds the positions equal and stops.
            if (selectedTabPosition != (if (charitySelected) 1 else 0)) getTabAt(if (charitySelected) 1 else 0)?.select()
        }
        // Checks the menu item directly, for calls that reach showTab without going through the
        // selection listener.
        if (navView().selectedItemId != itemId) navView().menu.findItem(itemId).isChecked = true
    }

    private fun selectTab(itemId: Int) {
        // An item that is already current is refreshed through showTab directly. Otherwise,
        // setting selectedItemId goes through the item-selected listener, which calls showTab.
        if (navView().selectedItemId == itemId) showTab(itemId) else navView().selectedItemId = itemId
    }

    private fun homeFragment() = supportFragmentManager.findFragmentByTag(TAG_HOME) as HomeFragment?

    fun goToCharityTab() {
        charitySelected = true
        selectTab(R.id.nav_asuh_hafizh)
    }

    fun selectAsuhTab() {
        charitySelected = false
        selectTab(R.id.nav_asuh_hafizh)
    }

    fun setAccessingFromMenu(fromMenu: Boolean) {
        accessingFromMenu = fromMenu
    }

    fun selectVideoTab() {
        selectTab(R.id.nav_video)
    }

    /** Shows the profile tab (or the walkthrough when signed out) once the caller, often the old tab, is done. */
    fun reSelectProfileTab() {
        // Posting runs the switch after the current message, for example after a dialog's click
        // handler has finished.
        navView().post { selectTab(R.id.nav_profile) }
    }

    /** Opens the detail of a video picked on the home tab, as the video tab does for its own items. */
    fun goToVideoDetail(item: Any) {
        // For last-watched entries the series id is used; any other type returns without opening
        // anything.
        val id = when (item) {
            is ItemLastWatch -> item.seriesId
            is ItemVideoContent -> item.id
            is ItemVideo -> item.id
            else -> return
        }
        navigatorImplicit("id.gits.video_premium.VideoPremiumV2Activity", 715, false) {
            putExtra("access-video-from-home", true)
            putExtra("video-premium-type", 901)
            putExtra("video-id", id)
        }
    }

    /** The activity tab's badge: the number of new activities, none when 0. */
    fun notifBadge(count: Int = 0) {
        // getOrCreateBadge reuses the item's badge and updates its number; a count of 0 or less
        // removes the badge.
        if (count > 0) navView().getOrCreateBadge(R.id.nav_activity).number = count
        else navView().removeBadge(R.id.nav_activity)
    }

    /** Reloads what the tabs show; [userChanged] also drops the tabs that belong to the signed-in user. */
    fun refreshData(userChanged: Boolean) {
        // Recorded first, so the next onResume sees no change.
        wasLoggedIn = obtainVm().hasLoggedIn()
        if (userChanged) {
            // The activity fragment is removed so per-user data goes with it. It is made again by
            // the next showTab for that item, which happens at once if that item is current.
            supportFragmentManager.findFragmentByTag(TAG_ACTIVITY)?.let {
                supportFragmentManager.beginTransaction().remove(it).commitNow()
                if (navView().selectedItemId == R.id.nav_activity) showTab(R.id.nav_activity)
            }
            // After a sign-out the badge is cleared.
            if (!wasLoggedIn) notifBadge()
        }
        // Only a home fragment whose view exists gets its content refreshed.
        homeFragment()?.takeIf { it.view != null }?.viewModel?.refreshContent()
    }

    fun initiateLoginValidationDialog() {
        // The first action sends the user to the profile tab, which shows the walkthrough while
        // signed out; the second action only closes the dialog.
        loginValidationDialog = showDialogOk(
            getString(MainR.string.should_login),
            View.OnClickListener {
                loginValidationDialog?.dismiss()
                reSelectProfileTab()
            },
            View.OnClickListener { loginValidationDialog?.dismiss() },
            MainR.style.ViewMainColor
        )
    }

    fun initiateLoginGenderValidation() {
        genderValidationDialog = showDialogOk(
            getString(MainR.string.please_fill),
            View.OnClickListener {
                genderValidationDialog?.dismiss()
                reSelectProfileTab()
            },
            View.OnClickListener { genderValidationDialog?.dismiss() },
            MainR.style.ViewMainColor
        )
    }

    fun showLoginValidation(): Boolean {
        return if (!obtainVm().hasLoggedIn()) {
            // isShowing == false is false for a null dialog, so nothing shows before onStartWork
            // has built it.
            if (loginValidationDialog?.isShowing == false) loginValidationDialog?.show()
            // Returns whether the caller may go on, which is false while signed out.
            false
        } else {
            true
        }
    }

    fun showLoginGenderValidation() {
        if (showLoginValidation()) {
            // A signed-in user with a gender on record opens KlinikActivity at once. Without one,
            // the dialog that leads to the profile is shown.
            if (obtainVm().isGenderExist()) {
                navigatorImplicit("id.gits.klinik_al_fatihah.KlinikActivity", 715, false, MainActivityShowLoginGenderValidationClosure)
            } else if (genderValidationDialog?.isShowing == false) {
                genderValidationDialog?.show()
            }
        }
    }

    /**
     * Opens what a deep link or a promo names: [type] is the link's path or the promo's object type (the names the
     * push messages use too), [id] the object, [code] a coupon code,
     * [link] the whole link (no route needs it), [filter] the activity filter; other paths show the home tab.
     */
    fun destination(type: String, id: Int, code: String, link: String?, filter: Int, isFromPromo: Boolean = false) {
        // Uppercased, so "news" and "News" match alike. Example: type "charity" with id 0 selects
        // the charity tab, while id 12 opens CharityActivity for 12.
        when (type.uppercase()) {
            "NEWS" -> navigatorImplicit("id.gits.feature_news.NewsActivity", 2293, false, MainActivityDestinationClosure(id))
            "HAFIZ", "ASUH_HAFIZ" -> if (id > 0) navigatorImplicit("id.gits.asuh_hafiz.AsuhHafizActivity", 817, false, MainActivityDestinationClosure2(id))
                       else selectAsuhTab()
            "REDEEM-COUPON" -> if (showLoginValidation()) {
                navigatorImplicit("id.gits.feature_coupon.CouponActivity", 715, false, MainActivityDestinationClosure3(code))
            }
            "FATIHAH", "KLINIK_ALFATIHAH" -> if (showLoginValidation()) {
                navigatorImplicit("id.gits.klinik_al_fatihah.KlinikActivity", 715, false, MainActivityDestinationClosure6(id))
            }
            "VIDEO", "VIDEO_SERIES" -> navigatorImplicit("id.gits.video_premium.VideoPremiumV2Activity", 715, false,
                MainActivityDestinationClosure7(id, false, isFromPromo))
            "CHARITY" -> if (id > 0) navigatorImplicit("id.gits.feature_charity_corner.CharityActivity", 9921, false, MainActivityDestinationClosure8(id))
                         else goToCharityTab()
            "EVENT", "FESTIVAL" -> navigatorImplicit("id.gits.feature_event.EventActivity", 715, false) {
                // Page type 1 with a positive id, otherwise 3.
                putExtra("event-page-type", if (id > 0) 1 else 3)
                putExtra("event-id-intent", id)
            }
            "ZAKAT" -> if (showLoginValidation()) {
                navigatorImplicit("id.gits.feature_zakat.ZakatActivity", 3391, false) { }
            }
            "KURBAN" -> if (showLoginValidation()) {
                navigatorImplicit("id.gits.feature_zakat.qurban.InfaqActivity", 2293, false) {
                    putExtra("EXTRA-INFAQ-TYPE-ID", id)
                }
            }
            "SHARE-KA" -> if (showLoginValidation()) ActivityDetailActivity.startActivity(this, klinikId = id)
            "ACTIVITY" -> openActivityTab(filter)
            "PROFILE" -> reSelectProfileTab()
            else -> selectTab(R.id.nav_home)
        }
    }

    /** The activity tab with the filter [filter] chosen (0 = my payments). */
    private fun openActivityTab(filter: Int) {
        val tab = supportFragmentManager.findFragmentByTag(TAG_ACTIVITY) as UserActivityFragment?
        // a tab whose view is made now (on a cold start, once this screen starts) loads the filter first, in one request
        if (tab?.view == null) supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                // Other fragments are skipped. The callback unregisters itself at the first
                // UserActivityFragment, so it runs once.
                if (f !is UserActivityFragment) return
                fm.unregisterFragmentLifecycleCallbacks(this)
                f.obtainVm().run {
                    // Only entries whose id equals filter are marked chosen, and the rest are
                    // cleared.
                    filterList.replaceAll { it.copy(chose = it.id == filter) }
                    chosenFilterId = filter
                }
                // The info text shows only for filter 2.
                v.findViewById<TextView>(R.id.tv_info).visibility = if (filter == 2) View.VISIBLE else View.GONE
            }
        }, false)
        selectTab(R.id.nav_activity)
        // Runs after selectTab, so the existing tab is already shown when its filter changes.
        tab?.view?.let { tab.selectFilter(filter) }
    }

    private fun handleIntent(intent: Intent) {
        when {
            intent.getBooleanExtra("is_deep_link_flag", false) -> {
                // A missing URI parses as empty, which has no last segment, so the type becomes ""
                // and destination falls back to home.
                val uri = Uri.parse(intent.getStringExtra("deep_link_uri") ?: "")
                // id and filter arrive as strings, and anything that is not a number becomes 0.
                destination(
                    uri.lastPathSegment ?: "",
                    (intent.getStringExtra("id") ?: "").toIntOrNull() ?: 0,
                    intent.getStringExtra("code") ?: "",
                    uri.toString(),
                    (intent.getStringExtra("filter") ?: "").toIntOrNull() ?: 0
                )
                // Removing the flag keeps a later handleIntent on this same intent object from
                // routing it again.
                intent.removeExtra("is_deep_link_flag")
            }
            intent.getBooleanExtra("result-payment-activity", false) -> {
                openActivityTab(0)
                intent.removeExtra("result-payment-activity")
            }
            // Checked only when neither flag above is set, because the when stops at its first
            // match.
            intent.getIntExtra("video-premium-type", 0) == 905 -> reSelectProfileTab()
        }
    }

    /** Offline: the downloaded videos are all the app can show. */
    fun offlineMode() {
        // Stores the offline value before opening the video screen.
        obtainVm().dataRepository.setIsOnline(0)
        navigatorImplicit("id.gits.video_premium.VideoPremiumV2Activity", 715, false) { }
    }

    private fun observeGlobalVm() {
        obtainVm().apply {
            // Schedule updates reach the home tab only while its view exists; updates that arrive
            // before then are not passed on.
            jadwalRequesting.observe(this@MainActivity, Observer {
                if (it != null) homeFragment()?.takeIf { home -> home.view != null }?.jadwalProgress(it)
            })
            nextJadwal.observe(this@MainActivity, Observer {
                if (it != null) homeFragment()?.takeIf { home -> home.view != null }?.updateMyLocationAndAdzan(it)
            })
            actionLookingForLocation.observe(this@MainActivity, Observer {
                // Any emission triggers this. Without the permission, the explanation dialog is
                // shown instead of starting the service.
                if (isPermissionLocationGranted()) startLocationForegroundService() else showMessagePermissionDialog()
            })
            turnOnGps.observe(this@MainActivity, Observer {
                it?.let { pending -> startGpsResolutionDialog(pending) }
            })
            eventCreateAlarm.observe(this@MainActivity, Observer {
                // The scheduler service is stopped and started again on each event. From API 26 a
                // service started from here must be started with startForegroundService.
                stopService(Intent(this@MainActivity, SchedulerService::class.java))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(Intent(this@MainActivity, SchedulerService::class.java))
                } else {
                    startService(Intent(this@MainActivity, SchedulerService::class.java))
                }
            })
            showPromo.observe(this@MainActivity, Observer {
                // The tag check keeps a second promo dialog from stacking on one already shown.
                // The promo is passed to the dialog as JSON text made by Gson.
                if (it != null && supportFragmentManager.findFragmentByTag("DialogPromoFragment") == null) {
                    DialogPromoFragment.newInstance(Gson().toJson(it)).show(supportFragmentManager, "DialogPromoFragment")
                }
            })
            eventGlobalMessage.observe(this@MainActivity, Observer {
                // Null or empty messages are ignored.
                if (!it.isNullOrEmpty()) {
                    findViewById<ContentFrameLayout>(android.R.id.content).showSnackbarDefault(it, Snackbar.LENGTH_SHORT)
                }
            })
        }
    }

    private val foregroundOnlyBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "intent.action.FOREGROUND_ONLY_LOCATION_BROADCAST" -> {
                    // The receiver unregisters on the first location and on
                    // "location.not.available". One call removes all three filters, so later
                    // broadcasts are ignored until startLocationForegroundService registers it
                    // again.
                    LocalBroadcastManager.getInstance(this@MainActivity).unregisterReceiver(this)
                    intent.getParcelableExtra<Location>("intent.extra.LOCATION")?.let {
                        obtainVm().saveNewLocationToLocal(it)
                    }
                }
                "location.not.available" -> LocalBroadcastManager.getInstance(this@MainActivity).unregisterReceiver(this)
                else -> intent.getParcelableExtra<PendingIntent>("intent.extra.pending")?.let {
                    // Any other action, which among the three registered filters is the turn.gps
                    // one, carries a PendingIntent that is used to ask the user to turn on
                    // location.
                    startGpsResolutionDialog(it)
                }
            }
        }
    }

    fun onUserAgreed() {
        if (obtainVm().isPermissionLocationGranted()) startLocationForegroundService() else showPermissionDialog()
    }

    fun startLocationForegroundService() {
        LocalBroadcastManager.getInstance(this).apply {
            // The same receiver is registered under three filters, so the single
            // unregisterReceiver in onReceive or onDestroy drops all of them.
            registerReceiver(foregroundOnlyBroadcastReceiver, IntentFilter("intent.action.FOREGROUND_ONLY_LOCATION_BROADCAST"))
            registerReceiver(foregroundOnlyBroadcastReceiver, IntentFilter("intent.action.FOREGROUND_ONLY_LOCATION_BROADCAST.turn.gps"))
            registerReceiver(foregroundOnlyBroadcastReceiver, IntentFilter("location.not.available"))
        }
        // When this preference is set, the running service is stopped first, so the start below
        // begins a new run.
        if (GitsHelper.SharedPreferenceUtil.getLocationTrackingPref(this)) {
            stopService(Intent(this, ForegroundOnlyLocationService::class.java))
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(Intent(this, ForegroundOnlyLocationService::class.java))
        } else {
            startService(Intent(this, ForegroundOnlyLocationService::class.java))
        }
    }

    fun showPermissionDialog() {
        // Request code 123 is matched in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(
            this, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION), 123
        )
    }

    fun showMessagePermissionDialog() {
        if (supportFragmentManager.findFragmentByTag("PermissionMessageDialog") == null) {
            PermissionMessageDialog.newInstance().apply { isCancelable = false }
                .show(supportFragmentManager, "PermissionMessageDialog")
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every requested permission must be granted. An empty result, as when the request is
        // interrupted, does nothing.
        if (requestCode == 123 && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            startLocationForegroundService()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Branches are checked in order and only the first match runs. For example, resultCode 200
        // with a payment extra only cancels the schedule timer, clears nextJadwal and reloads
        // today's local rows in yyyy-MM-dd format, without opening the activity tab.
        when {
            requestCode == GitsHelper.Const.RESOLUTION_GPS_REQUEST_CODE -> {
                // Declining the location prompt stops the location service.
                if (resultCode != Activity.RESULT_OK) stopService(Intent(this, ForegroundOnlyLocationService::class.java))
            }
            // must sign in or complete the profile first
            resultCode == 2281 -> reSelectProfileTab()
            // subscribed from the profile
            resultCode == 5 -> {
                reSelectProfileTab()
                // A missing extra counts as success, so subscribeSuccess runs unless failure is
                // flagged.
                if (data?.getBooleanExtra("is-subscription-failed", false) != true) {
                    (supportFragmentManager.findFragmentByTag(TAG_PROFILE) as? ProfileFragment)
                        ?.subscribeSuccess(data?.getBooleanExtra("is-extend-extra", false) == true)
                }
            }
            resultCode == 7 || resultCode == 13 -> refreshData(false)
            // the profile was edited
            requestCode == 324 && resultCode == Activity.RESULT_OK ->
                (supportFragmentManager.findFragmentByTag(TAG_PROFILE) as? ProfileFragment)?.obtainVm()?.loadProfileRemote()
            // the location was changed in the prayer schedule: today's rows of the new place
            resultCode == 200 -> obtainVm().apply { mTimer?.cancel(); nextJadwal.value = null }
                .getAllLocalJadwal(dateFormatFromTimeLong(System.currentTimeMillis(), "yyyy-MM-dd", true))
            data?.getBooleanExtra("result-payment-activity", false) == true -> openActivityTab(0)
            (data?.getIntExtra("extra-event-id", 0) ?: 0) > 0 -> destination("EVENT", data?.getIntExtra("extra-event-id", 0) ?: 0, "", null, 0)
            data?.getBooleanExtra("is-after-login", false) == true -> refreshData(true)
        }
    }

    override fun onDestroy() {
        // LocalBroadcastManager ignores an unregister for a receiver that is not registered, so
        // this is fine after onReceive has already unregistered it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(foregroundOnlyBroadcastReceiver)
        obtainVm().mTimer?.cancel()
        super.onDestroy()
    }

    companion object {
        private const val TAG_HOME = "tab-home"
        private const val TAG_VIDEO = "tab-video"
        private const val TAG_ASUH = "tab-asuh"
        private const val TAG_CHARITY = "tab-charity"
        private const val TAG_ACTIVITY = "tab-activity"
        private const val TAG_PROFILE = "tab-profile"
        /**
         * The order does not matter, because showTab hides every tag except the chosen one.
         */
        private val TABS = listOf(TAG_HOME, TAG_VIDEO, TAG_ASUH, TAG_CHARITY, TAG_ACTIVITY, TAG_PROFILE)

        /**
         * Starts the app again on the main screen: [type] 1 after the offline dialog (offline mode),
         * 2 when the connection is back (online again).
         */
        fun restartApp(activity: Activity, type: Int) {
            // Type 1 stores 0 (offline), and any other type stores 1.
            Injection.provideGitsRepository(activity).setIsOnline(if (type == 1) 0 else 1)
            val intent = Intent(activity, MainActivity::class.java)
            // NEW_TASK with CLEAR_TASK removes every activity of the task, so the new MainActivity
            // is the only one, and finish() ends the calling activity as well.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent)
            activity.finish()
        }
    }
}
