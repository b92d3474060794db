/*
 * Implements X509TrustManager by passing every check and the accepted-issuer query to the first
 * X509TrustManager from a TrustManagerFactory set up with the default algorithm. A new factory is
 * built on each call, and certificate failures surface as unchecked SecurityException.
 */
package org.project.common.tool;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class PlatformTrustManager implements X509TrustManager
{
	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
	{
		try
		{
			platformTrustManager().checkClientTrusted(chain, authType);
		}
		catch (CertificateException e)
		{
			// The interface methods declare no checked exceptions, so the rejection is wrapped
			// with its cause kept.
			throw new SecurityException(e);
		}
	}
	
	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
	{
		try
		{
			platformTrustManager().checkServerTrusted(chain, authType);
		}
		catch (CertificateException e)
		{
			throw new SecurityException(e);
		}
	}
	
	@Override
	public X509Certificate[] getAcceptedIssuers()
	{
		return platformTrustManager().getAcceptedIssuers();
	}
	
	private static X509TrustManager platformTrustManager()
	{
		try
		{
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore selects the platform's default trust store.
			tmf.init((KeyStore) null);
			for (TrustManager tm : tmf.getTrustManagers())
				if (tm instanceof X509TrustManager)
					return (X509TrustManager) tm;
		}
		catch (GeneralSecurityException e)
		{
			throw new SecurityException(e);
		}
		// Reached only when the factory yields no X509TrustManager.
		throw new SecurityException("No X509TrustManager available");
	}
}
