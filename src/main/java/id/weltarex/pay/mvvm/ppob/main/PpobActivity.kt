/*
 * Hosts the PPOB flow in one frame container, starting with PpobHomeFm. Back presses, including
 * the toolbar home button, are routed to the fragment in the container, which decides through
 * onBack whether the activity's default back runs. A deep-link extra makes the home fragment
 * switch to its history view after a short delay. setupToolbarStyle switches the toolbar between a
 * home look and a general look, and obtainVm returns a PpobMainGlobalVM through the
 * obtainViewModel helper.
 */
package id.weltarex.pay.mvvm.ppob.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import id.weltarex.pay.R
import id.weltarex.pay.base.BaseFragment
import id.weltarex.pay.util.obtainViewModel
import id.weltarex.pay.util.replaceFragmentInActivity

class PpobActivity : AppCompatActivity() {

  // activity

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_ppob)

    setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_ppob))
    supportActionBar?.setDisplayHomeAsUpEnabled(true)

    replaceFragmentInActivity(PpobHomeFm.newInstance(), R.id.frame_container)

    checkDeeplink(intent)
  }

  fun setupToolbarStyle(isHome: Boolean = false, showLogo: Boolean = false) {
    val primaryColor = ContextCompat.getColor(this,
        if (isHome) R.color.color3E8CEA else android.R.color.white)
    val textAppearance = if (isHome) R.style.TextToolbarLandingPage else R.style.TextToolbarGeneral

    findViewById<LinearLayout>(R.id.lin_toolbar_parent).setBackgroundColor(primaryColor)

    findViewById<Toolbar>(R.id.toolbar_ppob).setTitleTextAppearance(this, textAppearance)

    findViewById<ImageView>(R.id.imgv_logo).visibility = if (showLogo) View.VISIBLE else View.INVISIBLE

    findViewById<View>(R.id.view_divider).visibility = if (isHome) View.INVISIBLE else View.VISIBLE

    supportActionBar?.setHomeAsUpIndicator(if (isHome)
      R.drawable.ic_close_landing_page else R.drawable.ic_nav_back)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      // After onBackPressed runs, the superclass is still consulted and its result is returned.
      android.R.id.home -> onBackPressed()
    }
    return super.onOptionsItemSelected(item)
  }

  /**
   * Asks the current fragment first; the default back action runs only when it returns true
   * or no fragment is shown.
   */
  override fun onBackPressed() {
    supportFragmentManager.findFragmentById(R.id.frame_container)?.let {
      // Every fragment placed in the container must extend BaseFragment, or this cast throws
      // ClassCastException.
      if ((it as BaseFragment<*>).onBack()) superBack()
    } ?: run {
      superBack()
    }
  }

  // reuse code

  fun superBack() = super.onBackPressed()

  val currentFm: Fragment?
    get() {
      return supportFragmentManager.findFragmentById(R.id.frame_container)
    }

  fun obtainVm(): PpobMainGlobalVM {
    return obtainViewModel(PpobMainGlobalVM::class.java)
  }

  private fun checkDeeplink(intent: Intent?) {
    if (intent == null) return
    if (intent.getBooleanExtra("is_deep_link_flag", false)) {
      // The 300 ms delay lets the home fragment added in onCreate be in the container when
      // checked. If another fragment is current by then, nothing happens.
      Handler(Looper.getMainLooper()).postDelayed({
        currentFm?.let {
          if (it is PpobHomeFm) {
            it.moveToHistory()
          }
        }
      }, 300)
    }
  }

  companion object {
    // public members

    fun startThisActivity(context: Context) {
      val intent = Intent(context, PpobActivity::class.java)
      // context must be an Activity, because the cast below throws otherwise.
      intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
      (context as Activity).startActivity(intent)
    }
  }

}
