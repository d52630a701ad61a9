/*
 * Wraps RenbedexFragmentVoicePhraseSelectionBinding.bind(View) as a one-argument Kotlin function
 * object, so the fragment's view-binding delegate can turn the fragment's root view into its
 * generated binding; the shared INSTANCE is the only function it needs.
 */
package com.lanlazo.renbedex.workflow.fragment;

import kotlin.jvm.internal.FunctionReferenceImpl;

import android.view.View;

import kotlin.jvm.functions.Function1;

import renbedex.ui.RenbedexFragmentVoicePhraseSelectionBinding;

/**
 * Binds a RenbedexFragmentVoicePhraseSelectionBinding to a view.
 */
final class BindingFunction extends FunctionReferenceImpl
        implements Function1 {
    public static final BindingFunction INSTANCE = new BindingFunction();

    BindingFunction() {
        super(1, RenbedexFragmentVoicePhraseSelectionBinding.class, "bind",
                "bind(Landroid/view/View;)Lcom/lanlazo/renbedex/workflow/databinding/RenbedexFragmentVoicePhraseSelectionBinding;", 0);
    }

    @Override
    public final RenbedexFragmentVoicePhraseSelectionBinding invoke(Object p0) {
        // The argument must be a View; any other object fails the cast.
        return RenbedexFragmentVoicePhraseSelectionBinding.bind((View) p0);
    }
}
