/*
 * Lets Room store a DataPayload as a JSON string, both ways through one shared adapter.
 */
package com.obvarex.alarmscheduler.storage.converter

import androidx.room.TypeConverter
import com.obvarex.alarmscheduler.model.DataPayload

class DataPayloadTypeConverter {

    private val adapter = DataPayloadJsonFormatAdapter()

    @TypeConverter
    fun stringToDataPayload(string: String): DataPayload = adapter.fromJson(string)

    /**
     * A null payload is stored as an empty JSON object.
     */
    @TypeConverter
    fun dataPayloadToString(dataPayload: DataPayload?): String = adapter.toJson(dataPayload)
}
