/*
 * Value object pairing a non-null FragmentState action with optional NavigationErrorInfo about a
 * failed navigation. equals and hashCode use both fields, and a null info equals only another null
 * info. The four-argument constructor builds the info from an exception, a fragment class and an
 * int in one step.
 */
package navigation;

import com.lanlazo.renbedex.workflow.fragment.FragmentState;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NavigationError {
    private final NavigationErrorInfo navigationErrorInfo;
    private final FragmentState action;

    public NavigationError(FragmentState action, NavigationErrorInfo navigationErrorInfo) {
        Intrinsics.checkNotNullParameter(action, "action");
        this.action = action;
        this.navigationErrorInfo = navigationErrorInfo;
    }

    // Default-argument constructor: bit 2 of the mask means the error info was omitted.
    public NavigationError(FragmentState action, NavigationErrorInfo navigationErrorInfo, int mask, DefaultConstructorMarker marker) {
        // For example, mask 2 or 3 drops the passed info and stores null, while mask 0 or 1 keeps
        // it.
        this(action, (mask & 2) != 0 ? null : navigationErrorInfo);
    }

    public NavigationError(Exception exception, Class fragmentClass, int hashCode, FragmentState action) {
        // The info is built before these checks run, so a null exception or fragmentClass is
        // already rejected by NavigationErrorInfo's own constructor.
        this(action, new NavigationErrorInfo(exception, fragmentClass, hashCode));
        Intrinsics.checkNotNullParameter(exception, "exception");
        Intrinsics.checkNotNullParameter(fragmentClass, "fragmentClass");
        Intrinsics.checkNotNullParameter(action, "action");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NavigationError)) {
            return false;
        }
        NavigationError eventError = (NavigationError) obj;
        if (!Intrinsics.areEqual(action, eventError.action)) {
            return false;
        }
        return Intrinsics.areEqual(navigationErrorInfo, eventError.navigationErrorInfo);
    }

    @Override
    public int hashCode() {
        // The result is the action hash times 31 plus the info hash, with 0 for a null info. For
        // example, action hash 2 with no info gives 62.
        int result = action.hashCode();
        result = result * 31;
        NavigationErrorInfo eventErrorInfo = navigationErrorInfo;
        result += eventErrorInfo == null ? 0 : eventErrorInfo.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "NavigationError(action=" + action + ", navigationErrorInfo=" + navigationErrorInfo + ")";
    }
}
