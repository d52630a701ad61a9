package sequences;

/**
 * Adds no members to SequenceScope.
 */
public abstract class SequenceBuilder extends SequenceScope {
}
