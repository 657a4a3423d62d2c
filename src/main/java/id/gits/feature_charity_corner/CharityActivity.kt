/*
 * Hosts the charity screens in one activity. On start it logs notification-open analytics events,
 * passes the notification value to the shared view model's repository, optionally shows the detail
 * fragment, then sets up the toolbar. onActivityResult sets the view model's doingLogin flag when
 * a DonatingFragment is present, and onBackPressed returns that flag to the caller as
 * "is-after-login". The share item and setupToolbarDetail act on the detail screen.
 */
package id.gits.feature_charity_corner

import android.app.Activity
import android.content.Intent
import android.view.MenuItem
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders

import com.google.firebase.analytics.FirebaseAnalytics

import id.ac.unpad.profolio.util.ext.gone
import id.co.lorridex.gitsutils.CameraGalleryHelper
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivity
import id.co.lorridex.gitsutils.extensions.postEventBundle
import id.ac.unpad.profolio.util.ext.navigatorImplicit
import id.gits.feature_charity_corner.detail.DetailCharityFragment
import id.gits.feature_charity_corner.detail.donating.DonatingFragment
import id.gits.gitsmvvmkotlin.main.base.BaseOtherActivity

class CharityActivity : BaseOtherActivity<CharityGlobalVm>() {

    var editSearch: EditText? = null
    var toolbarGeneral: Toolbar? = null
    var tvTitle: TextView? = null
    var layoutSearch: LinearLayout? = null
    var fireAnalytic: FirebaseAnalytics? = null

    override fun onSetViewModel() = obtainGlobalVm()

    override fun setLayout(): Int = R.layout.charity_activity

    override fun onStartWork() {
        fireAnalytic = FirebaseAnalytics.getInstance(this)

        // Only a non-empty "is-from-notif" extra counts as a notification launch. Two events are
        // logged: a generic one and one suffixed with the extra's value, e.g.
        // "notification_opened_abc" for "abc".
        if (!intent?.getStringExtra("is-from-notif").isNullOrEmpty()) {
            fireAnalytic?.postEventBundle(this, "notification_opened")
            fireAnalytic?.postEventBundle(this, "notification_opened_${intent.getStringExtra("is-from-notif")}")
            onSetViewModel().dataRepository.setFromNotif(intent.getStringExtra("is-from-notif") ?: "")
        }

        // The detail fragment is added only when the caller passes "origin-act" as true; the extra
        // defaults to false.
        if (intent.getBooleanExtra("origin-act", false))
            replaceFragmentInActivity(DetailCharityFragment.newInstance(), R.id.frame_container)
        setupGeneralToolbar()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The result is routed by the "DonatingFragment" tag. If no fragment has that tag, nothing
        // below runs and doingLogin keeps its value.
        val frgmnt = supportFragmentManager.findFragmentByTag("DonatingFragment")
        if (frgmnt != null) {
            val frgmntVm = (frgmnt as DonatingFragment).obtainVm()
            // Login state is re-derived from whether the repository now holds a non-empty user
            // token.
            frgmntVm.isLoggedIn().value = (frgmntVm.dataRepository.userToken.isNotEmpty())
            if (data?.getBooleanExtra("intent-socmed", false) == true) {
                navigatorImplicit(this,
                        "id.gits.feature_profile.ProfileActivity",
                        requestCode = 324,
                        clearAllPrevious = false) { putExtra("page-type", 1); putExtra("intent-socmed", true) }
            }
            obtainGlobalVm().doingLogin = true
        }
    }

    /**
     * ViewModelProviders returns the same instance for this activity on every call, so
     * onSetViewModel and the other methods share one doingLogin flag.
     */
    fun obtainGlobalVm() = ViewModelProviders.of(this).get(CharityGlobalVm::class.java)

    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("is-after-login", obtainGlobalVm().doingLogin)
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            id.gits.imsakiyah.R.id.menu_share -> {
                val frgmnt = supportFragmentManager.findFragmentById(R.id.frame_container)
                // Sharing goes ahead only when the container holds a fragment and the storage
                // permission check passes. The item is reported as handled either way.
                if (frgmnt != null && CameraGalleryHelper.checkStoragePermission(this))
                    (frgmnt as DetailCharityFragment).share()
                return true
            }
        }

        return false
    }

    private fun setupGeneralToolbar() {
        toolbarGeneral = findViewById(id.gits.imsakiyah.R.id.toolbar_general)
        layoutSearch = findViewById(id.gits.imsakiyah.R.id.layout_search)
        editSearch = findViewById(id.gits.imsakiyah.R.id.edt_search)
        tvTitle = findViewById(id.gits.imsakiyah.R.id.tv_title)
        setSupportActionBar(toolbarGeneral)
        toolbarGeneral?.setTitle("")
        supportActionBar?.title
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(id.gits.imsakiyah.R.drawable.ic_backpress)
    }


    fun setupToolbarDetail(title: String) {
        layoutSearch?.let { gone(it) }
        tvTitle?.text = title
    }
}
