/*
 * Waits for two background loads, the profile and the native menu, and reports one combined result
 * through ResultCallback. Each listener method records its arrival in a flag, and whichever load
 * arrives second reports success. A null from either load reports failure and sets finished, so
 * later arrivals are ignored. start creates the tasks that stop cancels.
 */
package app.menu;

import java.util.List;

import app.profile.LoginListener;
import app.profile.ProfileBrokers;
import app.profile.ProfileInfo;
import app.profile.ProfileLoadTask;
import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;

public class MenuController implements MenuListener, LoginListener
{


    /**
     * failed is true when either load returned null; actionRequired is the profile's flag once the
     * profile has arrived, otherwise the default true.
     */
    public interface ResultCallback {
        void onResult( boolean failed, boolean actionRequired);
    }

    private MenuLoadTask loadTask;

    private ProfileLoadTask profileTask;

    private boolean listLoaded = false;

    private boolean stateLoaded = false;

    /**
     * Defaults to true, so an error reported before the profile arrives passes actionRequired as
     * true.
     */
    private boolean actionRequired = true;

    private boolean finished = false;

    private ResultCallback callback;

    public MenuController( ResultCallback callback ) {
        this.callback = callback;
    }

    @Override
    public void onProfileLoaded( ProfileInfo profile )
    {
        if (!stateLoaded && !finished) {
            if (profile == null) {
                finished = true;
                callback.onResult(true, actionRequired);
            } else if (listLoaded) {
                // Menus arrived first, so the profile's own flag is passed directly instead of the
                // stored field.
                callback.onResult(false, profile.isActionRequired());
            } else {
                stateLoaded = true;
                actionRequired = profile.isActionRequired();
            }
        }
    }

    @Override
    public void onMenusLoaded( String type, List menu )
    {
        if (!listLoaded && !finished) {
            if (menu == null) {
                finished = true;
                callback.onResult(true, actionRequired);
            } else if (stateLoaded) {
                // The profile arrived first, so actionRequired already holds its flag.
                callback.onResult(false, actionRequired);
            } else {
                listLoaded = true;
            }
        }


    }

    /**
     * The two tasks are started independently and can finish in either order; the flags let either
     * listener method be the one that reports.
     */
    public void start( CtsAndroidApplication app ) {

        profileTask = new ProfileLoadTask(this);
        profileTask.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, ProfileBrokers.getBroker(app));

        loadTask = new MenuLoadTask(this, MenuLoadTask.MENU_NATIVE);
        loadTask.execute(app);
    }


    /**
     * The null checks let stop run before start has created the tasks.
     */
    public void stop() {
        if (loadTask != null) loadTask.cancel(true);
        if (profileTask != null) profileTask.cancel(true);
    }
}
