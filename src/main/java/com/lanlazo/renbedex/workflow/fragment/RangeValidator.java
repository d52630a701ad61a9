package com.lanlazo.renbedex.workflow.fragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.material.datepicker.CalendarConstraints;

/**
 * DateValidator implementation to check if a date value lies within a specific range.
 * A range is defined to be a pair of Long values to signify the start and end milliseconds
 * in time
 *
 * By default `start` is Long.MIN_VALUE and `end` is Long.MAX_VALUE, so the range is open.
 */
final class RangeValidator implements CalendarConstraints.DateValidator {

    public RangeValidator(long start, long end) {
        this.start = start;
        this.end = end;
    }

    // Bit 1 of mask selects the default start, bit 2 the default end
    public RangeValidator(long start, long end, int mask, DefaultConstructorMarker marker) {
        // Example: mask 3 ignores both arguments and gives [Long.MIN_VALUE, Long.MAX_VALUE], so
        // every long is valid. Mask 0 keeps both arguments.
        this((mask & 1) != 0 ? Long.MIN_VALUE : start, (mask & 2) != 0 ? Long.MAX_VALUE : end);
    }

    private final long start;

    private final long end;

    @Override
    public boolean isValid(long date) {
        // Both bounds are inclusive: start 10 and end 20 accept both 10 and 20. If start > end, no
        // date is valid.
        return start <= date && date <= end;
    }

    public RangeValidator(Parcel parcel) {
        // Reads start, then end. This must stay in the same order as writeToParcel.
        this(parcel.readLong(), parcel.readLong());
    }

    /**
     * Parcelable requires a public static field named CREATOR to rebuild instances.
     */
    public static final Creator CREATOR = new Creator(null);

    public static final class Creator implements Parcelable.Creator<RangeValidator> {
        private Creator() {}

        public Creator(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public RangeValidator createFromParcel(Parcel parcel) {
            return new RangeValidator(parcel);
        }

        @Override
        public RangeValidator[] newArray(int size) {
            return new RangeValidator[size];
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order must match RangeValidator(Parcel).
        parcel.writeLong(start);
        parcel.writeLong(end);
    }
}
