/*
 * Background job that opens ReminderActivity once for each intent queued through enqueueWork.
 */
package com.zalleto.prepugandaapp

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import timber.log.Timber

class MyJobIntentService : JobIntentService() {

    /**
     * JobIntentService calls this on a background thread, one queued intent at a time.
     */
    override fun onHandleWork(intent: Intent) {
        Timber.d("My Job")
        // Start ReminderActivity
        startReminderActivity()
    }
    private fun startReminderActivity() {
        val reminderActivityIntent = Intent(applicationContext, ReminderActivity::class.java)
        // NEW_TASK is needed to start an activity from a service context.
        reminderActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(reminderActivityIntent)
    }

    companion object {
        /**
         * Every enqueueWork call uses this one id for this service class.
         */
        private const val JOB_ID = 1001
        fun enqueueWork(context: Context, work: Intent) {
            enqueueWork(context, MyJobIntentService::class.java, JOB_ID, work)
        }
    }
}
