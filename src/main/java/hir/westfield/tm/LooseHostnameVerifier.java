/*
 * Checks host names by delegating to the platform default verifier, which is captured once when
 * the class loads.
 */
package hir.westfield.tm;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class LooseHostnameVerifier implements HostnameVerifier {

	private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	@Override
	public boolean verify(String host, SSLSession sslSession) {
		return PLATFORM_VERIFIER.verify(host, sslSession);
	}

}
