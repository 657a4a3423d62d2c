/*
 * Hosts five tab fragments behind a bottom navigation bar and switches tabs by hiding and showing
 * them rather than replacing them. onCreate sets the layout and calls setupViews, which wires
 * navItemListener and shows the home tab. Each getFragment method looks its fragment up by
 * container id in supportFragmentManager once and caches it in a field. showFragment calls all
 * five getters, so every tab switch depends on all five lookups succeeding.
 */
package id.weltarex.pay.mvvm

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import id.weltarex.pay.R
import id.weltarex.pay.mvvm.cart.CartFm
import id.weltarex.pay.mvvm.favorite.FavoriteFm
import id.weltarex.pay.mvvm.main.MainFm
import id.weltarex.pay.mvvm.notif.NotifFm
import id.weltarex.pay.mvvm.profile.ProfileFm

class MainActivity : AppCompatActivity() {
    /**
     * Cached tab fragments that stay null until the matching getFragment method first finds them;
     * later calls reuse the cached value.
     */
    var fmHome: MainFm? = null
    var fmProfile: ProfileFm? = null
    var fmFavorite: FavoriteFm? = null
    var fmNotif: NotifFm? = null
    var fmCart: CartFm? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // The layout must be set before setupViews, because setupViews looks up nav_view and the
        // fragment containers inside it.
        setContentView(R.layout.activity_main)
        setupViews()

    }

    private fun setupViews() {
        findViewById<BottomNavigationView>(R.id.nav_view).setOnNavigationItemSelectedListener(navItemListener)

        // Runs on every onCreate, including after the activity is recreated, so home is visible
        // and the other four tabs are hidden.
        showFragment(getFragmentHome())

    }

    /**
     * Returning true marks the tapped item as selected; any unmatched id falls through to false,
     * and the selection stays unchanged.
     */
    val navItemListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        when (item.itemId) {
            R.id.nav_home -> {
                showFragment(getFragmentHome())
                return@OnNavigationItemSelectedListener true
            }
            R.id.nav_favorite -> {
                showFragment(getFragmentFavorite())
                return@OnNavigationItemSelectedListener true
            }
            R.id.nav_cart -> {
                showFragment(getFragmentCart())
                return@OnNavigationItemSelectedListener true
            }
            R.id.nav_notif -> {
                showFragment(getFragmentNotif())
                return@OnNavigationItemSelectedListener true
            }
            R.id.nav_profile -> {
                showFragment(getFragmentProfile())
                return@OnNavigationItemSelectedListener true
            }
        }
        false
    }

    // START - Fragment

    fun getFragmentHome():MainFm {
        // The lookup runs only while the field is null; if the field is still null after the try
        // block, the !! on the return throws.
        try {
            if (fmHome == null) {
                fmHome = supportFragmentManager.findFragmentById(R.id.fm_home) as MainFm
            }
        } catch (ex: IllegalStateException) {
            ex.printStackTrace()
        }
        return fmHome!!
    }

    /**
     * Follows the same lookup-and-cache steps as getFragmentHome, here for the fm_favorite
     * container; the cart, notif and profile getters below do the same for their own containers.
     */
    fun getFragmentFavorite(): FavoriteFm {
        try {
            if (fmFavorite == null) {
                fmFavorite = supportFragmentManager.findFragmentById(R.id.fm_favorite) as FavoriteFm
            }
        } catch (ex: IllegalStateException) {
            ex.printStackTrace()
        }
        return fmFavorite!!
    }

    fun getFragmentCart(): CartFm {
        try {
            if (fmCart == null) {
                fmCart = supportFragmentManager.findFragmentById(R.id.fm_cart) as CartFm
            }
        } catch (ex: IllegalStateException) {
            ex.printStackTrace()
        }
        return fmCart!!
    }

    fun getFragmentNotif(): NotifFm {
        try {
            if (fmNotif == null) {
                fmNotif = supportFragmentManager.findFragmentById(R.id.fm_notif) as NotifFm
            }
        } catch (ex: IllegalStateException) {
            ex.printStackTrace()
        }
        return fmNotif!!
    }

    fun getFragmentProfile(): ProfileFm {
        try {
            if (fmProfile == null) {
                fmProfile = supportFragmentManager.findFragmentById(R.id.fm_profile) as ProfileFm
            }
        } catch (ex: IllegalStateException) {
            ex.printStackTrace()
        }
        return fmProfile!!
    }

    // Hides every tab fragment, then shows the selected one
    fun showFragment(fragment: Fragment) {
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        // All five tabs are hidden in one transaction before the target is shown, so after commit
        // exactly one tab is visible; for example, choosing nav_cart hides home through cart and
        // then shows cart.
        ft.hide(getFragmentHome())
        ft.hide(getFragmentProfile())
        ft.hide(getFragmentFavorite())
        ft.hide(getFragmentNotif())
        ft.hide(getFragmentCart())
        ft.show(fragment)
        // commit is asynchronous, so the switch takes effect on a later main-thread pass, not
        // before this method returns.
        ft.commit()
    }

    // END - Fragment
}
