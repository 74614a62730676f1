/*
 * TLS settings for the HTTP client: OkHttp's stock hostname verifier and no SSL context of its
 * own.
 */
package com.jr.frame.api.security;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;

import okhttp3.internal.tls.OkHostnameVerifier;

public final class SslConfig {

    public static final HostnameVerifier HOSTNAME_VERIFIER = OkHostnameVerifier.INSTANCE;

    /**
     * Null keeps OkHttp's default TLS setup.
     */
    public static SSLContext createSslContext() {
        return null;
    }
}
