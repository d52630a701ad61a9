package net.zenlario.android;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import app.auth.Credentials;
import app.login.LoginContainer;
import app.login.LoginType;
import app.rallenia.BankProps;
import app.rallenia.MobilePropUtils;
import app.rallenia.PropsErrorListener;
import app.rallenia.PropsFetchTask;
import app.ui2.AccountType;
import net.zenlario.android.fingerprint.FingerprintAuthenticatorFactory;
import net.zenlario.android.fingerprint.FingerprintAuthenticatorWrapper;

/**
 * The application (manifest {@code android:name}). It holds the process-wide state the screens
 * share: the bank props and their fetch, the signed-in user's credentials and session, the login
 * container, the last location, the in-memory broker cache and the pending downloads.
 */
public class CtsAndroidApplication extends Application {

    private static final String TAG = "CtsAndroidApplication";

    /** One background thread: props fetches and the tasks that wait for them run in order. */
    private static final ExecutorService SERIAL_EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "CtsSerial");
            thread.setDaemon(true);
            return thread;
        }
    });

    // bank props
    private volatile BankProps deviceProps;
    private volatile boolean ready;
    private volatile boolean initialized;
    private int bank = 1;
    private PropsFetchTask propsTask;

    // session
    private Credentials bankInfo;
    private LoginContainer dataStore;
    private String requestToken;
    private String sessionToken;
    private String sessionId;
    private String oobaCode;
    private String serviceMessage;
    private String braraVioInfoText;
    private LoginType loginType;
    private int loginState;
    private boolean shareCompleted;
    private long lastActiveTime;
    private long timestamp;
    private boolean inForeground;
    private boolean shareSuccessPending;

    // device and process
    private String installId;
    private int mode;

    // location
    private LatLng location;
    private boolean locationFixed;
    private boolean locationRequested;
    private LocationManager locationManager;
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location loc) {
            setLocation(new LatLng(loc.getLatitude(), loc.getLongitude()));
            locationFixed = true;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };
    private boolean locationUpdatesActive;

    // storage
    private final Map<String, Object> cache = Collections.synchronizedMap(new HashMap<String, Object>());
    private final List<Object> pendingDownloads = Collections.synchronizedList(new ArrayList<Object>());
    private NotificationCompat.Builder resultCallback;

    @Override
    public void onCreate() {
        super.onCreate();

        LogUtils.setDebugEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        // Firebase (messaging, crashlytics) needs its default app; without the google-services
        // values it stays uninitialised and its users fall back.
        FirebaseApp.initializeApp(this);

        // The last saved props (for the last bank) serve until fresh ones arrive; they are stale
        // at once, so the first lookup fetches again.
        BankProps cached = MobilePropUtils.readCachedProps(this);
        if (cached != null) {
            this.bank = cached.getBankId();
            this.deviceProps = cached;
        }

        String container = getPrefs().getString("last-container", null);
        if (container != null) {
            this.dataStore = LoginContainer.fromLabel(container);
        }
        this.initialized = true;
    }

    private SharedPreferences getPrefs() {
        return getSharedPreferences(getPackageName(), MODE_PRIVATE);
    }

    public Context getContext() {
        return this;
    }

    // ---------------------------------------------------------------- bank props

    public static Executor getSerialExecutor() {
        return SERIAL_EXECUTOR;
    }

    public int getBank() {
        return bank;
    }

    public void setBank(int bank) {
        this.bank = bank;
    }

    public void setBankNumber(int bankNumber) {
        this.bank = bankNumber;
    }

    /**
     * The bank brand of the current bank number.
     */
    public AccountType getBankConfig() {
        return AccountType.fromType(bank);
    }

    public AccountType getThemeConfig() {
        return getBankConfig();
    }

    public AccountType getAccountType() {
        return getBankConfig();
    }

    public BankProps getDeviceProps() {
        return deviceProps;
    }

    /**
     * Fresh props from the props source: the app is ready from then on.
     */
    public void setProps(BankProps props) {
        this.deviceProps = props;
        if (props != null) {
            this.bank = props.getBankId();
            this.ready = true;
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isInitialized() {
        return initialized && ready;
    }

    /**
     * Starts a props fetch for the bank unless fresh props for it are already held.
     *
     * @return true when a fetch was started: the listener is called when it ends (null error on
     * success); false when the props are usable now (the listener is not called).
     */
    public boolean requestProps(int bankId, PropsErrorListener listener) {
        this.bank = bankId;
        if (ready && MobilePropUtils.matchesBank(deviceProps, bankId)) {
            return false;
        }
        PropsFetchTask task = new PropsFetchTask(listener != null ? listener : new PropsErrorListener() {
            @Override
            public void onError(Exception error) {
                if (error != null) {
                    Log.w(TAG, "props fetch failed", error);
                }
            }
        }, bankId);
        this.propsTask = task;
        task.execute(this);
        return true;
    }

    /**
     * Selects the bank the user belongs to. True when its props are ready now; false when they
     * are being fetched (a host that is a PropsErrorListener is told when they arrive).
     */
    public boolean selectBank(int bankNumber, Object host) {
        PropsErrorListener listener = host instanceof PropsErrorListener ? (PropsErrorListener) host : null;
        return !requestProps(bankNumber, listener);
    }

    /**
     * Status of the last props fetch; PENDING before any was started.
     */
    public BackgroundTask.TaskStatus getPropsTaskStatus() {
        PropsFetchTask task = this.propsTask;
        return task == null ? BackgroundTask.TaskStatus.PENDING : task.getStatus();
    }

    /**
     * Back to the state of a cold start: the session is dropped, the props are fetched again,
     * caches and pending downloads are cleared.
     */
    public void reset() {
        setBankInfo(null);
        this.deviceProps = null;
        this.ready = false;
        this.bank = 1;
        this.propsTask = null;
        this.requestToken = null;
        this.sessionToken = null;
        this.sessionId = null;
        this.oobaCode = null;
        this.serviceMessage = null;
        this.loginState = 0;
        this.location = null;
        this.locationFixed = false;
        this.locationRequested = false;
        this.cache.clear();
        this.pendingDownloads.clear();
    }

    // ---------------------------------------------------------------- session

    /**
     * Stores the signed-in user's credentials: the user name and the session token returned by
     * the login. A new session id is made for the session.
     */
    public Credentials createBankInfo(String userName, String token) {
        Credentials credentials = new Credentials(userName, token);
        setBankInfo(credentials);
        this.sessionId = java.util.UUID.randomUUID().toString();
        return credentials;
    }

    public Credentials getBankInfo() {
        return bankInfo;
    }

    /**
     * Null signs the user out: session values and the broker cache are dropped.
     */
    public void setBankInfo(Credentials credentials) {
        this.bankInfo = credentials;
        if (credentials == null) {
            this.sessionId = null;
            this.requestToken = null;
            this.cache.clear();
        }
    }

    public Credentials getSession() {
        return bankInfo;
    }

    /**
     * True while a session is held or the login screens run (LoginPreCheckV2 sets the login state);
     * false after a reset, so LoginCheckV2 leaves when the app was restarted under it.
     */
    public boolean isLoggedIn() {
        return bankInfo != null || loginState != 0;
    }

    /**
     * The app's session state is usable (the bank props are in). Its callers are the quick-balance
     * screens shown before login (BraraVioFragment, GarreVikSortRetActivity), so no bank login is
     * needed.
     */
    public boolean isSessionValid() {
        return ready;
    }

    public String getSessionId() {
        return sessionId;
    }

    public LoginContainer getDataStore() {
        return dataStore;
    }

    public void setDataStore(LoginContainer dataStore) {
        this.dataStore = dataStore;
    }

    public LoginContainer getLoginContainer() {
        return dataStore;
    }

    public void saveLastContainer(LoginContainer container) {
        this.dataStore = container;
        if (container != null) {
            getPrefs().edit().putString("last-container", container.getLabel()).apply();
        }
    }

    public void saveLastLoginType(LoginType type) {
        this.loginType = type;
    }

    public void setSettings(LoginType type) {
        this.loginType = type;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public void setLoginState(int state) {
        this.loginState = state;
    }

    public String getRequestToken() {
        return requestToken;
    }

    public void setRequestToken(String requestToken) {
        this.requestToken = requestToken;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    /** The one-time code from the OOBA step, used for the fingerprint login after setup. */
    public void setOobaCode(String code) {
        this.oobaCode = code;
    }

    public String getUserLabel() {
        return oobaCode;
    }

    public void setServiceMessage(String message) {
        this.serviceMessage = message;
        this.braraVioInfoText = message;
    }

    public boolean hasPendingMessage() {
        return serviceMessage != null;
    }

    public String getBraraVioInfoText() {
        return braraVioInfoText;
    }

    public void setBraraVioInfoText(String text) {
        this.braraVioInfoText = text;
    }

    public void setShareCompleted(boolean completed) {
        this.shareCompleted = completed;
    }

    public boolean isShareCompleted() {
        return shareCompleted;
    }

    public FingerprintAuthenticatorWrapper getFingerprint() {
        return FingerprintAuthenticatorFactory.getInstance(this);
    }

    public FingerprintAuthenticatorWrapper getAuthSettings() {
        return getFingerprint();
    }

    public boolean isShareSuccessPending() {
        return shareSuccessPending;
    }

    public void setShareSuccessPending(boolean pending) {
        this.shareSuccessPending = pending;
    }

    /**
     * Analytics "select_content" event: logged, and kept in the crash reporter's breadcrumbs when
     * Firebase is set up.
     */
    public void logSelectContent(String contentType, String itemId, String itemName, String origin) {
        String event = "select_content type=" + contentType + " id=" + itemId + " name=" + itemName + " origin=" + origin;
        LogUtils.log(TAG, event);
        if (!FirebaseApp.getApps(this).isEmpty()) {
            FirebaseCrashlytics.getInstance().log(event);
        }
    }

    // ---------------------------------------------------------------- lifecycle

    public void setInForeground(boolean inForeground) {
        this.inForeground = inForeground;
    }

    public boolean isInForeground() {
        return inForeground;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setLastActiveTime(long time) {
        this.lastActiveTime = time;
    }

    // ---------------------------------------------------------------- device and process

    public String getInstallId() {
        return installId;
    }

    public void setInstallId(String installId) {
        this.installId = installId;
    }

    /** The process id the splash recorded; a different one means the process was restarted. */
    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    // ---------------------------------------------------------------- location

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public void setLocationFixed(boolean fixed) {
        this.locationFixed = fixed;
    }

    public void setLocationRequested(boolean requested) {
        this.locationRequested = requested;
    }

    /**
     * With location permission, takes the last known position at once and listens for updates
     * until stopLocationUpdates. Without it, nothing happens.
     */
    public void requestLocation() {
        boolean fine = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!fine && !coarse) {
            return;
        }
        if (locationManager == null) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        }
        if (locationManager == null) {
            return;
        }
        try {
            String provider = fine ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            Location last = null;
            for (String p : locationManager.getProviders(true)) {
                Location l = locationManager.getLastKnownLocation(p);
                if (l != null && (last == null || l.getTime() > last.getTime())) {
                    last = l;
                }
            }
            if (last != null) {
                setLocation(new LatLng(last.getLatitude(), last.getLongitude()));
            }
            if (!locationUpdatesActive && locationManager.isProviderEnabled(provider)) {
                locationManager.requestLocationUpdates(provider, 60000L, 50f, locationListener, Looper.getMainLooper());
                locationUpdatesActive = true;
            }
        } catch (SecurityException | IllegalArgumentException e) {
            Log.w(TAG, "location unavailable", e);
        }
    }

    public void stopLocationUpdates() {
        if (locationManager != null && locationUpdatesActive) {
            locationManager.removeUpdates(locationListener);
            locationUpdatesActive = false;
        }
    }

    // ---------------------------------------------------------------- storage

    /** In-memory broker cache, cleared on sign-out and reset. */
    public Map getCache() {
        return cache;
    }

    /** Downloads queued with the download manager that are not finished yet. */
    public List getPendingDownloads() {
        return pendingDownloads;
    }

    /** The push group-summary notification being built, or null. */
    public NotificationCompat.Builder getResultCallback() {
        return resultCallback;
    }

    public void setResultCallback(NotificationCompat.Builder builder) {
        this.resultCallback = builder;
    }
}
