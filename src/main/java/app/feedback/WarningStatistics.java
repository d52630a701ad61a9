/*
 * Counts how often each tracked user action appears across successive warning lists and reports
 * the most frequent ones. counts maps 18 document, face and barcode actions to occurrence counts,
 * and totalCount counts calls to recordWarnings. getTopActions turns the counts into whole
 * percentages of that total, then filters, sorts and truncates them. reset brings back the zeroed
 * map and total.
 */
package app.feedback;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.lanlazo.renbedex.core.UserAction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class WarningStatistics {
    /**
     * mutableMapOf returns a LinkedHashMap, so the order of createInitialCounts is kept, and that
     * order decides ties in getTopActions.
     */
    private Map counts;
    private int totalCount;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    public WarningStatistics() {
        this.counts = createInitialCounts();
    }

    private final Map createInitialCounts() {
        Pair[] pairs = new Pair[18];
        Integer zero = 0;
        pairs[0] = TuplesKt.to(UserAction.Document.NOT_FOUND.INSTANCE, zero);
        pairs[1] = TuplesKt.to(UserAction.Document.STRAIGHTEN.INSTANCE, zero);
        pairs[2] = TuplesKt.to(UserAction.Document.USE_DARK_BACKGROUND.INSTANCE, zero);
        pairs[3] = TuplesKt.to(UserAction.Document.TOO_FAR.INSTANCE, zero);
        pairs[4] = TuplesKt.to(UserAction.Document.TOO_CLOSE.INSTANCE, zero);
        pairs[5] = TuplesKt.to(UserAction.Document.TOO_DARK.INSTANCE, zero);
        pairs[6] = TuplesKt.to(UserAction.Document.TOO_BRIGHT.INSTANCE, zero);
        pairs[7] = TuplesKt.to(UserAction.Document.REDUCE_GLARE.INSTANCE, zero);
        pairs[8] = TuplesKt.to(UserAction.Document.USE_PLAIN_BACKGROUND.INSTANCE, zero);
        pairs[9] = TuplesKt.to(UserAction.Document.WRONG_DOCUMENT.INSTANCE, zero);
        pairs[10] = TuplesKt.to(UserAction.Document.MRZ_NOT_FOUND.INSTANCE, zero);
        pairs[11] = TuplesKt.to(UserAction.Face.NOT_FOUND.INSTANCE, zero);
        pairs[12] = TuplesKt.to(UserAction.Face.STRAIGHTEN.INSTANCE, zero);
        pairs[13] = TuplesKt.to(UserAction.Face.MULTIPLE_FACES.INSTANCE, zero);
        pairs[14] = TuplesKt.to(UserAction.Face.TOO_FAR.INSTANCE, zero);
        pairs[15] = TuplesKt.to(UserAction.Face.TOO_CLOSE.INSTANCE, zero);
        pairs[16] = TuplesKt.to(UserAction.Face.OPEN_EYES.INSTANCE, zero);
        pairs[17] = TuplesKt.to(UserAction.Barcode.NOT_FOUND.INSTANCE, zero);
        return MapsKt.mutableMapOf(pairs);
    }

    /**
     * Gives the percentage of recorded calls that contained the action, truncated toward zero: a
     * count of 2 out of 7 gives 28. It returns 0 before any call, so an empty history never
     * divides by zero.
     */
    private final int toPercent(int count) {
        int total = this.totalCount;
        if (total == 0) {
            return 0;
        }
        return (int) (((float) count / total) * 100.0f);
    }

    /**
     * Returns a list holding only UserAction.NONE when no action reaches minPercent. The sort is
     * stable, so equal counts keep map order. Past limit the result is a subList view. With no
     * recorded calls and minPercent 0, every action passes at 0 percent, so the first limit
     * actions in map order come back.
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
            return CollectionsKt.listOf(UserAction.NONE.INSTANCE);
        }
        Iterable sorted = CollectionsKt.sortedWith(linkedHashMap.entrySet(), new CountDescendingComparator());
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(sorted, 10));
        Iterator it = sorted.iterator();
        while (it.hasNext()) {
            arrayList.add((UserAction) ((Map.Entry) it.next()).getKey());
        }
        return arrayList.size() > limit ? arrayList.subList(0, limit) : arrayList;
    }

    public final void recordWarnings(List list) {
        Intrinsics.checkNotNullParameter(list, "warnings");
        // totalCount rises once per call even for an empty list, so calls without warnings lower
        // every percentage. Untracked actions are ignored. An action repeated within one list is
        // counted each time, so its percentage can exceed 100.
        this.totalCount++;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            UserAction userAction = (UserAction) it.next();
            if (this.counts.containsKey(userAction)) {
                Map map = this.counts;
                map.put(userAction, Integer.valueOf(((Number) MapsKt.getValue(map, userAction)).intValue() + 1));
            }
        }
    }

    public final void reset() {
        this.counts = createInitialCounts();
        this.totalCount = 0;
    }
}
