package com.obvarex.alarmscheduler.task

/**
 * Responsible for creating alarm task based on alarm type.
 */
interface AlarmTaskFactory {
    /**
     * Create AlarmTask based on alarm type.
     * @param alarmType The type of the alarm.
     */
    fun createAlarmTask(alarmType: Int) : AlarmTask
}
