// Part of the Cloud Firestore stand-in (see FirebaseFirestore): a collection, queried whole.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, new ArrayList<>(), null, Query.Direction.ASCENDING, Integer.MAX_VALUE);
    }

    /** A path that does not name a document, as "a/b" under a collection does, throws. */
    public DocumentReference document(String documentPath) {
        String fullPath = path + "/" + documentPath;
        if (fullPath.split("/", -1).length % 2 != 0) {
            throw new IllegalArgumentException("Invalid document reference: " + fullPath);
        }
        return new DocumentReference(firestore, fullPath);
    }

    /** Writes the data as a new document under a new random id. */
    public Task<DocumentReference> add(Map<String, Object> data) {
        DocumentReference document = document(UUID.randomUUID().toString().replace("-", "").substring(0, 20));
        return document.set(data).continueWith(task -> document);
    }
}
