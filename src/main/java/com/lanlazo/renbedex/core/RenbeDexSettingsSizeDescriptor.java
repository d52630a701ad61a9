package com.lanlazo.renbedex.core;

import B4.E_2;

import O4.s_2;
import O4.t_2;

import java.util.List;

import kotlin.jvm.functions.Function1;

import l5.M_2;

/**
 * Function object that builds the class serial descriptor for a width/height pair. The shared
 * INSTANCE is enough because it holds no state.
 */
final class RenbeDexSettingsSizeDescriptor extends t_2 implements Function1 {

    public static final RenbeDexSettingsSizeDescriptor INSTANCE = new RenbeDexSettingsSizeDescriptor();

    RenbeDexSettingsSizeDescriptor() {
        super(1);
    }

    /**
     * Elements are added in order, so width is element 0 and height element 1. Both pass false as
     * the optional flag.
     */
    public final void buildDescriptor(j5.a_2 $this$buildClassSerialDescriptor) {
        s_2.f($this$buildClassSerialDescriptor, "$this$buildClassSerialDescriptor");
        List annotations = C4.m.g();
        j5.f_2 descriptor = M_2.a.getDescriptor();
        $this$buildClassSerialDescriptor.a("width", descriptor, annotations, false);
        List heightAnnotations = C4.m.g();
        j5.f_2 heightDescriptor = M_2.a.getDescriptor();
        $this$buildClassSerialDescriptor.a("height", heightDescriptor, heightAnnotations, false);
    }

    @Override
    public Object invoke(Object o) {
        // The argument must be the builder type, or the cast throws ClassCastException.
        j5.a_2 builder = (j5.a_2) o;
        buildDescriptor(builder);
        return E_2.a;
    }
}
