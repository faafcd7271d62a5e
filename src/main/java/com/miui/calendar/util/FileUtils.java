/*
 * Reads and writes whole UTF-8 text files under the app's private files folder, checks free shared
 * storage and plays the notification sound on a background thread. Each call stands alone; errors
 * are logged, with a null return for reads and no effect for writes.
 */
package com.miui.calendar.util;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Text files in the app's files folder, free space, the delete sound.
 */
public class FileUtils {
    private static final String TAG = "Cal:D:FileUtils";

    /** The text of the app file, or null when there is none. */
    public static String getStringFromFile(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length read just before, so one allocation covers
            // the whole file.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            // read may return fewer bytes than asked, so this loops until the buffer is full or
            // the stream ends early (-1), and only the bytes actually read are decoded.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.e(TAG, "getStringFromFile(): " + fileName, e);
            return null;
        }
    }

    public static void saveStringToFile(Context context, String fileName, String content) {
        File file = new File(context.getFilesDir(), fileName);
        // FileOutputStream replaces any earlier content; null content leaves an empty file.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.e(TAG, "saveStringToFile(): " + fileName, e);
        }
    }

    /** Whether the shared storage has at least bytes free. */
    public static boolean isFreeSpaceAvailable(long bytes) {
        File dir = Environment.getExternalStorageDirectory();
        return dir != null && dir.getUsableSpace() >= bytes;
    }

    /** Plays the notification sound off the main thread (after a delete). */
    public static void playRingtoneAsync(Context context) {
        // The application context lets the thread outlive the caller without keeping an activity;
        // each call starts a new thread.
        final Context app = context.getApplicationContext();
        new Thread(() -> {
            Ringtone ringtone = RingtoneManager.getRingtone(app,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null) {
                ringtone.play();
            }
        }, "ringtone").start();
    }
}
