/*
 * Wraps one HTTPS request. The constructor opens the connection with 60-second timeouts, headers
 * from NetworkUtils and, optionally, stored cookies. Callers then add headers, basic auth, form
 * parameters or a JSON body, and call connect for a stream or fetchBody for the whole text.
 * connect installs CertificatePinner's socket factory, writes the body, and turns 503 responses
 * and handshake failures caused by a CtsCertException into their own exceptions. fetchBody falls
 * back to the error stream for other HTTP errors.
 */
package net.zenlario.android.network;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.LogUtils;

import app.core.AppUtils;
import auth.CredentialEncoder;
import app.auth.Credentials;
import config.Constants;

public class HttpConnection implements Closeable, AutoCloseable {

    private Context context;
    private HttpsURLConnection connection;
    private boolean usingForm = false;
    private boolean usingJson = false;
    private boolean followRedirects = true;
    /**
     * Decides whether the next form parameter starts the body or is prefixed with &.
     */
    private boolean firstParam = true;

    /**
     * responseBody is set only by fetchBody, so it stays null until that call.
     */
    private String requestBody, jsonBody, responseBody;

    public HttpConnection(Context context, URL url, String method, boolean includeCookies) throws
	IOException {
	this.context = context;
	// The URL must use https; for a plain http URL this cast throws ClassCastException.
	connection = (HttpsURLConnection) url.openConnection();
	connection.setRequestMethod(method);
	connection.setDoInput(true);
	connection.setConnectTimeout(60 * 1000);
	connection.setReadTimeout(60 * 1000);

	Map<String, String> headers = NetworkUtils.buildRequestHeaders(context);
	for (Map.Entry<String, String> entry : headers.entrySet()) {
	    connection.addRequestProperty(entry.getKey(), entry.getValue());
	}

	if (includeCookies) {

	    StringBuilder cookieBuilder = new StringBuilder();
	    // Attach the stored cookies for this URL as a single Cookie header
            String[] cookies = NetworkUtils.getCookies(url.toString());
	    // Cookies are joined with a bare semicolon, so a=1 and b=2 become a=1;b=2. No header is
	    // added when the lookup returns null or nothing.
	    if (   cookies != null) {
		for (String cookie : cookies) {
		    if (cookieBuilder.length() > 0) {
			cookieBuilder.append(";");
		    }
		    cookieBuilder.append(cookie);
		}
	    }

	    if (cookieBuilder.length() > 0) {
		connection.addRequestProperty("Cookie", cookieBuilder.toString());
	    }

	}


    }

    /**
     * Follows the cause chain down and returns the first CtsCertException, or null when none is
     * found.
     */
    private CtsCertException findCertException(Throwable throwable) {
	if (throwable instanceof CtsCertException) {
	    return (CtsCertException) throwable;
	} else if (throwable.getCause() != null) {
	    return findCertException(throwable.getCause());
	} else {
	    return null;
	}
    }

    /**
     * Line breaks are dropped from the result. A null error stream makes the reader constructor
     * throw, and that is caught, so the method returns null.
     */
    private String readErrorStream() {
	try (InputStream errorStream = connection.getErrorStream()) {
	    try (InputStreamReader in = new InputStreamReader(errorStream);
		 BufferedReader errorReader = new BufferedReader(in)) {
		StringBuilder errorBody = new StringBuilder();
		String line;
		while ((line = errorReader.readLine()) != null) {
		    errorBody.append(line);
		}
		return errorBody.toString();
	    }
	} catch (Exception ex) {
	    ex.printStackTrace();
	}

	return null;
    }

    public String getRedirectLocation() {
	return connection.getHeaderField("Location");
    }

    public String getResponseBody() {
	return responseBody;
    }

    public Map<String, String> getHeaders() {
	Map<String, String> headers = new HashMap<>();
	// Index 0 is the status line, whose key is null, so it is stored under a null key; for a
	// repeated header name only its last value is kept.
	for (int headerIndex = 0; connection.getHeaderField(headerIndex) != null;
	     headerIndex++) {
	    headers.put(connection.getHeaderFieldKey(headerIndex),
		connection.getHeaderField(headerIndex));
	}
	return headers;
    }

    public int getResponseCode() {
	try {
	    // -1 means no response code: either this call threw, or the connection could not parse a
	    // valid response. fetchBody relies on this value.
	    return connection.getResponseCode();
	} catch (Exception e) {
	    // response code unavailable
	    return -1;
	}
    }

    public void addHeader(String name, String value) {
	connection.addRequestProperty(name, value);
    }

    public void setFollowRedirects(boolean flag) {
	followRedirects = flag;
    }

    public void setBasicAuth(Credentials credentials) throws UnsupportedEncodingException {
	String header = "Basic " + CredentialEncoder.encode(credentials);
	connection.addRequestProperty("Authorization", header);
    }

    @Override
    public void close() {
	connection.disconnect();
    }

    /**
     * Each key and value is encoded with Constants.CHARSET and pairs are joined with &, so (a, 1)
     * then (b, x y) gives a=1&b=x+y.
     */
    public void addFormParam(String key, String value) throws UnsupportedEncodingException {
	usingForm = true;
	if (firstParam) {
	    firstParam = false;
	    requestBody = "";
	} else {
	    requestBody += "&";
	}
	requestBody += URLEncoder.encode(key, Constants.CHARSET) + "=" + URLEncoder.encode(value,
		Constants.CHARSET);
	// The fixed streaming length is reset after each parameter, so it always matches the full
	// body; the encoded text is ASCII, so the byte count matches what connect writes.
	connection.setFixedLengthStreamingMode(requestBody.getBytes().length);
    }

    public void setJsonBody(String newKey) {
	// If form parameters are also set, connect sends the form body, because usingForm is checked
	// first.
	usingJson = true;
	jsonBody = newKey;
    }

    /**
     * Connect to remote host, fetch and return response body.
     * In case an IOException occurs while connecting or reading, we fall back to
     * using {@link HttpConnection#readErrorStream()} to return the response body.
     *
     * @return response body
     * @throws IOException when response code isn't available
     */
    public String fetchBody() throws IOException, CtsCertException {
	responseBody = "";
	try (InputStream responseStream = connect()) {
	    try (InputStreamReader in = new InputStreamReader(responseStream);
		 BufferedReader bufferedReader = new BufferedReader(in)) {
		StringBuilder response = new StringBuilder();
		String line;
		while ((line = bufferedReader.readLine()) != null) {
		    response.append(line);
		}
		responseBody = response.toString();
	    }
	} catch (SocketTimeoutException | Cts503Exception ex) {
	    throw ex;
	} catch (UnknownHostException ex) {
	    // An unknown host also marks the application as not ready before the exception is
	    // rethrown.
	    CtsAndroidApplication app = AppUtils.getCtsApplication(context);
	    if (app != null) {
		app.setReady(false);
	    }
	    throw ex;
	} catch (SSLException ex) {
	    throw ex;
	} catch (IOException e) {
	    // We got an error response -- if response code is -1,
	    // we can't fetch a proper error response
	    int responseCode = getResponseCode();
	    if (responseCode == -1) {
		throw e; // rethrow the exception; we can't parse the response
	    }
	    // otherwise there should be an error response we can extract
	    e.printStackTrace();
	    // readErrorStream can return null, so fetchBody may return null here.
	    responseBody = readErrorStream();
	}

	return responseBody;
    }

    /**
     * Opens the connection, writes any form or JSON request body and returns an
     * {@link InputStream} with the response of this {@link HttpConnection} instance.
     * <p>
     * Callers of this method must close the {@link InputStream} once done reading from it.
     *
     * @return an InputStream with contents of the HTTP response
     */
    public InputStream connect() throws IOException, CtsCertException {
        // Redirect handling is applied only at this point, so setFollowRedirects must be called
        // before connect.
        connection.setInstanceFollowRedirects(followRedirects);
        try {
            // Every request uses the pinned socket factory; a KeyManagementException is wrapped in
            // an SSLException.
            connection.setSSLSocketFactory(CertificatePinner.getPinnedSocketFactory());
        } catch (KeyManagementException ex) {
            throw new SSLException("Unable to initialize pinned socket factory", ex);
        }
        LogUtils.log("CtsConnection", connection.getRequestMethod() + " connect"
            + " to " + connection.getURL());
        // Content-Type is added before getOutputStream, because that call connects and request
        // headers can't change after it. Closing the outer writer closes the whole stream chain.
        if (usingForm || usingJson) {
            connection.setDoOutput(true);
            connection.addRequestProperty("Content-Type", usingForm ?
                "application/x-www-form-urlencoded" : "application/json");

            try (OutputStream outputStream = connection.getOutputStream()) {
                try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream,
                    StandardCharsets.UTF_8)) {
                    try (BufferedWriter writer = new BufferedWriter(outputStreamWriter)) {
                        writer.write(usingForm ? requestBody : jsonBody);
                        writer.flush();
                    }
                }
            }

        }
	try {
	    connection.connect();
	    return connection.getInputStream();
	} catch (SSLHandshakeException ex) {
	    // A handshake failure whose cause chain holds a CtsCertException is rethrown as that
	    // exception; any other handshake failure is rethrown unchanged.
	    CtsCertException certException = findCertException(ex);
	    if (certException != null) {
		throw certException;
	    } else {
		throw ex;
	    }
	} catch (IOException e) {
	    // A 503 becomes a Cts503Exception carrying all response header fields.
	    if (getResponseCode() == 503) {
		Map<String, List<String>> headers = connection.getHeaderFields();
		throw new Cts503Exception(headers);
	    }
	    throw e;
	} finally {
	    // Runs on success and on failure: 200 and 204 are logged at debug level, and anything
	    // else, including -1, at error level.
	    int result = getResponseCode();

	    // determine logging level of final result
	    int level = Log.DEBUG;
	    if (result != HttpURLConnection.HTTP_OK && result != HttpsURLConnection.HTTP_NO_CONTENT) {
		level = Log.ERROR;
	    }
	    LogUtils.logWithLevel("CtsConnection", "-- result = " + result + " for request " +
                connection.getURL(), level);

	}
    }

    public Context getContext() {
	return context;
    }

    public String getContentEncoding() {
        return connection.getContentEncoding();
    }

    public String getResponseMessage() {
        try {
            String message = connection.getResponseMessage();
            LogUtils.log("CtsConnection", "resp msg = " + message);
            return message;
        } catch (IOException ex) {
            // Fixed fallback text returned when the response message can't be read.
            return "Not Available";
        }
    }
}
