/*
 * Kinds of BridgeResult: three message severities plus an action request.
 */
package app.bridge;

enum ResultKind {
    INFORMATION,
    WARNING,
    ERROR,
    ACTION_REQUEST
}
