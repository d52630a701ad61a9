/*
 * Factory helpers for sequences: wrapping an iterator as a single-pass sequence, and building a
 * generated sequence driven by a seed.
 */
package sequences;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.sequences.ConstrainedOnceSequence;
import kotlin.sequences.Sequence;

import java.util.Iterator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

abstract class SequencesKt extends SequencesBase {
    public static Sequence asSequence(final Iterator it) {
        Intrinsics.checkNotNullParameter(it, "<this>");
        // The same iterator is returned every time, so the wrapper is limited to one iteration.
        return constrainOnce(new Sequence() {
            @Override
            public Iterator iterator() {
                return it;
            }
        });
    }

    public static final Sequence constrainOnce(Sequence sequence) {
        Intrinsics.checkNotNullParameter(sequence, "<this>");
        // A sequence that is already constrained is returned as is, avoiding a second wrapper.
        return sequence instanceof ConstrainedOnceSequence ? sequence : new ConstrainedOnceSequence(sequence);
    }

    public static Sequence generateSequence(Object seed, Function1 nextFunction) {
        Intrinsics.checkNotNullParameter(nextFunction, "nextFunction");
        // A null seed gives the shared empty sequence, and nextFunction is never called.
        if (seed == null) {
            return EmptySequence.INSTANCE;
        }
        // Supplies the seed as the first element
        final class SeedSupplier extends Lambda implements Function0 {
            SeedSupplier() {
                // Arity 0 matches Function0, which takes no arguments.
                super(0);
            }

            @Override
            public final Object invoke() {
                return seed;
            }
        }
        return new GeneratorSequence(new SeedSupplier(), nextFunction);
    }
}
