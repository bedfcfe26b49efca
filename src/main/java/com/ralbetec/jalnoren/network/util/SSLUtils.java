/*
 * Builds an SSLSocketFactory together with the X509TrustManager its context was initialised with.
 * Trust comes, in order of preference, from a trust manager passed in, from certificate streams
 * loaded into an in-memory keystore, or from the platform default trust store. Client keys come
 * from a BKS keystore only when both a stream and a password are given. createDefaultSSLParams
 * supplies none of these, so it gets default trust and no client key managers.
 */
package com.ralbetec.jalnoren.network.util;

import com.ralbetec.android.base.util.LogUtil2;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLUtils {

    /**
     * Pairs the socket factory with the single trust manager its context was initialised with, so
     * callers can pass both on together.
     */
    public static class SSLParams {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * Returns the first X509TrustManager in the array, or null if there is none.
     */
    private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        X509TrustManager x509TrustManager;
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                x509TrustManager = (X509TrustManager) trustManager;
                return x509TrustManager;
            }
        }
        return null;
    }

    public static SSLParams createDefaultSSLParams() {
        // The three nulls fill trustManager, bksFile and password, and the certificate varargs
        // arrive as an empty array.
        return createSSLParams(null, null, null);
    }

    private static SSLParams createSSLParams(X509TrustManager trustManager, InputStream bksFile, String password, InputStream... certificates) {
        SSLParams sslParams = new SSLParams();
        try {
            KeyManager[] keyManagers = createKeyManagers(bksFile, password);
            TrustManager[] trustManagers = createTrustManagers(certificates);

            // If certificates were given but none could be loaded, createTrustManagers returns
            // null and this falls back to the default trust store rather than failing.
            if (null == trustManager) {
                if (null != trustManagers) {
                    trustManager = findX509TrustManager(trustManagers);
                } else {
                    // 未提供证书时使用系统默认的信任库
                    TrustManagerFactory defaultFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    // A null KeyStore makes the factory use the system's default trusted
                    // certificates.
                    defaultFactory.init((KeyStore) null);
                    trustManager = findX509TrustManager(defaultFactory.getTrustManagers());
                }
            }

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Exactly one trust manager is installed; a null SecureRandom lets the context use its
            // default source.
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            sslParams.socketFactory = sslContext.getSocketFactory();
            sslParams.trustManager = trustManager;
            return sslParams;
        } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
            // The checked algorithm, key-management and keystore errors are rethrown unchecked as
            // AssertionError, so callers need no try block.
            throw new AssertionError(e);
        }
    }

    /**
     * Parses each stream as one X.509 certificate into a fresh keystore under aliases "0", "1",
     * ... in argument order, closing each stream after it is read. Returns null when no streams
     * are given or any step fails; on failure the catch block closes every stream, including ones
     * already closed.
     */
    public static TrustManager[] createTrustManagers(InputStream... certificates) {
        if (certificates == null || certificates.length <= 0) {
            return null;
        }
        TrustManager[] trustManagers = null;

        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading from null creates an empty keystore, so only the given certificates end up
            // trusted.
            keyStore.load(null);
            int index = 0;
            for (InputStream inputStream : certificates) {
                keyStore.setCertificateEntry(Integer.toString(index++), certificateFactory.generateCertificate(inputStream));
                if (null != inputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        LogUtil2.errorFormat("ssl", e.getMessage());
                    }
                }
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            trustManagers = trustManagerFactory.getTrustManagers();
        } catch (Exception e) {
            LogUtil2.errorFormat("ssl", e.getMessage());
            for (InputStream inputStream : certificates) {
                if (null != inputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException closeException) {
                        LogUtil2.errorFormat("ssl", closeException.getMessage());
                    }
                }
            }
        }
        return trustManagers;
    }

    /**
     * Loads a BKS keystore using the same password for the store and its keys. Returns null when
     * either argument is null or loading fails, and null is then what SSLContext.init receives as
     * key managers.
     */
    private static KeyManager[] createKeyManagers(InputStream bks, String password) {
        if (null == bks || password == null)
            return null;
        KeyManager[] keyManagers = null;
        try {
            KeyStore clientKeyStore = KeyStore.getInstance("BKS");
            clientKeyStore.load(bks, password.toCharArray());
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.
                    getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(clientKeyStore, password.toCharArray());
            keyManagers = keyManagerFactory.getKeyManagers();
        } catch (Exception e) {
            LogUtil2.errorFormat("ssl", e.getMessage());
        }
        return keyManagers;
    }

}
