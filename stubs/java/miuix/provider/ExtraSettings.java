// Stand-in for the vendor UI library's (miuix) ExtraSettings: vendor settings are read from the platform Settings tables.
package miuix.provider;

import android.content.ContentResolver;

public class ExtraSettings {
    public static class System {
        public static String getString(ContentResolver resolver, String name) {
            return android.provider.Settings.System.getString(resolver, name);
        }
    }

    public static class Secure {
        public static String getString(ContentResolver resolver, String name) {
            return android.provider.Settings.Secure.getString(resolver, name);
        }
    }
}
