/*
 * Shows a bottom sheet confirming a referral deposit, over a scrim that darkens as the sheet
 * rises. Adding the drawer child attaches a BottomSheetBehavior to the email sheet and expands it
 * after 200 ms. setData parses the deposit JSON, fills the message template and stores the account
 * URL. Clicking the button sends that URL to the host as a load event and collapses the sheet. Any
 * other click except on the sheet itself also collapses it, and a collapse hides and empties this
 * view's parent.
 */
package net.zenlario.android.view.fragments.referafriend;

import app.menu.NativeEvent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.webfragment.FragmentHostListener;

import java.math.BigDecimal;

import net.zenlario.android.R;
import net.zenlario.android.network.EventMessages;
import net.zenlario.android.views.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RafUsedSuccessView extends FrameLayout implements View.OnClickListener {

    private BottomSheetBehavior bottomSheet;
    private RafSheetCallback sheetCallback = new RafSheetCallback();
    private View scrimView;
    /**
     * Taken from depositInfo.accountUrl in setData and sent on the button click; stays null until
     * then.
     */
    private String url;

    private class RafSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                scrimView.setAlpha(0.65f);

            } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                // Collapsing hides the parent group and removes all its children, this view
                // included, so the sheet cannot be reopened.
                scrimView.setAlpha(0);

                ((ViewGroup)getParent()).setVisibility(GONE);
                ((ViewGroup)getParent()).removeAllViews();
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
            if (Float.isNaN(slideOffset)) {
                return;
            }

            scrimView.setAlpha(slideOffset * 0.65f);
        }
    }

    public RafUsedSuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void collapse() {
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    @Override
    public void onClick(View v) {

        // The sheet has this listener too, so taps on it end here and do nothing instead of
        // closing it.
        if (v.getId() == R.id.cts_raf_email_sheet) {
            //do nothing
        } else if (v.getId() == R.id.cts_raf_btn) {

            // The event is sent only when the context is a FragmentHostListener; the sheet
            // collapses either way.
            if (getContext() instanceof FragmentHostListener) {
                ((FragmentHostListener) getContext()).onEventMessage(
                        EventMessages.createEventFromSource(NativeEvent.LOAD_URL, url)
                );
            }

            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            // Covers the scrim overlay, whose clicks close the sheet.
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);

        if (child.getId() == R.id.cts_raf_overlay) {
            // set on click listener for closing it
            scrimView = child;
            scrimView.setAlpha(0);
            scrimView.setOnClickListener(this);
        } else if (child.getId() == R.id.cts_raf_drawer) {

            // The email sheet must already be in the layout when the drawer child is added.
            FrameLayout drawer = findViewById(R.id.cts_raf_email_sheet);
            drawer.setOnClickListener(this);

            bottomSheet = BottomSheetBehavior.from(drawer);
            bottomSheet.addBottomSheetCallback(sheetCallback);

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }, 200);
        }
    }

    /**
     * Throws JSONException if depositInfo or any of amount, accNickname or accountUrl is missing.
     * An amount of 25.5 becomes BigDecimal.valueOf(25.5) before ViewUtils formats it.
     */
    public void setData(String dataString) throws JSONException {

        JSONObject data = new JSONObject(dataString).getJSONObject("depositInfo");

        String amount = ViewUtils.formatCurrency(BigDecimal.valueOf(data.getDouble("amount")));
        String account = data.getString("accNickname");
        url = data.getString("accountUrl");

        TextView content = findViewById(R.id.cts_raf_email_content);
        // Both placeholders are replaced as plain text first, then the result is parsed as legacy
        // HTML.
        content.setText(HtmlCompat.fromHtml(getContext().getString(R.string.raf_received_success)
            .replace("{raf.received.amount}", amount)
            .replace("{raf.received.account}", account), HtmlCompat.FROM_HTML_MODE_LEGACY)
        );

        // The button gets its listener only here, so it does nothing before setData runs.
        findViewById(R.id.cts_raf_btn).setOnClickListener(this);
    }
}
