package roundup;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import app.broker.Account;
import app.broker.TransferDetails;
import app.rallenia.BankProps;
import app.rallenia.MobilePropUtils;
import app.webfragment.AbstractAppFragment;
import app.webfragment.WebViewFragment;
import net.zenlario.android.views.ViewUtils;

/**
 * Static helpers shared by the round-up screens: fragment defaults, the "more info" page, account
 * texts and styled spans.
 */
public abstract class ContentBinding {

    /**
     * Round-up steps are locked, show the plain toolbar and carry their own key and title.
     */
    static void setup(AbstractAppFragment fragment, String key, String title) {
        fragment.setKey(key);
        fragment.setTitle(title);
        fragment.setLocked(true);
        fragment.setShowToolbar(true);
        fragment.setShowToolbarMain(false);
        fragment.setShowToolbarAlert(false);
    }

    static void initFragment(AbstractAppFragment fragment, String key, String title) {
        setup(fragment, key, title);
    }

    /**
     * The round-up "more info" page (prop "override-roundup-more-info"), or null when the bank
     * names none.
     */
    public static AbstractAppFragment getNavigationTarget(Context context) {
        BankProps props = MobilePropUtils.getBankProps(context);
        if (props == null || TextUtils.isEmpty(MobilePropUtils.getProp(props, "override-roundup-more-info"))) {
            return null;
        }
        String url = MobilePropUtils.getProp(props, "bank-url")
                + MobilePropUtils.getProp(props, "override-roundup-more-info");
        return WebViewFragment.newDefaultInstance("roundUp-moreInfo", url, "Round Up");
    }

    static AbstractAppFragment getAppFragment(Context context) {
        return getNavigationTarget(context);
    }

    /**
     * Shows the balance. Without one, a first bind (clearIfMissing) empties the text, while an
     * update keeps what is shown.
     */
    static void updateAccountView(TextView view, Account account, boolean clearIfMissing) {
        if (view == null || account == null) {
            return;
        }
        if (account.getBalance() != null) {
            view.setText(ViewUtils.formatCurrency(account.getBalance()));
        } else if (clearIfMissing) {
            view.setText(null);
        }
    }

    /**
     * Puts the items, joined with ", ", into the template's %1$s. With no items the fallback is
     * used, and a null fallback gives an empty text.
     */
    static String format(String template, List items, String fallback) {
        if (items == null || items.isEmpty()) {
            return fallback != null ? fallback : "";
        }
        return String.format(template, TextUtils.join(", ", items));
    }

    /**
     * "1 item" with the singular word, any other count with the plural one.
     */
    static String formatPlural(String singular, List items, String plural) {
        int count = items == null ? 0 : items.size();
        return count + " " + (count == 1 ? singular : plural);
    }

    /**
     * Applies the text appearance to every occurrence of each part.
     */
    static SpannableString formatSpans(Context context, String text, List<String> parts, int styleRes) {
        SpannableString spannable = new SpannableString(text);
        for (String part : parts) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            int start = text.indexOf(part);
            while (start >= 0) {
                spannable.setSpan(new TextAppearanceSpan(context, styleRes), start, start + part.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = text.indexOf(part, start + part.length());
            }
        }
        return spannable;
    }

    /**
     * Styles the link parts of the text; the view showing it handles the taps.
     */
    static CharSequence buildLinkedText(Context context, String text, List<String> links, int styleRes) {
        return formatSpans(context, text, links, styleRes);
    }

    /**
     * The nickname of the account the round-ups go to, or "account ending in 1234" when it is not
     * among the loaded accounts.
     */
    static String getTransferLabel(Map accounts, TransferDetails transfer) {
        if (transfer == null) {
            return "";
        }
        Account account = accounts == null || transfer.getAccountKey() == null
                ? null : (Account) accounts.get(transfer.getAccountKey());
        if (account != null && !TextUtils.isEmpty(account.getNickname())) {
            return account.getNickname();
        }
        String number = transfer.getAccountNumber();
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        return "account ending in " + (number.length() > 4 ? number.substring(number.length() - 4) : number);
    }

    /**
     * The "accountKey" of the event data, or null when it is missing or the data is not JSON.
     */
    static String parseKey(String eventData) {
        if (eventData == null) {
            return null;
        }
        try {
            return new JSONObject(eventData).optString("accountKey", null);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
