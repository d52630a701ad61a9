/*
 * Abstract base for per-frame results, holding the UserAction a caller should act on; subclasses
 * reach the private constructor through the public marker-taking one.
 */
package app.capture;

import com.lanlazo.renbedex.core.UserAction;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ActionResult {
    private final UserAction action;

    private ActionResult(UserAction userAction) {
        this.action = userAction;
    }

    public ActionResult(UserAction userAction, DefaultConstructorMarker constructorMarker) {
        this(userAction);
    }

    public final UserAction getAction() {
        return this.action;
    }
}
