/*
 * Hosts a customer-service chat page in a bottom sheet over a dimming scrim, and reports sheet
 * changes to the hosting context. Adding the drawer child attaches a BottomSheetBehavior. After
 * 100 ms it expands the sheet, loads the web view and wires the end-chat button. Sheet state then
 * drives the scrim alpha and the listener callbacks. chatEnded and lastOpenTime are shared between
 * endChat, the page-load callbacks and the sheet callback, and chatEnded decides whether a
 * collapse tears the chat down.
 */
package net.zenlario.android.view.fragments.customerservice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import net.zenlario.android.R;
import net.zenlario.android.network.CtsWebView;

import app.ui2.DialogModel;

import web.PageListener;

public class ChatView extends FrameLayout implements View.OnClickListener, PageListener {

    private SwipeRefreshLayout refreshLayout;
    private BottomSheetBehavior bottomSheet;
    private CtsWebView webView;
    private View scrimView;

    private ChatSheetCallback sheetCallback = new ChatSheetCallback();

    public static interface ChatListener {
        /** The chat sheet was expanded. */
        void resetChatView();

        /** The sheet collapsed after the chat ended. */
        void hideOverlay();

        /** The sheet collapsed while the chat goes on. */
        void resetHomeView();

        AlertDialog createAlert(DialogModel model);
    }

    /**
     * Set by endChat and never cleared; on collapse it chooses hideOverlay plus web view
     * destruction over resetHomeView, and it makes the close button collapse without asking.
     */
    private boolean chatEnded = false;
    /**
     * Zero means not yet set; the first finished page load or showing the close button stamps it,
     * opening a 3000 ms window in which endChat(false) is ignored.
     */
    private long lastOpenTime = 0;

    private ChatListener listener;

    private String url;

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindListener(context);
    }

    /**
     * The listener is bound only when the context implements ChatListener; otherwise it stays
     * null.
     */
    private void bindListener(Context context) {
        if (context instanceof ChatListener) {
            listener = (ChatListener) context;
        }
    }

    /**
     * Runs from the delayed runnable; loads the URL only if setData already stored one, otherwise
     * setData loads it later.
     */
    private void initWebView() {
        this.webView = findViewById(R.id.cts_chat_webview);

        if (webView != null) {
            refreshLayout = findViewById(R.id.cts_chat_refresh);
            refreshLayout.setRefreshing(true);
            webView.setWebProgressEventListener(this);
            if (this.url != null) {
                webView.loadUrl(this.url);
            }
        }

    }

    @Override
    public void onPageLoadStarted() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void onPageLoadFinished() {

        // Only the first finished load sets the timestamp; later loads keep it.
        if (lastOpenTime == 0)
            lastOpenTime = System.currentTimeMillis();

        // The spinner is removed from its parent and dropped after the first load, so later
        // onPageLoadStarted calls find it null and do nothing.
        if (refreshLayout != null) {
            refreshLayout.setEnabled(false);
            refreshLayout.setVisibility(View.GONE);
            ((ViewGroup)refreshLayout.getParent()).removeView(refreshLayout);
            refreshLayout = null;
        }
    }

    public void showCloseButton() {
        View closeBtn = findViewById(R.id.end_chat);
        if (closeBtn != null) {
            closeBtn.setVisibility(View.VISIBLE);
            // Restarts the grace window, so endChat(false) in the next 3 s will not collapse the
            // sheet.
            lastOpenTime = System.currentTimeMillis();
        }
    }

    /**
     * With terminate it runs the page's terminate function and collapses; without it, a call
     * inside the grace window returns early. Example: lastOpenTime 10000 and a call at 12000 gives
     * 12000 < 13000, so the sheet stays open.
     */
    public void endChat(boolean terminate) {
        // Set before the early return, so even an ignored call marks the chat ended for the next
        // collapse.
        chatEnded = true;

        if (terminate) {
            webView.evaluateJavascript("Five9ChatTerminate()", null);
        } else {
            if (lastOpenTime > 0 && System.currentTimeMillis() < lastOpenTime + 3000)
                return;
        }

        collapse();
    }

    public boolean isExpanded() {
        // Any state but collapsed counts as expanded, including dragging and settling.
        return bottomSheet.getState() != BottomSheetBehavior.STATE_COLLAPSED;
    }

    public void expand() {
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public void collapse() {
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.end_chat) {
            if (chatEnded) {
                collapse();
            } else  {
                listener.createAlert(DialogModel.CHAT_END_CONFIRM);
            }
        } else if (v.getId() == R.id.cts_chat_overlay) {
            collapse();
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);

        if (child.getId() == R.id.cts_chat_overlay) {
            // set on click listener for closing it
            scrimView = child;
            scrimView.setAlpha(0);
            scrimView.setOnClickListener(this);
        } else if (child.getId() == R.id.cts_chat_drawer) {
            // The behavior goes on the cts_chat_sheet view, looked up across this whole layout.
            bottomSheet = BottomSheetBehavior.from(findViewById(R.id.cts_chat_sheet));
            bottomSheet.addBottomSheetCallback(sheetCallback);

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    expand();
                    initWebView();

                    child.findViewById(R.id.end_chat).setOnClickListener(ChatView.this);
                }
            }, 100);
        }
    }

    public void setData(String url) {
        this.url = url;

        if (this.webView != null) {
            this.webView.loadUrl(url);
        }
    }

    private class ChatSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                scrimView.setAlpha(0.65f);

                listener.resetChatView();

            } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                scrimView.setAlpha(0);

                if (chatEnded) {
                    listener.hideOverlay();

                    // The web view is destroyed only when a collapse follows an ended chat.
                    webView.destroy();
                } else {
                    listener.resetHomeView();
                }
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {

            // A NaN offset is skipped so the scrim alpha is never set to NaN.
            if (Float.isNaN(slideOffset)) {
                return;
            }

            // Alpha scales with the slide; an offset of 0.5 gives 0.325, and 1 matches the 0.65 of
            // the expanded state.
            scrimView.setAlpha(slideOffset * 0.65f);
        }
    }
}
