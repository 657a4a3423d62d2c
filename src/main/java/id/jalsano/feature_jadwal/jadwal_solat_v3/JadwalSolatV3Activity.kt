/*
 * Hosts the prayer schedule screen: it places a JadwalFragment in frame_container, shows a banner
 * ad, preloads an interstitial and wires toolbar actions for location and qibla. Activity and
 * permission results are forwarded to that fragment. A location request first passes a network
 * check, then a persisted press counter decides between showing the interstitial and opening a
 * location-choice dialog. That dialog's buttons either refresh the fragment's schedule for today
 * or open the manual location screen.
 */
package id.jalsano.feature_jadwal.jadwal_solat_v3

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import id.ac.unpad.profolio.util.ext.gone
import id.ac.unpad.profolio.util.ext.navigatorImplicit
import id.ac.unpad.profolio.util.ext.showToast
import id.co.lorridex.gitsutils.DrawableClickListener
import id.co.lorridex.gitsutils.GitsHelper
import id.co.lorridex.gitsutils.extensions.dateFormatFromTimeLong
import id.co.lorridex.gitsutils.extensions.isNetworkAvailable
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivity
import id.gits.gitsmvvmkotlin.main.base.BaseOtherActivity
import id.jalsano.feature_jadwal.R
import kotlinx.android.synthetic.main.activity_jadwal_solat_v3.*

class JadwalSolatV3Activity: BaseOtherActivity<JadwalViewModel>() {

    // Stays null until the load in setupInterstialAds succeeds. No failure callback is handled, so
    // a failed load leaves it null.
    private var interstitialAd: InterstitialAd? = null

    override fun setLayout(): Int = R.layout.activity_jadwal_solat_v3

    override fun onSetViewModel(): JadwalViewModel = obtainVm()

    fun obtainVm() = ViewModelProviders.of(this).get(JadwalViewModel::class.java)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded by hand so the fragment in frame_container also receives results of requests
        // it started.
        supportFragmentManager.findFragmentById(R.id.frame_container)?.let {
            it.onActivityResult(requestCode, resultCode, data)
        }

        // 123 is the request code used when opening the manual location screen. After an OK result
        // from it, the banner is hidden after a 250 ms delay.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            Handler().postDelayed({ gone(adView) }, 250)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        supportFragmentManager.findFragmentById(R.id.frame_container)?.let {
            it.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                super.onBackPressed()
            }
            R.id.action_home_show_location -> {
                // Returning false leaves the item unhandled for users the repository marks as
                // outsiders.
                if (onSetViewModel().dataRepository.isOutsider()) return false
                showMyLocation()
            }
            R.id.action_home_show_qibla -> {
                navigatorImplicit(this, "id.jalsano.feature_kiblat.KiblatActivity") {}
            }
            else -> return false
        }
        return true
    }

    // MobileAds is initialised before the banner and interstitial requests are made, and the
    // toolbar is set up before the fragment is added.
    override fun onStartWork() {
        MobileAds.initialize(this)
        setupToolbar()
        replaceFragmentInActivity(this, JadwalFragment.newInstance(), R.id.frame_container)
        showAds()
        setupInterstialAds()
    }

    private fun showAds() {
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    private fun showGetCurrentLocationDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.adzan_location_dialog)
        val window: Window? = dialog.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Back presses and outside touches cannot close the dialog. Only the header's right
        // drawable or one of the two buttons dismisses it.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()

        dialog.findViewById<TextView>(R.id.txt_adzanLocation_header).setOnTouchListener(
                object :
                        DrawableClickListener.RightDrawableClickListener(dialog.findViewById(R.id.txt_adzanLocation_header)) {
                    override fun onDrawableClick(): Boolean {
                        dialog.dismiss()
                        return true
                    }
                }
        )
        dialog.findViewById<Button>(R.id.btn_adzanLocation_usingCurrentLocation).setOnClickListener {
            try {
                dialog.dismiss()
                val fragment = supportFragmentManager.findFragmentById(R.id.frame_container)

                fragment?.let {
                    // Only a JadwalFragment is refreshed. Its view model gets today's date as
                    // yyyy-MM-dd and reloads through getLast7Row(true).
                    if (it !is JadwalFragment) return@let
                    setResult(200)
                    it.obtainVm().todayDate = dateFormatFromTimeLong(System.currentTimeMillis(), "yyyy-MM-dd", true)
                    it.obtainVm().getLast7Row(true)
                }

            } catch (e: Exception) {
            }
        }
        dialog.findViewById<Button>(R.id.btn_adzanLocation_usingManualLocation).setOnClickListener {
            dialog.dismiss()
            // Uses request code 123, which onActivityResult checks when this screen returns.
            navigatorImplicit(this, "id.jalsano.feature_lokasi.LokasiActivity", 123, false) {}
        }
    }

    // counter arrives already incremented by showMyLocation. With an ad loaded and counter at
    // least 3, the ad is shown instead of the dialog and the stored count resets to 0: a stored 2
    // becomes 3 and triggers the ad. Otherwise the count is saved and the dialog opens. Without a
    // loaded ad the count keeps growing until one loads.
    private fun showInterstialAds(counter: Int) {
        interstitialAd?.let {
            if (counter >= 3) {
                it.show(this)
                GitsHelper.Preference.savePref(this, "GOOGLE_INTERSTIAL_ADS_COUNTER", 0)
            } else {
                GitsHelper.Preference.savePref(this, "GOOGLE_INTERSTIAL_ADS_COUNTER", counter)
                showGetCurrentLocationDialog()
            }

        } ?: run {
            GitsHelper.Preference.savePref(this, "GOOGLE_INTERSTIAL_ADS_COUNTER", counter)
            showGetCurrentLocationDialog()
        }
    }

    private fun setupInterstialAds() {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
                this,
                getString(R.string.banner_ad_unit_id),
                adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(ad: InterstitialAd) {
                        interstitialAd = ad
                    }
                })
    }

    private fun showMyLocation() {
        // With no connection only a toast is shown, and the stored counter is left unchanged.
        if (isNetworkAvailable(this, this)) {
            val counter = GitsHelper.Preference.getPrefInt(this, "GOOGLE_INTERSTIAL_ADS_COUNTER") + 1
            showInterstialAds(counter)
        } else {
            showToast(this, "Tidak ada koneksi internet. Pastikan koneksi internet Anda dalam keadaan hidup.")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.home_menu, menu)
        return true
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar as Toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(id.gits.imsakiyah.R.drawable.ic_backpress)
    }

}
