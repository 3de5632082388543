package com.obvarex.alarmscheduler.task

import com.obvarex.alarmscheduler.model.DataPayload

/**
 * The client will implement this interface to react to alarm signal.
 */
interface AlarmTask {
    /**
     * This will be called when an alarm task is fired.
     * @param alarmId The id of the alarm that fired.
     * @param dataPayload The data payload of the alarm that fired.
     */
    fun onAlarmFires(alarmId: Int, dataPayload: DataPayload)
}
