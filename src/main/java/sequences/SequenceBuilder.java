/*
 * Abstract extension point over the library's SequenceScope, adding no members of its own.
 */
package sequences;

import kotlin.sequences.SequenceScope;

public abstract class SequenceBuilder extends SequenceScope {
}
