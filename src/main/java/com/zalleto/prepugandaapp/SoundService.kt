package com.zalleto.prepugandaapp

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat

class SoundService : Service() {

    private var mediaPlayer: MediaPlayer? = null

    /**
     * MediaPlayer.create returns null when preparation fails; the service then stops itself
     * instead of running without sound.
     */
    override fun onCreate() {
        super.onCreate()
        // Initialize MediaPlayer
        mediaPlayer = MediaPlayer.create(applicationContext, R.raw.sound)

        // Ensure the MediaPlayer is not null before using it
        mediaPlayer?.let {
            // Looping keeps the sound playing until the service is destroyed.
            it.isLooping = true // Loop the sound
        } ?: run {
            // MediaPlayer initialization failed
            stopSelf() // Stop the service
        }
    }

    /**
     * mediaPlayer is null when creation failed in onCreate.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Ensure the MediaPlayer is not null before using it
        if (mediaPlayer != null) {
            mediaPlayer?.start()

            // Start a foreground service with a notification
            startForeground(1, createNotification())

            // START_STICKY asks the system to recreate the service after it is killed.
            return START_STICKY
        } else {
            // MediaPlayer initialization failed
            stopSelf() // Stop the service
            // START_NOT_STICKY stops the system from restarting a service that cannot play.
            return START_NOT_STICKY
        }
    }

    /**
     * Started-only service; binding is not supported.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()

        // Release MediaPlayer resources when the service is destroyed
        mediaPlayer?.release()
    }

    /**
     * The channel has to exist before the notification is posted on Android 8.0 and later;
     * creating an existing channel again is harmless.
     */
    private fun createNotification(): Notification {
        val notificationBuilder = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
            .setContentTitle("PrEP Uganda App")
            .setContentText("Playing sound")
            .setSmallIcon(R.drawable.ic_prep_centers)

        // Make the notification channel for Android Oreo and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = "Sound Service Channel"
            // Low importance shows the notification without a sound of its own, so it does not
            // compete with the looping player.
            val importance = NotificationManager.IMPORTANCE_LOW

            val notificationChannel = NotificationChannel(
                NOTIFICATION_CHANNEL_ID, channelName, importance
            )

            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager?.createNotificationChannel(notificationChannel)
        }

        return notificationBuilder.build()
    }

    companion object {
        private const val NOTIFICATION_CHANNEL_ID = "sound_service_channel"
    }
}
