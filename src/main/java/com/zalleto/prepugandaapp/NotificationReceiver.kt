/*
 * Reacts to the alarm broadcast that ReminderActivity schedules by starting the looping alarm
 * sound in the application and opening AlarmScreen.
 */
package com.zalleto.prepugandaapp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import timber.log.Timber

class NotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Play the sound using MediaPlayer
        val app = context?.applicationContext as? YourApplication
        // If the context is not YourApplication, no sound plays, yet the screen launch is still
        // tried.
        app?.playSound()

        // Start AlarmScreen activity
        val alarmScreenIntent = Intent(context, AlarmScreen::class.java).apply {
            // NEW_TASK is needed because a receiver's context is not an activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        try {
            context?.startActivity(alarmScreenIntent)

        } catch (e: Exception) {
            // A failed launch is only logged, so onReceive still returns normally.
            Timber.tag("NotificationReceiver").e("Error starting activity: %s", e.message)
        }

    }




    private fun showNotification(context: Context) {
    }

}
