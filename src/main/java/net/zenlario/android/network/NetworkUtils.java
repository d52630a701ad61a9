/*
 * Helpers for the app's banking web views and HTTP calls: they resolve paths against the bank URL
 * from BankProps, add a service key to broker and profile URIs, decide which links the web view
 * keeps or hands to dial, mail or deposit screens, and build headers, the user agent and
 * JavaScript callback strings. They also fetch JSON over HttpConnection with optional basic-auth
 * credentials. Several props and strings are read once and cached in static fields. initialize and
 * resetCachedValues clear only the login, logout and blacklist caches, so those are read again
 * from the next props passed in.
 */
package net.zenlario.android.network;

import app.broker.service.ServiceLookup;
import app.core.AppUtils;
import app.core.Environment2;
import app.files.DisplayUtils;
import app.rallenia.BankProps;
import app.rallenia.MobilePropUtils;
import app.profile.ProfileBrokers;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import app.auth.Credentials;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.R;
import net.zenlario.android.deposit.BeginDeposit;
import net.zenlario.android.service.BrokerException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NetworkUtils
{
	/**
	 * Accepted status codes 200, 201 and 204, held as an unmodifiable list of boxed Integer
	 * values.
	 */
	public static final List SUCCESS_CODES =
			Collections.unmodifiableList(Arrays.asList(HttpURLConnection.HTTP_OK,HttpURLConnection.HTTP_CREATED,HttpURLConnection.HTTP_NO_CONTENT));
	private static String retailLoginPath;
	private static String commercialLoginPath;
	private static String logoutPath;
	private static String telScheme;
	private static String mailtoScheme;
	private static List blacklistedPaths;
	private static String customUserAgent;
	private static String baseUserAgent;
	private static List pagePathLocations;


	public static String resolveBankUrl(BankProps props, String relativePath) {
		String bankUrl = MobilePropUtils.getProp(props, "bank-url");
		return resolveAgainstBase(bankUrl,relativePath);
	}

	public static String resolveAgainstBase(String baseUrl, String fullUrl)
	{
		String retVal;
		if (TextUtils.isEmpty(fullUrl))
			return null;
		Uri u = Uri.parse(fullUrl);
		if (u.getHost() != null)
			retVal = fullUrl;
		else if (baseUrl == null)
			retVal = null;
		else
			retVal = baseUrl + fullUrl;
		return retVal;
	}

	public static Uri buildServiceUri(BankProps props, String path,
	                             String serviceKey)
			throws BrokerException {
		Uri uri = MobilePropUtils.resolveBankUri(props, path);
		if (uri == null) throw new BrokerException("Mobile Prop not found");
		if (serviceKey == null) throw new BrokerException("IBNK service key was not found");
		return appendServiceKey(uri, serviceKey);
	}

	/**
	 * Throws BrokerException when the path does not resolve from the loaded props or when no IBNK
	 * service key is found.
	 */
	public static Uri buildBrokerUri(CtsAndroidApplication app, String relativeUrlPath)
			throws BrokerException {
		BankProps props = MobilePropUtils.loadBankProps(app);
		return buildServiceUri(props,relativeUrlPath,
			ServiceLookup.fetchIbnkServiceKey(app));
	}

	public static Uri buildProfileUri(CtsAndroidApplication app,
	                                  String relativeUrlPath)
			throws BrokerException {
		BankProps props = MobilePropUtils.loadBankProps(app);
		Uri uri = MobilePropUtils.resolveBankUri(props, relativeUrlPath);
		if (uri == null) throw new BrokerException("Mobile Prop not found");

		String serviceKey = ProfileBrokers.getBroker(app).get().getKey();

		if (serviceKey == null) throw new BrokerException("User profile service key was not found");

		return appendServiceKey(uri, serviceKey);
	}

	/**
	 * Returns a BeginDeposit intent only when the URI path contains the override-rdc prop value,
	 * adding the query parameter named by param-service-key-hash as the HASH extra when present.
	 * Returns null otherwise, including when the path or the prop is missing.
	 */
	public static Intent createDepositIntent(Context context, Uri uri) {
		String path = uri.getPath();
		String overrideDepositPath =
				MobilePropUtils.getPropFromContext(context,"override-rdc");

		if (path != null && overrideDepositPath != null)
		{
			if (path.contains(overrideDepositPath))
			{
				Intent i = new Intent(context, BeginDeposit.class);

				String hash = uri.getQueryParameter(
						MobilePropUtils.getPropFromContext(context,"param-service-key-hash"));

				if (hash != null)
					i.putExtra("net.zenlario.android.banking.HASH", hash);

				return i;
			}
		}

		return null;
	}

	public static String normalizePath(String urlPath)
	{
		if (TextUtils.isEmpty(urlPath))
			return "";
		// Trims, then collapses "//" in a single pass and drops one leading slash, e.g. " //a//b "
		// becomes "/a/b" and then "a/b".
		String retValue = urlPath.trim().replace("//","/");
		return retValue.startsWith("/")? retValue.substring(1) : retValue;
	}

	// Outside production, points hosts sharing the configured host's prefix at the configured host.
	static Uri rewriteAuthority(BankProps props, Uri u) {
		// The configured host must contain a dot, or substring throws. With host "a.b.c" the
		// prefix is "a.b", so a URI with host "a.b.d" is given authority "a.b.c" unless the
		// environment is PROD; port and user info are replaced along with the host.
		String toHost = props.getBankHost();
		String hostPrefix = toHost.substring(0, toHost.lastIndexOf("."));
		if (u != null && u.getHost() != null && u.getHost().startsWith(hostPrefix)
				&& props.getDomainEnvironment() != Environment2.PROD && !toHost.equals(u.getHost())) {
			Uri.Builder b = u.buildUpon();
			b.authority(toHost);
			return b.build();
		}
		return u;
	}

	static Uri parseAndRewriteUri(BankProps props, String urlStr)
	{
		Uri retValue = null;
		if (urlStr != null)
		{
			// about:blank is parsed as-is and never rewritten.
			if ("about:blank".equals(urlStr))
				retValue = Uri.parse(urlStr);
			else {
				Uri originalUri = Uri.parse(urlStr);
				retValue = rewriteAuthority(props,originalUri);
			}
		}
		return retValue;
	}

	/**
	 * Produces a JavaScript call such as handler({"eventKey":"k","data":true}). Returns null if
	 * the JSON cannot be built.
	 */
	static String buildCallbackScript(EventMessage em, Object jsObj)
	{
		JSONObject json = new JSONObject();
		String retVal;

		try
		{
			json.put("eventKey", em.getEventKey());
			if (jsObj instanceof Boolean)
				json.put("data", ((Boolean) jsObj).booleanValue());
			else
				json.put("data", jsObj);
			retVal = em.getCallbackHandler() + "(" + json + ")";
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			retVal = null;
		}

		return retVal;
	}

	/**
	 * User agent, platform name and numeric build code are sent with each request built from this
	 * map.
	 */
	static Map buildRequestHeaders(Context ctx)
	{
		Map headers = new HashMap();
		headers.put("User-Agent", getUserAgent(ctx));
		headers.put("x-cts-platform", "Android");
		headers.put("x-cts-mobile-build", AppUtils.getVersionCode() + "");
		return headers;
	}

	/**
	 * Throws BrokerException when the context yields no CtsAndroidApplication, or when the stored
	 * username or password is null or empty.
	 */
	public static Credentials getCredentials(Context ctx)
			throws BrokerException
	{
		Credentials c = null;

		CtsAndroidApplication app = AppUtils.getCtsApplication(ctx);
		if (app == null) throw new BrokerException("Invalid context");
		c = app.getBankInfo();

		if (c == null || TextUtils.isEmpty(c.getUsername()) || TextUtils.isEmpty(c.getPassword()))
			throw new BrokerException("Invalid credentials");

		return c;
	}

	public static String getUserAgent(Context ctx)
	{
		if (baseUserAgent==null)
			baseUserAgent = "net.example.android.samplebank" + '/' + AppUtils.getVersionName() + '/' + AppUtils.getVersionCode();
		// After one non-Application context has set customUserAgent, every later call returns here
		// regardless of context.
		if (!TextUtils.isEmpty(customUserAgent))
			return baseUserAgent + " " + customUserAgent;

		String retValue = null;
		// With no context, the system http.agent property is appended; an Application context
		// appends the install id, falling back to http.agent when it is empty.
		if (ctx == null)
			retValue = baseUserAgent + " " + System.getProperty("http.agent");
		else if (ctx instanceof Application)
		{
			CtsAndroidApplication app = AppUtils.getCtsApplication(ctx);
			if (app != null)
			{
				String installId = app.getInstallId();
				if (!TextUtils.isEmpty(installId))
					retValue = baseUserAgent + " " + installId;
			}

			if (retValue == null)
				retValue = baseUserAgent + " " + System.getProperty("http.agent");
		}
		else
		{
			// Any other context builds a SafeWebView to read its user agent string, caches that
			// string and stores it as the app's install id before appending it.
			SafeWebView v = new SafeWebView(ctx);
			customUserAgent = v.getSettings().getUserAgentString();
			if (!TextUtils.isEmpty(customUserAgent))
			{
				CtsAndroidApplication app = AppUtils.getCtsApplication(ctx);
				if (app != null)
					app.setInstallId(customUserAgent);
				retValue = baseUserAgent + " " + customUserAgent;
			}
			else
				retValue = baseUserAgent + " " + System.getProperty("http.agent");
		}

		return retValue;
	}

	static String[] getCookies(String url)
	{
		String cookieStr = CookieManager.getInstance().getCookie(url);
		// Parts keep any space that follows each ";" in the cookie string; null means the URL has
		// no cookies.
		return cookieStr == null? null : cookieStr.split(";");
	}

	public static JSONObject fetchJson(Context context, String url, boolean isHttps)
			throws IOException, BrokerException, JSONException
	{
		return requestJson(context,url,isHttps,true);
	}

	/**
	 * The body is read before the status check, and any status other than 200 (even 201 or 204)
	 * raises IOException. The connection is closed by try-with-resources, and a CtsCertException
	 * from pinning is rethrown as IOException.
	 */
	public static JSONObject requestJson(Context ctx, String url, boolean isHttps, boolean authRequired)
			throws IOException, BrokerException, JSONException
	{
		try
		{
			try (HttpConnection con = new HttpConnection(ctx, new URL(url), "GET", isHttps)) {
				if (authRequired)
					con.setBasicAuth(NetworkUtils.getCredentials(ctx));

				String result = con.fetchBody();
				if (con.getResponseCode() != HttpURLConnection.HTTP_OK)
					throw new IOException("Error: result status code was " + con.getResponseCode());

				return new JSONObject(result);
			}
		}
		catch (CtsCertException e)
		{
			throw new IOException(e);
		}
	}

	static boolean handleMailto(Context ctx, Uri uri)
	{
		boolean retVal = false;
		// The scheme string is read from resources once and cached; the match is case-insensitive
		// and always returns true after starting the SENDTO activity.
		if (mailtoScheme == null)
			mailtoScheme = ctx.getString(R.string.mobileprop_mailto_scheme);
		if (mailtoScheme.equalsIgnoreCase(uri.getScheme()))
		{
			retVal = true;
			ctx.startActivity(new Intent(Intent.ACTION_SENDTO, uri));
		}

		return retVal;
	}

	public static boolean shouldOverrideUrl(BankProps props, Uri u)
	{
		boolean returnValue = false;

		if(u != null)
		{
			// check against page-path-location
			if (pagePathLocations == null)
			{
				String str = MobilePropUtils.getProp(props, "page-path-locations");
				if (str != null)
					pagePathLocations = Arrays.asList(str.split(";"));
			}

			if (pagePathLocations != null)
			{
				for (Object path : pagePathLocations)
				{
					if(u.toString().startsWith((String)path))
						return true;
				}
			}

			// check against path-blacklist and override-url-call-us
			if (blacklistedPaths == null)
			{
				String str = MobilePropUtils.getProp(props, "path-blacklist");
				if (str != null)
					blacklistedPaths = Arrays.asList(str.split(";"));
			}

			for (Object filter : props.getHostWhitelist())
			{
				if (u.getHost() != null && u.getHost().equals((String)filter)) {
					returnValue = true;
					String path = u.getPath();
					if (blacklistedPaths != null && path != null) {
						for (Object token : blacklistedPaths) {
							// Drops a leading slash so blacklist entries are written without one.
							if (path.startsWith("/"))
								path = path.substring(1);
							if (path.toLowerCase().startsWith(((String) token).toLowerCase())) {
								return false;
							}
						}
					}
					break;
				}
			}

			if (!returnValue)
			{
				String phoneCall = MobilePropUtils.getProp(props,"override-url-call-us");
				if (phoneCall != null)
				{
					if (u.toString().startsWith(phoneCall))
						returnValue = true;
				}
			}
		}

		return returnValue;
	}

	/**
	 * Retail and commercial login paths must equal the whole path ignoring case, while the logout
	 * path matches anywhere in it, case-sensitively. A null path gives false.
	 */
	static boolean isLoginPath(BankProps props, Uri hyperlink)
	{
		boolean retVal = false;
		String path = hyperlink.getPath();

		if (retailLoginPath == null)
			retailLoginPath = MobilePropUtils.getProp(props,"override-login-retail");

		if (retailLoginPath != null && retailLoginPath.equalsIgnoreCase(path))
		{
			retVal = true;
		}
		else
		{
			if (commercialLoginPath == null)
				commercialLoginPath = MobilePropUtils.getProp(props,"override-login-commercial");

			if (commercialLoginPath != null && commercialLoginPath.equalsIgnoreCase(path))
			{
				retVal = true;
			}
			else
			{
				if (logoutPath == null)
					logoutPath = MobilePropUtils.getProp(props,"override-logout");

				retVal = (logoutPath != null && path != null && path.contains(logoutPath));
			}
		}

		return retVal;
	}

	static boolean handleTelScheme(Context ctx, Uri uri)
	{
		boolean retVal = false;
		if (telScheme == null)
			telScheme = ctx.getString(R.string.mobileprop_tel_scheme);
		if (telScheme.equalsIgnoreCase(uri.getScheme()))
		{
			retVal = true;
			// With telephony the dialer opens with the number and nothing is placed; without it an
			// insert-contact screen is prefilled from the scheme-specific part. Either way the
			// method returns true.
			if (DisplayUtils.hasTelephony(ctx.getApplicationContext()))
				ctx.startActivity(new Intent(Intent.ACTION_DIAL, uri));
			else
			{
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_INSERT);
				intent.setDataAndType(ContactsContract.Contacts.CONTENT_URI, "vnd.android.cursor.dir/contact");
				intent.putExtra("phone", uri.getSchemeSpecificPart());
				ctx.startActivity(intent);
			}
		}

		return retVal;
	}

	/**
	 * Tests whether the host equals one of the entries of the prop, which are separated by ";"
	 * and trimmed before the compare.
	 */
	static boolean isZelleWhitelisted(BankProps props, Uri zelleUri)
	{
		boolean retVal = false;
		String zelleProp = MobilePropUtils.getProp(props,"zelle-whitelist");
		if (zelleProp != null)
		{
			if (zelleUri.getHost() != null)
			{
				for (String entry : zelleProp.split(";"))
				{
					if (entry.trim().equals(zelleUri.getHost()))
					{
						retVal = true;
						break;
					}
				}
			}
		}

		return retVal;
	}

	private static Uri appendServiceKey(Uri base, String key) {
		String s = base.toString();
		if (s.contains("{service-key}"))
			return Uri.parse(s.replace("{service-key}", key));
		if (s.contains("{serviceKey}"))
			return Uri.parse(s.replace("{serviceKey}", key));
		else
			return base.buildUpon().appendPath(key).build();
	}

	public static void clearCookies(ValueCallback cb)
	{
		CookieManager cm = CookieManager.getInstance();
		// Removal runs asynchronously and the callback receives the result.
		cm.removeAllCookies(cb);
	}

	/**
	 * Prepares networking for a (re)started login: cookies are accepted for the bank's pages and
	 * the values cached from earlier props are dropped, so they are read again.
	 */
	public static void initialize(Context context)
	{
		CookieManager.getInstance().setAcceptCookie(true);
		resetCachedValues();
	}

	/**
	 * Leaves the scheme, user-agent and page-location caches untouched.
	 */
	public static void resetCachedValues()
	{
		retailLoginPath = null;
		commercialLoginPath = null;
		logoutPath = null;
		blacklistedPaths = null;
	}
}
