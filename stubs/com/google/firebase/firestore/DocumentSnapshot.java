// Part of the Cloud Firestore stand-in (see FirebaseFirestore): a document as it was when read.
package com.google.firebase.firestore;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> fields;

    DocumentSnapshot(String id, Map<String, Object> fields) {
        this.id = id;
        this.fields = fields == null ? null : new LinkedHashMap<>(fields);
    }

    public boolean exists() {
        return fields != null;
    }

    public String getId() {
        return id;
    }

    /**
     * A dotted field is looked up as one literal key here; Firestore reads it as a nested path.
     */
    Object get(String field) {
        return fields == null ? null : fields.get(field);
    }

    public String getString(String field) {
        return (String) get(field);
    }

    public Long getLong(String field) {
        Number value = (Number) get(field);
        return value == null ? null : value.longValue();
    }
}
