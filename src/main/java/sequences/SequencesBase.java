package sequences;

/**
 * Base of the sequence helpers; the helpers the code calls are in SequencesKt.
 */
abstract class SequencesBase {
}
