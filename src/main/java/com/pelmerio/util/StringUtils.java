/*
 * Static helpers for joining, splitting and capitalising strings, resolving string resources by
 * name, producing MD5 hex digests and left padding.
 */
package com.pelmerio.util;

import android.content.Context;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtils {
    public static String join(String[] strArray, String conector) {
        String strJoined = "";

        for (String str : strArray) {
            // The connector is added only once the result is non-empty, so leading empty elements
            // add no connector: ["", "a"] joins to "a".
            if (!strJoined.equals(""))
                strJoined += conector;
            strJoined += str;
        }

        return strJoined;
    }

    public static String join(List<String> strArray, String conector) {
        return join(strArray.toArray(new String[strArray.size()]), conector);
    }

    public static String ucFirst(String str) {
        // Needs a non-empty string, because charAt(0) throws otherwise.
        return Character.toUpperCase(str.charAt(0)) + str.substring(1);
    }

    public static ArrayList<String> split(String content, String separator) {
        String[] array;
        if (content != null && content.length() > 0) {
            // Pattern.quote makes the separator literal, so "." or "|" split as plain text.
            // String.split drops trailing empty pieces.
            array = content.split(Pattern.quote(separator));
        } else {
            array = new String[]{};
        }
        return new ArrayList<String>(Arrays.asList(array));
    }

    /**
     * Get the string related to this ID
     *
     * @param context Application context
     * @param id      String ID
     * @return String value
     */
    public static String getStringByResID(Context context, String id) {
        String str = null;
        try {
            // getIdentifier returns 0 for an unknown name, and getString(0) then throws, which the
            // catch absorbs.
            int res = context.getResources().getIdentifier(id, "string", context.getPackageName());
            str = context.getString(res);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (str == null || str.equals(""))
            str = ucFirst(id.replaceAll("_+", " "));
        return str;
    }

    public static String md5(String string) {
        String result = "";
        try {
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            // Uses the platform default charset to get the bytes.
            digest.update(string.getBytes());
            byte[] messageDigest = digest.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                // Pads each byte to two lowercase hex digits, giving a 32-character digest.
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            result = hexString.toString();
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static String leftPad(String str, int len, String chr) {
        String pad = "";
        // Repeats chr once for each character str is short of len: leftPad("7", 3, "0") gives
        // "007". No padding is added when str is already long enough.
        for (int i = 0; i < (len - str.length()); i++) {
            pad += chr;
        }
        return pad + str;
    }
}
