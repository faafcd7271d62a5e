// Stand-in for the vendor encryption SDK's EncryptHelper: one random AES-128 key per process, sent RSA-encrypted
// (RSA/ECB/PKCS1Padding, Base64 NO_WRAP) after its 16-character hex id; bodies are AES/CBC/PKCS5Padding with the
// 16-byte IV in front of the cipher text.
package com.mi.encrypt;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptHelper {
    private static EncryptHelper sInstance;
    private final byte[] mKey = new byte[16];
    private final String mKeyId;

    private EncryptHelper() {
        new SecureRandom().nextBytes(mKey);
        String id;
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(mKey);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                sb.append(String.format("%02x", d[i]));
            }
            id = sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        mKeyId = id;
    }

    public static synchronized EncryptHelper getInstance() {
        if (sInstance == null) {
            sInstance = new EncryptHelper();
        }
        return sInstance;
    }

    public String getAESKeyID() {
        return mKeyId;
    }

    public String getEncryptedAESKey(RSAPublicKey publicKey) throws GeneralSecurityException {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, publicKey);
        return Base64.encodeToString(rsa.doFinal(mKey), Base64.NO_WRAP);
    }

    public byte[] decrypt(byte[] data) throws GeneralSecurityException {
        if (data == null || data.length < 16) {
            throw new GeneralSecurityException("no IV");
        }
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(mKey, "AES"), new IvParameterSpec(data, 0, 16));
        return aes.doFinal(data, 16, data.length - 16);
    }
}
