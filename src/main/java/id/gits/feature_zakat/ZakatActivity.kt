/*
 * Hosts every zakat screen in one fragment container. On a fresh start it shows the report of one
 * transaction when the page-type extra is "transact_report", and the list of zakat types for any
 * other value or none. Child fragments call changeTitle to set the visible title and obtainVm to
 * share one ZakatViewModel scoped to this activity. They call showPayment to push the payment page
 * onto the back stack above a calculator.
 */
package id.gits.feature_zakat

import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import com.google.firebase.analytics.FirebaseAnalytics
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivity
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivityWithBackStack
import id.co.lorridex.gitsutils.mvvm.payment.PaymentFragment
import id.gits.feature_zakat.detail.ZakatDetailFragment

/**
 * The Baznas corner: the zakat types and their calculators, or (EXTRA-ZAKAT-PAGE-TYPE "transact_report")
 * the report of one zakat transaction (EXTRA-ZAKAT-REPORT-ID) from the activity tab.
 */
class ZakatActivity : AppCompatActivity() {
    /**
     * Set in onCreate; ZakatFragment reads it to post its type-selection event.
     */
    var fireAnalytic: FirebaseAnalytics? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zakat)
        fireAnalytic = FirebaseAnalytics.getInstance(this)

        setSupportActionBar(findViewById<Toolbar>(R.id.zakat_toolbar))
        supportActionBar?.let {
            it.title = ""
            it.setHomeAsUpIndicator(id.gits.imsakiyah.R.drawable.ic_backpress)
            it.setDisplayHomeAsUpEnabled(true)
        }

        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // fragment already shown and adding another here would stack a duplicate.
        if (savedInstanceState == null) {
            if (intent.getStringExtra("EXTRA-ZAKAT-PAGE-TYPE") == "transact_report") {
                // A missing report id falls back to 0 and is still passed on to the detail page.
                replaceFragmentInActivity(ZakatDetailFragment.newInstance(intent.getIntExtra("EXTRA-ZAKAT-REPORT-ID", 0)), R.id.frame_container)
            } else {
                replaceFragmentInActivity(ZakatFragment.newInstance(), R.id.frame_container)
            }
        }
    }

    /**
     * Writes into the layout's own title view, since the action bar title is blanked in onCreate.
     */
    fun changeTitle(title: String) {
        findViewById<TextView>(R.id.tv_title).text = title
    }

    /** The payment page of a zakat ([paymentModel] as its view model gives it), over the calculator. */
    fun showPayment(paymentModel: String) {
        // Added with a back stack entry, so Back leaves the payment page and shows the calculator
        // again.
        replaceFragmentInActivityWithBackStack(PaymentFragment.newInstance(paymentModel, 5), R.id.frame_container)
        changeTitle(getString(R.string.payment))
    }

    /**
     * Scoped to the activity, so ZakatFragment and the fitrah and mal calculators get the same
     * instance and pass the chosen type's id, minimum and lebaran date through it.
     */
    fun obtainVm(): ZakatViewModel = ViewModelProviders.of(this).get(ZakatViewModel::class.java)

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow acts as Back, so it pops a stacked fragment before it closes the activity.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
