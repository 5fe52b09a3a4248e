/*
 * Downloads one DownloadPOJO's URL over HTTPS to the entry's local path. It reports percent
 * progress into the entry and through CallbackItemChanged, and the final outcome through
 * CallbackDownload. A partial wake lock is taken in onPreExecute and released in onPostExecute or
 * on the cancel path. The streams and connection are fields so that handleClose can reach them
 * from the copy loop and from the cancellation callbacks. Both callbacks must be set before
 * execute.
 */
package de.brinorix.fronetic.haro_b2b.tasks.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;

import de.brinorix.fronetic.haro_b2b.callbacks.CallbackDownload;
import de.brinorix.fronetic.haro_b2b.callbacks.CallbackItemChanged;
import de.brinorix.fronetic.haro_b2b.pojos.DownloadPOJO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class TaskDownload extends AsyncTask<Void, Integer, String> {

    /* ============================================================================================
     *  ATTRIBUTES
     * ========================================================================================= */

    private Context context = null;
    private CallbackDownload callbackDownload = null;
    private CallbackItemChanged callbackItemChanged = null;
    /**
     * A partial lock lets the screen turn off while keeping the CPU running during the download.
     */
    private PowerManager.WakeLock wakeLock = null;

    private InputStream inputStream = null;
    private OutputStream outputStream = null;
    private HttpsURLConnection connection = null;

    private DownloadPOJO entry = null;

    /* ============================================================================================
     *  CONSTRUCTORS
     * ========================================================================================= */

    public TaskDownload(Context context, DownloadPOJO entry) {
        this.context = context;
        this.entry = entry;
    }

    /* ============================================================================================
     *  LIFECYCLE
     * ========================================================================================= */

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The class name serves as the lock's tag, which appears in system wake lock diagnostics.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        wakeLock.acquire();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // The entry stores the percentage and its text, then its position is reported so the item
        // at that position can be refreshed.
        entry.setProgress(values[0]);
        entry.setProgressString(values[0] + "%");
        callbackItemChanged.onItemChanged(entry.getPosition());
    }

    @Override
    protected String doInBackground(Void... params) {
        String text = null;
        // handleClose checks these fields for null, so a failure before a stream opens only closes
        // what actually exists.
        inputStream = null;
        outputStream = null;
        connection = null;
        File out = new File(entry.getPath(context));
        File dir = out.getParentFile();

        try {
            // The results of mkdirs and createNewFile are not checked; a directory that cannot be
            // created shows up later as an exception from FileOutputStream.
            dir.mkdirs();
            out.createNewFile();

            URL url = new URL(entry.getUrl());
            connection = (HttpsURLConnection) url.openConnection();
            connection.connect();

            // getContentLength returns -1 when the server sends no length; in that case no
            // progress is published at all.
            int filesize = connection.getContentLength();
            long total = 0;

            inputStream = connection.getInputStream();
            outputStream = new FileOutputStream(out);

            // A read may fill less than the 4096-byte buffer, so only count bytes are written each
            // time.
            byte[] buffer = new byte[4096];
            int count;

            while ((count = inputStream.read(buffer)) != -1) {
                // Either the task or the entry can stop the download; the partial file is closed
                // and removed, and the task ends as cancelled, not through onPostExecute.
                if (isCancelled() || entry.isCancelled()) {
                    // Passing false lets this thread reach its own return instead of being
                    // interrupted mid-cleanup.
                    cancel(false);
                    handleClose();
                    handleDelete();
                    return null;
                }

                outputStream.write(buffer, 0, count);
                total += count;

                if (filesize > 0) {
                    // total is a long, so total * 100 does not overflow for large files. Example:
                    // 2,500,000 of 10,000,000 bytes gives 25.
                    publishProgress(((int) (total * 100 / filesize)));
                }
            }

            outputStream.flush();
        } catch (Exception e) {
            // Any failure, including a malformed URL or a non-HTTPS connection failing the cast,
            // removes the partial file. The exception's text then becomes the result.
            handleDelete();
            text = e.toString();
        } finally {
            handleClose();
        }

        // Null means the copy finished; otherwise this holds the exception text.
        return text;
    }

    @Override
    protected void onPostExecute(String result) {
        wakeLock.release();
        // The callback gets null on success and an exception description on failure.
        callbackDownload.onDownloadCompleted(result);
    }

    @Override
    protected void onCancelled() {
        handleCancel();
    }

    @Override
    protected void onCancelled(String result) {
        handleCancel();
    }

    /**
     * Shared by both onCancelled variants. It releases the lock, marks the entry as cancelled and
     * not downloading, and refreshes its item, then closes the streams and removes the partial
     * file.
     */
    private void handleCancel() {
        wakeLock.release();
        entry.setDownloading(false);
        entry.setCancelled(true);
        callbackItemChanged.onItemChanged(entry.getPosition());
        handleClose();
        handleDelete();
    }

    /**
     * Close errors are ignored, so disconnect still runs.
     */
    private void handleClose() {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException ignored) {
        }
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * The path is recomputed from the entry instead of being kept, so the file deleted is the one
     * getPath returns at this moment.
     */
    private void handleDelete() {
        File out = new File(entry.getPath(context));
        if (out.exists()) {
            out.delete();
        }
    }

    /* ============================================================================================
     *  GETTER / SETTER
     * ========================================================================================= */

    public void setCallbackDownload(CallbackDownload callbackDownload) {
        this.callbackDownload = callbackDownload;
    }

    public void setCallbackItemChanged(CallbackItemChanged callbackItemChanged) {
        this.callbackItemChanged = callbackItemChanged;
    }
}
