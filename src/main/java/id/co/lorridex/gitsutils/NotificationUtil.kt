package id.co.lorridex.gitsutils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

// The first notification of a foreground service; creates the app's "Weltarex" channel before it is used.
class NotificationUtil(private val context: Context) {

    fun createNotification(title: String, text: String): Notification {
        // The channel id must match the channel created below; on API 26+ a notification on an
        // unknown channel is not shown.
        val builder = NotificationCompat.Builder(context, "Weltarex")
            .setSmallIcon(R.drawable.ic_notif_weltarex)
            .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
            .setContentTitle(title)
            .setContentText(text)
            .setPriority(NotificationCompat.PRIORITY_LOW)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // HIGH like the prayer alarm and push notifications that share this channel
            val channel = NotificationChannel("Weltarex", "Weltarex", NotificationManager.IMPORTANCE_HIGH)
            // Lights and colour take effect only when the channel is first created.
            channel.enableLights(true)
            channel.lightColor = Color.RED
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(channel)
        }
        return builder.build()
    }
}
