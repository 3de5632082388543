// Part of the Cloud Firestore stand-in (see FirebaseFirestore): a query over one collection.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String path;
    private final List<Object[]> equalities;
    private final String orderField;
    private final Direction direction;
    private final int limit;

    Query(FirebaseFirestore firestore, String path, List<Object[]> equalities, String orderField,
          Direction direction, int limit) {
        this.firestore = firestore;
        this.path = path;
        this.equalities = equalities;
        this.orderField = orderField;
        this.direction = direction;
        this.limit = limit;
    }

    public Query whereEqualTo(String field, Object value) {
        List<Object[]> more = new ArrayList<>(equalities);
        more.add(new Object[]{field, FirebaseFirestore.normalize(value)});
        return new Query(firestore, path, more, orderField, direction, limit);
    }

    public Query orderBy(String field, Direction direction) {
        return new Query(firestore, path, equalities, field, direction, limit);
    }

    /**
     * A limit of zero gives an empty result here and a negative one fails the task on get(),
     * whereas Firestore rejects either with IllegalArgumentException when limit is called.
     */
    public Query limit(long limit) {
        return new Query(firestore, path, equalities, orderField, direction, (int) limit);
    }

    public Task<QuerySnapshot> get() {
        return firestore.run(() -> {
            List<DocumentSnapshot> found = new ArrayList<>();
            for (DocumentSnapshot document : firestore.documentsIn(path)) {
                if (matches(document)) {
                    found.add(document);
                }
            }
            if (orderField != null) {
                // Ordering leaves out documents without the field; ties keep the order written.
                found.removeIf(document -> document.get(orderField) == null);
                found.sort((a, b) -> {
                    int order = compare(a.get(orderField), b.get(orderField));
                    return direction == Direction.DESCENDING ? -order : order;
                });
            }
            return new QuerySnapshot(found.subList(0, Math.min(limit, found.size())));
        });
    }

    private boolean matches(DocumentSnapshot document) {
        for (Object[] equality : equalities) {
            // A stored Long never equals a Double query value here, whereas Firestore compares
            // numbers by value, so 1 matches 1.0.
            if (!Objects.equals(document.get((String) equality[0]), equality[1])) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable) a).compareTo(b);
    }
}
