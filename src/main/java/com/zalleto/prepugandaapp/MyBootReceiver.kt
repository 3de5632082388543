/*
 * After device boot, reads the saved notification title and content and hands them to
 * MyJobIntentService, which then opens ReminderActivity.
 */
package com.zalleto.prepugandaapp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences

class MyBootReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Any other action delivered to this receiver is ignored.
        if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
            // Retrieve saved notification details
            val sharedPreferences: SharedPreferences = context.getSharedPreferences("NotificationDetails", Context.MODE_PRIVATE)
            // Missing keys read back as empty strings, so the extras put below are never null.
            val title = sharedPreferences.getString("title", "") ?: ""
            val content = sharedPreferences.getString("content", "") ?: ""

            // Trigger the job intent service to handle the notification after reboot
            val serviceIntent = Intent(context, MyJobIntentService::class.java).apply {
                putExtra("title", title)
                putExtra("content", content)
            }
            // The work runs in the job service, so this receiver returns without waiting for it.
            MyJobIntentService.enqueueWork(context, serviceIntent)
        }
    }
}
