package android.support.v4.util;

/**
 * Stand-in for the support library's SparseArrayCompat, on which the served material-calendarview
 * 1.4.3 was built: the androidx SparseArrayCompat under the old name.
 */
public class SparseArrayCompat<E> extends androidx.collection.SparseArrayCompat<E> {
}
