/*
 * Hashes a string's default-charset bytes with the named MessageDigest algorithm and returns
 * lowercase hex, two characters per byte, logged under tag SHA. An unknown algorithm is caught and
 * yields an empty string.
 */
package unnamed;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestUtil {
    // Returns the lowercase hex digest of str using the given algorithm.
    public static String hexDigest(String str, String algorithm) throws NoSuchAlgorithmException {
        String result = "";
        try {
            MessageDigest algoritmo = MessageDigest.getInstance(algorithm);
            algoritmo.update(str.getBytes());
            byte[] resumen = algoritmo.digest();
            result = "";
            for (int i = 0; i < resumen.length; i++) {
                // toHexString sign-extends, so byte -1 gives ffffffff and the last two characters
                // keep ff; byte 10 gives a, which is padded to 0a.
                String hx = Integer.toHexString(new Byte(resumen[i]).byteValue());
                while (hx.length() < 2) {
                    hx = "0" + hx;
                }
                result = result + hx.substring(hx.length() - 2);
            }
        } catch (NoSuchAlgorithmException nsae) {
            nsae.printStackTrace();
        }
        Log.d("SHA", "Output: " + result);
        return result;
    }
}
