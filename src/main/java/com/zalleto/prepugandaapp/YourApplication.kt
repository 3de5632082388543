package com.zalleto.prepugandaapp

import android.app.Application
import android.media.MediaPlayer
import com.google.firebase.crashlytics.FirebaseCrashlytics

class YourApplication : Application() {

    companion object {
        private var instance: YourApplication? = null

        /**
         * Valid only after onCreate has set the instance; calling earlier throws.
         */
        fun getInstance(): YourApplication = instance ?: throw IllegalStateException("YourApplication instance not initialized")
    }

    var mediaPlayer: MediaPlayer? = null

    override fun onCreate() {
        super.onCreate()
        // Set first, so anything that follows can already use getInstance.
        instance = this
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

    }

    /**
     * Each call creates a new player; a player still held from an earlier call is stopped and
     * released first.
     */
    fun playSound(isLooping: Boolean = true) {
        stopSound()
        // Initialize MediaPlayer with the sound resource
        mediaPlayer = MediaPlayer.create(applicationContext, R.raw.sound)

        // Set the looping behavior
        mediaPlayer?.isLooping = isLooping

        // Start playing the sound
        mediaPlayer?.start()
    }

    fun stopSound() {
        // Stop and release the MediaPlayer

        mediaPlayer?.stop()
        // Once released the player cannot be reused; setting the field to null makes later calls
        // to stopSound do nothing.
        mediaPlayer?.release()
        mediaPlayer = null
    }

}
