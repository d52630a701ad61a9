// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.workflow.util;

import android.view.View;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

/** Fragment view-binding delegate: binds the fragment's current view once per view. */
public final class ViewBindingUtil {
    public static final ViewBindingUtil INSTANCE = new ViewBindingUtil();

    private ViewBindingUtil() {
    }

    public final FragmentViewBindingDelegate viewBinding(Fragment fragment, Function1 bind) {
        return new FragmentViewBindingDelegate(bind);
    }

    public static final class FragmentViewBindingDelegate {
        private final Function1 bind;
        private View boundView;
        private Object binding;

        FragmentViewBindingDelegate(Function1 bind) {
            this.bind = bind;
        }

        public final Object getValue(Fragment fragment, KProperty property) {
            View view = fragment.requireView();
            if (binding == null || boundView != view) {
                binding = bind.invoke(view);
                boundView = view;
            }
            return binding;
        }
    }
}
