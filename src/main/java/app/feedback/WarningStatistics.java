package app.feedback;

import B4.o_2;
import B4.u_2;

import C4.H_2;
import C4.m;

import O4.j_2;
import O4.s_2;

import com.lanlazo.renbedex.core.UserAction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Counts how often each tracked UserAction appears in recorded warning lists, and ranks the
 * actions by their share of recorded calls.
 */
public final class WarningStatistics {
    private Map counts;
    private int totalCount;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(j_2 constructorMarker) {
            this();
        }
    }

    public WarningStatistics() {
        this.counts = createInitialCounts();
    }

    /**
     * Only these 18 actions are tracked. recordWarnings ignores any other action, and every count
     * starts at zero.
     */
    private final Map createInitialCounts() {
        o_2[] pairs = new o_2[18];
        Integer zero = 0;
        pairs[0] = u_2.a(UserAction.Document.NOT_FOUND.INSTANCE, zero);
        pairs[1] = u_2.a(UserAction.Document.STRAIGHTEN.INSTANCE, zero);
        pairs[2] = u_2.a(UserAction.Document.USE_DARK_BACKGROUND.INSTANCE, zero);
        pairs[3] = u_2.a(UserAction.Document.TOO_FAR.INSTANCE, zero);
        pairs[4] = u_2.a(UserAction.Document.TOO_CLOSE.INSTANCE, zero);
        pairs[5] = u_2.a(UserAction.Document.TOO_DARK.INSTANCE, zero);
        pairs[6] = u_2.a(UserAction.Document.TOO_BRIGHT.INSTANCE, zero);
        pairs[7] = u_2.a(UserAction.Document.REDUCE_GLARE.INSTANCE, zero);
        pairs[8] = u_2.a(UserAction.Document.USE_PLAIN_BACKGROUND.INSTANCE, zero);
        pairs[9] = u_2.a(UserAction.Document.WRONG_DOCUMENT.INSTANCE, zero);
        pairs[10] = u_2.a(UserAction.Document.MRZ_NOT_FOUND.INSTANCE, zero);
        pairs[11] = u_2.a(UserAction.Face.NOT_FOUND.INSTANCE, zero);
        pairs[12] = u_2.a(UserAction.Face.STRAIGHTEN.INSTANCE, zero);
        pairs[13] = u_2.a(UserAction.Face.MULTIPLE_FACES.INSTANCE, zero);
        pairs[14] = u_2.a(UserAction.Face.TOO_FAR.INSTANCE, zero);
        pairs[15] = u_2.a(UserAction.Face.TOO_CLOSE.INSTANCE, zero);
        pairs[16] = u_2.a(UserAction.Face.OPEN_EYES.INSTANCE, zero);
        pairs[17] = u_2.a(UserAction.Barcode.NOT_FOUND.INSTANCE, zero);
        return H_2.h(pairs);
    }

    /**
     * The share of recorded calls, truncated. For example, 7 of 9 gives 77. Before anything is
     * recorded it gives 0.
     */
    private final int toPercent(int count) {
        int total = this.totalCount;
        if (total == 0) {
            return 0;
        }
        return (int) (((float) count / total) * 100.0f);
    }

    /**
     * Keeps actions at or above minPercent, with the largest count first, capped at limit. If none
     * qualify, the result is a single NONE, never an empty list. A minPercent of 0 keeps all 18
     * actions, even unseen ones.
     */
    public final List getTopActions(int limit, int minPercent) {
        Map map = this.counts;
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            if (toPercent(((Number) entry.getValue()).intValue()) >= minPercent) {
                linkedHashMap.put(entry.getKey(), entry.getValue());
            }
        }
        if (linkedHashMap.isEmpty()) {
            return m.b(UserAction.NONE.INSTANCE);
        }
        Iterable sorted = m.i0(linkedHashMap.entrySet(), new CountDescendingComparator());
        ArrayList arrayList = new ArrayList(m.q(sorted, 10));
        Iterator it = sorted.iterator();
        while (it.hasNext()) {
            arrayList.add((UserAction) ((Map.Entry) it.next()).getKey());
        }
        return arrayList.size() > limit ? arrayList.subList(0, limit) : arrayList;
    }

    public final void recordWarnings(List list) {
        s_2.f(list, "warnings");
        // Counted once per call, even for an empty list. A duplicated action within one list
        // counts twice, so a share can go past 100.
        this.totalCount++;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            UserAction userAction = (UserAction) it.next();
            if (this.counts.containsKey(userAction)) {
                Map map = this.counts;
                map.put(userAction, Integer.valueOf(((Number) H_2.f(map, userAction)).intValue() + 1));
            }
        }
    }

    public final void reset() {
        this.counts = createInitialCounts();
        this.totalCount = 0;
    }
}
