/*
 * Verifies hostnames by delegating to the HttpsURLConnection default verifier.
 */
package org.project.common.tool;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class PlatformHostnameVerifier implements HostnameVerifier
{
    /**
     * Captured once at class initialisation, so a later setDefaultHostnameVerifier call does not
     * change it.
     */
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();
    
    @Override
    public boolean verify(String hostname, SSLSession session)
    {
        return PLATFORM_VERIFIER.verify(hostname, session);
    }
    
}
