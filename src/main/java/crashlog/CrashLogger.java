/*
 * Each call to log writes one new report, then trims the folder. The file name comes from the
 * current time; a header is built from the package info and Build fields; then the logcat lines
 * are copied in. Failures never throw out of log: a null context or a folder that cannot be made
 * writes nothing, a write error is only logged, and an unreadable log becomes one note line inside
 * the report.
 */
package crashlog;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;

import com.miui.calendar.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Writes a crash report when the app crashes: time, app and device versions, and this process's recent
 * log lines (the crash's stack trace is among them). Reports go to files/crashlog/, newest MAX_FILES kept.
 */
public final class CrashLogger {
    private static final String TAG = "Cal:D:CrashLogger";
    private static final String DIR = "crashlog";
    private static final int MAX_FILES = 5;
    private static final int LOG_LINES = 500;

    private CrashLogger() {
    }

    public static void log(Context context) {
        if (context == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        long now = System.currentTimeMillis();
        // Zero-padded, fixed-width fields make name order equal time order, which trim sorts on.
        // Milliseconds keep two reports in the same second from sharing one file, which FileWriter
        // would overwrite.
        String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(new Date(now));
        File file = new File(dir, "crash-" + stamp + ".txt");
        try (Writer out = new FileWriter(file)) {
            out.write("time: " + new Date(now) + "\n");
            out.write("app: " + context.getPackageName() + " " + versionName(context) + "\n");
            out.write("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                    + " (" + Build.VERSION.SDK_INT + ")\n\n");
            writeRecentLog(out);
        } catch (IOException e) {
            Logger.e(TAG, "log(): cannot write " + file, e);
        }
        // Trim runs even when the write failed, so the file count is cut back after every call.
        trim(dir);
    }

    private static String versionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            // Any lookup failure prints "?" so the report still gets written.
            return "?";
        }
    }

    private static void writeRecentLog(Writer out) throws IOException {
        try {
            // -d dumps the buffered log and exits instead of following it, -t keeps the last
            // LOG_LINES lines, and --pid keeps only this process's lines, so the read loop ends at
            // end of stream.
            java.lang.Process logcat = Runtime.getRuntime().exec(new String[]{
                    "logcat", "-d", "-t", String.valueOf(LOG_LINES), "--pid=" + Process.myPid()});
            try (BufferedReader in = new BufferedReader(new InputStreamReader(logcat.getInputStream()))) {
                String line;
                while ((line = in.readLine()) != null) {
                    out.write(line);
                    out.write('\n');
                }
            }
        } catch (IOException | SecurityException e) {
            out.write("(log not readable: " + e + ")\n");
        }
    }

    private static void trim(File dir) {
        File[] files = dir.listFiles();
        if (files == null || files.length <= MAX_FILES) {
            return;
        }
        // With 7 reports and MAX_FILES 5, the sort puts the two oldest names first and i runs over
        // 0 and 1, deleting just those two.
        Arrays.sort(files, (a, b) -> a.getName().compareTo(b.getName()));
        for (int i = 0; i < files.length - MAX_FILES; i++) {
            files[i].delete();
        }
    }
}
