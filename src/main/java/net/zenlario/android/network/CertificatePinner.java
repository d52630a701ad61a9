/*
 * Builds a TLS 1.2 socket factory whose trust manager first runs the platform's default X.509
 * checks and then requires at least one certificate in the server chain to have a public key whose
 * Base64 SHA-256 hash is in a pin set. The pin set is the fixed list plus an optional extra pin
 * read from a system property. Platform failures caused by path validation, expiry or a
 * not-yet-valid date are rethrown as a CertificateException wrapping a CtsCertException built from
 * the chain, and a pin miss is reported the same way. The trust manager and the socket factory are
 * created on first request and cached in static fields for later calls.
 */
package net.zenlario.android.network;

import android.util.Base64;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidatorException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

abstract class CertificatePinner
{
	/**
	 * Base64 (no-wrap) SHA-256 hashes of encoded public keys, matched as exact strings against
	 * publicKeyPinHash output, so each entry must use the same Base64 alphabet and padding.
	 */
	private static final String[] PIN_HASHES = {
			"BeIKFDRcx8O24ETjg7q5FTK244S2eWKQVOO8wwTWNlI=",
			"5lgorFTvq93++02an6i328jdLKvxPab7UDA06JgoiBc=",
			"tvjo6IEjXH8QTwx6HQyV8Rm+TL2c7p6DtcklcV/ase0=",
			"PgRFb1vz4uBXy4Hnasv6rfF5enlhyFwKVC/hQQ4W9K8=",
			"Ep9/xYgPYaookDYDZQyf6iR6hS3MHWW7+y/3qsRdwAg=",
			"WhChmmV4tF4PaXxVK0XieBSqF6GGabAPeBc/xMSj7Ds=",
			"gd7vkj8B0CdF2MmEwzd7Wj9xCmfr4PwiF2eKpqvGAa8=",
			"CIqnm7M3vF3AW8pVPAj05vPAPUXKX5iKQ+s7Ky/cvIE=",
			"HuNwHHhgZxSZ2fvgzUEWEK6wdK7zXFA/8Sc2kCaD5oI=",
			"uR82R+yQmF9KjVTl81VUSPi90JF2BXjCPvYGO1JfvVs=",
			"qQGmlxHZ7kXkhI/BzMRQp+jDVvFwBIAGwbrWB8LZ1sk=",
			"r/qz1TXH1AtiQKFCPOiBatvRqoufpW3Cl7Js2LYi3ck=",
			"13lv8o7WSov5mUL/UE+56ciy/8FX/89e+zFEh2kkr3s=",
			"BVAOWVwpYfCwG6AZRybdoYQv4KCkfksRA4XC27Ccqgc=",
			"I0Ddo9yBd0G7RoY+Cy2Mb0YWwaE47nBAXc1DLjORA9o=",
			"uFqYUrsv1FMs4uSxHGu/33oOUNBUylLqYBIhXLwUCqQ="
	};

	private static SSLSocketFactory pinnedSocketFactory;
	private static PinningTrustManager pinningTrustManager;

	/**
	 * Declared before the static block below, so the set already exists when that block adds to
	 * it; it is a mutable HashSet copy for that reason.
	 */
	private static final Set PIN_HASH_SET =
			new HashSet<>(Arrays.asList(PIN_HASHES));

	// A test host's own server key may be pinned beside these by the setting cts.extra-pin.
	static {
		String extraPin = System.getProperty("cts.extra-pin");
		if (extraPin != null) {
			PIN_HASH_SET.add(extraPin);
		}
	}

	private static class PinningTrustManager implements X509TrustManager {
		/**
		 * Set once in the constructor; all three interface methods delegate to it, and only server
		 * checks add pinning on top.
		 */
		private X509TrustManager systemTrustManager;

		private PinningTrustManager() throws KeyStoreException {
			try {
				this.systemTrustManager = getSystemTrustManager();
			} catch (NoSuchAlgorithmException e) {
				throw new KeyStoreException("Getting OS trust manager failed");
			}
		}

		private X509TrustManager getSystemTrustManager() throws KeyStoreException, NoSuchAlgorithmException {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform's installed trust anchors, and
			// the first manager is cast to X509TrustManager.
			factory.init((KeyStore) null);
			return (X509TrustManager)factory.getTrustManagers()[0];
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			systemTrustManager.checkClientTrusted(chain,authType);
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			try {
				// Order matters: pins are checked only after the platform accepts the chain, so a
				// server must both chain to a system CA and present a pinned key.
				systemTrustManager.checkServerTrusted(chain, authType);
				checkPins(chain);
			} catch (CtsCertException e) {
				// A pin miss is wrapped because the interface lets this method throw only
				// CertificateException.
				throw new CertificateException(e);
			}
			catch (CertificateException e)
			{
				// Only the cause is inspected; the three recognised cause types gain
				// CtsCertException details, and any other CertificateException is rethrown
				// unchanged at the end.
				if (e.getCause() instanceof CertPathValidatorException)
				{
					CtsCertException cce = CtsCertException.fromValidatorException((CertPathValidatorException)e.getCause());
					throw new CertificateException(cce);
				}
				else if (e.getCause() instanceof CertificateExpiredException)
				{
					// buildCertPath yields null if the chain cannot be encoded, so the
					// CtsCertException may carry a null path.
					CertPath certPath = buildCertPath(chain);
					CtsCertException cce = CtsCertException.fromExpiredException((CertificateExpiredException)e.getCause(),certPath);
					throw new CertificateException(cce);
				}
				else if (e.getCause() instanceof CertificateNotYetValidException)
				{
					CertPath certPath = buildCertPath(chain);
					CtsCertException cce = CtsCertException.fromNotYetValidException((CertificateNotYetValidException)e.getCause(),certPath);
					throw new CertificateException(cce);
				}
				throw e;
			}
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return systemTrustManager.getAcceptedIssuers();
		}

		private static CertPath buildCertPath(Certificate[] chain)
		{
			CertPath certPath;
			try
			{
				certPath = CertificateFactory.getInstance("X.509").generateCertPath(Arrays.asList(chain));
			}
			catch (Exception e)
			{
				certPath = null;
			}
			return certPath;
		}

		/**
		 * Hashes the encoded public key rather than the whole certificate, so a reissued
		 * certificate keeping the same key still matches. Returns null only when SHA-256 is
		 * unavailable, which checkPins treats as no match.
		 */
		private static String publicKeyPinHash(Certificate cert) {
			String h;
			try {
				MessageDigest sha2 = MessageDigest.getInstance("SHA-256");
				PublicKey publicKey = cert.getPublicKey();
				byte[] encodedPublicKey = publicKey.getEncoded();
				sha2.update(encodedPublicKey, 0, encodedPublicKey.length);
				h = Base64.encodeToString(sha2.digest(), Base64.NO_WRAP);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
				h = null;
			}

			return h;
		}

		private void checkPins(Certificate[] chain) throws CtsCertException {
			Certificate[] certs = chain;
			int count = chain.length;

			// One certificate anywhere in the chain (leaf, intermediate or root) with a pinned key
			// is enough, and the first match returns.
			for(int i = 0; i < count; ++i) {
				Certificate cert = certs[i];
				String pinHash = publicKeyPinHash(cert);
				if (pinHash != null && CertificatePinner.PIN_HASH_SET.contains(pinHash)) {
					return;
				}
			}

			// Reached when no certificate matched, including for an empty chain.
			CertPath certPath = buildCertPath(chain);
			throw CtsCertException.create("Pub key pinning failed",certPath, -1, CertPathValidatorException.BasicReason.UNSPECIFIED, CtsCertException.CertErrorType.CERT_INVALID);
		}
	}

	/**
	 * Creates one shared instance on first call and returns the cached one afterwards.
	 */
	private static TrustManager getPinningTrustManager() throws KeyStoreException {
		if (pinningTrustManager == null) {
			pinningTrustManager = new PinningTrustManager();
		}

		return pinningTrustManager;
	}

	/**
	 * The field is assigned only after the context is initialised, so a failed attempt leaves it
	 * null and the next call tries again; setup exceptions are rewrapped as
	 * KeyManagementException.
	 */
	static SSLSocketFactory getPinnedSocketFactory() throws KeyManagementException {
		if (pinnedSocketFactory != null)
			return pinnedSocketFactory;
		else {
			try {
				TrustManager pinningTrustManager = getPinningTrustManager();
				SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
				// Null key managers mean no client certificate is offered, and a null SecureRandom
				// selects the default source.
				sslContext.init(null, new TrustManager[]{pinningTrustManager}, null);
				pinnedSocketFactory = sslContext.getSocketFactory();
				return pinnedSocketFactory;
			} catch (KeyStoreException | NoSuchAlgorithmException e) {
				throw new KeyManagementException(e);
			}
		}
	}
}
