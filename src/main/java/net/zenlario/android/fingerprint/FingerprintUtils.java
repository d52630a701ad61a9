/*
 * Gathers helpers for fingerprint login. They cover permission-broker checks, routing of the
 * fingerprint web page, the AES key in the Android keystore, intents that open the fingerprint
 * activity in setup or login mode, and reads of the stored token and RUID. The authenticator
 * wrapper held by the application decides support through resolveAuthType, which
 * resolveFingerprintUri, isSupported and shouldPromptSetup use before checking availability.
 * generateKey and getCipher share the "cts_key" alias, so the key must exist before getCipher can
 * initialize a cipher with it.
 */
package net.zenlario.android.fingerprint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import app.broker.service.DelegatingPermissionBroker;
import app.broker.service.PermissionBrokerProvider;
import app.core.AppUtils;
import app.login.LoginContainer;
import app.rallenia.BankProps;
import app.rallenia.MobilePropUtils;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.R;
import net.zenlario.android.network.NetworkUtils;
import net.zenlario.android.service.BrokerException;
import app.ui2.BaseActivity;

public abstract class FingerprintUtils {
	/**
	 * Cached from the "override-touch-id" prop the first time it is found; while it is still null
	 * the prop is read again on each call.
	 */
	private static String overridePath;

	/**
	 * The context must be the CtsAndroidApplication because it is cast. The permission is added
	 * only when the broker list lacks it, so repeated calls never add a duplicate.
	 */
	public static void ensureLoginAllowed(Context context)
			throws BrokerException {
		DelegatingPermissionBroker broker =
				PermissionBrokerProvider.getBroker((CtsAndroidApplication)context);
		List<String> permissions = (List<String>)broker.get();
		for (String p : permissions) {
			if ("FINGERPRINT_LOGIN_ALLOWED".equals(p)) {
				return;
			}
		}

		broker.addPermission("FINGERPRINT_LOGIN_ALLOWED");
	}

	/**
	 * Returns null when the URI is not a fingerprint page, and the caller then handles it
	 * normally. Example: a path containing the override path with service=fingerprint and
	 * permission=true starts the setup activity and returns about:blank. Without the permission
	 * flag it returns a URI with the same scheme and authority and the normalized
	 * commercial-permissions page path. With no usable authenticator it returns the no-hardware
	 * page instead.
	 */
	public static Uri resolveFingerprintUri(Activity activity, Uri uri) {
		BankProps props = MobilePropUtils.getBankProps(activity);

		if (overridePath == null) {
			overridePath = MobilePropUtils.getProp(props, "override-touch-id");
		}

		String path = uri.getPath();

		if (overridePath == null || !path.contains(overridePath)) {
			return null;
		}

		String service = uri.getQueryParameter("service");

		if ("fingerprint".equals(service)) {
			CtsAndroidApplication ctsApp = AppUtils.getCtsApplication(activity);
			FingerprintAuthenticatorWrapper auth = ctsApp.getFingerprint();
			AuthType authType = FingerprintUtils.resolveAuthType(activity, auth);

			if (AuthType.NONE == authType
					|| auth == null
					|| !auth.isAvailable(activity)) {
				return MobilePropUtils.buildPageUri(
						activity.getApplicationContext(),
						"fingerprint.native.no-hardware.android");
			}

			boolean finish = uri.getBooleanQueryParameter("permission", false);

			if (finish) {
				Intent intent = new Intent(activity, FingerprintSetupStartActivity.class);
				activity.startActivity(intent);

				return Uri.parse("about:blank");
			}

			Uri.Builder builder = new Uri.Builder();
			builder.scheme(uri.getScheme());
			builder.authority(uri.getAuthority());

			String mobilePath = MobilePropUtils.getProp(
					props, "page-touch-id-commercial-permissions");
			String normalized = NetworkUtils.normalizePath(mobilePath);
			builder.encodedPath(normalized);

			return builder.build();
		}

		return null;
	}

	/**
	 * Creates an AES key under "cts_key" in the Android keystore for CBC mode with PKCS7 padding,
	 * and the key requires user authentication. An IOException from loading the store is wrapped,
	 * so callers handle a single exception type.
	 */
	static void generateKey() throws GeneralSecurityException {
		try {
			KeyGenerator gen =
					KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
							getKeyStore().getProvider());

			KeyGenParameterSpec spec =
					new KeyGenParameterSpec.Builder("cts_key",
							KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
							.setBlockModes(KeyProperties.BLOCK_MODE_CBC)
							.setUserAuthenticationRequired(true)
							.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7).build();

			gen.init(spec);
			gen.generateKey();
		} catch (IOException io) {
			throw new GeneralSecurityException(io);
		}
	}

	/**
	 * Failures are only logged, so deleting a key that is missing or cannot be read stays silent.
	 */
	public static void deleteKey() {
		try {
			KeyStore store = getKeyStore();
			store.deleteEntry("cts_key");
		} catch (GeneralSecurityException | IOException kse) {
			kse.printStackTrace();
		}
	}

	/**
	 * The dialog title and message follow the same Q-or-later split as FingerprintStrings.
	 */
	static void showKeyError(BaseActivity activity) {
		String title;
		String msg;

		if (FingerprintStrings.isQOrLater()) {
			title = activity.getString(R.string.fp_bio_prompt_key_error_title);
			msg = activity.getString(R.string.fp_bio_prompt_key_error_message);
		} else {
			title = activity.getString(R.string.fp_fingerprint_key_created_title);
			msg = activity.getString(R.string.fp_fingerprint_key_created_message);
		}

		activity.onError(
				"dialog.key.activity.generic",
				title,
				msg,
				activity.getString(android.R.string.ok),
				null,
				true,
				false);
	}

	/**
	 * Mode 1 opens FingerprintActivityV2 for setup. A null container leaves out the container
	 * extra.
	 */
	public static Intent createSetupIntent(CtsAndroidApplication ctsApp, LoginContainer container) {
		Intent intent = new Intent(ctsApp, FingerprintActivityV2.class);
		intent.putExtra("fingerprint-mode", 1);

		if (container != null) {
			intent.putExtra("net.zenlario.android.auth.CONTAINER", container.getLabel());
		}

		return intent;
	}

	/**
	 * Mode 0 opens FingerprintActivityV2 for a login with the tokens stored for the container.
	 */
	public static Intent createLoginIntent(CtsAndroidApplication ctsApp, LoginContainer container) {
		Intent intent = new Intent(ctsApp, FingerprintActivityV2.class);
		intent.putExtra("fingerprint-mode", 0);

		if (container != null) {
			intent.putExtra("net.zenlario.android.auth.CONTAINER", container.getLabel());
		}

		return intent;
	}

	/**
	 * True when the application's authenticator is present and supported on this device.
	 */
	public static boolean isSupported(Activity activity) {
		CtsAndroidApplication ctsApp = AppUtils.getCtsApplication(activity);
		return ctsApp != null && AuthType.NONE != resolveAuthType(activity, ctsApp.getFingerprint());
	}

	public enum AuthType {
		NONE,
		ANDROID_BIO
	}

	/**
	 * Returns NONE when there is no wrapper or it reports itself unsupported; otherwise it returns
	 * the delegate's own type, which for the no-op authenticator is also NONE.
	 */
	public static AuthType resolveAuthType(Activity activity, FingerprintAuthenticatorWrapper auth) {
		if (auth == null || !auth.isSupported(activity)) {
			return AuthType.NONE;
		} else {
			return auth.getAuthType();
		}
	}

	/**
	 * The Android keystore must be loaded, here with a null parameter, before entries can be read
	 * or deleted.
	 */
	private static KeyStore getKeyStore()
			throws IOException, KeyStoreException, NoSuchAlgorithmException,
			CertificateException {
		KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
		ks.load(null);
		return ks;
	}

	/**
	 * Each call opens a new store. getToken turns a failed database open into a RuntimeException.
	 */
	public static String getStoredToken(Context context, LoginContainer container) {
		FingerprintTokenStore store = new FingerprintTokenStore(context);
		return store.getToken(container);
	}

	public static String getStoredRuid(Context context, LoginContainer container) {
		FingerprintTokenStore store = new FingerprintTokenStore(context);
		return store.getRuid(container);
	}

	/**
	 * True only when no token pair is stored for the container from getDataStore, the
	 * authenticator is supported and available, strong authentication is available, and the bank
	 * props enable the feature. Every other combination returns false.
	 */
	public static boolean shouldPromptSetup(BaseActivity activity) {
		CtsAndroidApplication ctsApp =
				(CtsAndroidApplication)activity.getApplicationContext();
		if (FingerprintUtils.hasStoredTokens(
				ctsApp, ctsApp.getDataStore())) {
			return false;
		}

		FingerprintAuthenticatorWrapper auth = ctsApp.getFingerprint();
		AuthType type = FingerprintUtils.resolveAuthType(activity, auth);

		if (AuthType.NONE == type) {
			return false;
		}

		if (auth != null && auth.isAvailable(activity)) {
			if (!auth.isStrongAvailable(activity)) {
				return false;
			} else {
				return FingerprintStrings.isFingerprintEnabled(activity.getStorage());
			}
		}

		return false;
	}

	/**
	 * Both the token and the RUID must decrypt to non-null values. Any container other than RETAIL
	 * is read as COMMERCIAL, which uses the same 002 keys.
	 */
	public static boolean hasStoredTokens(Context context, LoginContainer container) {
		FingerprintTokenStore store = new FingerprintTokenStore(context);

		if (container == LoginContainer.RETAIL) {
			String t = store.getToken(LoginContainer.RETAIL);
			String r = store.getRuid(LoginContainer.RETAIL);

			return t != null && r != null;
		} else {
			String t = store.getToken(LoginContainer.COMMERCIAL);
			String r = store.getRuid(LoginContainer.COMMERCIAL);

			return t != null && r != null;
		}
	}

	/**
	 * Builds an AES/CBC/PKCS7Padding cipher in encrypt mode from the "cts_key" key made by
	 * generateKey. IOException is wrapped just as in generateKey.
	 */
	static Cipher getCipher() throws GeneralSecurityException {
		try {
			KeyStore ks = getKeyStore();
			SecretKey key = (SecretKey)ks.getKey("cts_key", null);
			Cipher cph = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
					+ KeyProperties.BLOCK_MODE_CBC + "/"
					+ KeyProperties.ENCRYPTION_PADDING_PKCS7);

			cph.init(Cipher.ENCRYPT_MODE, key);
			return cph;
		} catch (IOException io) {
			throw new GeneralSecurityException(io);
		}
	}

	/**
	 * The raw list is treated as strings. The method returns true at the first
	 * "FINGERPRINT_LOGIN_ELIGIBLE" entry and false for an empty list.
	 */
	static boolean isLoginEligible(List permissions) {
		for (String p : (List<String>)permissions) {
			if ("FINGERPRINT_LOGIN_ELIGIBLE".equals(p)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Uses the same rule as the biometric property in FingerprintStrings: absent means enabled,
	 * otherwise only "true", ignoring case, enables the feature.
	 */
	static boolean isTouchIdEnabled(BankProps props) {
		String str = MobilePropUtils.getProp(props, "touch-id-enabled");
		return (str == null) || Boolean.parseBoolean(str);
	}
}
