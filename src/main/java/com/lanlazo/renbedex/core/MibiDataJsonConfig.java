/*
 * Configures a kotlinx Json builder as a Kotlin lambda object. Decoding skips unknown keys, null
 * properties are not written out explicitly, and properties equal to their defaults are still
 * encoded.
 */
package com.lanlazo.renbedex.core;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

final class MibiDataJsonConfig extends Lambda implements Function1 {

    public static final MibiDataJsonConfig INSTANCE = new MibiDataJsonConfig();

    MibiDataJsonConfig() {
        super(1);
    }

    public final void configureJson(kotlinx.serialization.json.JsonBuilder $this$Json) {
        Intrinsics.checkNotNullParameter($this$Json, "$this$Json");
        $this$Json.setIgnoreUnknownKeys(true);
        $this$Json.setExplicitNulls(false);
        $this$Json.setEncodeDefaults(true);
    }

    @Override
    public Object invoke(Object o) {
        kotlinx.serialization.json.JsonBuilder builder = (kotlinx.serialization.json.JsonBuilder) o;
        configureJson(builder);
        return Unit.INSTANCE;
    }
}
