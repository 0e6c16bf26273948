// Stand-in for the app's backend server, which cannot be had here: part of a small local HTTP server of the endpoints the app calls.
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the backend stand-in (see BackendServer): the wire protocol of the app's JSON calls, on
 * the server's side. A body is Base64(AES/CBC/PKCS5Padding(json)) under the first 16 characters
 * of the x-token the call presents, with the 16-character IV sent in X-Yolo-Auth; Authorization is
 * the lower-case hex HMAC-SHA256 of the Base64 text under the whole token.
 */
final class WireCrypto {
    static final int KEY_LENGTH = 16;
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private WireCrypto() {
    }

    static String sign(String token, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(token.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] digest = mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean verify(String token, String text, String signature) {
        if (signature == null) {
            return false;
        }
        return MessageDigest.isEqual(sign(token, text).getBytes(StandardCharsets.UTF_8),
                signature.trim().toLowerCase().getBytes(StandardCharsets.UTF_8));
    }

    /** Opens a request body; the Base64 text may hold line breaks (Android's default encoder). */
    static String open(String token, String iv, String base64Body) throws GeneralSecurityException {
        byte[] data = Base64.getMimeDecoder().decode(base64Body);
        return new String(cipher(Cipher.DECRYPT_MODE, token, iv).doFinal(data), StandardCharsets.UTF_8);
    }

    /** Seals an answer: Base64 text without line breaks. */
    static String seal(String token, String iv, String json) {
        try {
            byte[] data = cipher(Cipher.ENCRYPT_MODE, token, iv).doFinal(json.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's local-file form: IV bytes followed by the cipher text, all Base64. */
    static String sealFile(String key16, String plain) {
        String iv = randomString(KEY_LENGTH);
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key16.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[KEY_LENGTH + body.length];
            System.arraycopy(iv.getBytes(StandardCharsets.UTF_8), 0, out, 0, KEY_LENGTH);
            System.arraycopy(body, 0, out, KEY_LENGTH, body.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(ALPHABET.charAt(RANDOM.nextInt(ALPHABET.length())));
        }
        return sb.toString();
    }

    private static Cipher cipher(int mode, String token, String iv) throws GeneralSecurityException {
        if (token.length() < KEY_LENGTH) {
            throw new GeneralSecurityException("token too short for a key");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(token.substring(0, KEY_LENGTH).getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
