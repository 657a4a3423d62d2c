/*
 * Hosts one of three event screens in frame_container, chosen by the "event-page-type" intent
 * extra, and shares one EventGlobalVm with them. onStartWork builds the login and gender dialogs
 * before any fragment is attached, so showLoginValidation and showGenderValidation can display
 * them later. Each of those returns false and shows its dialog when the view model check fails.
 * Confirming either dialog finishes the activity with result code 2281. Results from started
 * activities are passed up: an event id above zero, or the payment result flag, closes this
 * activity with that result.
 */
package id.gits.feature_event

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import id.ac.unpad.profolio.util.ext.showDialogOk
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivity
import id.gits.feature_event.list.ListEventFragment
import id.gits.feature_event.ticket.TicketFragment
import id.gits.gitsmvvmkotlin.main.base.BaseOtherActivity
import id.gits.imsakiyah.R as MainR

class EventActivity : BaseOtherActivity<EventGlobalVm>() {
    override fun onSetViewModel(): EventGlobalVm {
        return obtainVm()
    }

    override fun setLayout(): Int {
        return R.layout.event_activity
    }

    override fun onStartWork() {
        initiateLoginValidationDialog()
        initiateLoginGenderValidation()
        setupToolbar()

        // A missing extra defaults to 1, which shows the event fragment. A value of 2 shows
        // tickets, and any other value, such as 0 or 3, shows the event list.
        if(intent.getIntExtra("event-page-type", 1) == 1){
            replaceFragmentInActivity(EventFragment.newInstance(), R.id.frame_container)
        }
        else if(intent.getIntExtra("event-page-type", 1) == 2){
            replaceFragmentInActivity(TicketFragment.newInstance(), R.id.frame_container)
        } else {
            replaceFragmentInActivity(ListEventFragment.newInstance(), R.id.frame_container)
        }
    }

    fun changeTitle(title: String) {
        findViewById<TextView>(R.id.tv_title).text = title
    }

    /**
     * ViewModelProviders scopes the view model to this activity, so repeated calls return the same
     * instance to the activity and its fragments.
     */
    fun obtainVm(): EventGlobalVm {
        return ViewModelProviders.of(this).get(EventGlobalVm::class.java)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For example, an id of 5 yields RESULT_OK with extra-event-id 5, whatever resultCode was.
        // An id of 0, or null data, falls through to the payment check.
        if ((data?.getIntExtra("extra-event-id", 0) ?: 0) > 0) {
            val intent = Intent()
            intent.putExtra("extra-event-id", data?.getIntExtra("extra-event-id", 0))
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else if (data != null && data.getBooleanExtra("result-payment-activity", false)) {
            // The incoming resultCode and data are forwarded unchanged.
            setResult(resultCode, data)
            finish()
        }
    }

    var genderValidationDialog: Dialog? = null


    fun initiateLoginGenderValidation() {
        val dialogCancelListener = View.OnClickListener {
            genderValidationDialog?.dismiss()
        }
        val dialogOkListener = View.OnClickListener {
            genderValidationDialog?.dismiss()
            setResult(2281)
            finish()
        }
        genderValidationDialog = showDialogOk(
                getString(MainR.string.please_fill),
                dialogOkListener, dialogCancelListener, MainR.style.ViewMainColor)
    }

    var loginValidationDialog: Dialog? = null

    fun initiateLoginValidationDialog() {
        val dialogCancelListener = View.OnClickListener {
            loginValidationDialog?.dismiss()
        }
        val dialogOkListener = View.OnClickListener {
            loginValidationDialog?.dismiss()
            setResult(2281)
            finish()
        }

        loginValidationDialog = showDialogOk(
                getString(MainR.string.should_login),
                dialogOkListener, dialogCancelListener, MainR.style.ViewMainColor)
    }

    fun showLoginValidation(): Boolean {
        val hasLoggedIn = obtainVm().hasLoggedIn()
        return if (!hasLoggedIn) {
            // Shows the dialog only if onStartWork built it and it is not already on screen.
            if (loginValidationDialog != null && loginValidationDialog?.isShowing == false) {
                loginValidationDialog?.show()
            }
            false
        } else {
            true
        }
    }

    fun showGenderValidation(): Boolean {
        val genderExists = obtainVm().isGenderExist()
        return if (!genderExists) {
            if (genderValidationDialog != null && genderValidationDialog?.isShowing == false) {
                genderValidationDialog?.show()
            }
            false
        } else {
            true
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // Returning false even after handling home lets normal menu dispatch continue, for example
        // to fragments.
        return false
    }

    fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.event_toolbar))
        supportActionBar?.apply {
            // The bar title stays blank; changeTitle writes the visible title into tv_title
            // instead.
            title = ""
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(MainR.drawable.ic_backpress)
        }
    }
}
