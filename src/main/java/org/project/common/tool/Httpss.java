package org.project.common.tool;

import java.io.IOException;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Https helpers. MySSLSocketFactory makes TLS sockets from its own context, whose certificate
 * checks go through FactoryTrustManager (and so to the platform's trust store).
 */
public final class Httpss
{
	public static class MySSLSocketFactory extends SSLSocketFactory
	{
		private final SSLContext sslContext = SSLContext.getInstance("TLS");

		public MySSLSocketFactory(KeyStore truststore) throws GeneralSecurityException
		{
			super(truststore);
			sslContext.init(null, new TrustManager[] { new FactoryTrustManager(this) }, null);
		}

		@Override
		public Socket createSocket() throws IOException
		{
			return sslContext.getSocketFactory().createSocket();
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException
		{
			SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
			getHostnameVerifier().verify(host, sslSocket);
			return sslSocket;
		}
	}

	/** The factory for an https scheme, or null when no TLS context can be made. */
	public static MySSLSocketFactory newSocketFactory()
	{
		try
		{
			return new MySSLSocketFactory(null);
		}
		catch (GeneralSecurityException e)
		{
			Loger.Print(e);
			return null;
		}
	}
}
