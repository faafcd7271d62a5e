package at.sybetra.cert4android

import java.security.GeneralSecurityException
import java.security.KeyStore
import java.security.cert.X509Certificate
import java.util.logging.Level
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object CertUtils {

    /**
     * Gets a tag for the certificate.
     * @return     hex string of the certificate's signature bytes
     */
    fun getTag(cert: X509Certificate): String {
        val builder = StringBuilder()
        for (sigbyte in cert.signature)
            // %02x gives two lowercase hex digits per byte, with negatives taken as unsigned:
            // bytes 0x0F, -1 give "0fff".
            builder.append(String.format("%02x", sigbyte))
        return builder.toString()
    }


    /**
     * Initializes a [TrustManager] with a [KeyStore].
     *
     * @param   store   KeyStore with root CA certificates
     * @return          the first X509TrustManager, when one was found
     */
    fun getTrustManager(store: KeyStore?): X509TrustManager? {
        try {
            // prepare trust manager
            val tmf = TrustManagerFactory.getInstance("X509")
            // A null store makes the factory fall back to the platform's default trust anchors.
            tmf.init(store)

            // find first X509TrustManager in TrustManagerFactory
            return tmf.trustManagers.mapNotNull { it as? X509TrustManager }.firstOrNull()

        } catch (e: GeneralSecurityException) {
            // Failure is logged, not thrown, so callers get null here as well.
            Constants.log.log(Level.SEVERE, "Couldn't initialize trust manager", e)
        }
        return null
    }
}
