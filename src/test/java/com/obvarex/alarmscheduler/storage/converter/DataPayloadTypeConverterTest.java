/*
 * Checks that the payload converter turns a DataPayload into JSON text and back, and how it treats
 * null, empty and malformed input.
 */
package com.obvarex.alarmscheduler.storage.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.obvarex.alarmscheduler.model.DataPayload;

import org.json.JSONException;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class DataPayloadTypeConverterTest {
    private final DataPayloadTypeConverter converter = new DataPayloadTypeConverter();

    @Test
    public void aPayloadRoundTripsThroughItsText() {
        Map<String, Object> data = new HashMap<>();
        data.put("title", "PrEP Time");
        data.put("hour", 19);
        data.put("daily", true);
        // From Java the Kotlin factory is reached through Companion. Map equality compares boxed
        // values, so 19 must come back as an Integer, not a Long or Double.
        String stored = converter.dataPayloadToString(DataPayload.Companion.of(data));
        assertEquals(data, converter.stringToDataPayload(stored).getDataMap());
    }

    @Test
    public void edgeCases() {
        // A null payload is written as an empty JSON object, and both that object and empty text
        // read back as an empty map.
        assertEquals("{}", converter.dataPayloadToString(null));
        assertTrue(converter.stringToDataPayload("{}").getDataMap().isEmpty());
        assertTrue(converter.stringToDataPayload("").getDataMap().isEmpty());
        assertThrows(JSONException.class, () -> converter.stringToDataPayload("not json"));
    }
}
