package com.lanlazo.renbedex.core;

import B4.E_2;

import O4.s_2;
import O4.t_2;

import kotlin.jvm.functions.Function1;

final class MibiDataJsonConfig extends t_2 implements Function1 {

    public static final MibiDataJsonConfig INSTANCE = new MibiDataJsonConfig();

    MibiDataJsonConfig() {
        super(1);
    }

    /**
     * Every call passes constants, so each Json built with this config gets the same three
     * settings.
     */
    public final void configureJson(m5.c_2 $this$Json) {
        s_2.f($this$Json, "$this$Json");
        $this$Json.e(true);
        $this$Json.d(false);
        $this$Json.c(true);
    }

    @Override
    public Object invoke(Object o) {
        // The argument must be the Json builder type, or the cast throws ClassCastException.
        m5.c_2 builder = (m5.c_2) o;
        configureJson(builder);
        return E_2.a;
    }
}
