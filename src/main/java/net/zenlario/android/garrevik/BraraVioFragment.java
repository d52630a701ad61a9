/*
 * Loads the accounts of one login container with an AccountsLoadTask and shows them one per page
 * in a CustomViewPager with a dot indicator. It turns touches on its views into page flips, a
 * close, or a launch of the sort screen. The task reports to onResult or onError, and the JSON is
 * kept in pendingJson so that showAccounts can run at once or later from onCreateView, once the
 * views exist. One PageTouchListener instance is shared by the sort button, the auxiliary swipe
 * area and the background overlay, while setupPager gives the pager its own fresh instance. In
 * split layout, resumeLoading and allowReload decide when a new load may start.
 */
package net.zenlario.android.garrevik;

import app.login.LoginContainer;
import app.menu.NativeEvent;
import app.garrevik.BraraVioInfoFragment;
import app.braravio.AccountsCallback;
import app.braravio.AccountsLoadTask;
import app.webfragment.AbstractAppFragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.R;
import net.zenlario.android.authentication.AuthenticationException;
import net.zenlario.android.network.Cts503Exception;
import net.zenlario.android.network.CtsCertException;
import net.zenlario.android.network.EventMessage;
import net.zenlario.android.network.EventMessages;
import net.zenlario.android.views.CtsPageProgressDotsLayout;
import net.zenlario.android.views.ViewUtils;

public class BraraVioFragment extends AbstractAppFragment implements AccountsCallback {

    /**
     * Parsed in onCreate from the argument string, then handed to the loader, the pager adapter
     * and the sort screen intent.
     */
    private LoginContainer container;
    /**
     * Latest load task, null until the first startLoading; resumeLoading uses the null case to
     * recognise its first call.
     */
    private AccountsLoadTask loader;

    private View rootView;

    private View progressView;


    private CtsPageProgressDotsLayout dotsLayout;

    private View overlayView;

    private CustomViewPager pager;
    private View sortButton;
    private View swipeArea;


    private BraraVioPagerAdapter pagerAdapter;

    /**
     * JSON from the last result still waiting to be shown; set to null at the end of a
     * showAccounts that got at least one account.
     */
    private String pendingJson;

    /**
     * Set when the sort screen launch is dispatched and cleared in onResume, so further taps
     * before returning launch nothing.
     */
    private boolean launching = false;
    /**
     * Last selected page, fed to the dot layout on every scroll callback as the page the scroll
     * started from.
     */
    private int currentPage = 0;
    /**
     * Starts true so the first reload request is honoured; resumeLoading consumes it and
     * allowReload sets it again.
     */
    private boolean loadPending = true;
    /**
     * Single listener shared by several views, so its gesture flags describe whichever of them saw
     * the latest ACTION_DOWN.
     */
    private PageTouchListener touchListener;

    /**
     * Classifies each gesture as a tap, an upward swipe, or neither when the finger lifts, then
     * routes it by the id of the touched view.
     */
    private class PageTouchListener implements View.OnTouchListener {
        private float downX, downY;
        private boolean swipedUp, tapped;
        private int startPage;

        /**
         * Flags are reset only on ACTION_DOWN, so after ACTION_UP they keep their value for the
         * rest of that event's handling in onTouch.
         */
        private void trackTouch(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                swipedUp = false;
                tapped = false;
                downX = event.getX();
                downY = event.getY();
                startPage = pager.getCurrentItem();
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                float dx = downX - event.getX();
                float dy = downY - event.getY();

                // A gesture that changed the pager's page counts as neither tap nor swipe.
                if (startPage == pager.getCurrentItem()) {
                    int slop = ViewConfiguration.get(application).getScaledTouchSlop();
                    // Both offsets under the touch slop make a tap; with a slop of 24 px, a move
                    // of 5 px across and 3 px down is a tap.
                    if (Math.abs(dx) < slop && Math.abs(dy) < slop) {
                        tapped = true;
                        return;
                    }

                    // Upward swipe means the finger ended higher and travelled further vertically
                    // than horizontally; down at (100,500) and up at (130,300) gives 200 > 30.
                    if (event.getY() < downY && downY - event.getY() > Math.abs(event.getX() - downX)) {
                        swipedUp = true;
                    }
                }
            }
        }


        @Override
        public boolean onTouch(View view, MotionEvent event) {
            trackTouch(event);

            // The sort button consumes every event, but only a tap while no launch is in flight
            // and the fragment is attached starts the sort screen.
            if (view.getId() == R.id.qbal_sort_button) {
                if (tapped && !launching) {
                    if (getActivity() != null) {
                        launching = true;
                        Intent intent = new Intent();
                        intent.setClass(application, GarreVikSortActivity.class);
                        // The container goes as its toString() under the same extra key that
                        // newInstance uses for the fragment argument.
                        intent.putExtra("net.zenlario.android.auth.CONTAINER", container.toString());
                        // The launch is dispatched as an event carrying the intent and the number
                        // as a string, not started here directly.
                        EventMessage message = EventMessages.createIntentEvent(NativeEvent.LAUNCH_ACTIVITY_FOR_RESULT,
                                String.valueOf(21001), intent);
                        dispatchEvent(message);
                        getActivity().overridePendingTransition(0, 0);
                    }
                }
                return true;
            }

            // An upward swipe on the overlay, the swipe area or the pager closes the fragment.
            if (swipedUp) {
                closeFragment();
                return true;
            } else {
                // Taps right of the sort button's right edge do nothing; other taps are compared
                // with the current dot's screen bounds, so a tap right of it goes forward one page
                // and a tap left of it goes back one.
                if (view.getId() == R.id.qbal_pager_auxiliary && tapped) {
                    if (event.getX() > sortButton.getRight()) {
                        return true;
                    }

                    View dot = dotsLayout.getChildAt(pager.getCurrentItem());
                    Rect rect = new Rect();
                    dot.getGlobalVisibleRect(rect);
                    if (event.getRawX() > rect.right) {
                        // ViewPager clamps the index, so a tap past the last page leaves it there.
                        pager.setCurrentItem(pager.getCurrentItem() + 1);
                    } else if (event.getRawX() < rect.left) {
                        pager.setCurrentItem(pager.getCurrentItem() - 1);
                    }
                    return true;
                }

                // Any finger lift here closes the fragment, tap or not.
                if (view.getId() == R.id.qbal_touch_view) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        closeFragment();
                    }
                    return true;
                }

                // Returning false lets the ViewPager handle its own touches normally.
                if (view.getId() == pager.getId()) {
                    return false;
                }

                // Any remaining event, such as a drag on the overlay or on the swipe area, is
                // replayed into the pager so dragging there pages it too.
                pager.dispatchTouchEvent(event);
                return true;
            }
        }
    }


    /**
     * Stores the container label in the arguments, and onCreate turns it back into a
     * LoginContainer.
     */
    public static BraraVioFragment newInstance(String container) {
        BraraVioFragment fragment = new BraraVioFragment();
        fragment.key = "BraraVioMain";

        Bundle args = new Bundle();
        args.putString("net.zenlario.android.auth.CONTAINER", container);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Needs the views from onCreateView; a null parse result shows the general error and an empty
     * list shows the no-accounts dialog, and both close the fragment first.
     */
    private void showAccounts() {
        List accounts = BraraVioHelper.parseActions(pendingJson);
        if (accounts == null) {
            closeFragment();
            reportError("dialog.key.fragment.general", getString(R.string.general_help),
                    getString(R.string.err_obtaining_account_information), getString(R.string.ok), null, false, true);
            return;
        }

        if (accounts.isEmpty()) {
            closeFragment();
            reportError("dialog.key.fragment.general", getString(R.string.no_accounts_title),
                    getString(R.string.msg_no_accounts), getString(android.R.string.ok), null, false, true);
            return;
        }

        pagerAdapter = new BraraVioPagerAdapter(container, this, accounts);
        progressView.setVisibility(View.GONE);

        // One dot per account, with index 0 selected to match the pager's first page.
        dotsLayout.setup(R.drawable.garrevik_page_dot_selected, R.drawable.garrevik_page_dot, accounts.size(),
                0);

        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0, true);

        // Sorting needs at least two accounts, so with one the button stays hidden and gets no
        // listener.
        if (accounts.size() < 2) {
            sortButton.setVisibility(View.INVISIBLE);
        } else {
            sortButton.setVisibility(View.VISIBLE);
            sortButton.setOnTouchListener(touchListener);
        }

        currentPage = 0;
        // Runs after the adapter is set, so the listeners are attached to a pager that has pages.
        setupPager();

        pendingJson = null;

    }

    /**
     * Shows the spinner until onResult or onError hides it.
     */
    private void startLoading(LoginContainer container) {
        progressView.setVisibility(View.VISIBLE);

        loader = new AccountsLoadTask(container, this);
        loader.execute(application);
    }

    /**
     * Clearing the page-change listeners first stops repeated calls from stacking callbacks;
     * releasePager undoes every step here.
     */
    private void setupPager() {
        pager.setPagingEnabled(true);
        pager.setOnTouchListener(new PageTouchListener());

        swipeArea.setOnTouchListener(touchListener);
        overlayView.setOnTouchListener(touchListener);
        sortButton.setOnTouchListener(touchListener);

        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                dotsLayout.onPageScrolled(position, offset, currentPage);
            }

            @Override
            public void onPageSelected(int position) {
                dotsLayout.onPageSelected(position);
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                dotsLayout.onPageScrollStateChanged(state);

            }
        });
    }

    /**
     * Only in split layout. The first call always loads. Later calls reload only after
     * allowReload, and only when the previous load finished and no account task is running.
     */
    public void resumeLoading(LoginContainer container) {
        if (!isSplitLayout()) {
            return;
        }

        if (loader == null) {
            loadPending = false;
            startLoading(container);
            return;
        }

        if (loadPending) {
            loadPending = false;
            // loadPending has already been cleared, so a call that finds the task still running
            // uses up the request, and another allowReload is needed.
            if (loader.getStatus() == BackgroundTask.TaskStatus.FINISHED) {
                if (pagerAdapter == null) {
                    startLoading(container);
                    return;
                }

                // With accounts already shown, a reload starts only when the adapter reports no
                // running item.
                if (!pagerAdapter.hasRunningItem()) {
                    startLoading(container);
                }
            }
        }
    }

    public void allowReload() {
        loadPending = true;
    }

    public void releasePager() {
        pager.setOnTouchListener(null);
        pager.clearOnPageChangeListeners();
        pager.setPagingEnabled(false);
        swipeArea.setOnTouchListener(null);
        overlayView.setOnTouchListener(null);
        sortButton.setOnTouchListener(null);
    }

    @Override
    public void onError(String message) {
        progressView.setVisibility(View.GONE);
        if (isSplitLayout()) {
            reportError("dialog.key.fragment.general", getString(R.string.general_help), message,
                    getString(R.string.ok), null, false, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arguments = getArguments();
        if (arguments != null) {
            container = LoginContainer.fromLabel(arguments.getString("net.zenlario.android.auth.CONTAINER"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(),
                R.style.BraraVioDialog));
        rootView = inflater.inflate(R.layout.modern_fragment_quick_balance, container, false);

        touchListener = new PageTouchListener();

        ViewUtils.resetLetterSpacing((TextView) rootView.findViewById(R.id.qbal_main_title));

        progressView = rootView.findViewById(R.id.qbal_progress_bar);

        dotsLayout = (CtsPageProgressDotsLayout) rootView.findViewById(R.id.qbal_page_indicator);
        dotsLayout.setVisibility(View.INVISIBLE);

        pager = (CustomViewPager) rootView.findViewById(R.id.qbal_pager);

        // Posted so it runs after the first layout pass, when the background view has its size;
        // skipped if no listener is set.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.layoutDrawn(rootView.findViewById(R.id.qbal_background_view));
                }
            }
        });

        sortButton = rootView.findViewById(R.id.qbal_sort_button);
        // Hidden until showAccounts finds two or more accounts.
        sortButton.setVisibility(View.INVISIBLE);

        swipeArea = rootView.findViewById(R.id.qbal_pager_auxiliary);
        overlayView = rootView.findViewById(R.id.qbal_background_view);
        ViewUtils.applyTopInsetPadding(getActivity().getWindow().getDecorView(), overlayView);

        // A result that arrived before the views existed is shown now.
        if (pendingJson != null) {
            showAccounts();
        }


        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        launching = false;
    }

    @Override
    public void onResult(boolean success, int accountCount, String json, AuthenticationException exception) {
        progressView.setVisibility(View.GONE);
        if (exception != null) {
            if (exception.getCause() instanceof CtsCertException) {
                ViewUtils.showCertErrorDialog(this.getActivity(), (CtsCertException) exception.getCause());
                return;
            }
            if (exception.getCause() instanceof Cts503Exception) {
                application.setServiceMessage(((Cts503Exception) exception.getCause()).getTitle());
                openFragment(BraraVioInfoFragment.newInstance());
                return;
            }
        }

        // Other exception causes fall through to the session check.
        if (!application.isSessionValid()) {
            closeFragment();
            return;
        }

        pendingJson = json;
        if (!isSplitLayout()) {
            return;
        }

        if (!success) {
            openFragment(BraraVioInfoFragment.newInstance());
            return;
        }

        showAccounts();
    }
}
