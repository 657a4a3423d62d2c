/*
 * Follows the app from its launcher activity the way Android would. It starts the test server on a
 * free port and points the app at it through the yuksholat.server property. It then repeatedly
 * builds the activity named by the current intent, prints its visible texts, runs three seconds of
 * main-looper time and takes whichever activity that screen started next. The loop ends when a
 * screen starts nothing or names a class that cannot be loaded.
 */
package id.gits.gitsmvvmkotlin

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer
import java.time.Duration

/** The README's start command: opens the launcher activity as Android does, against the server stand-in, and prints each screen it reaches. */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val server = StandInServer.start(0)
        System.setProperty("yuksholat.server", server.url())
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        while (intent != null) {
            val name = intent.component!!.className
            // A class missing from the classpath ends the walk after a printed line instead of
            // failing the test.
            val type = try { Class.forName(name) } catch (e: ClassNotFoundException) { null }
            if (type == null) {
                println("== $name is started (not in the build yet)")
                return
            }
            @Suppress("UNCHECKED_CAST")
            val activity = Robolectric.buildActivity(type as Class<Activity>, intent).setup().get()
            println("== ${activity.javaClass.name}")
            print(activity.window.decorView, "")
            // Three seconds of looper time let timed steps, such as the splash delay, fire before
            // the next intent is read.
            shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(3))
            intent = shadowOf(activity).nextStartedActivity
        }
    }

    /**
     * Prints each visible TextView's text, indenting two spaces per level; an invisible view hides
     * its whole subtree.
     */
    private fun print(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
        if (text != null) println("$indent${view.javaClass.simpleName}: $text")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}
