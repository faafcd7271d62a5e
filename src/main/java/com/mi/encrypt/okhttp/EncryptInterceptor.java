/*
 * Runs as an OkHttp interceptor that adds protocol and SDK version headers to every request and
 * then decides whether to send the request encrypted. To encrypt, it takes the RSA public key from
 * the peer's leaf TLS certificate and asks EncryptHelper for an AES key ID and an RSA-encrypted
 * AES key. A subclass builds the encrypted request, and the key and flag headers are added on top.
 * The response is decrypted only when the server answers with flag 1. Any failure along the way
 * falls back to a plain request or the untouched response, and the optional ExceptionReporter
 * receives diagnostics.
 */
package com.mi.encrypt.okhttp;

import android.text.TextUtils;
import android.util.Base64;

import com.mi.encrypt.EncryptHelper;
import com.mi.encrypt.VersionUtils;

import java.io.IOException;
import java.net.Socket;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;
import okhttp3.internal.http.RealResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

public abstract class EncryptInterceptor implements Interceptor {

    static final String GET = "GET";
    static final String POST = "POST";
    static final String X_MI_XKEY = "X-MI-XKEY";//AESkeyID + encryptKey
    static final String X_MI_XFLAG = "X-MI-XFLAG";// encrypt flag: 1, 2 or 4

    /**
     * encryptFlagStringToInt returns UNKNOWN for an absent, unparsable or unlisted flag value,
     * which makes getRequestEncryptFlag fall back to the domain list and then the default.
     */
    static final int UNKNOWN = 0;
    static final int REQ_1_RESP_1 = 1;
    static final int REQ_1_RESP_0 = 2;
    static final int REQ_0_RESP_0 = 4;

    private List<String> mEncryptDomainList;
    private ExceptionReporter mExceptionReporter;
    /**
     * Used only when a request has no valid X-MI-XFLAG header and its host is not in
     * mEncryptDomainList.
     */
    boolean mIsDefaultEncrypt;

    EncryptInterceptor(Builder builder) {
        this.mIsDefaultEncrypt = builder.isDefaultEncrypt;
        this.mEncryptDomainList = builder.encryptDomainList;
        this.mExceptionReporter = builder.exceptionReporter;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        String clientVersion = VersionUtils.getSdkVersion();
        // addHeader appends, so a version header already set by the caller is kept next to these
        // values rather than replaced.
        Request originalRequestWithVersion = originalRequest.newBuilder()
                .addHeader("X-MI-XPROTOCOL", getProtocolVersion())
                .addHeader("X-MI-XVERSION", clientVersion).build();
        boolean isRequestNeedEncrypt = checkIsNeedEncrypt(originalRequestWithVersion);

        // Every plain path goes through chainProceed with false, which strips any X-MI-XFLAG or
        // X-MI-XKEY the caller may have set.
        if (!isRequestNeedEncrypt) {
            return chainProceed(chain, originalRequestWithVersion, false);
        }

        // OkHttp gives a connection only to network interceptors; when it is null or not TLS,
        // getRSAPublicKeyInfo catches the failure and returns null, so the request goes out plain.
        RSAPublicKeyInfo rsaPublicKeyInfo = getRSAPublicKeyInfo(chain.connection());
        if (rsaPublicKeyInfo == null || rsaPublicKeyInfo.rsaPublicKey == null) {
            return chainProceed(chain, originalRequestWithVersion, false);
        }

        Request encryptedRequest = generateEncryptedRequest(originalRequestWithVersion, rsaPublicKeyInfo.rsaPublicKey);
        if (encryptedRequest == null) {
            return chainProceed(chain, originalRequestWithVersion, false);
        }
        Response response = chainProceed(chain, encryptedRequest, true);
        // The server's flag in the response decides this, not the flag the request was sent with.
        if (checkIsNeedDecrypt(response)) {
            Response decryptedResponse = generateDecryptedResponse(rsaPublicKeyInfo, response);
            if (decryptedResponse != null) {
                response = decryptedResponse;
            }
        }
        return response;
    }

    /**
     * The flag is computed from the request before encryption; for example, a request with no flag
     * header whose host is listed gets "1". Any exception makes this return null, so intercept
     * sends the plain request instead.
     */
    private Request generateEncryptedRequest(Request request, RSAPublicKey rsaPublicKey) {
        try {
            String encryptedAESKey = EncryptHelper.getInstance().getEncryptedAESKey(rsaPublicKey);
            String AESKeyID = EncryptHelper.getInstance().getAESKeyID();
            // header() replaces any value the subclass builder already holds for these names.
            Request.Builder builder = generateEncryptedRequestInner(request)
                    .header(X_MI_XKEY, AESKeyID + encryptedAESKey)
                    .header(X_MI_XFLAG, String.valueOf(getRequestEncryptFlag(request)));
            return builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Works on clones of the buffered body, so if decryption fails the original response is
     * returned with its body still readable.
     */
    private Response generateDecryptedResponse(RSAPublicKeyInfo rsaPublicKeyInfo, Response response) {
        byte[] originalResponseBytes = null;// raw server body, passed to the reporter
        try {
            ResponseBody body = response.body();
            String contentType = response.header("Content-Type");
            long contentLength = body.contentLength();
            BufferedSource source = body.source();
            // Pulls the whole body into the source's buffer so it can be cloned.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            Headers headers = null;
            ResponseBody decodedBody;

            if ("gzip".equalsIgnoreCase(response.header("Content-Encoding"))) {
                GzipSource gzippedResponseBody = new GzipSource(buffer.clone());
                // Length is -1 because the decompressed size is not known until it is read; the
                // gzip headers are dropped because they no longer describe the body.
                decodedBody = new RealResponseBody(contentType, -1L, Okio.buffer(gzippedResponseBody));
                headers = response.headers()
                        .newBuilder()
                        .removeAll("Content-Encoding")
                        .removeAll("Content-Length")
                        .build();
            } else {
                decodedBody = new RealResponseBody(contentType, contentLength, buffer.clone());
            }

            originalResponseBytes = decodedBody.bytes();
            // Decryption runs on the gunzipped bytes, so the server's payload is compressed after
            // encryption.
            byte[] decrypted = EncryptHelper.getInstance().decrypt(originalResponseBytes);
            Response.Builder builder = response.newBuilder();
            if (headers != null) {
                builder.headers(headers);
            }
            ResponseBody decryptedBody = ResponseBody.create(body.contentType(), decrypted);
            // The reporter is also called on success, with a null exception, so H_Crash is an
            // empty string.
            wrapperReportMessage(null, response, originalResponseBytes, rsaPublicKeyInfo);

            // Sets Content-Length to the decrypted size, replacing the server's value or restoring
            // the one removed in the gzip case.
            return builder.header("Content-Length", String.valueOf(decryptedBody.contentLength()))
                    .body(decryptedBody)
                    .build();
        } catch (Exception e) {
            // originalResponseBytes is still null if the failure happened before decoding, and
            // then H_ServerBodyBytes is left out of the report.
            wrapperReportMessage(e, response, originalResponseBytes, rsaPublicKeyInfo);
            e.printStackTrace();
        }
        return response;
    }

    private void wrapperReportMessage(Exception e, Response response,
                                      byte[] originalResponseBytes, RSAPublicKeyInfo rsaPublicKeyInfo) {
        // Without a reporter or an RSA key there is nothing to report, so no map is built.
        if (mExceptionReporter == null
                || response == null || rsaPublicKeyInfo == null || rsaPublicKeyInfo.rsaPublicKey == null) {
            return;
        }
        Map<String, Object> objectHashMap = new HashMap<>();
        StringBuilder crashStack = new StringBuilder();
        if (e != null) {
            StackTraceElement[] trace = e.getStackTrace();
            // Each frame is followed by "|", so a non-empty trace ends with a trailing separator.
            for (int i = 0; i < trace.length; ++i) {
                crashStack.append(trace[i].toString());
                crashStack.append("|");
            }
        }
        String requestHeaders = response.request().headers().toString();
        String responseHeaders = response.headers() != null ? response.headers().toString() : "";

        String responseString = response.toString();

        objectHashMap.put("H_AESKeyID", EncryptHelper.getInstance().getAESKeyID());

        objectHashMap.put("H_RsaPublicKey", rsaPublicKeyInfo.rsaPublicKey.toString());
        objectHashMap.put("H_CertificatePath", rsaPublicKeyInfo.certificatePathInfo);
        objectHashMap.put("H_RequestHeaders", requestHeaders);
        objectHashMap.put("H_ResponseHeaders", responseHeaders);
        objectHashMap.put("H_Response", responseString);
        objectHashMap.put("H_Crash", crashStack.toString());
        if (originalResponseBytes != null) {
            objectHashMap.put("H_ServerBodyBytes", Base64.encodeToString(originalResponseBytes, Base64.NO_WRAP));
        }
        if (mExceptionReporter != null) {
            mExceptionReporter.callbackException(objectHashMap);
        }
    }

    /**
     * For plain requests a single builder removes both encryption headers (removeHeader drops
     * every value of a name), and it is created only when one of them is present.
     */
    private Response chainProceed(Chain chain, Request request, boolean isEncryptedRequest) throws IOException {
        // plain requests must not carry the encryption headers
        if (!isEncryptedRequest) {
            Set<String> headers = request.headers().names();
            Request.Builder newRequestBuilder = null;
            if (headers.contains(X_MI_XFLAG)) {
                newRequestBuilder = request.newBuilder().removeHeader(X_MI_XFLAG);
            }
            if (headers.contains(X_MI_XKEY)) {
                if (newRequestBuilder == null) {
                    newRequestBuilder = request.newBuilder();
                }
                newRequestBuilder.removeHeader(X_MI_XKEY);
            }

            if (newRequestBuilder != null) {
                request = newRequestBuilder.build();
            }
        }
        return chain.proceed(request);
    }

    /**
     * Only HTTPS GET or POST can be encrypted. Flag 1 always encrypts, flag 4 never does, and flag
     * 2 also needs checkRequestNeedEncrypt. For example, an HTTPS POST with no flag header, an
     * unlisted host and default off resolves to 4 and is sent plain.
     */
    private boolean checkIsNeedEncrypt(Request request) {
        if (!request.isHttps()) {
            return false;
        }

        String method = request.method();
        if (!GET.equalsIgnoreCase(method) && !POST.equalsIgnoreCase(method)) {
            return false;
        }

        int encryptFlag = getRequestEncryptFlag(request);

        if (encryptFlag == REQ_0_RESP_0) {
            return false;
        }

        if (encryptFlag == REQ_1_RESP_0 && !checkRequestNeedEncrypt(request)) {
            return false;
        }
        return true;
    }

    private boolean checkIsNeedDecrypt(Response response) {
        int encryptFlag = getResponseDecryptFlag(response);
        // HttpHeaders.hasBody is false for responses such as HEAD replies, 204 and 304, which have
        // nothing to decrypt.
        return encryptFlag == REQ_1_RESP_1 && HttpHeaders.hasBody(response);
    }

    private RSAPublicKeyInfo getRSAPublicKeyInfo(Connection connection) {
        try {
            Socket socket = connection.socket();
            SSLSocket sslSocket = (SSLSocket) socket;
            SSLSession session = sslSocket.getSession();
            Certificate[] certificates = session.getPeerCertificates();
            // Index 0 is the server's own certificate. A non-SSL socket or a non-RSA key throws
            // ClassCastException, which is caught so that the method returns null.
            PublicKey publicKey = certificates[0].getPublicKey();
            return new RSAPublicKeyInfo(certificates, (RSAPublicKey) publicKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A valid header from the caller wins. For example, X-MI-XFLAG "2" returns 2 even for a listed
     * host, while "7" is UNKNOWN and falls through to the host check.
     */
    protected int getRequestEncryptFlag(Request request) {
        int flag = encryptFlagStringToInt(request.header(X_MI_XFLAG));
        if (flag != UNKNOWN) {
            return flag;
        }
        HttpUrl url = request.url();
        if (url != null && isInEncryptDomainList(url.host())) {
            flag = REQ_1_RESP_1;
        } else {
            flag = mIsDefaultEncrypt ? REQ_1_RESP_1 : REQ_0_RESP_0;
        }
        return flag;
    }

    private boolean isInEncryptDomainList(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return false;
        }
        if (mEncryptDomainList == null || mEncryptDomainList.isEmpty()) {
            return false;
        }
        for (int i = 0; i < mEncryptDomainList.size(); ++i) {
            // Entry "a.com" matches host "a.com" and its subdomains such as "x.a.com" only.
            String entry = mEncryptDomainList.get(i);
            // An entry with a leading dot, such as ".a.com", matches "x.a.com" but not "a.com"
            // itself, and "ba.com" never matches "a.com".
            if (domain.equals(entry) || domain.endsWith(entry.startsWith(".") ? entry : "." + entry)) {
                return true;
            }
        }
        return false;
    }

    private int getResponseDecryptFlag(Response response) {
        return encryptFlagStringToInt(response.header(X_MI_XFLAG));
    }

    private int encryptFlagStringToInt(String encryptFlagStr) {
        if (TextUtils.isEmpty(encryptFlagStr)) {
            return UNKNOWN;
        }
        int encryptFlag;
        try {
            // parseInt also accepts forms such as "01" or "+1", which count as 1.
            encryptFlag = Integer.parseInt(encryptFlagStr);
        } catch (Exception e) {
            encryptFlag = UNKNOWN;
        }
        if (encryptFlag == REQ_1_RESP_1 || encryptFlag == REQ_1_RESP_0 || encryptFlag == REQ_0_RESP_0) {
            return encryptFlag;
        }
        return UNKNOWN;
    }

    /**
     * Pairs the key used for encryption with a text dump of the whole peer chain for the reporter.
     */
    private static class RSAPublicKeyInfo {
        private String certificatePathInfo;
        private RSAPublicKey rsaPublicKey;

        private RSAPublicKeyInfo(Certificate[] certs, RSAPublicKey rsaPublicKey) {
            this.certificatePathInfo = dumpCertificatePathInfo(certs);
            this.rsaPublicKey = rsaPublicKey;
        }

        /**
         * Writes a "---Certs[i]---" block for each certificate: issuer and subject for X.509
         * certificates, then the public key text, each on its own line.
         */
        private static String dumpCertificatePathInfo(Certificate[] certs) {
            StringBuilder builder = new StringBuilder();
            if (certs != null && certs.length > 0) {
                for (int i = 0; i < certs.length; ++i) {
                    Certificate cert = certs[i];
                    builder.append("---Certs[")
                            .append(i).append("]").append("---\n");
                    if (cert instanceof X509Certificate) {
                        X509Certificate x509Certificate = (X509Certificate) cert;
                        builder.append(x509Certificate.getIssuerX500Principal().toString())
                                .append("\n")
                                .append(x509Certificate.getSubjectX500Principal().toString())
                                .append("\n");
                    }
                    builder.append(cert.getPublicKey().toString())
                            .append("\n");
                }
            }
            return builder.toString();
        }
    }

    /**
     * Receives a map keyed H_AESKeyID, H_RsaPublicKey, H_CertificatePath, H_RequestHeaders,
     * H_ResponseHeaders, H_Response, H_Crash and optionally H_ServerBodyBytes.
     */
    public interface ExceptionReporter {
        void callbackException(Map<String, Object> map);
    }

    /**
     * Defaults to no default encryption and an empty domain list, and subclasses supply build().
     */
    public abstract static class Builder {
        private List<String> encryptDomainList;
        private boolean isDefaultEncrypt;
        private ExceptionReporter exceptionReporter;

        public Builder() {
            isDefaultEncrypt = false;
            encryptDomainList = new ArrayList<>();
        }

        public Builder setEncryptDomainList(List<String> encryptDomainList) {
            // Appends to the list, so repeated calls accumulate entries; a null argument throws
            // NullPointerException.
            this.encryptDomainList.addAll(encryptDomainList);
            return this;
        }

        public Builder setDefaultEncrypt(boolean defaultEncrypt) {
            this.isDefaultEncrypt = defaultEncrypt;
            return this;
        }

        public Builder setExceptionReporter(ExceptionReporter exceptionReporter) {
            this.exceptionReporter = exceptionReporter;
            return this;
        }

        public abstract EncryptInterceptor build();
    }

    protected abstract String getProtocolVersion();

    /**
     * Consulted only when the resolved flag is 2, to decide whether that request is encrypted.
     */
    protected abstract boolean checkRequestNeedEncrypt(Request request);

    /**
     * Any exception thrown here makes the request go out plain.
     */
    protected abstract Request.Builder generateEncryptedRequestInner(Request request) throws Exception;

}
