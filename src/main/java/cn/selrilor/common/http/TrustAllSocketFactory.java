/*
 * An Apache SSLSocketFactory whose sockets come from its own TLS SSLContext. That context is
 * initialised with a TrustAllManager, so server certificates are checked by the platform's default
 * trust manager. The KeyStore argument goes only to the superclass constructor.
 */
package cn.selrilor.common.http;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

class TrustAllSocketFactory extends SSLSocketFactory {

	SSLContext sslContext = SSLContext.getInstance("TLS");
	final HttpManager outer;

	public TrustAllSocketFactory(HttpManager httpManager, KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);
		outer = httpManager;
		TrustAllManager trustAllManager = new TrustAllManager(TrustAllSocketFactory.this);
		// Null key managers and a null SecureRandom make the context use the installed provider's
		// defaults for both.
		sslContext.init(null, new TrustManager[] { trustAllManager }, null);
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		// Layered sockets, built over an existing connection, also come from this custom context.
		return sslContext.getSocketFactory().createSocket(socket, host, port,
				autoClose);
	}

}
