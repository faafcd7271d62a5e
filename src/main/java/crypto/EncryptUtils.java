package crypto;

import com.miui.calendar.util.RequestUtils;

/** Keys of stored flags: joined from their parts and kept encrypted (the same key always gives the same text). */
public class EncryptUtils {
    public static String combine(String prefix, String id) {
        return prefix + "_" + id;
    }

    public static String encrypt(String text) {
        return RequestUtils.encryptData(text);
    }
}
