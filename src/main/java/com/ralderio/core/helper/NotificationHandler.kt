/*
 * Reminders run in two steps. scheduleReminder enqueues a one-time WorkManager request that
 * carries the caller's Data, delay and tag. When the delay ends, ReminderWorker reads the title,
 * text and id from that Data under the Constants EXTRA_ keys. It builds a notification that opens
 * the app's launch activity, makes sure the channel exists, and posts the notification. The caller
 * must therefore fill the Data with those keys.
 */
package com.ralderio.core.helper

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.ralderio.R
import com.ralderio.data.constants.Constants
import java.util.concurrent.TimeUnit

/**
 * Schedules a reminder: after the delay, ReminderWorker shows a notification with the title, text
 * and id of the data. The tag names the scheduled work.
 */
object NotificationHandler {
    fun scheduleReminder(delayMillis: Long, data: Data, tag: String) {
        // Each call enqueues a new request, because a tag is not unique. Two calls with the same
        // tag give two reminders.
        val request = OneTimeWorkRequest.Builder(ReminderWorker::class.java)
            .setInitialDelay(delayMillis, TimeUnit.MILLISECONDS)
            .setInputData(data)
            .addTag(tag)
            .build()
        // The no-argument getInstance() relies on WorkManager already being initialized for the
        // app.
        WorkManager.getInstance().enqueue(request)
    }
}

/**
 * Shows the reminder on the "Default" channel; a tap on it opens the app.
 */
class ReminderWorker(context: Context, parameters: WorkerParameters) : Worker(context, parameters) {
    override fun doWork(): Result {
        val context = applicationContext
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        // "Default" must match the channel id created below, or the notification has no channel on
        // Android O and later.
        val notification = NotificationCompat.Builder(context, "Default")
            .setSmallIcon(R.drawable.icon_active)
            .setContentTitle(inputData.getString(Constants.EXTRA_TITLE))
            .setContentText(inputData.getString(Constants.EXTRA_TEXT))
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE))
            .build()
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android O on. Creating an id that already exists keeps the
        // existing channel, so this can run on every reminder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel("Default", "Default channel", NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        // A missing id becomes 0. Reminders posted with the same id replace one another instead of
        // stacking.
        notificationManager.notify(inputData.getInt(Constants.EXTRA_ID, 0), notification)
        // Success is returned unconditionally, so WorkManager never retries a reminder.
        return Result.success()
    }
}
