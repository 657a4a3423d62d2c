/*
 * Turns incoming Firebase Cloud Messaging data payloads into system notifications and hands new
 * device tokens to the repository. onMessageReceived logs analytics events and reads type, title,
 * body, object_id, image and notification_id from the data map. It then either calls
 * sendNotification directly or goes through loadImage, whose Glide callbacks call sendNotification
 * with or without the bitmap. sendNotification picks the target activity from type, wraps it in a
 * PendingIntent and posts on one fixed channel, using notification_id as both request code and
 * notification id, so a message reusing an id replaces the earlier notification.
 */
package id.co.lorridex.gitsutils.firebase

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import id.co.lorridex.gitsdriver.utils.GlideApp
import id.co.lorridex.gitsutils.Injection
import id.co.lorridex.gitsutils.R
import id.co.lorridex.gitsutils.data.source.remote.DataRemoteService
import id.co.lorridex.gitsutils.extensions.postEventBundle
import org.json.JSONObject

class YukSholatMessagingService : FirebaseMessagingService() {

    /**
     * Re-fetched on every message; it stays null until the first message arrives.
     */
    var fireAnalytic : FirebaseAnalytics? = null

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        fireAnalytic = FirebaseAnalytics.getInstance(applicationContext!!)
        try {
            // Logged before the payload is parsed, so the event is recorded even for payloads that
            // fail below.
            fireAnalytic?.let {
                it.postEventBundle(applicationContext!!, "notification_received")
            }
            remoteMessage.data?.let { data ->
                val json = JSONObject(data)
                // get throws JSONException when type, title, body or notification_id is missing;
                // the catch below swallows it and no notification is shown.
                val type = json.get("type").toString()
                val title = json.get("title").toString()
                val body = json.get("body").toString()
                // optString yields an empty string for a missing key, so object_id and image are
                // never null here, and an absent image takes the no-image branch.
                val objectId : Any? = json.optString("object_id")
                val image : Any? = json.optString("image")
                val notificationId = json.get("notification_id").toString()
                fireAnalytic?.let {
                    // One event per notification id; for example, id 7 gives
                    // notification_received_7.
                    it.postEventBundle(applicationContext!!, "notification_received_${notificationId}")
                }
                // Example: type news, object_id 42, notification_id 7 and no image skips Glide and
                // posts at once, opening the news screen with news-id 42 under notification id 7.
                if(image.toString().isNotEmpty()){
                    loadImage(
                        notificationId,
                        image.toString(),
                        type,
                        title,
                        body,
                        objectId ?: Any()
                    )
                }else{
                    sendNotification(
                        notificationId,
                        null,
                        type,
                        title,
                        body,
                        objectId ?: Any()
                    )
                }
            }
        }catch (e: Exception){
            // Any parse or build failure on this synchronous path only prints the stack trace and
            // drops the message.
            e.printStackTrace()
        }
    }

    /**
     * submit runs the load on Glide's background threads, so the notification is posted later from
     * a listener callback rather than before onMessageReceived returns.
     */
    fun loadImage(
        notifId: String = "",
        url: String,
        type: String = "",
        title: String,
        messageBody: String,
        objectId: Any
    ) {
        GlideApp.with(applicationContext)
            .asBitmap()
            .load(DataRemoteService.withServerSetting(url))
            .listener(object : RequestListener<Bitmap?> {
                // A failed download still posts the notification without a picture; returning
                // false lets Glide carry on with its normal failure handling.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: com.bumptech.glide.request.target.Target<Bitmap?>?,
                    isFirstResource: Boolean
                ): Boolean {
                    sendNotification(
                        notifId,
                        null,
                        type,
                        title,
                        messageBody,
                        objectId
                    )
                    return false
                }
                override fun onResourceReady(
                    resource: Bitmap?,
                    model: Any?,
                    target: com.bumptech.glide.request.target.Target<Bitmap?>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // A null bitmap posts nothing; returning true marks the resource as handled,
                    // so the target gets no callback.
                    resource?.let {
                        sendNotification(
                            notifId,
                            resource,
                            type,
                            title,
                            messageBody,
                            objectId
                        )
                    }
                    return true
                }
            })
            .submit()
    }

    /**
     * Called when FCM issues a new registration token, which is passed straight to the
     * repository's saveDeviceToken.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        sendRegistrationToServer(token)
    }

    private fun sendRegistrationToServer(token: String) {
        Injection.provideGitsRepository(applicationContext)
            .saveDeviceToken(token)
    }

    /**
     * notifId must be empty or numeric because toInt turns it into both the PendingIntent request
     * code and the notification id; empty falls back to 123 for both.
     */
    private fun sendNotification(
        notifId: String = "",
        image: Bitmap? = null,
        type: String = "",
        title: String,
        messageBody: String,
        objectId: Any
    ) {
        var intent = Intent().apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Targets are resolved by name at runtime with Class.forName, which throws if the class is
        // absent. Every type except payment and subscription also needs a non-empty numeric
        // object_id for its toInt id extra. An unmatched type leaves the intent with no target
        // class.
        when(type){
            "asuh_hafiz" -> {
                if(objectId.toString().isNotEmpty()){
                    intent.putExtra("intent-hafiz-id",objectId.toString().toInt())
                    intent.setClass(applicationContext!!, Class.forName("id.gits.asuh_hafiz.AsuhHafizActivity"))
                }
            }
            "payment" ->{
                intent.putExtra("result-payment-activity",true)
                intent.putExtra("is-from-notif",notifId)
                intent.setClass(applicationContext!!, Class.forName("id.gits.gitsmvvmkotlin.main.MainActivity"))
            }
            "video_series" -> {
                if(objectId.toString().isNotEmpty()){
                    intent.putExtra("video-id", objectId.toString().toInt())
                    intent.putExtra("video-premium-type", 901)
                    intent.putExtra("is-from-notif",notifId)
                    intent.setClass(applicationContext!!, Class.forName("id.gits.video_premium.VideoPremiumV2Activity"))
                }
            }
            "news" -> {
                if(objectId.toString().isNotEmpty()){
                    intent.putExtra("news-id",objectId.toString().toInt())
                    intent.putExtra("origin-act",true)
                    intent.putExtra("news-title",title)
                    intent.putExtra("is-from-notif",notifId)
                    intent.setClass(applicationContext!!, Class.forName("id.gits.feature_news.NewsActivity"))
                }
            }
            "subscription" -> {
                intent.putExtra("video-premium-type", 905)
                intent.putExtra("is-from-notif", true)
                intent.setClass(applicationContext!!, Class.forName("id.gits.gitsmvvmkotlin.main.MainActivity"))
            }
            "klinik_alfatihah" ->{
                if(objectId.toString().isNotEmpty()){
                    intent.putExtra("klinik-id",objectId.toString().toInt())
                    intent.putExtra("is-from-notif",notifId)
                    intent.setClass(applicationContext!!, Class.forName("id.gits.gitsmvvmkotlin.main.activity.detail.ActivityDetailActivity"))
                }
            }
            "charity" -> {
                if(objectId.toString().isNotEmpty()){
                    intent.putExtra("origin-act", true)
                    intent.putExtra("args-charity_id", objectId.toString().toInt())
                    intent.putExtra("is-from-notif",notifId)
                    intent.setClass(applicationContext!!, Class.forName("id.gits.feature_charity_corner.CharityActivity"))
                }
            }
        }
        // From Android 12 a PendingIntent must declare its mutability, hence FLAG_IMMUTABLE there;
        // FLAG_ONE_SHOT lets the intent be sent only once.
        val pendingFlag: Int = if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_ONE_SHOT
        }
        // Using the notification id as request code gives messages with different ids separate
        // PendingIntents instead of one shared entry.
        val pi = PendingIntent.getActivities(
            applicationContext,
            if(notifId.isNotEmpty())notifId.toInt() else 123,
            arrayOf(intent),
            pendingFlag
        )
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, "Weltarex")
            .setSmallIcon(R.drawable.ic_notif_weltarex)
            .setColor(
                ContextCompat.getColor(
                    applicationContext!!,
                    R.color.colorPrimary
                )
            )
            .setContentTitle(title)
            .setContentText(messageBody)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setSound(soundUri)
            .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))
            .setLargeIcon(image)
            .setDefaults(Notification.DEFAULT_VIBRATE)
            .setContentIntent(pi)
        // With a bitmap, BigPictureStyle replaces the BigTextStyle set above. bigLargeIcon(null)
        // hides the large icon while expanded, so only the picture shows. The extra action button
        // reuses the same PendingIntent.
        image?.let { img ->
            val styles = NotificationCompat.BigPictureStyle()
            styles.bigPicture(img)
            styles.bigLargeIcon(null as Bitmap?)
            notificationBuilder.setStyle(styles)
            notificationBuilder.addAction(
                0,
                "Info Selengkapnya",
                pi
            )
        }
        // Channels exist only from Android 8. Creating one with an existing id keeps the settings
        // already stored for it, so later changes to lights or vibration here do not reach devices
        // that already have the channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("Weltarex", "Weltarex", NotificationManager.IMPORTANCE_HIGH)
            channel.enableLights(true)
            channel.setLightColor(Color.RED)
            channel.enableVibration(true)
            channel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            notificationBuilder.setChannelId("Weltarex")
            manager.createNotificationChannel(channel)
        }
        manager.notify(
            if(notifId.isNotEmpty())notifId.toInt() else 123,
            notificationBuilder.build()
        )
    }
}
