// Part of the Cloud Firestore stand-in (see firestore/FirebaseFirestore): a point in time.
package com.google.firebase;

public class Timestamp {
    private final long seconds;
    private final int nanoseconds;

    /**
     * No range check, unlike Firebase, which throws.
     */
    public Timestamp(long seconds, int nanoseconds) {
        this.seconds = seconds;
        this.nanoseconds = nanoseconds;
    }

    public static Timestamp now() {
        long millis = System.currentTimeMillis();
        return new Timestamp(millis / 1000, (int) (millis % 1000) * 1_000_000);
    }

    @Override
    public String toString() {
        return "Timestamp(seconds=" + seconds + ", nanoseconds=" + nanoseconds + ")";
    }
}
