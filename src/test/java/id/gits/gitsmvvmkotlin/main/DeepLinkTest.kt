package id.gits.gitsmvvmkotlin.main

import android.content.Intent
import android.net.Uri
import com.google.android.material.bottomnavigation.BottomNavigationView
import id.gits.gitsmvvmkotlin.R
import id.gits.gitsmvvmkotlin.ShellTestSupport
import id.gits.gitsmvvmkotlin.util.deeplink.DeeplinkActivity2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 8: weltarex://main.example/… links go through DeeplinkActivity2 and the DeepLinkDelegate to MainActivity's routes. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest : ShellTestSupport() {

    private fun follow(link: String): Intent {
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        assertEquals(DeeplinkActivity2::class.java.name, app.packageManager.resolveActivity(view, 0)?.activityInfo?.name)
        view.setClassName(app, DeeplinkActivity2::class.java.name)
        val dispatcher = start(DeeplinkActivity2::class.java, view)
        assertTrue(dispatcher.isFinishing)
        return startedFrom(dispatcher)!!
    }

    @Test
    fun aNewsLinkOpensTheNewsThroughTheMainScreen() {
        repository.setfirstInstall()
        val toMain = follow("weltarex://main.example/NEWS?id=3")
        assertEquals(MainActivity::class.java.name, toMain.component?.className)
        assertEquals(true, toMain.getBooleanExtra("is_deep_link_flag", false))
        assertEquals("3", toMain.getStringExtra("id"))

        val main = startMain(toMain)
        startedFrom(main)!!.let {
            assertEquals("id.gits.feature_news.NewsActivity", it.component?.className)
            assertEquals(3, it.getIntExtra("news-id", 0))
        }
    }

    @Test
    fun linksWithoutAnObjectOpenTheirTabAndUnknownLinksNothing() {
        repository.setfirstInstall()
        val main = startMain(follow("weltarex://main.example/CHARITY"))
        assertEquals(R.id.nav_asuh_hafizh, main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId)

        val view = Intent(Intent.ACTION_VIEW, Uri.parse("weltarex://main.example/UNKNOWN")).setClassName(app, DeeplinkActivity2::class.java.name)
        val dispatcher = start(DeeplinkActivity2::class.java, view)
        assertEquals(null, startedFrom(dispatcher))
    }
}
