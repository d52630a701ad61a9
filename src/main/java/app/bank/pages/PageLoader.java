/*
 * Downloads a bank page by alias and turns it into plain display text. It fetches the body over
 * GET, keeps only the part between the body tags, strips script blocks and renders the rest
 * through HtmlCompat. No exception escapes: a 503 returns the exception's title, and any other
 * failure or a missing URL returns the default error string.
 */
package app.bank.pages;

import android.content.Context;
import android.net.Uri;
import android.text.Spanned;

import androidx.core.text.HtmlCompat;

import java.net.URL;

import app.core.AppUtils;
import app.rallenia.BankProps;
import app.rallenia.MobilePropUtils;
import net.zenlario.android.R;
import net.zenlario.android.network.Cts503Exception;
import net.zenlario.android.network.HttpConnection;

abstract class PageLoader {
    static String fetchPage(Context context, String alias) {
        try {
            BankProps bankProps = MobilePropUtils.loadBankProps(context);
            Uri uri = BankLinks.buildPageUrl(bankProps, alias);
            if (uri != null) {
                URL restUrl = new URL(uri.toString());
                HttpConnection connection = new HttpConnection(context, restUrl, "GET", false);
                String html = connection.fetchBody();
                String extract = AppUtils.extractBetween(html, "<body>", "</body>");
                extract = AppUtils.removeBetween(extract, "<script>", "</script>");
                Spanned span = HtmlCompat.fromHtml(extract, 0);
                return String.valueOf(span);
            }
        }catch (Exception ex){
            if (ex instanceof Cts503Exception) {
                return ((Cts503Exception)ex).getTitle();
            }
        }
        return context.getString(R.string.error_message_default);
    }
}
