/*
 * Builds an Apache HttpClient that sends http on port 80 through the plain factory and https on
 * port 443 through this one. The client uses HTTP/1.1, a UTF-8 content charset and a thread-safe
 * connection manager. If any step of building it throws, a plain DefaultHttpClient is returned
 * instead.
 */
package com.belvonex.net;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * Sockets come from its own TLS context, whose only trust manager is SystemTrustManager. That manager
 * forwards every check to the platform default trust manager.
 */
public final class SystemTrustSocketFactory extends SSLSocketFactory{
	/**
	 * Field initializers run right after super(keystore), so the context exists before the
	 * constructor body initializes it; getInstance's NoSuchAlgorithmException leaves through the
	 * constructor.
	 */
	SSLContext sslContext = SSLContext.getInstance ("TLS");

	public SystemTrustSocketFactory(KeyStore keystore)
			throws  NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
		super(keystore);

		TrustManager tm = new SystemTrustManager(this);
		// No key managers, so no client certificate is offered; a null random source selects the
		// default one.
		sslContext.init(null, new TrustManager[] { tm }, null);
	}

	public static HttpClient createHttpClient() {
		HttpClient result = null;
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// An empty keystore, loaded with nulls, only satisfies the superclass constructor.
			trustStore.load(null, null);

			SSLSocketFactory sf = new SystemTrustSocketFactory(trustStore);
			// createSocket(Socket, ...) below reads this verifier back.
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, schemeRegistry);
			result = new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			// Any failure here, e.g. no TLS context or trust manager available, gives a default
			// client.
			result = new DefaultHttpClient();
		}
		return result;
	}

	@Override
	public final Socket createSocket() throws IOException {
		// An unconnected socket from the private context.
		return this.sslContext.getSocketFactory().createSocket();
	}

	@Override
	public final Socket createSocket(Socket socket, String host, int port, boolean autoClose)
			throws IOException {
		SSLSocket sslSocket = (SSLSocket) this.sslContext.getSocketFactory().createSocket(socket,
				host, port, autoClose);
		// A socket layered on an existing one (e.g. through a proxy) is checked against the host
		// name here, as the superclass does.
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}
}
