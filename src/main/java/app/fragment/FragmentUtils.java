/*
 * Checks whether a fragment can still be used: it must have a context and an activity, be added,
 * and be neither removing nor detached.
 */
package app.fragment;

import androidx.fragment.app.Fragment;

/**
 * Utility class for performing {@link Fragment} operations.
 */
public abstract class FragmentUtils {

    public static boolean isFragmentActive(final Fragment fragment) {
        return fragment != null && fragment.getContext() != null && fragment.getActivity() != null &&
                fragment.isAdded() && !fragment.isRemoving() && !fragment.isDetached();
    }
}
