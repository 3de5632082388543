package com.zalleto.prepugandaapp

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import de.coldtea.smplr.smplralarm.smplrAlarmCancel
import timber.log.Timber

class ReminderActivity : AppCompatActivity() {


    private lateinit var preferences: SharedPreferences


    private var mediaPlayer: MediaPlayer? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)




        preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // A missing value yields 0, an epoch time already in the past, so the alarm would fire as
        // soon as it is set.
        val triggerTime = preferences.getLong("alarm_time", 0)  // Default value is 0
        Timber.tag("Jordan Here looking for trigger time").d("onCreate: Triger time is%s",triggerTime)


        Toast.makeText(applicationContext,"this is toast message",Toast.LENGTH_SHORT).show()


        if (areNotificationsEnabled()) {

            // Create the MediaPlayer instance
             mediaPlayer = MediaPlayer.create(applicationContext, R.raw.sound)

            // Schedule the reminder notification
            scheduleNotification(triggerTime)

            // The activity closes right after scheduling and shows no UI of its own.
            finish()
        } else {


            // When notifications are off, the alarm with request code 1 is cancelled before the
            // user is sent to settings.
            smplrAlarmCancel(applicationContext) {
                        requestCode { 1 }
            }

            // Notifications are disabled, ask the user to enable them

            showNotificationPermissionDialog()


        }


    }








    override fun onDestroy() {
        super.onDestroy()

        // Release the MediaPlayer resource when the activity is destroyed
        mediaPlayer?.release()
    }

    private fun scheduleNotification(triggerTime: Long) {
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val notificationIntent = Intent(applicationContext, NotificationReceiver::class.java).apply {
            putExtra("title", "PrEP Uganda")
            putExtra("content", "PrEP Time")
        }

        // Request code 0 with FLAG_UPDATE_CURRENT means each call replaces the same pending
        // broadcast instead of adding another alarm.
        val pendingIntent = PendingIntent.getBroadcast(
            applicationContext,
            0,
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE // Use FLAG_IMMUTABLE here
        )

        // canScheduleExactAlarms exists only from API 31, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On Android 12 and above, exact alarms need permission
            if (alarmManager.canScheduleExactAlarms()) {
                // The AllowWhileIdle form fires on time during Doze too, as the fallback below
                // does.
                alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    triggerTime,
                    pendingIntent
                )
            } else {
                // Without permission to schedule exact alarms, fall back to a less strict method
                alarmManager.setAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    triggerTime,
                    pendingIntent
                )
            }
        } else {
            // For versions before Android 12, use setExactAndAllowWhileIdle
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                triggerTime,
                pendingIntent
            )
        }
    }

    private fun areNotificationsEnabled(): Boolean {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        return notificationManager.areNotificationsEnabled()
    }

    private fun showNotificationPermissionDialog() {


        // Show a Toast message
        Toast.makeText(this, "Please enable notifications for this app.", Toast.LENGTH_SHORT).show()

        // Navigate the user to the app's details settings
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // Opens this app's own details page in system settings.
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivity(intent)
    }

}
