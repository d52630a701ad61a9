// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package app.res;

import com.lanlazo.renbedex.core.RenbeDexSettings;

/** Screen orientation a workflow product asks for; null leaves the activity's own. */
public final class OrientationResolver {
    private OrientationResolver() {
    }

    public static Integer resolve(RenbeDexSettings.Workflow workflow, String product) {
        return null;
    }
}
