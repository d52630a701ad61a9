/*
 * Immutable details of a navigation failure: the exception, the fragment class involved and a
 * stored int. All three take part in equals, hashCode and toString. Two infos match only when the
 * exceptions are equal, the classes are equal and the ints match.
 */
package navigation;

import kotlin.jvm.internal.Intrinsics;

public final class NavigationErrorInfo {
    private final Exception exception;
    private final Class fragmentClass;
    /**
     * A stored int field, distinct from the object's hashCode(), which mixes it in with the other
     * two fields.
     */
    private final int hashCode;

    public NavigationErrorInfo(Exception exception, Class fragmentClass, int hashCode) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        Intrinsics.checkNotNullParameter(fragmentClass, "fragmentClass");
        this.exception = exception;
        this.fragmentClass = fragmentClass;
        this.hashCode = hashCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NavigationErrorInfo)) {
            return false;
        }
        NavigationErrorInfo eventErrorInfo = (NavigationErrorInfo) obj;
        if (!Intrinsics.areEqual(exception, eventErrorInfo.exception)) {
            return false;
        }
        if (!Intrinsics.areEqual(fragmentClass, eventErrorInfo.fragmentClass)) {
            return false;
        }
        return hashCode == eventErrorInfo.hashCode;
    }

    @Override
    public int hashCode() {
        // For example, exception hash 1, class hash 2 and field 3 give ((1*31)+2)*31+3 = 1026.
        int result = exception.hashCode();
        result = result * 31;
        result += fragmentClass.hashCode();
        result = result * 31;
        result += Integer.hashCode(hashCode);
        return result;
    }

    @Override
    public String toString() {
        return "NavigationErrorInfo(exception=" + exception + ", fragmentClass=" + fragmentClass + ", hashCode=" + hashCode + ")";
    }
}
