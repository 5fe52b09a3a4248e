/*
 * Downloads one DownloadPOJO's URL over HTTPS to the entry's local path while driving a given
 * ProgressBar and TextView, then reports the outcome through a CallbackDownload. A partial wake
 * lock is taken in onPreExecute and released in onPostExecute or on cancellation. doInBackground
 * copies the response in chunks and publishes a percentage when the length is known. Only the
 * task's own cancel flag stops the copy, and the entry's fields are left unchanged. setCallback
 * must be called before execute.
 */
package de.brinorix.fronetic.haro_b2b.tasks.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.brinorix.fronetic.haro_b2b.callbacks.CallbackDownload;
import de.brinorix.fronetic.haro_b2b.pojos.DownloadPOJO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class TaskDownloadProgress extends AsyncTask<Void, Integer, String> {

    /* ============================================================================================
     *  ATTRIBUTES
     * ========================================================================================= */

    private Context context = null;
    private CallbackDownload callback = null;
    private PowerManager.WakeLock wakeLock = null;

    private InputStream inputStream = null;
    private OutputStream outputStream = null;
    private HttpsURLConnection connection = null;

    private DownloadPOJO entry = null;
    /**
     * The views are held as plain references and touched only in onProgressUpdate, on the UI
     * thread.
     */
    private ProgressBar progressBar = null;
    private TextView textView = null;

    /* ============================================================================================
     *  CONSTRUCTORS
     * ========================================================================================= */

    public TaskDownloadProgress(Context context, DownloadPOJO entry, ProgressBar progressBar, TextView textView) {
        this.context = context;
        this.entry = entry;
        this.progressBar = progressBar;
        this.textView = textView;
    }

    /* ============================================================================================
     *  LIFECYCLE
     * ========================================================================================= */

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        wakeLock.acquire();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // The bar leaves indeterminate mode only on the first update. When the server sends no
        // content length, no update arrives and the bar keeps its previous state.
        progressBar.setIndeterminate(false);
        progressBar.setMax(100);
        progressBar.setProgress(values[0]);
        // Example: a value of 42 shows "42%".
        textView.setText(values[0] + "%");
    }

    @Override
    protected void onPostExecute(String result) {
        wakeLock.release();
        callback.onDownloadCompleted(result);
    }

    @Override
    protected String doInBackground(Void... params) {
        String text = null;
        inputStream = null;
        outputStream = null;
        connection = null;
        File out = new File(entry.getPath(context));
        File dir = out.getParentFile();

        try {
            dir.mkdirs();
            out.createNewFile();

            // Spaces are encoded as %20 before the URL is parsed; every other character is passed
            // on as it stands.
            URL url = new URL(entry.getUrl().replace(" ", "%20"));
            connection = (HttpsURLConnection) url.openConnection();
            connection.connect();

            // getContentLength returns -1 when the length is unknown; then publishProgress is
            // never called.
            int filesize = connection.getContentLength();
            long total = 0;

            inputStream = connection.getInputStream();
            outputStream = new FileOutputStream(out);

            byte[] buffer = new byte[4096];
            int count;

            while ((count = inputStream.read(buffer)) != -1) {
                // A cancel() from outside is noticed at the next chunk; the partial file is closed
                // and deleted before returning.
                if (isCancelled()) {
                    handleClose();
                    handleDelete();
                    return null;
                }

                outputStream.write(buffer, 0, count);
                total += count;

                if (filesize > 0) {
                    // total is a long, so the multiplication does not overflow. Example: 1,000,000
                    // of 4,000,000 bytes gives 25.
                    publishProgress(((int) (total * 100 / filesize)));
                }
            }

            outputStream.flush();
        } catch (Exception e) {
            // Any failure deletes the partial file, and the exception text reaches the callback; a
            // completed copy returns null.
            handleDelete();
            text = e.toString();
        } finally {
            handleClose();
        }

        return text;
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
     * Releases the lock taken in onPreExecute and cleans up the file; the callback is not told
     * about a cancellation.
     */
    private void handleCancel() {
        wakeLock.release();
        handleClose();
        handleDelete();
    }

    /**
     * Close errors are swallowed so that disconnect still runs.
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
     * The path is rebuilt from the entry, matching the file that doInBackground created.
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

    public void setCallback(CallbackDownload callback) {
        this.callback = callback;
    }
}
