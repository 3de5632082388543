// Stand-in for Cloud Firestore (the client is not served and its server can't be had): an
// in-process document store, kept in memory and keyed by path, with only the members the app calls.
// Every call returns a real Task that completes on the main thread's next turn, as a network call
// would.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    /** Document path ("collection/id/collection/id") to its fields, in the order written. */
    final Map<String, Map<String, Object>> documents = new LinkedHashMap<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** Drops every document held. */
    public Task<Void> clearPersistence() {
        // Firestore fails this task while the instance is in use; this stub clears at any time.
        return run(() -> {
            documents.clear();
            return null;
        });
    }

    /** The documents directly inside a collection, in the order they were first written. */
    List<DocumentSnapshot> documentsIn(String collectionPath) {
        List<DocumentSnapshot> found = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : documents.entrySet()) {
            String path = entry.getKey();
            int slash = path.lastIndexOf('/');
            if (path.substring(0, slash).equals(collectionPath)) {
                found.add(new DocumentSnapshot(path.substring(slash + 1), entry.getValue()));
            }
        }
        return found;
    }

    /**
     * Does the work now, while the caller waits, and hands its result or its failure to the Task
     * on the main thread's next turn.
     */
    <T> Task<T> run(Callable<T> work) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        Handler main = new Handler(Looper.getMainLooper());
        try {
            T result = work.call();
            main.post(() -> source.setResult(result));
        } catch (Exception e) {
            main.post(() -> source.setException(e));
        }
        return source.getTask();
    }

    /** Whole numbers are kept as Long, as the service returns them. */
    static Object normalize(Object value) {
        // Unlike Firestore, Float stays Float, not Double.
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        return value;
    }
}
