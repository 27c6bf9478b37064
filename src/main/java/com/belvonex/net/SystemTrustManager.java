/*
 * Trust manager for SystemTrustSocketFactory's TLS context, built around whichever X509 trust
 * manager the platform's default TrustManagerFactory yields.
 */
package com.belvonex.net;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Accepts only what the platform default X509 trust manager accepts, since every check is
 * forwarded to it.
 */
final class SystemTrustManager implements X509TrustManager {
	final SystemTrustSocketFactory factory;
	// Platform trust manager that validates the certificate chains
	private final X509TrustManager defaultTrustManager;

	SystemTrustManager(SystemTrustSocketFactory factory) throws NoSuchAlgorithmException, KeyStoreException {
		this.factory = factory;
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory use the platform's default trusted certificates.
		tmf.init((KeyStore) null);
		X509TrustManager found = null;
		// The first X509 manager found is used. If there is none, construction fails with
		// KeyStoreException, which the socket factory's constructor passes on.
		for (TrustManager tm : tmf.getTrustManagers()) {
			if (tm instanceof X509TrustManager) {
				found = (X509TrustManager) tm;
				break;
			}
		}
		if (found == null) {
			throw new KeyStoreException("No X509TrustManager available");
		}
		this.defaultTrustManager = found;
	}

	@Override
	public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		this.defaultTrustManager.checkClientTrusted(chain, authType);
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		this.defaultTrustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		return this.defaultTrustManager.getAcceptedIssuers();
	}
}
