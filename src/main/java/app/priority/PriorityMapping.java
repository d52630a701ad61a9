/*
 * Maps datatransport Priority values to int codes and back: DEFAULT is 0, VERY_LOW is 1 and
 * HIGHEST is 2. The reverse table is filled from the forward map when the class loads. An unmapped
 * priority, including null, throws IllegalStateException, and an unmapped code throws
 * IllegalArgumentException.
 */
package app.priority;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Set;

import com.google.android.datatransport.Priority;

public abstract class PriorityMapping {
    private static SparseArray<Priority> priorityByValue = new SparseArray();
    private static HashMap<Priority, Integer> valueByPriority = new HashMap();

    static {
        valueByPriority.put(Priority.DEFAULT, 0);
        valueByPriority.put(Priority.VERY_LOW, 1);
        valueByPriority.put(Priority.HIGHEST, 2);
        for (Priority key : (Set<Priority>) valueByPriority.keySet()) {
            // HashMap order is arbitrary, but SparseArray.append still places keys correctly when
            // they arrive out of order.
            priorityByValue.append(valueByPriority.get(key), key);
        }
    }

    public static int toValue(Priority priority) {
        Integer value = (Integer) valueByPriority.get(priority);
        if (value != null) {
            return value;
        }
        throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
    }

    public static Priority fromValue(int value) {
        Priority priority = (Priority) priorityByValue.get(value);
        if (priority != null) {
            return priority;
        }
        throw new IllegalArgumentException("Unknown Priority for value " + value);
    }
}
