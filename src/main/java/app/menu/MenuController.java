package app.menu;

import java.util.List;

import app.profile.LoginListener;
import app.profile.ProfileBrokers;
import app.profile.ProfileInfo;
import app.profile.ProfileLoadTask;
import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;

/**
 * Waits for both the profile and the menu list and reports once the second arrives. A null from
 * either reports an error at once and marks the controller finished, so later arrivals are
 * ignored.
 */
public class MenuController implements MenuListener, LoginListener
{


    public interface ResultCallback {
        void onResult( boolean menuError, boolean promptPush);
    }

    private MenuLoadTask loadTask;

    private ProfileLoadTask session;

    private boolean listLoaded = false;

    private boolean stateLoaded = false;

    /**
     * Defaults to true, so an error reported before the profile arrives passes promptPush as true.
     */
    private boolean stateEnabled = true;

    private boolean finished = false;

    private ResultCallback event;

    public MenuController( ResultCallback event ) {
        this.event = event;
    }

    @Override
    public void onProfileLoaded( ProfileInfo profile )
    {
        if (!stateLoaded && !finished) {
            if (profile == null) {
                finished = true;
                event.onResult(true, stateEnabled);
            } else if (listLoaded) {
                event.onResult(false, profile.isActionRequired());
            } else {
                stateLoaded = true;
                stateEnabled = profile.isActionRequired();
            }
        }
    }

    @Override
    public void onMenusLoaded( String type, List menu )
    {
        if (!listLoaded && !finished) {
            if (menu == null) {
                finished = true;
                event.onResult(true, stateEnabled);
            } else if (stateLoaded) {
                event.onResult(false, stateEnabled);
            } else {
                listLoaded = true;
            }
        }


    }

    /**
     * The profile task runs on the thread pool executor and the menu task uses execute, so the two
     * loads can overlap.
     */
    public void start( CtsAndroidApplication app ) {

        session = new ProfileLoadTask(this);
        session.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, ProfileBrokers.getBroker(app));

        loadTask = new MenuLoadTask(this, MenuLoadTask.MENU_NATIVE);
        loadTask.execute(app);
    }


    /**
     * Null checks allow stop before start.
     */
    public void stop() {
        if (loadTask != null) loadTask.cancel(true);
        if (session != null) session.cancel(true);
    }
}
