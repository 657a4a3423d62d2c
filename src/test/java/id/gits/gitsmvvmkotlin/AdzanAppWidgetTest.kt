/*
 * Checks that AdzanAppWidget is registered as a receiver of the app-widget update broadcast. It
 * then creates a widget instance through Robolectric's AppWidgetManager shadow and calls onUpdate
 * on it directly, passing only if a view was set for that widget id.
 */
package id.gits.gitsmvvmkotlin

import android.appwidget.AppWidgetManager
import android.content.Intent
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The home-screen widget AdzanAppWidget is declared with its provider and updates without error. */
@RunWith(RobolectricTestRunner::class)
class AdzanAppWidgetTest {

    @Test
    fun theWidgetIsDeclaredAndUpdates() {
        val app = RuntimeEnvironment.getApplication()
        // setPackage limits the query to this app's own receivers, so a match proves the manifest
        // declares the provider.
        val receivers = app.packageManager.queryBroadcastReceivers(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.packageName), 0)
        assertTrue(receivers.any { it.activityInfo.name == AdzanAppWidget::class.java.name })
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(AdzanAppWidget::class.java, R.layout.adzan_app_widget)
        // onUpdate is called on a new provider instead of by broadcast, so only the update code
        // runs.
        AdzanAppWidget().onUpdate(app, AppWidgetManager.getInstance(app), intArrayOf(id))
        assertTrue(widgets.getViewFor(id) != null)
    }
}
