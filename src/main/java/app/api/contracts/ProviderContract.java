/*
 * Combines Tokenized with Kotlin's base Function marker interface and declares no methods of its
 * own.
 */
package app.api.contracts;

public interface ProviderContract extends Tokenized, kotlin.Function{

}
