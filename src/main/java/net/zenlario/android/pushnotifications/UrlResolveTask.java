/*
 * Resolves a link to its final URL in the background. Three factories pick a mode: a deep link
 * built from bank properties, an account-opening profile URL with an optional product, or a plain
 * URL. doInBackground builds the address, sends a GET without following redirects, and returns the
 * redirect location for 301 or 302, null for 404 or failures, and the requested URL for other
 * statuses. onPostExecute hands the result to the listener.
 */
package net.zenlario.android.pushnotifications;

import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.net.URL;

import links.UrlResolveListener;
import app.rallenia.BankProps;
import app.rallenia.MobilePropUtils;
import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.network.CtsCertException;
import net.zenlario.android.network.HttpConnection;
import net.zenlario.android.network.NetworkUtils;
import net.zenlario.android.service.BrokerException;
import tracking.EventLogger;
import tracking.EventType;
import tracking.Severity;
import tracking.TrackerProvider;

public class UrlResolveTask extends BackgroundTask
{
    /**
     * Chooses how doInBackground builds the URL before fetching it.
     */
    private static enum LinkType
    {
        DEEP_LINK,
        URL,
        OAO;
    }

    private UrlResolveListener resultListener;
    private String url;
    private LinkType linkType;
    private String product;

    private UrlResolveTask(UrlResolveListener urlResolveListener, LinkType linkType, String product)
    {
        this.resultListener = urlResolveListener;
        this.linkType = linkType;
        this.product = product;
    }

    private UrlResolveTask(String path, UrlResolveListener urlResolveListener, LinkType linkType)
    {
        this.url = path;
        this.resultListener = urlResolveListener;
        this.linkType = linkType;
    }

    public static UrlResolveTask forDeepLink(String path, UrlResolveListener urlResolveListener)
    {
        return new UrlResolveTask(path, urlResolveListener, LinkType.DEEP_LINK);
    }

    /**
     * OAO mode builds its URL itself, so only the product is stored and url starts null.
     */
    public static UrlResolveTask forOao(UrlResolveListener urlResolveListener, String product)
    {
        return new UrlResolveTask(urlResolveListener, LinkType.OAO, product);
    }

    public static UrlResolveTask forUrl(String path, UrlResolveListener urlResolveListener)
    {
        return new UrlResolveTask(path, urlResolveListener, LinkType.URL);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        deliverResult((String) result);
    }

    /**
     * params[0] must be the CtsAndroidApplication; missing bank properties return null without a
     * request.
     */
    @Override
    protected String doInBackground(Object... params)
    {
        CtsAndroidApplication app = (CtsAndroidApplication) params[0];
        BankProps props = MobilePropUtils.loadBankProps(app);
        if (props == null)
        {
            return null;
        }
        // URL mode has no case and fetches the given path as is.
        switch (linkType)
        {
            case DEEP_LINK:
                url = PushNotificationUtils.buildDeepLinkUrl(props, url);
                break;
            case OAO:
                try
                {
                    Uri uri = NetworkUtils.buildProfileUri(app, "page-path-account-open-sso");
                    // Example: product "x" gives the profile URI with ?product=x; an empty or null
                    // product keeps the URI unchanged.
                    url = (!TextUtils.isEmpty(product)
                            ? uri.buildUpon().appendQueryParameter("product", product).build()
                            : uri).toString();
                } catch (BrokerException e)
                {
                    e.printStackTrace();
                    return null;
                }
                break;
        }

        try
        {
            HttpConnection connection = new HttpConnection(app,
                new URL(url), "GET", true);
            // Redirects are not followed, so the Location of a 301 or 302 can be read and returned
            // instead of the target page.
            connection.setFollowRedirects(false);
            connection.fetchBody();
            int status = connection.getResponseCode();

            // Any status other than 301, 302 or 404 is logged as an error and the requested URL
            // itself is returned; for example a 200 gives back the URL that was fetched.
            if (status != 301 && status != 302)
            {
                if (status == 404)
                {
                    url = null;
                } else
                {
                    EventLogger.logEvent(TrackerProvider.forApplication(app),
                            getClass().getName(), Severity.ERROR,
                            "Redirect URL error. " + status + " " + connection.getResponseMessage(),
                            EventType.DEEP_LINK, getClass().getSimpleName(), null);
                }

            } else
            {
                url = connection.getRedirectLocation();
            }
        } catch (IOException | CtsCertException e)
        {
            e.printStackTrace();
            return null;
        }

        return url;
    }

    /**
     * Nothing is delivered when no listener was given; a null result reaches the listener as null.
     */
    protected void deliverResult(String result)
    {
        if (resultListener != null)
        {
            resultListener.onUrlResolved(result);
        }
    }
}
