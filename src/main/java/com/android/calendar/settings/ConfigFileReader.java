/*
 * Copies an asset file into memory 4096 bytes at a time and decodes it as UTF-8 only once all
 * bytes are in, so a character split across two reads stays whole.
 */
package com.android.calendar.settings;

import android.content.Context;

import com.miui.calendar.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Reads a config file shipped in the app's assets; "" when it can't be read. */
public class ConfigFileReader {
    public static String readFile(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            Logger.w("Cal:D:ConfigFileReader", "readFile " + name + ": " + e);
            return "";
        }
    }
}
