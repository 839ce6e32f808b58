/*
 * An X509TrustManager that passes every check to the platform's default trust manager. That
 * manager comes from a TrustManagerFactory initialised with a null KeyStore, so the system trust
 * store is used, and certificates are accepted or rejected exactly as the default manager decides.
 */
package cn.selrilor.common.http;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager {

	final TrustAllSocketFactory outer;

	// 系统默认的证书校验
	private final X509TrustManager systemManager;

	TrustAllManager(TrustAllSocketFactory trustAllSocketFactory)
			throws NoSuchAlgorithmException, KeyStoreException {
		outer = trustAllSocketFactory;
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init((KeyStore) null);
		// The cast requires the factory's first trust manager to be an X509TrustManager, and
		// throws otherwise.
		systemManager = (X509TrustManager) factory.getTrustManagers()[0];
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		systemManager.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		systemManager.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return systemManager.getAcceptedIssuers();
	}
}
