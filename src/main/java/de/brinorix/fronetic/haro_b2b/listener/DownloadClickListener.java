/*
 * Handles every button on one video or catalog row backed by a single DownloadPOJO: download,
 * cancel, delete, watch, open and browse. Each download, cancel or delete tap first logs an
 * analytics event. The tap then starts a TaskDownload, cancels it, confirms and runs a
 * TaskDeleteFile, or passes the entry's link and local path to CallbackOpenMedia. Before a
 * download or cancel, the listener changes the entry's downloading, cancelled and deleted flags
 * and reports the entry's position through CallbackItemChanged so the row redraws. It also acts as
 * the tasks' completion callback and reports the position again when they finish.
 */
package de.brinorix.fronetic.haro_b2b.listener;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.activities.ActivityProductsCatalogsBrowse;
import de.brinorix.fronetic.haro_b2b.analytics.Analytics;
import de.brinorix.fronetic.haro_b2b.callbacks.CallbackDeleteFile;
import de.brinorix.fronetic.haro_b2b.callbacks.CallbackDownload;
import de.brinorix.fronetic.haro_b2b.callbacks.CallbackItemChanged;
import de.brinorix.fronetic.haro_b2b.callbacks.CallbackOpenMedia;
import de.brinorix.fronetic.haro_b2b.dialogs.DialogManager;
import de.brinorix.fronetic.haro_b2b.fragments.products.catalogs.FragmentProductsCatalogs;
import de.brinorix.fronetic.haro_b2b.fragments.videos.FragmentVideos;
import de.brinorix.fronetic.haro_b2b.pojos.DownloadPOJO;
import de.brinorix.fronetic.haro_b2b.tasks.TaskDeleteFile;
import de.brinorix.fronetic.haro_b2b.tasks.download.TaskDownload;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperConnection;
import de.brinorix.fronetic.haro_b2b.xml.imagecatalogs.ImageCatalog;

public class DownloadClickListener implements View.OnClickListener, CallbackDownload, CallbackDeleteFile
{
    /**
     * Receives the entry's link and local path when the user watches or opens media.
     */
    private CallbackOpenMedia callbackOpenMedia = null;
    /**
     * Told the entry's position after every state change so the row can be redrawn.
     */
    private CallbackItemChanged callbackItemChanged = null;

    private Context      context = null;
    private DownloadPOJO entry   = null;

    /**
     * Null until performDownload runs; kept only so that a later cancel tap on this same listener
     * can stop the task.
     */
    private TaskDownload   taskDownload   = null;
    /**
     * Set by performDelete; the task reports back through onFileDeleteCompleted.
     */
    private TaskDeleteFile taskDeleteFile = null;

    public DownloadClickListener(CallbackOpenMedia callbackOpenMedia, CallbackItemChanged callbackItemChanged, Context context, DownloadPOJO entry)
    {
        this.callbackOpenMedia   = callbackOpenMedia;
        this.callbackItemChanged = callbackItemChanged;
        this.context             = context;
        this.entry               = entry;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Video and catalog buttons share one branch; the inner id check only chooses the
            // analytics tag and the event label.
            case R.id.image_videos_button_download:
            case R.id.image_catalogs_button_download:
                if (v.getId() == R.id.image_videos_button_download)
                    Analytics
                            .getInstance().sendEvent(FragmentVideos.TAG, "Button Pressed", "Video Download: " + this.entry.getUrl());
                else if (v.getId() == R.id.image_catalogs_button_download)
                    Analytics
                            .getInstance().sendEvent(FragmentProductsCatalogs.TAG, "Button Pressed", "Catalog Download: " + this.entry.getUrl());

                // When not on Wi-Fi the user must confirm in a dialog before anything happens; on
                // Wi-Fi the download starts at once.
                if (!HelperConnection.isConnectedToInternetWifi(context))
                {
                    String title   = context.getResources().getString(R.string.common_download_wifi_title);
                    String message = context.getResources().getString(R.string.common_download_wifi_description);

                    DialogManager.showConfirmationDialog(context, title, message, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            switch (which)
                            {
                                // Confirming downloads only when write-storage permission is
                                // granted; otherwise a long toast shows the permission message and
                                // nothing else changes.
                                case DialogInterface.BUTTON_POSITIVE:
                                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                                        performDownload();
                                    else
                                        Toast.makeText(context, context.getString(R.string.permission_storage), Toast.LENGTH_LONG).show();
                                    break;
                                // Declining runs the cancel path: the entry is marked cancelled
                                // and deleted, and any task this listener started is cancelled.
                                case DialogInterface.BUTTON_NEGATIVE:
                                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                                        performDownloadCancel();
                                    else
                                        Toast.makeText(context, context.getString(R.string.permission_storage), Toast.LENGTH_LONG).show();
                                    break;
                                default:
                                    // nothing
                                    break;
                            }
                        }
                    });
                }
                else
                    performDownload();
                break;
            case R.id.image_videos_button_cancel:
            case R.id.image_catalogs_button_cancel:
                if (v.getId() == R.id.image_videos_button_cancel)
                    Analytics
                            .getInstance().sendEvent(FragmentVideos.TAG, "Button Pressed", "Video Download Cancel: " + this.entry.getUrl());
                else if (v.getId() == R.id.image_catalogs_button_cancel)
                    Analytics
                            .getInstance().sendEvent(FragmentProductsCatalogs.TAG, "Button Pressed", "Catalog Download Cancel: " + this.entry.getUrl());

                // Cancelling is gated on the same storage permission as the other file actions.
                if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    performDownloadCancel();
                else
                    Toast.makeText(context, context.getString(R.string.permission_storage), Toast.LENGTH_LONG).show();
                break;
            case R.id.image_videos_button_delete:
            case R.id.image_catalogs_button_delete:
                if (v.getId() == R.id.image_videos_button_delete)
                    Analytics
                            .getInstance().sendEvent(FragmentVideos.TAG, "Button Pressed", "Video Delete: " + this.entry.getUrl());
                else if (v.getId() == R.id.image_catalogs_button_delete)
                    Analytics
                            .getInstance().sendEvent(FragmentProductsCatalogs.TAG, "Button Pressed", "Catalog Delete: " + this.entry.getUrl());

                // Deletion always goes through a confirmation dialog, and only the positive button
                // proceeds.
                String title   = this.context.getResources().getString(R.string.common_notice);
                String message = this.context.getResources().getString(R.string.common_download_delete);

                DialogManager.showConfirmationDialog(this.context, title, message, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        switch (which)
                        {
                            case DialogInterface.BUTTON_POSITIVE:
                                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                                    performDelete();
                                else
                                    Toast.makeText(context, context.getString(R.string.permission_storage), Toast.LENGTH_LONG).show();
                                break;
                            default:
                                // nothing
                                break;
                        }
                    }
                });
                break;
            case R.id.image_videos_button_watch:
                // Hands over both the remote link and the path the entry resolves for this
                // context; the callback decides what to open.
                callbackOpenMedia.onOpenMedia(this.entry.getLink(), this.entry.getPath(context));
                break;
            case R.id.image_catalogs_button_open:
            case R.id.image_catalogs_button_browse:
                // Browse needs the entry to be an ImageCatalog, since it is cast without a check.
                if (v.getId() == R.id.image_catalogs_button_browse)
                {
                    ImageCatalog imageCatalog   = (ImageCatalog) this.entry;
                    Intent       productsIntent = new Intent(this.context, ActivityProductsCatalogsBrowse.class);

                    // The catalog's onlinecatalog value travels as the "onlinecatalog" extra to
                    // the browse activity.
                    productsIntent.putExtra("onlinecatalog", imageCatalog.getOnlinecatalog());
                    context.startActivity(productsIntent);
                }
                else
                    callbackOpenMedia.onOpenMedia(this.entry.getLink(), this.entry.getPath(context));
                break;
            default:
                // nothing
                break;
        }
    }

    /**
     * Called through the setCallbackDownload registration when a download finishes. It clears the
     * downloading and cancelled flags but leaves the progress and deleted flags as the task left
     * them, then redraws the row.
     */
    @Override
    public void onDownloadCompleted(String location)
    {
        this.entry.setDownloading(false);
        this.entry.setCancelled(false);

        this.callbackItemChanged.onItemChanged(this.entry.getPosition());
    }

    /**
     * The deleted flag was already set in performDelete, so only a redraw is needed here.
     */
    @Override
    public void onFileDeleteCompleted()
    {
        this.callbackItemChanged.onItemChanged(this.entry.getPosition());
    }

    /**
     * Resets the row to a waiting state (progress 0, the wait text, downloading on, cancelled and
     * deleted off) and notifies before the task starts, so the row shows the wait state at once.
     * Every call creates a new TaskDownload and replaces the stored reference, so only the latest
     * task can be cancelled later.
     */
    private void performDownload()
    {
        this.entry.setProgress(0);
        this.entry.setProgressString(context.getResources().getString(R.string.common_wait));
        this.entry.setDownloading(true);
        this.entry.setCancelled(false);
        this.entry.setDeleted(false);

        this.callbackItemChanged.onItemChanged(this.entry.getPosition());

        taskDownload = new TaskDownload(context, this.entry);
        taskDownload.setCallbackDownload(this);
        // The task also gets the item callback itself, separate from this listener's completion
        // handling.
        taskDownload.setCallbackItemChanged(this.callbackItemChanged);
        taskDownload.execute();
    }

    /**
     * Updates the flags and redraws before cancelling the task, so the row changes even when no
     * task exists.
     */
    private void performDownloadCancel()
    {
        this.entry.setDownloading(false);
        this.entry.setCancelled(true);
        this.entry.setDeleted(true);

        this.callbackItemChanged.onItemChanged(this.entry.getPosition());

        // Null when this listener never started a download, for example after a rebuild; then only
        // the flags change.
        if (taskDownload != null)
            taskDownload.cancel(true);
    }

    /**
     * Unlike the download paths, this does not notify right away; the row is redrawn only when
     * TaskDeleteFile calls onFileDeleteCompleted.
     */
    private void performDelete()
    {
        this.entry.setDownloading(false);
        this.entry.setCancelled(false);
        this.entry.setDeleted(true);

        taskDeleteFile = new TaskDeleteFile(context, this.entry.getPath(context));
        taskDeleteFile.setCallback(this);
        taskDeleteFile.execute();
    }
}
