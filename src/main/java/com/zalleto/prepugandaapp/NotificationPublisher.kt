/*
 * Builds and posts the same refill notification each time the broadcast arrives; the intent it
 * came with is never read.
 */
package com.zalleto.prepugandaapp

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat

/**
 * Fired by the refill-date alarm that ReminderFragment sets; posts the refill reminder.
 */
class NotificationPublisher : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from API 26, where a notification posted to a channel
        // that was never created is not shown. Creating a channel whose id already exists does not
        // add a second channel, so running this on every alarm is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Refill Reminder Channel", NotificationManager.IMPORTANCE_HIGH)
            )
        }
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentTitle("PrEP Uganda")
            .setContentText("It is time to refill your PrEP.")
            .setSmallIcon(R.drawable.ic_prep_centers)
            .setAutoCancel(true)
            .build()
        // The fixed id means a new reminder replaces one that is still on screen instead of
        // stacking beside it.
        notificationManager.notify(NOTIFICATION_ID, notification)
    }

    companion object {
        private const val CHANNEL_ID = "refill_reminder_channel"
        const val NOTIFICATION_ID = 2
    }
}
