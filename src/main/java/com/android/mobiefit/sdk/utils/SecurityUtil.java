/*
 * Decrypts byte arrays with AES, using a key read from an app asset. The key bytes come from the
 * asset named by KEY_FILE_NAME and are passed with the ciphertext to decrypt, which builds a fresh
 * Cipher on each call.
 */
package com.android.mobiefit.sdk.utils;

import android.content.res.AssetManager;

import com.android.mobiefit.sdk.MobiefitSDKContract;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtil {

    private static final String AES = "AES";
    private static final String KEY_FILE_NAME = "shakey";

    public static byte[] decrypt(final byte[] keyBytes, final byte[] encrypted) throws InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException {
        final SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, AES);
        // The key must be a valid AES length, such as 16, 24 or 32 bytes, or init throws
        // InvalidKeyException. The bare "AES" transformation uses the provider's default mode and
        // padding.
        final Cipher cipher = Cipher.getInstance(AES);
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        return cipher.doFinal(encrypted);
    }

    public static byte[] getDecryptionKeyBinary() throws IOException {
        AssetManager am = MobiefitSDKContract.instance().ctx.getAssets();
        InputStream is = am.open(KEY_FILE_NAME);
        byte[] decryptionKey = new byte[is.available()];
        is.read(decryptionKey);
        is.close();
        return decryptionKey;
    }

}
