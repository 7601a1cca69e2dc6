/*
 * Computes the colon-separated, upper-case hex SHA1 fingerprint of the running app's signing
 * certificate. getSha1 reads the package's signatures once, hashes each one through hashSignature,
 * and stores the list in a static map under the key "SHA1". Later calls reuse that list, even when
 * it is empty, and return only its first entry or an empty string.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

public class SignatureUtils {

    public static HashMap<String, ArrayList<String>> signatureCache = new HashMap<String, ArrayList<String>> ();
    public static String getSha1(Context context){
        if (context == null) {
            return "";
        }

        String packageName = context.getPackageName();
        if (packageName == null) {
            return "";
        }
        ArrayList<String> sha1Array = null;
        if (signatureCache.get("SHA1") != null) {
            sha1Array = signatureCache.get("SHA1");
        } else {
            sha1Array = new ArrayList<String>();
            Signature[] signatures = null;
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                signatures = packageInfo.signatures;
            } catch (Exception ignore) {
            }
            // If getPackageInfo failed, signatures stays null and the loop throws; the catch
            // absorbs this and leaves an empty list, which is still cached.
            try {
                for (Signature signature : signatures) {
                    sha1Array.add(hashSignature(signature, "SHA1"));
                }
            } catch (Exception ignore) {

            }
            signatureCache.put("SHA1", sha1Array);
        }
        return sha1Array == null || sha1Array.size() == 0 ? "" : sha1Array.get(0);
    }

    public static String hashSignature(Signature signature, String algorithm) {
        byte[] bytes = signature.toByteArray();

        String str = "error!";
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            if (digest != null) {
                byte[] digestBytes = digest.digest(bytes);
                StringBuilder stringBuilder = new StringBuilder();
                for (byte digestByte:digestBytes) {
                    // OR-ing with 0x100 forces three hex digits, so substring(1,3) keeps a
                    // zero-padded byte: 0x0A gives "10a", which becomes "0A".
                    String hexString = Integer.toHexString((digestByte & 0xFF) | 0x100);
                    stringBuilder.append(hexString.substring(1,3).toUpperCase());
                    stringBuilder.append(":");
                }
                // Drops the trailing colon; if MessageDigest.getInstance throws for an unknown
                // algorithm, "error!" is returned instead.
                str = stringBuilder.substring(0, stringBuilder.length() - 1);
            }
        } catch (Exception exception) {

        }
        return str;
    }
}
