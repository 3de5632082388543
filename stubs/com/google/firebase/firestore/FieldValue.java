// Part of the Cloud Firestore stand-in (see FirebaseFirestore): a change that update() applies to
// the stored value.
package com.google.firebase.firestore;

public class FieldValue {
    final long increment;

    private FieldValue(long increment) {
        this.increment = increment;
    }

    public static FieldValue increment(long l) {
        return new FieldValue(l);
    }
}
