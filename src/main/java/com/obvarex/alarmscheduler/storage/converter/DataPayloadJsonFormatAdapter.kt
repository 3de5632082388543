package com.obvarex.alarmscheduler.storage.converter

import com.obvarex.alarmscheduler.model.DataPayload
import org.json.JSONObject

/**
 * Responsible for formatting {@link DataPayload} into json format.
 */
class DataPayloadJsonFormatAdapter {

    /**
     * convert DataPayload to json format
     */
    fun toJson(dataPayload: DataPayload?): String {
        // A null payload is stored as an empty JSON object, so it reads back as an empty
        // DataPayload rather than null.
        val dataMap = dataPayload?.getDataMap() ?: emptyMap()
        val jsonObject = JSONObject(dataMap)
        return jsonObject.toString()
    }

    /**
     * convert json format to DataPayload
     */
    fun fromJson(json: String): DataPayload {
        // return an empty DataPayload for empty input
        if (json.isEmpty()) {
            return DataPayload.of(emptyMap())
        }
        // Values keep the types JSONObject parses them as, so numbers may come back as Integer,
        // Long or Double, not the type originally stored.
        val dataMap = HashMap<String, Any>()
        // Non-empty text that is not valid JSON makes JSONObject throw JSONException; only the
        // empty string is special-cased.
        val jsonObject = JSONObject(json)
        val keys = jsonObject.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val value = jsonObject[key]
            dataMap[key] = value
        }
        return DataPayload.of(dataMap)
    }
}
