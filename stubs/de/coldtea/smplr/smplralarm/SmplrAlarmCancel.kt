// Stand-in for the smplrAlarm library (not served): only smplrAlarmCancel { requestCode { } },
// which cancels through AlarmManager the library's alarm under that request code, if one is set.
package de.coldtea.smplr.smplralarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

/** The broadcast the library's alarms fire. */
const val SMPLR_ALARM_ACTION = "de.coldtea.smplr.smplralarm.ALARM"

fun smplrAlarmCancel(context: Context, lambda: AlarmCancelApi.() -> Unit) {
    AlarmCancelApi(context).apply(lambda).cancel()
}

class AlarmCancelApi internal constructor(private val context: Context) {
    private var requestCode = 0

    fun requestCode(requestCode: () -> Int) {
        this.requestCode = requestCode()
    }

    internal fun cancel() {
        val intent = Intent(SMPLR_ALARM_ACTION).setPackage(context.packageName)
        val pendingIntent = PendingIntent.getBroadcast(
            context, requestCode, intent, PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
        ) ?: return
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(pendingIntent)
        pendingIntent.cancel()
    }
}
