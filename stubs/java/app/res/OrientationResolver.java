// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package app.res;

import com.lanlazo.renbedex.core.RenbeDexSettings;

/**
 * Screen orientation a workflow product asks for. The workflow settings here hold no orientation
 * for any product (only each step's settings by label), so the answer is null: the activity keeps
 * its own.
 */
public final class OrientationResolver {
    private OrientationResolver() {
    }

    public static Integer resolve(RenbeDexSettings.Workflow workflow, String product) {
        return null;
    }
}
