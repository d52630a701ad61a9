/*
 * Lets the user reorder accounts. onCreate starts AccountsLoadTask, and onResult parses the
 * response into the accounts list and adds each nickname to SortAdapter at the same position.
 * moveItem shifts names and accounts together, so list position i always names accounts.get(i).
 * Done calls saveOrder, which sends the list with AccountListTask only when some account moved,
 * and onResponse turns the returned status into RESULT_OK, an error dialog or a cancel. Cancel, a
 * tap on the background, back, and dialogs that finish all end through finishWithResult.
 */
package net.zenlario.android.garrevik;

import app.login.LoginContainer;
import app.garrevik.BaseBalanceActivity;
import app.braravio.AccountInfo;
import app.braravio.AccountListTask;
import app.braravio.AccountsCallback;
import app.braravio.AccountsLoadTask;
import app.braravio.OperationResult;
import app.braravio.ResultCallback;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.R;
import net.zenlario.android.authentication.AuthenticationException;
import net.zenlario.android.view.ActivityBackCallback;

public class GarreVikSortActivity extends BaseBalanceActivity
    implements AccountsCallback, ResultCallback, ActivityBackCallback.OnBackRequestListener
{
    /**
     * Holds the nicknames shown in the list, in the same order as the outer accounts list.
     */
    public class SortAdapter extends BaseAdapter
    {

        private int count;
        private LayoutInflater inflater;
        private String items[];

        public void addItem(String item)
        {
            items[count] = item;
            count = count + 1;
        }

        @Override
        public int getCount()
        {
            return count;
        }

        @Override
        public Object getItem(int position)
        {
            return items[position];
        }

        @Override
        public long getItemId(int position)
        {
            return 0L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = inflater.inflate(R.layout.garrevik_sort_item, null);
            ((TextView)view.findViewById(R.id.qbal_item_label)).setText(items[position]);
            return view;
        }

        // Shifts the item at "from" to "to", keeping the account list in the same order
        public void moveItem(int from, int to)
        {
            // Each step copies the neighbour toward "to" into the current slot and swaps the same
            // pair in accounts, then the moved name lands at "to". Example: names A B C D with
            // move(0, 2) give B C A D, and the accounts swaps (1,0) then (2,1) give the same
            // order. When from equals to, the loop does nothing.
            int step = from < to ? 1 : -1;
            String moved = items[from];
            int next;
            for (; from != to; from = next)
            {
                next = from + step;
                items[from] = items[next];
                Collections.swap(accounts, next, from);
            }
            items[to] = moved;
            notifyDataSetChanged();
        }

        /**
         * Starts empty with room for ten names.
         */
        public SortAdapter(Context context)
        {
            count = 0;
            items = new String[10];
            inflater = LayoutInflater.from(context);
        }
    }


    private SortAdapter sortAdapter;
    /**
     * Parsed AccountInfo objects; null until onResult succeeds.
     */
    private List accounts;
    private LoginContainer container;
    private AccountsLoadTask controller;
    private SortListView sortListView;

    /**
     * A load still running is canceled and the result forced to RESULT_CANCELED, so finishing
     * while loading never reports OK; overridePendingTransition(0, 0) removes the closing
     * animation.
     */
    private void finishWithResult(boolean saved)
    {
        if (controller != null && controller.getStatus() == BackgroundTask.TaskStatus.RUNNING)
        {
            controller.cancel();
            saved = false;
        }
        if (saved)
        {
            setResult(RESULT_OK);
        } else
        {
            setResult(RESULT_CANCELED);
        }
        finish();
        overridePendingTransition(0, 0);
    }

    // Saves only when an account is no longer at its original position
    private void saveOrder()
    {
        if (accounts == null)
        {
            finishWithResult(false);
            return;
        }
        // Example: getIndex values 0, 2, 1 stop at i = 1 and start the upload; values 0, 1, 2
        // finish as canceled with no request. The progress dialog cannot be canceled and stays
        // until onResponse dismisses it.
        for (int i = 0; i < accounts.size(); i++)
        {
            if (((AccountInfo)accounts.get(i)).getIndex() != i)
            {
                progressDialog.setCancelable(false);
                progressDialog.show();
                (new AccountListTask(this, container, accounts)).execute(new Object[] {
                    application
                });
                return;
            }
        }
        finishWithResult(false);
    }

    /**
     * finishOnClose is handed to the base onError along with the "dialog.key.qbal" key.
     */
    private void showErrorDialog(String message, boolean finishOnClose)
    {
        onError("dialog.key.qbal", getString(R.string.general_help), message, getString(R.string.ok), null, finishOnClose, false);
    }

    @Override
    public void onBackRequested(ActivityBackCallback callback)
    {
        finishWithResult(false);
    }

    @Override
    protected void dismissDialogAndFinish(String key, boolean finish)
    {
        // super is always told not to finish, so each finish from a dialog goes through
        // finishWithResult, which sets the result and cancels a running load.
        super.dismissDialogAndFinish(key, false);
        if (finish)
        {
            finishWithResult(false);
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // When the base class reports createFailed, no view, task or listener is set up.
        if (createFailed)
        {
            return;
        }
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        setContentView(R.layout.garrevik_sort);
        // The same width is reapplied in onConfigurationChanged.
        getWindow().setLayout(widthPixels, WindowManager.LayoutParams.MATCH_PARENT);
        // The intent extras must carry the container label under this key.
        container = LoginContainer.fromLabel(getIntent().getExtras().getString("net.zenlario.android.auth.CONTAINER"));
        controller = new AccountsLoadTask(container, this);
        controller.execute(new Object[] {
            application
        });
        // The adapter is attached to the list only in onResult, after all names are added.
        sortAdapter = new SortAdapter(this);
        sortListView = (SortListView)findViewById(R.id.qbal_sort_list);
        ((TextView)findViewById(R.id.qbal_sort_done)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                saveOrder();
            }
        });
        ((TextView)findViewById(R.id.qbal_sort_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                finishWithResult(false);
            }
        });
        ((FrameLayout)findViewById(R.id.qbal_sort_background)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                finishWithResult(false);
            }
        });
        // Swallows clicks on the content so they do not reach the dismissing background
        ((LinearLayout)findViewById(R.id.qbal_sort_content)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        getWindow().setLayout(widthPixels, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Errors after the load was canceled are dropped, because cancelling happens only in
     * finishWithResult, which already finishes the screen; other errors show a dialog that closes
     * it.
     */
    @Override
    public void onError(String message)
    {
        if (controller.isCancelled())
        {
            return;
        } else
        {
            showErrorDialog(message, true);
            return;
        }
    }

    /**
     * Handles the AccountListTask reply. UNAUTHORIZED shows the not-supported message and
     * finishes. Any other non-OK status shows the retry message with "-err-" replaced by the
     * status code (code 5 gives "5") and finishOnClose false, so Done can be pressed again. Only
     * OK returns RESULT_OK.
     */
    @Override
    public void onResponse(OperationResult result)
    {
        progressDialog.dismiss();
        if (!application.isReady())
        {
            finishWithResult(false);
        } else
        {
            if (result.getStatus() == OperationResult.ResultStatus.UNAUTHORIZED)
            {
                showErrorDialog(getString(R.string.account_sort_not_supported), true);
                return;
            }
            if (result.getStatus() != OperationResult.ResultStatus.OK)
            {
                showErrorDialog(getString(R.string.cannot_arrange_accounts_tryagain).replace("-err-", "" + result.getStatus().getCode()), false);
                return;
            }
            finishWithResult(true);
            return;
        }
    }

    /**
     * A response that cannot be parsed is reported the same as a failed load. Names are added in
     * list order, so adapter position i matches accounts index i.
     */
    @Override
    public void onResult(boolean success, int accountCount, String response, AuthenticationException exception)
    {
        if (controller.isCancelled())
        {
            return;
        }
        if (!success)
        {
            showErrorDialog(getString(R.string.err_obtaining_account_information), true);
            return;
        }
        accounts = BraraVioHelper.parseActions(response);
        if (accounts == null)
        {
            showErrorDialog(getString(R.string.err_obtaining_account_information), true);
            return;
        }
        for (int i = 0; i < accounts.size(); i++)
        {
            sortAdapter.addItem(((AccountInfo)accounts.get(i)).getNickname());
        }

        sortListView.setAdapter(sortAdapter);
        // Hides the loading view once the list is shown.
        findViewById(R.id.qbal_sort_progress).setVisibility(View.INVISIBLE);
    }

    /**
     * Left empty, so the base window-mode setup does not run for this screen.
     */
    @Override
    public void setupWindowMode()
    {
    }
}
