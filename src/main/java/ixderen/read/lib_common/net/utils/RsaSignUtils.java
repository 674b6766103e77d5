package ixderen.read.lib_common.net.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Request signing: SHA256withRSA over the sorted parameter string, Base64 encoded.
 */
public final class RsaSignUtils {

    private RsaSignUtils() {
    }

    /**
     * privateKey is a Base64 PKCS#8 key. A key that cannot be read (e.g. a placeholder) gives an
     * empty signature, so the request is still sent, just unsigned.
     */
    public static String sign(String content, String privateKey, String charset) {
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(key);
            signature.update(content.getBytes(charset));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
