/*
 * Orders map entries by Integer value, largest first, by swapping the operands. Kotlin's
 * compareValues treats a null value as the smallest.
 */
package app.feedback;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;
import java.util.Map;

public final class CountDescendingComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object other) {
        return ComparisonsKt.compareValues((Integer) ((Map.Entry) other).getValue(), (Integer) ((Map.Entry) obj).getValue());
    }
}
