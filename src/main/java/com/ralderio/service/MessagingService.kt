/*
 * Turns each received push message into a notification that opens MainActivity when tapped. The
 * optional screen_id data value is passed as an extra, and the message's notification title and
 * body become the text. On Android O and later the "Default" channel is created before posting,
 * because the builder names that channel id.
 */
package com.ralderio.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.ralderio.R
import com.ralderio.view.main.MainActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // Null when the message has no screen_id entry; the extra is then put as null.
        val screenId: String? = remoteMessage.data["screen_id"]

        val intent = Intent(this, MainActivity::class.java)
        // Activities above an existing MainActivity in the task are closed, so they do not stack
        // on top of it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("screen_id", screenId)
        // Every message uses request code 0 and extras are not part of PendingIntent matching, so
        // the newest message's extras replace those of the one pending intent.
        val pendingIntent =
            PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)

        // Null for data-only messages, which leaves the title and text empty.
        val notification = remoteMessage.notification
        val notificationBuilder =
            NotificationCompat.Builder(this, "Default")
                .setSmallIcon(R.drawable.icon_active)
                .setContentTitle(notification?.title)
                .setContentText(notification?.body)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    "Default",
                    "Default channel",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        }

        // The fixed id 0 makes each new message replace the notification still on screen.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build())
    }
}
