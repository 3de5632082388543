// Part of the Cloud Firestore stand-in (see FirebaseFirestore): one document, which need not exist.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    /** Replaces the whole document. */
    public Task<Void> set(Map<String, Object> data) {
        return firestore.run(() -> {
            Map<String, Object> fields = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                fields.put(entry.getKey(), FirebaseFirestore.normalize(entry.getValue()));
            }
            firestore.documents.put(path, fields);
            return null;
        });
    }

    public Task<DocumentSnapshot> get() {
        return firestore.run(() -> new DocumentSnapshot(getId(), firestore.documents.get(path)));
    }

    /** Changes one field of an existing document; a missing document makes the task fail. */
    public Task<Void> update(String field, Object value) {
        return firestore.run(() -> {
            Map<String, Object> fields = firestore.documents.get(path);
            if (fields == null) {
                throw new FirebaseFirestoreException("NOT_FOUND: No document to update: " + path);
            }
            // The field name is taken as one literal key here, whereas Firestore's update treats
            // dots in it as a path into nested maps.
            Object old = fields.get(field);
            if (value instanceof FieldValue) {
                long start = old instanceof Number ? ((Number) old).longValue() : 0;
                // A stored Double is cut to a whole number before adding here; Firestore would add
                // to it as a double.
                fields.put(field, start + ((FieldValue) value).increment);
            } else {
                fields.put(field, FirebaseFirestore.normalize(value));
            }
            return null;
        });
    }
}
