/*
 * Covers the main screen's tab set and the account gates around it. The first test starts from the
 * splash screen and follows its started intent into MainActivity. It checks the five tab titles,
 * and that a signed-out user sees the walkthrough on the profile tab and gets the should_login
 * dialog. The second test signs in and drops the stored profile, so the gender gate shows
 * please_fill and starts nothing. It then reloads the profile from the server, and the same gate
 * opens the clinic.
 */
package id.gits.gitsmvvmkotlin.main

import android.app.Dialog
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import id.gits.gitsmvvmkotlin.R
import id.gits.gitsmvvmkotlin.ShellTestSupport
import id.gits.gitsmvvmkotlin.SplashscreenActivity
import id.gits.gitsmvvmkotlin.main.home.HomeFragment
import id.gits.gitsmvvmkotlin.main.profile.ProfileFragment
import id.gits.gitsmvvmkotlin.main.walkthrough.WalkthroughFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The main screen with its five tabs, reached from the splash; the login and gender prompts. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest : ShellTestSupport() {

    @Test
    fun splashOpensTheMainScreenWithFiveTabsAndTheLoginPrompt() {
        val splash = start(SplashscreenActivity::class.java)
        // Gives the splash 300 ms to start the main screen before its started intent is read.
        idle(300)
        val main = startMain(startedFrom(splash))

        val nav = main.findViewById<BottomNavigationView>(R.id.nav_view)
        assertEquals(listOf("Beranda", "Video", "Donasi", "Aktivitas", "Profil"), (0 until nav.menu.size()).map { nav.menu.getItem(it).title.toString() })
        assertTrue(main.supportFragmentManager.fragments.any { it is HomeFragment && it.isVisible })

        // signed out: the profile tab is the walkthrough, and what needs an account asks to sign in
        nav.selectedItemId = R.id.nav_profile
        assertTrue(main.supportFragmentManager.fragments.any { it is WalkthroughFragment && it.isVisible })
        // Returns false for a signed-out user and shows the prompt as a side effect; the
        // latest-dialog lookup below reads that prompt.
        assertFalse(main.showLoginValidation())
        val prompt = ShadowDialog.getLatestDialog() as Dialog
        assertTrue(prompt.isShowing)
        // The prompt's string and view ids come from the imsakiyah module's resources, not from
        // the app's R.
        assertEquals(main.getString(id.gits.imsakiyah.R.string.should_login),
            prompt.findViewById<TextView>(id.gits.imsakiyah.R.id.tv_desc_showcase).text.toString())
    }

    @Test
    fun aSignedInUserWithoutGenderIsAskedToCompleteTheProfile() {
        signIn()
        val main = startMain()
        val nav = main.findViewById<BottomNavigationView>(R.id.nav_view)
        nav.selectedItemId = R.id.nav_profile
        assertTrue(main.supportFragmentManager.fragments.any { it is ProfileFragment && it.isVisible })

        // no profile stored yet: the gender is unknown
        repository.deleteUserProfile()
        // Being signed in is enough for showLoginValidation; the gender is checked only by
        // showLoginGenderValidation.
        assertTrue(main.showLoginValidation())
        main.showLoginGenderValidation()
        val prompt = ShadowDialog.getLatestDialog() as Dialog
        assertEquals(main.getString(id.gits.imsakiyah.R.string.please_fill),
            prompt.findViewById<TextView>(id.gits.imsakiyah.R.id.tv_desc_showcase).text.toString())
        // Without a gender the gate only shows its dialog and starts no screen.
        assertEquals(null, startedFrom(main))

        // with the profile (gender) loaded from the server the clinic opens
        main.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().first().obtainVm().loadProfileRemote()
        waitUntil("the profile") { repository.loadUserProfile() != null }
        main.showLoginGenderValidation()
        assertEquals("id.gits.klinik_al_fatihah.KlinikActivity", startedFrom(main)?.component?.className)
    }
}
