/*
 * Shows one of two detail fragments in its frame container, chosen by an int page-type extra. A
 * value of 1 opens DetailTrxHistoryFm for the reference-code extra, and any other value opens
 * PaymentDirectionFm. startThisActivity only builds the Intent with both extras; the caller must
 * start it. Toolbar styling mirrors PpobActivity's setupToolbarStyle but touches no logo view.
 */
package id.weltarex.pay.mvvm.ppob.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import id.weltarex.pay.R
import id.weltarex.pay.base.BaseFragment
import id.weltarex.pay.mvvm.ppob.main.topup_balance.PaymentDirectionFm
import id.weltarex.pay.mvvm.ppob.main.trx_history.DetailTrxHistoryFm
import id.weltarex.pay.util.replaceFragmentInActivity

class PpobDetailActivity : AppCompatActivity() {

  // activity

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_ppob_detail)

    setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_detail_ppob))
    supportActionBar?.setDisplayHomeAsUpEnabled(true)

    val fragment: BaseFragment<*>

    // A missing page-type extra reads as 0 and so selects PaymentDirectionFm, as does any value
    // other than 1.
    if (intent.getIntExtra(EXTRA_PAGE_TYPE, 0) == 1) {
      // A missing reference code becomes an empty string rather than null.
      fragment = DetailTrxHistoryFm.newInstance(intent.getStringExtra(EXTRA_REF_CODE) ?: "")
    } else {
      fragment = PaymentDirectionFm.newInstance()
    }

    // Unlike PpobActivity, no deep-link extra is checked; the chosen fragment is the whole
    // content.
    replaceFragmentInActivity(fragment, R.id.frame_container)
  }

  fun setupToolbarStyle(isHome: Boolean = false, showLogo: Boolean = false) {
    val primaryColor = ContextCompat.getColor(this,
        if (isHome) R.color.color3E8CEA else android.R.color.white)
    val textAppearance = if (isHome) R.style.TextToolbarLandingPage else R.style.TextToolbarGeneral

    findViewById<LinearLayout>(R.id.lin_toolbar_parent).setBackgroundColor(primaryColor)

    findViewById<Toolbar>(R.id.toolbar_detail_ppob).setTitleTextAppearance(this, textAppearance)

    findViewById<View>(R.id.view_divider).visibility = if (isHome) View.INVISIBLE else View.VISIBLE

    supportActionBar?.setHomeAsUpIndicator(if (isHome)
      R.drawable.ic_close_landing_page else R.drawable.ic_nav_back)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      // This class does not override onBackPressed, so the default back action runs directly and
      // the fragment's onBack is not asked first.
      android.R.id.home -> onBackPressed()
    }
    return super.onOptionsItemSelected(item)
  }

  companion object {
    // public members
    const val EXTRA_PAGE_TYPE = "extra-page-type"
    /**
     * Both keys are shared between startThisActivity, which writes them, and onCreate, which reads
     * them.
     */
    const val EXTRA_REF_CODE = "extra-ref-code"

    /**
     * Despite its name, it returns the Intent without starting anything; pageType 1 selects the
     * transaction-history detail.
     */
    fun startThisActivity(context: Context, refCode: String, pageType: Int): Intent {
      val intent = Intent(context, PpobDetailActivity::class.java)
      intent.putExtra(EXTRA_REF_CODE, refCode)
      intent.putExtra(EXTRA_PAGE_TYPE, pageType)
      return intent
    }
  }
}
