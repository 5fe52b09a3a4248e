/*
 * Turns a list of FilesPOJO.FilePOJO entries into video rows where the user can watch, download,
 * delete or cancel the download of one video each. getView inflates a row once, caches its views
 * in a ViewHolder kept as the row's tag, and fills in the title and language. It hides the
 * download and delete buttons and attaches a new DownloadClickListener. That listener starts
 * TaskDownloadProgress or TaskDeleteFile and, as their callback, switches the buttons and the
 * progress layout when they finish. The watch callback must be set before rows are bound, because
 * each listener copies it at bind time.
 */
package de.brinorix.fronetic.haro_b2b.fragments.products.download;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.analytics.Analytics;
import de.brinorix.fronetic.haro_b2b.callbacks.CallbackDeleteFile;
import de.brinorix.fronetic.haro_b2b.callbacks.CallbackDownload;
import de.brinorix.fronetic.haro_b2b.callbacks.CallbackOpenMedia;
import de.brinorix.fronetic.haro_b2b.dialogs.DialogManager;
import de.brinorix.fronetic.haro_b2b.pojos.FilesPOJO;
import de.brinorix.fronetic.haro_b2b.tasks.TaskDeleteFile;
import de.brinorix.fronetic.haro_b2b.tasks.download.TaskDownloadProgress;
import de.brinorix.fronetic.haro_b2b.utils.globals.GlobalsPaths;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperConnection;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperFiles;

import java.util.List;

/**
 * The list adapter for videos.
 */
public class ListAdapterVideos extends ArrayAdapter<FilesPOJO.FilePOJO> {

    /**
     * Media opener handed to every listener created in getView. A listener keeps the value it saw
     * when its row was bound, so a later setCallback only reaches rows bound after it.
     */
    private CallbackOpenMedia callback = null;

    /**
     * Created once from the adapter's context and reused for every row that has to be inflated.
     */
    private LayoutInflater inflater = null;

    /**
     * A Constructor for this list adapter.
     *
     * @param context  The context of the fragment this adapter is running in.
     * @param resource The resource.
     * @param objects  List of items rendered.
     */
    public ListAdapterVideos(final Context context, final int resource, final List<FilesPOJO.FilePOJO> objects) {
        // ArrayAdapter keeps the list that getItem reads from. getView inflates its own row
        // layout, so the resource passed here is not used for these rows.
        super(context, resource, objects);

        this.inflater = LayoutInflater.from(getContext());
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final FilesPOJO.FilePOJO entry = getItem(position);
        ViewHolder holder = null;

        // A null convertView means no row can be recycled. The layout is inflated with
        // attachToRoot false because the ListView attaches rows itself, and every view lookup
        // happens only this once.
        if (convertView == null) {
            final View layout = this.inflater.inflate(R.layout.fragment_products_download_list_item_videos, parent, false);
            holder = new ViewHolder();
            holder.textViewTitle = (TextView) layout.findViewById(R.id.products_download_list_item_videos_textview_title);
            holder.textViewTitleSub = (TextView) layout.findViewById(R.id.products_download_list_item_videos_textview_sub);
            holder.layoutButtons = (LinearLayout) layout.findViewById(R.id.products_download_list_item_videos_layout_buttons);
            holder.buttonWatch = (Button) layout.findViewById(R.id.products_download_list_item_videos_button_watch);
            holder.buttonDownload = (Button) layout.findViewById(R.id.products_download_list_item_videos_button_download);
            holder.buttonDelete = (Button) layout.findViewById(R.id.products_download_list_item_videos_button_delete);
            holder.layoutProgress = (RelativeLayout) layout.findViewById(R.id.products_download_list_item_videos_layout_progress);
            holder.progressBar = (ProgressBar) layout.findViewById(R.id.products_download_list_item_videos_progressbar);
            holder.textViewProgress = (TextView) layout.findViewById(R.id.products_download_list_item_videos_textview_progress);
            holder.buttonCancel = (ImageButton) layout.findViewById(R.id.products_download_list_item_videos_button_cancel);
            // Keeping the holder in the tag lets recycled rows skip the findViewById calls.
            layout.setTag(holder);
            convertView = layout;
        } else {
            // Recycled rows always come from the branch above, so their tag is always a
            // ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }

        final String title = entry.getFileAddInfo();
        final String topicLanguage = entry.getTopicLanguage();
        holder.textViewTitle.setText(title);
        holder.textViewTitleSub.setText(topicLanguage);

        // A recycled row may still show the progress of the entry it showed before.
        holder.layoutProgress.setVisibility(View.GONE);
        // Download and delete buttons are hidden in both cases.
        if (HelperFiles.isFileDownloadsCenter(this.getContext(), entry.getFileName())) {
            holder.buttonDownload.setVisibility(View.GONE);
            holder.buttonDelete.setVisibility(View.GONE);
        } else {
            holder.buttonDownload.setVisibility(View.GONE);
            holder.buttonDelete.setVisibility(View.GONE);
        }

        // Create click listener for buttons.
        final DownloadClickListener onClickListener = new DownloadClickListener(getContext(), holder, entry);
        // A new listener is bound on every call, so the buttons of a recycled row act on the new
        // entry and not on the one it showed before.
        onClickListener.setCallback(this.callback);

        // Apply click listener to buttons.
        holder.buttonDownload.setOnClickListener(onClickListener);
        holder.buttonDelete.setOnClickListener(onClickListener);
        // Here the watch button takes the place that the open button has in the file rows. All
        // four buttons share the one listener.
        holder.buttonWatch.setOnClickListener(onClickListener);
        holder.buttonCancel.setOnClickListener(onClickListener);

        return convertView;
    }

    /**
     * Sets the callback to open a video or link.
     *
     * @param callback The open callback.
     */
    public void setCallback(final CallbackOpenMedia callback) {
        // Rows already bound keep the callback they copied until getView binds them again.
        this.callback = callback;
    }

    /**
     * Controller class for controlling the click event of data accessible through the view holder.
     */
    private class DownloadClickListener implements View.OnClickListener, CallbackDownload, CallbackDeleteFile {

        /**
         * Copied from the adapter when the row is bound. Only the watch button uses it.
         */
        private CallbackOpenMedia callback = null;

        private Context context = null;

        /**
         * The row's views, which the task callbacks change directly. The entry supplies the URL,
         * the file name and the texts.
         */
        private ViewHolder viewHolder = null;
        private FilesPOJO.FilePOJO entry = null;

        /**
         * Kept so that cancel can reach the running download. It stays null until performDownload
         * first runs, and performDownloadCancel checks for that.
         */
        private TaskDownloadProgress taskDownload = null;
        private TaskDeleteFile taskDeleteFile = null;

        /**
         * Creates a controller for controlling the click of any views.
         *
         * @param context The context to run in.
         * @param holder  The aggregator of the views used to control.
         * @param entry   The entry of the topic representing the items.
         */
        public DownloadClickListener(final Context context, final ViewHolder holder, final FilesPOJO.FilePOJO entry) {
            this.context = context;
            this.viewHolder = holder;
            this.entry = entry;
        }

        @Override
        public void onClick(final View view) {
            // The ids are the row's four buttons. A click on any other view matches no case and
            // does nothing.
            switch (view.getId()) {
                case R.id.products_download_list_item_videos_button_download:
                    Analytics.getInstance().sendEvent(FragmentProductsDownload.TAG, "Button Pressed", "Product Video Download: " + this.entry.getUrl());
                    // Hide buttons and show progress.
                    this.viewHolder.layoutButtons.setVisibility(View.GONE);
                    // The progress layout, with its cancel button, is shown before the Wi-Fi
                    // check, so the user can cancel while the dialog is still pending.
                    this.viewHolder.layoutProgress.setVisibility(View.VISIBLE);

                    // Without Wi-Fi the download waits for the user's answer. On Wi-Fi it starts
                    // at once.
                    if (!HelperConnection.isConnectedToInternetWifi(context)) {
                        String title = this.context.getResources().getString(R.string.common_download_wifi_title);
                        String message = this.context.getResources().getString(R.string.common_download_wifi_description);
                        DialogManager.showConfirmationDialog(this.context, title, message,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The negative button resets the row through
                                        // performDownloadCancel, even though no task exists yet.
                                        // The positive button starts the download. Any other
                                        // button value matches no case and does nothing.
                                        switch (which) {
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                DownloadClickListener.this.performDownloadCancel();
                                                break;

                                            case DialogInterface.BUTTON_POSITIVE:
                                                DownloadClickListener.this.performDownload();
                                                break;
                                        }
                                    }
                                });
                    } else {
                        this.performDownload();
                    }
                    break;

                case R.id.products_download_list_item_videos_button_delete:
                    Analytics.getInstance().sendEvent(FragmentProductsDownload.TAG, "Button Pressed", "Product Video Delete: " + this.entry.getUrl());

                    // Nothing is deleted until the user confirms. Only the positive button calls
                    // performDelete, so any other answer leaves both the file and the row
                    // unchanged.
                    String title = this.context.getResources().getString(R.string.common_notice);
                    String message = this.context.getResources().getString(R.string.common_download_delete);
                    DialogManager.showConfirmationDialog(this.context, title, message,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            DownloadClickListener.this.performDelete();
                                            break;
                                    }
                                }
                            });
                    break;

                case R.id.products_download_list_item_videos_button_watch:
                    // The watch callback gets the file name and the full path. That path is the
                    // downloads-center directory string joined directly to the file name, and
                    // performDelete builds the same string.
                    this.callback.onOpenMedia(this.entry.getFileName(), GlobalsPaths.getPathDownloadsCenter(this.context) + this.entry.getFileName());
                    break;

                case R.id.products_download_list_item_videos_button_cancel:
                    Analytics.getInstance().sendEvent(FragmentProductsDownload.TAG, "Button Pressed", "Product Video Download Cancel: " + this.entry.getUrl());
                    // Cancelling also works before any task has been started, because
                    // performDownloadCancel checks the task for null.
                    this.performDownloadCancel();
                    break;
            }
        }

        // CALLBACKS //

        @Override
        public void onDownloadCompleted(String filePath) {
            // In every outcome the progress layout is hidden and the buttons layout is shown
            // again. The branch below then picks between the download and the delete button,
            // depending on whether filePath is null.
            this.viewHolder.layoutProgress.setVisibility(View.GONE);
            this.viewHolder.layoutButtons.setVisibility(View.VISIBLE);

            if (filePath != null) {
                // Show download button again and hide delete button.
                this.viewHolder.buttonDownload.setVisibility(View.VISIBLE);
                this.viewHolder.buttonDelete.setVisibility(View.GONE);
            } else {
                // Download went fine.
                this.viewHolder.buttonDownload.setVisibility(View.GONE);
                this.viewHolder.buttonDelete.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFileDeleteCompleted() {
            // Swaps delete for download. The progress layout is not touched, because deleting
            // never shows it.
            this.viewHolder.buttonDelete.setVisibility(View.GONE);
            this.viewHolder.buttonDownload.setVisibility(View.VISIBLE);
        }

        // METHODS //

        private void performDownload() {
            // The task receives this row's progress bar and progress text, so it reports progress
            // straight into the row.
            this.taskDownload = new TaskDownloadProgress(DownloadClickListener.this.context, DownloadClickListener.this.entry, DownloadClickListener.this.viewHolder.progressBar, DownloadClickListener.this.viewHolder.textViewProgress);
            // The listener registers itself so that the task reports back through
            // onDownloadCompleted.
            this.taskDownload.setCallback(DownloadClickListener.this);
            // Each call creates a new task and overwrites the reference, so a later cancel reaches
            // only the most recent task.
            this.taskDownload.execute();
        }

        private void performDownloadCancel() {
            if (DownloadClickListener.this.taskDownload != null) {
                DownloadClickListener.this.taskDownload.cancel(true);
            }

            // Brings the buttons layout back and hides the progress layout, whether or not a task
            // was running. The download and delete buttons keep whatever visibility they had
            // before the click.
            DownloadClickListener.this.viewHolder.layoutButtons.setVisibility(View.VISIBLE);
            DownloadClickListener.this.viewHolder.layoutProgress.setVisibility(View.GONE);
        }

        private void performDelete() {
            // The path is built the same way as for the watch button, so the file removed is the
            // one that would be played.
            this.taskDeleteFile = new TaskDeleteFile(DownloadClickListener.this.context, GlobalsPaths.getPathDownloadsCenter(this.context) + this.entry.getFileName());
            this.taskDeleteFile.setCallback(DownloadClickListener.this);
            this.taskDeleteFile.execute();
        }

        public void setCallback(final CallbackOpenMedia callback) {
            // Stored per listener. getView calls this right after construction.
            this.callback = callback;
        }
    }

    /**
     * Aggregates all views accessible for future use.
     * This provides a fast access to views while scrolling a list view.
     */
    private static class ViewHolder {
        private TextView textViewTitle = null;
        private TextView textViewTitleSub = null;
        /**
         * Shown again whenever a download ends or is cancelled, and hidden while a download is
         * pending or running.
         */
        private LinearLayout layoutButtons = null;
        private Button buttonWatch = null;
        /**
         * getView hides this button on every bind. Only onDownloadCompleted and
         * onFileDeleteCompleted make it visible again.
         */
        private Button buttonDownload = null;
        private Button buttonDelete = null;

        /**
         * Holds the progress bar, the progress text and the cancel button, and is visible only
         * while a download is pending or running.
         */
        private RelativeLayout layoutProgress = null;
        private ProgressBar progressBar = null;
        private TextView textViewProgress = null;
        private ImageButton buttonCancel = null;
    }
}
