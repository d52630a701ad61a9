/*
 * Lets the user reorder accounts by dragging and saves the new order. It loads the list with an
 * AccountsLoadTask and shows it in a RecyclerView through a GarreVikSortAdapter, then runs one
 * balance task per account whose results refresh single rows through onBalanceResult. Drags start
 * only through startDrag, because long-press drag is off, and DragCallback forwards each move to
 * the adapter. The action button, or confirming the login dialog, submits the order with an
 * AccountListTask answered in onResponse; back, pause, the list frame and a finished sort all go
 * through finishWithResult, which chooses the result code.
 */
package net.zenlario.android.garrevik;

import app.garrevik.BaseBalanceActivity;

import app.binding.RecyclerCardBinding;
import app.login.LoginContainer;
import app.braravio.AccountInfo;
import app.braravio.AccountListTask;
import app.braravio.AccountStateHelper;
import app.braravio.AccountsCallback;
import app.braravio.AccountsLoadTask;
import app.braravio.BalanceListener;
import app.braravio.OperationResult;
import app.braravio.ResultCallback;
import app.ui2.DialogModel;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.R;
import net.zenlario.android.authentication.AuthenticationException;
import net.zenlario.android.view.ActivityBackCallback;

public class GarreVikSortRetActivity extends BaseBalanceActivity implements AccountsCallback, ResultCallback,
        BalanceListener, ActivityBackCallback.OnBackRequestListener {

    private LoginContainer container;
    /**
     * Cancelled by finishWithResult while still running; onResult then ignores its outcome.
     */
    private AccountsLoadTask accountLoader;

    /**
     * The order as loaded; hasChangedAccounts compares the adapter against it, and its size
     * decides isLargeList.
     */
    private List accounts;

    private RecyclerCardBinding binding;
    private GarreVikSortAdapter adapter;
    private ItemTouchHelper itemTouchHelper;

    /**
     * Set on an empty-text tap and cleared only by dismissAndExit for the login dialog; while set,
     * finishWithResult returns 2100 whatever the outcome.
     */
    private boolean loginConfirmPending = false;

    /**
     * The second super argument is 0, so no swipe directions are enabled and onSwiped() is left empty.
     */
    private class DragCallback extends ItemTouchHelper.SimpleCallback {
        /**
         * All four directions may be dragged, and onChildDraw then limits what is drawn.
         */
        public DragCallback() {
            super(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END, 0);   // Enable all directions
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // With long press off, a drag begins only through startDrag.
            return false;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView,
                              RecyclerView.ViewHolder viewHolder,
                              RecyclerView.ViewHolder target) {
            // Each accepted step moves one item in the adapter, and returning true lets the helper
            // keep dragging.
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();

            adapter.moveItem(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void onChildDraw(Canvas canvas,
                                RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder,
                                float dX, float dY,
                                int actionState, boolean isCurrentlyActive) {
            // horizontal movement only in grid mode; no moving past the first or last item

            if (viewHolder instanceof GarreVikSortViewHolder) {
                GarreVikSortViewHolder holder = (GarreVikSortViewHolder) viewHolder;
                // The holder is marked selected while the finger holds it and cleared when
                // released.
                holder.setSelected(isCurrentlyActive);
            }

            dX = isLargeList() ? dX : 0;
            // The holder at adapter position 0 is never drawn moving upward, and the one at
            // getItemCount() - 1 is never drawn moving downward. Every other holder keeps its dY.
            dY = viewHolder.getAdapterPosition() == 0 && dY < 0 ? 0 :
                    (viewHolder.getAdapterPosition() == adapter.getItemCount() - 1 && dY > 0 ? 0 : dY);
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY,
                    actionState, isCurrentlyActive);
        }
    }

    /**
     * The only way a drag begins; itemTouchHelper exists only when onCreate ran past the
     * createFailed check.
     */
    void startDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On createFailed nothing below runs, so container, binding, accountLoader and
        // itemTouchHelper stay null.
        if (createFailed) {
            return;
        }

        // Read once here and again in onConfigurationChanged, since rotation changes the width.
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;

        container = LoginContainer.fromLabel(getIntent().getExtras().getString("net.zenlario.android.auth.CONTAINER"));

        binding = RecyclerCardBinding.inflate(getLayoutInflater());
        insetsViewId = binding.card.getId();
        setContentView(binding.getRoot());
        // Full screen width, with MATCH_PARENT as height. This is repeated in
        // onConfigurationChanged because the width changes with orientation.
        getWindow().setLayout(width, WindowManager.LayoutParams.MATCH_PARENT);

        // Loading starts at once, and the result arrives in onResult.
        accountLoader = new AccountsLoadTask(container, this);
        accountLoader.execute(application);

        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSort();
            }
        });
        // The flag is set before either branch, so even the unchanged case finishes with 2100.
        binding.emptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginConfirmPending = true;
                if (hasChangedAccounts()) {
                    createAlert(DialogModel.QB_SORT_LOGIN_CONFIRM);
                } else {
                    finishWithResult(false);
                }
            }
        });
        // A tap on the frame around the list leaves without saving.
        binding.listFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(false);
            }
        });

        itemTouchHelper = new ItemTouchHelper(new DragCallback());
        itemTouchHelper.attachToRecyclerView(binding.recyclerView);
    }

    /**
     * An unchanged order just closes; otherwise a non-cancelable progress dialog stays up until
     * onResponse dismisses it, and the adapter's current items are sent.
     */
    private void submitSort() {
        if (hasChangedAccounts()) {
            progressDialog.setCancelable(false);
            progressDialog.show();
            new AccountListTask(this, container, adapter.getItems()).execute(application);
        } else {
            finishWithResult(false);
        }
    }

    @Override
    protected void onPause() {
        // Leaving the screen always ends it, with a cancelled result, or with 2100 while a login
        // confirm is pending.
        super.onPause();
        finishWithResult(false);
    }

    @Override
    protected void dismissDialogAndFinish(String key, boolean clearPending) {
        super.dismissDialogAndFinish(key, false);

        if (DialogModel.QB_SORT_LOGIN_CONFIRM.getKey().equals(key)) {
            submitSort();
        }

        if (clearPending) {
            finishWithResult(false);
        }
    }

    @Override
    protected void dismissDialog(String key, boolean clearPending) {
        // A login dialog dismissed this way finishes at once, still with 2100 because the flag
        // stays set.
        super.dismissDialog(key, clearPending);

        if (DialogModel.QB_SORT_LOGIN_CONFIRM.getKey().equals(key)) {
            finishWithResult(false);
        }
    }

    @Override
    protected void dismissAndExit(DialogModel model) {
        if (DialogModel.QB_SORT_LOGIN_CONFIRM == model) {
            loginConfirmPending = false;
        }
        super.dismissAndExit(model);
    }

    private void showErrorDialog(String message, boolean finish) {
        // The finish flag is passed to the base onError, which decides whether the dialog closes
        // the screen.
        onError("dialog.key.qbal", getString(R.string.general_help), message,
                getString(R.string.ok), null, finish, false);
    }

    @Override
    public void onError(String message) {
        // No dialog once the activity is finishing.
        if (this.isFinishing()) {
            return;
        }
        showErrorDialog(message, true);
    }

    @Override
    public void onResult(boolean success, int accountCount, String json, AuthenticationException exception) {
        if (accountLoader.isCancelled()) {
            return;
        }
        if (!success) {
            showErrorDialog(getString(R.string.err_obtaining_account_information), true);
            return;
        }

        accounts = BraraVioHelper.parseActions(json);
        if (accounts == null) {
            showErrorDialog(getString(R.string.err_obtaining_account_information), true);
            return;
        }

        // Runs after accounts is assigned, because isLargeList depends on its size.
        updateLayoutManager();

        adapter = new GarreVikSortAdapter(accounts);
        binding.recyclerView.setAdapter(adapter);

        binding.progressBar.setVisibility(View.INVISIBLE);

        AccountStateHelper.startTasks(accounts, this, container, false);

        // Each AccountInfo's task, as left by startTasks, runs on
        // BackgroundTask.THREAD_POOL_EXECUTOR, and its result comes back through onBalanceResult.
        for (Object account : accounts) {
            ((AccountInfo) account).getTask().executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
        }
    }

    /**
     * False until the load has created the adapter, so early taps close without a dialog.
     */
    private boolean hasChangedAccounts() {
        if (adapter != null) {
            return adapter.isChanged(accounts);
        }
        return false;
    }

    @Override
    public void setupWindowMode() {
    }

    /**
     * A large list gets a two-column grid, which is also when onChildDraw allows horizontal
     * movement; otherwise a single column.
     */
    private void updateLayoutManager() {
        if (isLargeList()) {
            binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            return;
        }

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    // some configuration support
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        final int width = getResources().getDisplayMetrics().widthPixels;
        getWindow().setLayout(width, WindowManager.LayoutParams.MATCH_PARENT);

        updateLayoutManager();
    }

    /**
     * True only for more than five accounts on a device whose resource flag is set; six accounts
     * on such a device give true, five give false.
     */
    private boolean isLargeList() {
        if (accounts != null) {
            if (accounts.size() > 5) {
                return getResources().getBoolean(R.bool.isLargeDevice);
            }
        }
        return false;
    }

    @Override
    public void onResponse(OperationResult status) {
        progressDialog.dismiss();

        if (!application.isSessionValid()) {
            finishWithResult(false);
            return;
        }

        if (status.getStatus() == OperationResult.ResultStatus.UNAUTHORIZED) {
            showErrorDialog(getString(R.string.account_sort_not_supported), true);
            return;
        }

        if (status.getStatus() != OperationResult.ResultStatus.OK) {
            // The status code replaces the "-err-" marker; a code of 500 shows as "500" in the
            // message.
            showErrorDialog(getString(R.string.cannot_arrange_accounts_tryagain).replace("-err-", status.getStatus().getCode() +
                            ""), false);
            return;
        }

        finishWithResult(true);
    }

    /**
     * A loader still running is cancelled and forces a false result; a pending login confirm
     * overrides both outcomes with 2100, and otherwise the flag picks RESULT_OK or
     * RESULT_CANCELED.
     */
    private void finishWithResult(boolean result) {
        if (accountLoader != null && accountLoader.getStatus() == BackgroundTask.TaskStatus.RUNNING) {
            accountLoader.cancel();
            result = false;
        }
        if (loginConfirmPending) {
            // result code for a requested login
            setResult(2100);
        } else {
            if (result) {
                setResult(RESULT_OK);
            } else {
                setResult(RESULT_CANCELED);
            }
        }
        finish();
        // Replaces the default close animation with the dialog exit animation.
        overridePendingTransition(0, R.anim.dialog_exit);
    }

    @Override
    public void onBackRequested(ActivityBackCallback c) {
        finishWithResult(false);
    }

    @Override
    public void onBalanceResult(OperationResult.ResultStatus status, OperationResult.ResultStatus lastStatus, AccountInfo account) {
        if (!this.isFinishing()) {
            final int p = adapter.indexOfItem(account);
            if (p >= 0) {
                adapter.notifyItemChanged(p);
            }
        }
    }
}
