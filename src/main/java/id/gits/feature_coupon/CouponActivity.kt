package id.gits.feature_coupon

import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivity

/**
 * The user's coupons and vouchers, and redeeming a code. From a payment screen ("intent-from-klinik", "transact_type")
 * the list holds what fits that transaction and picking one returns it as "voucher-item".
 */
class CouponActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.coupon_activity)
        setSupportActionBar(findViewById<Toolbar>(R.id.coupon_toolbar))
        supportActionBar?.let {
            it.title = ""
            it.setHomeAsUpIndicator(id.gits.imsakiyah.R.drawable.ic_backpress)
            it.setDisplayHomeAsUpEnabled(true)
        }
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.kupon_saya)

        // Only on first creation. After recreation the fragment manager restores the existing
        // fragment, and adding again would stack a second one.
        if (savedInstanceState == null) {
            replaceFragmentInActivity(CouponFragment.newInstance(), R.id.frame_container)
        }
    }

    /**
     * The toolbar up arrow acts as the back key, so the activity closes without setting a voucher
     * result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
