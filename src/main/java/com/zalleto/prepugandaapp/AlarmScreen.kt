package com.zalleto.prepugandaapp

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

/**
 * Shown while the alarm sound plays; its button reaches CancelReceiver, which stops the sound.
 */
class AlarmScreen : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alarm_screen)

        ActivityCompat.requireViewById<Button>(this, R.id.stopAlarm).setOnClickListener {
            // The intent names CancelReceiver by class, so it is delivered to that receiver
            // directly; the screen closes once the stop is sent.
            sendBroadcast(Intent(this, CancelReceiver::class.java))
            finish()
        }
    }
}
