/*
 * Writes a bitmap as a PNG under the app's private files directory. startImageSave first checks
 * free space, then either hands back an existing file of that name or starts SaveFileAsyncTask on
 * the thread pool. The task empties the directory before writing, so each save leaves only the new
 * image there. It reports to the listener from onPostExecute.
 */
package com.miui.calendar.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.miui.calendar.util.FileUtils;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.MiStatHelper;
import com.miui.calendar.util.Toaster;
import com.xiaomi.calendar.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * This class saves the image and hands the saved file to a listener.
 */
public class SaveImageUtils {
    private static final String TAG = "SaveImageUtils";
    private static final String CHILD_DIRECTORY = "Images";
    private static final String PNG = ".png";
    /**
     * Threshold passed to FileUtils.isFreeSpaceAvailable, whose unit that method defines.
     */
    private static final long FREE_SPACE_FOR_SHARE = 50L;

    /**
     * Called synchronously for a reused file or from onPostExecute after a write; not called when
     * space is short, the bitmap is null or the write fails.
     */
    public interface OnImageSaveListener {
        void imageSaveCompleted(File destinationFile);
    }

    public static void startImageSave(Context context, Bitmap image, String imageName,
            OnImageSaveListener onImageSaveListener) {
        // Checked first, so a full disk only shows a toast and the listener never runs.
        if (!FileUtils.isFreeSpaceAvailable(FREE_SPACE_FOR_SHARE)) {
            Toaster.shortMessage(context, R.string.no_storage);
            return;
        }
        // Recorded after the space check, including when image turns out to be null.
        MiStatHelper.recordCountEvent("holiday_share_clicked");
        if (image != null) {
            // The file is placed in the Images directory: "holiday" gives "Images/holiday.png".
            File destinationFile = new File(new File(context.getFilesDir(), CHILD_DIRECTORY), imageName + PNG);
            // An existing file is reused, except for the horoscope image which is always saved again
            if (!destinationFile.exists() || imageName.equals("horoscope")) {
                // Runs on the shared thread pool instead of the serial default executor, so it
                // does not queue behind other AsyncTasks.
                new SaveFileAsyncTask(context, destinationFile, image, onImageSaveListener).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
            } else {
                onImageSaveListener.imageSaveCompleted(destinationFile);
            }
        } else {
            Toaster.shortMessage(context, R.string.image_processing);
        }
    }

    private static class SaveFileAsyncTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * A weak reference, so a closed activity can be collected while the write is pending;
         * onPostExecute then skips all UI work.
         */
        private WeakReference<Context> context;
        private File file;
        private Bitmap image;
        private OnImageSaveListener onImageSaveListener;

        public SaveFileAsyncTask(Context context, File file, Bitmap image,
                OnImageSaveListener onImageSaveListener) {
            this.context = new WeakReference<Context>(context);
            this.file = file;
            this.image = image;
            this.onImageSaveListener = onImageSaveListener;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            FileOutputStream fileOutputStream;
            try {
                File directory = file.getParentFile();
                // A new directory has nothing to delete; an existing one is emptied first,
                // including any older file with the same name.
                if (!directory.exists()) {
                    directory.mkdirs();
                } else {
                    deletePreviousPictures(directory);
                }
                fileOutputStream = new FileOutputStream(file);
                // PNG is lossless, so the quality value of 100 has no effect.
                boolean compressed = image.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.close();
                // Deletes the partial file so a later startImageSave does not reuse it as an
                // existing image.
                if (!compressed) {
                    file.delete();
                    return false;
                }
                if (context.get() != null) {
                    context.get().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse(directory.getAbsolutePath())));
                }
                return true;
            } catch (IOException e) {
                Logger.e(TAG, "SaveFileAsyncTask:", e);
                return false;
            }
        }

        private void deletePreviousPictures(File directory) {
            // list() returns null on an I/O error, which is handled like an empty directory; only
            // entries directly in the directory are deleted.
            String[] pictures = directory.list();
            if (pictures != null && pictures.length > 0) {
                for (String picture : pictures) {
                    new File(directory, picture).delete();
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean imageSaved) {
            Context currentContext = context.get();
            // A null context means the caller is gone, so neither the listener nor the toast runs.
            if (imageSaved && currentContext != null) {
                onImageSaveListener.imageSaveCompleted(file);
            } else {
                if (currentContext != null) {
                    Toaster.longMessage(currentContext, R.string.file_exception);
                }
             }
        }
    }

}
