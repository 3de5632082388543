/*
 * Handles the cancel broadcast by stopping the app-wide alarm sound and dismissing the
 * notification posted with id 1.
 */
package com.zalleto.prepugandaapp

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class CancelReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Stop playing the sound
        (context?.applicationContext as? YourApplication)?.stopSound()
        // getInstance throws IllegalStateException if YourApplication.onCreate has not yet set the
        // instance.
        YourApplication.getInstance().stopSound()


        // Cancel the notification
        val notificationManager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        // Id 1 matches the id SoundService passes to startForeground.
        notificationManager?.cancel(1)

        Log.d("CancelReceiver", "Cancel button clicked")
    }
}
