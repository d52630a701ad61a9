/*
 * Sets a TextView's size from fixed lookup tables instead of leaving the scaling to the system.
 * setAutoSizeText reads the current size in sp and picks the table whose key is nearest the given
 * ratio. It then takes that table's entry for the size, or a value computed by interpolateSize,
 * and applies it in dp with autosizing off. The tables are built once in the static block and only
 * read afterwards; the constructor is private, so instance is the one shared object.
 */
package renbedex.ui;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import android.os.Build;
import android.util.TypedValue;
import android.widget.TextView;

import kotlin.Pair;
import kotlin.TuplesKt;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TextAutoSizer {
    public static final TextAutoSizer instance = new TextAutoSizer();
    /**
     * Keyed by ratio, from 1.05 to 1.8; each inner table maps a source size in sp to the size to
     * apply. Built with mapOf, so iteration follows insertion order, and that order decides ties
     * in selectSizeTable.
     */
    private static final Map<Float, Map<Float, Float>> sizeLookup;

    /**
     * Used when no ratio table can be chosen; its entries are the same as those of the 1.5 table.
     */
    private static final Map<Float, Float> defaultSizes;

    private TextAutoSizer() {
    }

    /**
     * Converts the pixel size to sp. From API 34, deriveDimension with unit 2 (sp) applies the
     * platform's font scaling curve. Earlier releases divide by scaledDensity, e.g. 42 px at
     * scaledDensity 3.0 gives 14 sp.
     */
    private final float getScaledTextSize(TextView $this$scaledTextSize) {
        if (Build.VERSION.SDK_INT >= 34) {
            return TypedValue.deriveDimension(2, $this$scaledTextSize.getTextSize(),
                    $this$scaledTextSize.getContext().getResources().getDisplayMetrics());
        } else {
            return $this$scaledTextSize.getTextSize() / $this$scaledTextSize.getContext().getResources().getDisplayMetrics().scaledDensity;
        }
    }

    /**
     * Returns table[p] when p is a key; otherwise p is placed between the nearest keys. Below the
     * smallest key the result is p times r, above the largest it is p unchanged, and between two
     * keys it is linear. For example, p 16 in the 1.2 table lies between 14→17.2 and 18→20.4,
     * giving 17.2 + 2 × 3.2 / 4 = 18.8.
     */
    private final float interpolateSize(Map<Float, Float> table, float p, float r) {
        Float exact = table.get(p);
        float interpolated = r;
        if (exact != (Object)null) {
            interpolated = exact;
        }
        else {
            // Both scans below depend on ascending order.
            List<Float> sortedPts = CollectionsKt.sorted(table.keySet());
            Float prevPt = (Float)null;

            // Last key at or below p
            for(Object pt : sortedPts) {
                // Scanning every key leaves prevPt at the largest key not above p.
                if (((Number)pt).floatValue() <= p) {
                    prevPt = (Float)pt;
                }
            }

            Float nextPt = (Float)null;
            Iterator iterator = sortedPts.iterator();

            // First key at or above p
            while(iterator.hasNext()) {
                Object pt = iterator.next();
                if (((Number)pt).floatValue() >= p) {
                    nextPt = (Float)pt;
                    // Stopping at the first match gives the smallest key not below p.
                    break;
                }
            }

            if (prevPt == (Object)null) {
                // E.g. p 6 with r 1.2 gives 7.2, since every table starts at 8.
                interpolated = p * r;
            } else if (nextPt == (Object)null) {
                // Only reached for p above 100, the largest key in every table.
                interpolated = p;
            } else {
                float prevSize = ((Number)MapsKt.getValue(table, prevPt)).floatValue();
                float nextSize = ((Number)MapsKt.getValue(table, nextPt)).floatValue();
                // nextPt and prevPt differ here, because a p equal to a key was already caught by
                // the exact lookup, so the divisor is not zero.
                interpolated = prevSize + (p - prevPt) * (nextSize - prevSize) / (nextPt - prevPt);
            }
        }

        return interpolated;
    }

    /**
     * A linear scan keeps the key with the smallest absolute distance to minRatio, and the strict
     * comparison keeps the earlier key on a tie. For example, 1.6 is 0.1 from 1.5 and 0.2 from
     * 1.8, so it uses the 1.5 table; 3.0 uses 1.8 and 0.5 uses 1.05.
     */
    private final Map<Float, Float> selectSizeTable(float minRatio) {
        Set keys = sizeLookup.keySet();
        Iterator iterator = keys.iterator();
        Object closest;
        if (!iterator.hasNext()) {
            closest = null;
        } else {
            Object element = iterator.next();
            if (!iterator.hasNext()) {
                closest = element;
            } else {
                float minDist = Math.abs(((Number)element).floatValue() - minRatio);

                do {
                    Object candidate = iterator.next();
                    float dist = Math.abs(((Number)candidate).floatValue() - minRatio);
                    if (Float.compare(minDist, dist) > 0) {
                        element = candidate;
                        minDist = dist;
                    }
                } while(iterator.hasNext());

                closest = element;
            }
        }

        Float key = (Float)closest;
        Map result;
        // Falls back to defaultSizes when the map is empty or the chosen key has no table.
        if (key != (Object)null) {
            Map table = (Map)sizeLookup.get(key);
            result = table != (Object)null ? table : defaultSizes;
        } else {
            result = defaultSizes;
        }

        return result;
    }

    public final void setAutoSizeText(TextView textView, float minRatio) {
        Intrinsics.checkNotNullParameter(textView, "textView");
        // Measured in sp because the table keys are sp values.
        float currentSize = this.getScaledTextSize(textView);
        Map table = this.selectSizeTable(minRatio);
        // An exact match needs the float size to equal a key exactly, e.g. 14.0; any other value
        // goes through interpolation.
        Float exact = (Float)table.get(currentSize);
        float targetSize;
        if (exact != (Object)null) {
            targetSize = exact;
        } else {
            targetSize = this.interpolateSize(table, currentSize, minRatio);
        }

        // Type 0 turns autosizing off so that the explicit size set next takes effect.
        textView.setAutoSizeTextTypeWithDefaults(0);
        // Unit 1 is dp, which the font scale does not multiply again, and the table value already
        // includes the enlargement. For example, 14 sp with ratio 1.2 is set to 17.2 dp.
        textView.setTextSize(1, targetSize);
    }

    static {
        // Builds seven tables keyed 1.05, 1.1, 1.15, 1.2, 1.3, 1.5 and 1.8, each over the same
        // nine source sizes from 8 to 100. Size 30 maps to itself in every table except 1.8, and
        // 100 maps to itself in all of them.
        Pair[] tables = new Pair[7];
        Pair[] entries = new Pair[9];
        entries[0] = TuplesKt.to(8.0F, 8.4F);
        entries[1] = TuplesKt.to(10.0F, 10.5F);
        entries[2] = TuplesKt.to(12.0F, 12.6F);
        entries[3] = TuplesKt.to(14.0F, 14.8F);
        entries[4] = TuplesKt.to(18.0F, 18.6F);
        entries[5] = TuplesKt.to(20.0F, 20.6F);
        entries[6] = TuplesKt.to(24.0F, 24.4F);
        entries[7] = TuplesKt.to(30.0F, 30.0F);
        entries[8] = TuplesKt.to(100.0F, 100.0F);
        Map map105 = MapsKt.mapOf(entries);
        entries = new Pair[9];
        entries[0] = TuplesKt.to(8.0F, 8.8F);
        entries[1] = TuplesKt.to(10.0F, 11.0F);
        entries[2] = TuplesKt.to(12.0F, 13.2F);
        entries[3] = TuplesKt.to(14.0F, 15.6F);
        entries[4] = TuplesKt.to(18.0F, 19.2F);
        entries[5] = TuplesKt.to(20.0F, 21.2F);
        entries[6] = TuplesKt.to(24.0F, 24.8F);
        entries[7] = TuplesKt.to(30.0F, 30.0F);
        entries[8] = TuplesKt.to(100.0F, 100.0F);
        Map map110 = MapsKt.mapOf(entries);
        entries = new Pair[9];
        entries[0] = TuplesKt.to(8.0F, 9.2F);
        entries[1] = TuplesKt.to(10.0F, 11.5F);
        entries[2] = TuplesKt.to(12.0F, 13.8F);
        entries[3] = TuplesKt.to(14.0F, 16.4F);
        entries[4] = TuplesKt.to(18.0F, 19.8F);
        entries[5] = TuplesKt.to(20.0F, 21.8F);
        entries[6] = TuplesKt.to(24.0F, 25.2F);
        entries[7] = TuplesKt.to(30.0F, 30.0F);
        entries[8] = TuplesKt.to(100.0F, 100.0F);
        Map map115 = MapsKt.mapOf(entries);
        entries = new Pair[9];
        entries[0] = TuplesKt.to(8.0F, 9.6F);
        entries[1] = TuplesKt.to(10.0F, 12.0F);
        entries[2] = TuplesKt.to(12.0F, 14.4F);
        entries[3] = TuplesKt.to(14.0F, 17.2F);
        entries[4] = TuplesKt.to(18.0F, 20.4F);
        entries[5] = TuplesKt.to(20.0F, 22.4F);
        entries[6] = TuplesKt.to(24.0F, 25.6F);
        entries[7] = TuplesKt.to(30.0F, 30.0F);
        entries[8] = TuplesKt.to(100.0F, 100.0F);
        Map map120 = MapsKt.mapOf(entries);
        entries = new Pair[9];
        entries[0] = TuplesKt.to(8.0F, 10.4F);
        entries[1] = TuplesKt.to(10.0F, 13.0F);
        entries[2] = TuplesKt.to(12.0F, 15.6F);
        entries[3] = TuplesKt.to(14.0F, 18.8F);
        entries[4] = TuplesKt.to(18.0F, 21.6F);
        entries[5] = TuplesKt.to(20.0F, 23.6F);
        entries[6] = TuplesKt.to(24.0F, 26.4F);
        entries[7] = TuplesKt.to(30.0F, 30.0F);
        entries[8] = TuplesKt.to(100.0F, 100.0F);
        Map map130 = MapsKt.mapOf(entries);
        entries = new Pair[9];
        entries[0] = TuplesKt.to(8.0F, 12.0F);
        entries[1] = TuplesKt.to(10.0F, 15.0F);
        entries[2] = TuplesKt.to(12.0F, 18.0F);
        entries[3] = TuplesKt.to(14.0F, 22.0F);
        entries[4] = TuplesKt.to(18.0F, 24.0F);
        entries[5] = TuplesKt.to(20.0F, 26.0F);
        entries[6] = TuplesKt.to(24.0F, 28.0F);
        entries[7] = TuplesKt.to(30.0F, 30.0F);
        entries[8] = TuplesKt.to(100.0F, 100.0F);
        Map map150 = MapsKt.mapOf(entries);
        entries = new Pair[9];
        entries[0] = TuplesKt.to(8.0F, 14.4F);
        entries[1] = TuplesKt.to(10.0F, 18.0F);
        entries[2] = TuplesKt.to(12.0F, 21.6F);
        entries[3] = TuplesKt.to(14.0F, 24.4F);
        entries[4] = TuplesKt.to(18.0F, 26.0F);
        entries[5] = TuplesKt.to(20.0F, 30.0F);
        entries[6] = TuplesKt.to(24.0F, 32.0F);
        entries[7] = TuplesKt.to(30.0F, 34.0F);
        entries[8] = TuplesKt.to(100.0F, 100.0F);
        Map map180 = MapsKt.mapOf(entries);
        tables[0] = TuplesKt.to(1.05F, (Map)map105);
        tables[1] = TuplesKt.to(1.1F, (Map)map110);
        tables[2] = TuplesKt.to(1.15F, (Map)map115);
        tables[3] = TuplesKt.to(1.2F, (Map)map120);
        tables[4] = TuplesKt.to(1.3F, (Map)map130);
        tables[5] = TuplesKt.to(1.5F, (Map)map150);
        tables[6] = TuplesKt.to(1.8F, (Map)map180);
        sizeLookup = MapsKt.mapOf(tables);
        entries = new Pair[9];
        entries[0] = TuplesKt.to(8.0F, 12.0F);
        entries[1] = TuplesKt.to(10.0F, 15.0F);
        entries[2] = TuplesKt.to(12.0F, 18.0F);
        entries[3] = TuplesKt.to(14.0F, 22.0F);
        entries[4] = TuplesKt.to(18.0F, 24.0F);
        entries[5] = TuplesKt.to(20.0F, 26.0F);
        entries[6] = TuplesKt.to(24.0F, 28.0F);
        entries[7] = TuplesKt.to(30.0F, 30.0F);
        entries[8] = TuplesKt.to(100.0F, 100.0F);
        defaultSizes = MapsKt.mapOf(entries);
    }
}
