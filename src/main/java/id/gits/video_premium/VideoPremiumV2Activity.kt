/*
 * Hosts the premium video screens in R.id.frame_container and picks the first one from the
 * "video-premium-type" launch extra, logging notification opens on the way. Back presses, the
 * offline dialog's confirm and the return to online all act on whichever fragment is in the
 * container at that moment. The repository's isOnline() value decides whether back is allowed and
 * whether watch time is posted. Results of started activities either become this activity's own
 * result before it finishes, or go to the current fragment.
 */
package id.gits.video_premium

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.google.firebase.analytics.FirebaseAnalytics

import id.ac.unpad.profolio.util.ext.showDialogOk
import id.co.lorridex.gitsutils.extensions.postEventBundle
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivity
import id.gits.gitsmvvmkotlin.main.MainActivity
import id.gits.gitsmvvmkotlin.main.base.BaseOtherActivity
import id.gits.gitsmvvmkotlin.util.OfflineModeDialogListener
import id.gits.imsakiyah.R as MainR
import id.gits.video_premium.detail.DetailVideoV2Fm
import id.gits.video_premium.detail.subscription.SubscriptionFm
import id.gits.video_premium.last_watched.LastWatchedFm
import id.gits.video_premium.myvideo.MyVideoV2Fm

import search_video.SearchVideoFm

class VideoPremiumV2Activity : BaseOtherActivity<VideoPremiumGlobalVm>(), OfflineModeDialogListener {
    override fun onSetViewModel(): VideoPremiumGlobalVm {
        return obtainVm()
    }

    fun obtainVm() : VideoPremiumGlobalVm {
        return ViewModelProviders.of(this).get(VideoPremiumGlobalVm::class.java)
    }

    override fun onOke() {
        replaceFragmentInActivity(MyVideoV2Fm.newInstance(), R.id.frame_container)
    }

    override fun backToOnline() {
        super.backToOnline()
        // Only the list and detail screens trigger a restart with 2; other fragments stay as they
        // are after reconnecting.
        if (currentFragment != null) {
            if (currentFragment is MyVideoV2Fm || currentFragment is DetailVideoV2Fm)
                MainActivity.restartApp(this, 2)
        }
    }

    var genderValidationDialog : Dialog? = null

    private val currentFragment: Fragment?
        get() = supportFragmentManager.findFragmentById(R.id.frame_container)

    var fireAnalytic : FirebaseAnalytics? = null

    /**
     * Builds the dialog from two listeners: both dismiss it, and the one passed first also sets
     * result 2281 and finishes this activity.
     */
    fun initiateLoginGenderValidation() {
        val loginButtonClick = View.OnClickListener { genderValidationDialog?.dismiss() }
        val updateButtonClick = View.OnClickListener {
            genderValidationDialog?.dismiss()
            setResult(2281)
            finish()
        }

        genderValidationDialog = showDialogOk(
            getString(MainR.string.please_fill),
            updateButtonClick,
            loginButtonClick,
            MainR.style.ViewMainColor
        )
    }

    override fun onStartWork() {
        fireAnalytic = FirebaseAnalytics.getInstance(this)
        // A non-empty "is-from-notif" value logs a generic and a value-suffixed event, e.g. "abc"
        // gives notification_opened_abc, and is then stored in the repository.
        if (intent?.getStringExtra("is-from-notif")?.isNotEmpty() == true) {
            fireAnalytic?.postEventBundle(this, "notification_opened")
            fireAnalytic?.postEventBundle(this,
                "notification_opened_" + intent.getStringExtra("is-from-notif"))
            onSetViewModel().dataRepository.setFromNotif(intent.getStringExtra("is-from-notif") ?: "")
        }
        initiateLoginGenderValidation()
        replaceFragmentInActivity(
            when (intent.getIntExtra("video-premium-type", 0)) {
                901 ->
                    DetailVideoV2Fm.newInstance(intent.getIntExtra("video-id", 0))
                904 ->
                    SearchVideoFm.newInstance()
                905 ->
                    SubscriptionFm.newInstance()
                906 ->
                    LastWatchedFm.newInstance()
                else -> MyVideoV2Fm.newInstance()
            }, R.id.frame_container
        )
    }

    override fun onBackPressed() {
        if (currentFragment != null) {
            if (currentFragment is MyVideoV2Fm) {
                // Going back from the video list is blocked while offline
                if (obtainVm().dataRepository.isOnline() != 0)
                    super.onBackPressed()
            } else {
                if (currentFragment is DetailVideoV2Fm) {
                    // Runs before super.onBackPressed, and only when isOnline() returns exactly 1,
                    // whereas the list screen accepts any non-zero value.
                    if (obtainVm().dataRepository.isOnline() == 1)
                        (currentFragment as DetailVideoV2Fm).postLastwatchTime()
                }
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For 715 with RESULT_OK, a positive "extra-event-id" is forwarded; otherwise, even with
        // null data, the result carries doingLogin as "is-after-login".
        if (requestCode == 715 && resultCode == Activity.RESULT_OK) {
            if ((data?.getIntExtra("extra-event-id", 0) ?: 0) > 0) {
                val intent = Intent()
                intent.putExtra("extra-event-id", data?.getIntExtra("extra-event-id", 0))
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                val intent = Intent()
                intent.putExtra("is-after-login", obtainVm().doingLogin)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        } else if (requestCode == 2314) {
            setResult(resultCode, data)
            finish()
        } else {
            // Any other request goes to the fragment in the container, and is dropped when the
            // container is empty.
            val fragment = supportFragmentManager.findFragmentById(R.id.frame_container)
            if (fragment != null)
                fragment.onActivityResult(requestCode, resultCode, data)
        }

    }


    override fun setLayout(): Int {
        return R.layout.activity_video_premium_v2
    }

    /**
     * Answers with the current fragment's view model isGenderExist(), treating that fragment as
     * DetailVideoV2Fm; with an empty container it returns false.
     */
    fun showGenderValidation() : Boolean {
        val fragment = supportFragmentManager.findFragmentById(R.id.frame_container)
        return if (fragment != null) {
            (fragment as DetailVideoV2Fm).obtainVm().isGenderExist()
        } else
            false
    }
}
