package org.project.common;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.project.common.tool.Httpss;

/**
 * Hands out the http clients of the app, with https on port 443 served by Httpss.MySSLSocketFactory.
 */
public final class JackdFactory
{
	public static HttpClient getClient(HttpClient client)
	{
		Httpss.MySSLSocketFactory factory = Httpss.newSocketFactory();
		if (factory != null)
			client.getConnectionManager().getSchemeRegistry().register(new Scheme("https", factory, 443));
		return client;
	}
}
