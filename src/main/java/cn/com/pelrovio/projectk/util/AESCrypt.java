package cn.com.pelrovio.projectk.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The protocol's encoding of the request field "info" and of the answers: AES/CBC/PKCS5Padding
 * with the SHA-256 of the shared key as the key and a zero IV, the cipher text in Base64 (no line
 * breaks). The key is the system property "projectk.aes.key"; the server uses the same one.
 */
public class AESCrypt {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static AESCrypt instance;

    private final SecretKeySpec key;
    private final IvParameterSpec iv = new IvParameterSpec(new byte[16]);

    private AESCrypt() throws Exception {
        String secret = System.getProperty("projectk.aes.key", "projectk-info-key");
        key = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(secret.getBytes(UTF8)), "AES");
    }

    public static synchronized AESCrypt getInstance() throws Exception {
        if (instance == null) {
            instance = new AESCrypt();
        }
        return instance;
    }

    public String encrypt(String plainText) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        return Base64.encodeToString(cipher.doFinal(plainText.getBytes(UTF8)), Base64.NO_WRAP);
    }

    public String decrypt(String cipherText) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        return new String(cipher.doFinal(Base64.decode(cipherText.trim(), Base64.DEFAULT)), UTF8);
    }
}
