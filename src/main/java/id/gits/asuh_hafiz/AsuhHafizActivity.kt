/*
 * Hosts the Asuh Hafiz screens and passes results back to whoever started it. On start it sets up
 * the toolbar and places DetailAsuhHafizFragment in frame_container. A return carrying a positive
 * "extra-event-id" is forwarded as RESULT_OK and closes the activity. Any other return while
 * DonateFragment is present refreshes that fragment's login state and sets doingLogin on the
 * shared view model, which onBackPressed reports as "is-after-login".
 */
package id.gits.asuh_hafiz

import android.app.Activity
import android.content.Intent
import android.view.MenuItem

import androidx.lifecycle.ViewModelProviders

import com.google.firebase.analytics.FirebaseAnalytics

import id.ac.unpad.profolio.util.ext.navigatorImplicit
import id.co.lorridex.gitsutils.CameraGalleryHelper
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivity
import id.gits.asuh_hafiz.databinding.AsuhHafizActivityBinding
import id.gits.asuh_hafiz.detail.DetailAsuhHafizFragment
import id.gits.asuh_hafiz.detail.donate.DonateFragment
import id.gits.gitsmvvmkotlin.main.MainActivity
import id.gits.gitsmvvmkotlin.main.base.BaseActivity
import id.gits.gitsmvvmkotlin.util.OfflineModeDialogListener

class AsuhHafizActivity : BaseActivity<AsuhHafizActivityBinding, GlobalAsuhHafizViewModel>(), OfflineModeDialogListener {
    lateinit var viewModel: GlobalAsuhHafizViewModel
    var fireAnalytic: FirebaseAnalytics? = null

    override fun bindLayoutRes(): Int = R.layout.asuh_hafiz_activity
    override fun bindToolbarId(): Int = 0

    override fun setMeesageType(): Int = 1

    override fun onOke() {
        MainActivity.restartApp(this, 1)
    }

    override fun onSetViewModel(): GlobalAsuhHafizViewModel {
        // ViewModelProviders.of(this) gives back the same activity-scoped instance on each call,
        // so every later onSetViewModel() call reads and writes the same doingLogin value.
        viewModel = ViewModelProviders.of(this).get(GlobalAsuhHafizViewModel::class.java)
        return viewModel
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            id.gits.imsakiyah.R.id.menu_share -> {
                val fragment = supportFragmentManager.findFragmentById(R.id.frame_container)
                fragment?.run {
                    // Sharing only runs once storage permission is granted, and the cast assumes
                    // frame_container holds DetailAsuhHafizFragment.
                    if (CameraGalleryHelper.checkStoragePermission(this@AsuhHafizActivity)) {
                        (fragment as DetailAsuhHafizFragment).share()
                    }
                }
                true
            }
            else -> false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Elvis binds tighter than ">", so a null data is treated as 0 and takes the else branch.
        if (data?.getIntExtra("extra-event-id", 0) ?: 0 > 0) {
            val intent = Intent()
            intent.putExtra("extra-event-id", data?.getIntExtra("extra-event-id", 0))
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            // Nothing happens unless a fragment tagged "DonateFragment" exists; loggedIn becomes
            // true only when the stored user token is non-empty.
            supportFragmentManager.findFragmentByTag("DonateFragment")?.let {
                val vm = (it as DonateFragment).obtainVm()
                vm.loggedIn.set(vm.dataRepository.userToken.isNotEmpty())

                if (data?.getBooleanExtra("intent-socmed", false) == true) {
                    // Opens the profile screen with request code 324 and page type 1 when the
                    // returned data flags a social-media login.
                    navigatorImplicit(this, "id.gits.feature_profile.ProfileActivity", 324, false) {
                        this.putExtra("page-type", 1)
                        this.putExtra("intent-socmed", true)
                    }
                }

                // The flag is set to true whenever DonateFragment is present, whatever the
                // resultCode was.
                onSetViewModel().doingLogin = true
            }
        }
    }

    override fun onBackPressed() {
        val intent = Intent()
        // Sends the login flag back so the caller can react, for example true after a return
        // through the donate flow.
        intent.putExtra("is-after-login", onSetViewModel().doingLogin)
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }

    override fun clearObserver(viewModel: GlobalAsuhHafizViewModel) {

    }

    override fun onCreateObserver(viewModel: GlobalAsuhHafizViewModel) {

    }

    fun setupToolbar() {
        setSupportActionBar(viewBinding.detailHafizToolbar)
        supportActionBar?.let {
            it.title = ""
            it.setHomeAsUpIndicator(id.gits.imsakiyah.R.drawable.ic_backpress)
            it.setDisplayHomeAsUpEnabled(true)
        }
    }

    fun changeToolbarTitle(title: String) {
        viewBinding.tvTitle.text = title
    }

    override fun onStartWork() {
        fireAnalytic = FirebaseAnalytics.getInstance(this)
        setupToolbar()
        replaceFragmentInActivity(this, DetailAsuhHafizFragment.newInstance(), R.id.frame_container)
    }
}
