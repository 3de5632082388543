package com.obvarex.alarmscheduler.model

/**
 * Key/value data that travels with an alarm; the storage converters keep it as JSON.
 */
class DataPayload private constructor(private val dataMap: Map<String, Any>) {

    fun getDataMap(): Map<String, Any> = dataMap

    companion object {
        /**
         * Copies the map, so later changes to the caller's map do not reach the payload.
         */
        fun of(dataMap: Map<String, Any>): DataPayload = DataPayload(HashMap(dataMap))
    }
}
