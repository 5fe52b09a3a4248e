package de.brinorix.fronetic.haro_b2b.fragments.videos;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.callbacks.CallbackItemChanged;
import de.brinorix.fronetic.haro_b2b.callbacks.CallbackOpenMedia;
import de.brinorix.fronetic.haro_b2b.listener.DownloadClickListener;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperDevice;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperFiles;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperPixel;
import de.brinorix.fronetic.haro_b2b.xml.imagevideos.ImageVideo;

import java.util.List;

/**
 * Adapter for one horizontal row of image/video entries. Each row item shows a preview image,
 * title texts, and either the action buttons or the download progress.
 */
public class RecyclerViewAdapterVideo extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private CallbackOpenMedia callbackOpenMedia = null;
    private CallbackItemChanged callbackItemChanged = null;

    //Kontext für die Oberfäche
    private Context context = null;
    //Einträge des Recyclerviews
    private List<ImageVideo> entries = null;

    /**
     * Konstruktor
     * @param context context für die view
     * @param entries entries für die einträge
     */
    public RecyclerViewAdapterVideo(Context context, List<ImageVideo> entries){

        // The list is kept by reference and numbered in place by init(), so the caller's
        // ImageVideo objects get their positions overwritten.
        this.context = context;
        this.entries = entries;
        init();
    }

    /**
     * Holder erstellen
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //view laden
        View itemView = LayoutInflater.from(context).inflate(R.layout.fragment_image_videos_list_item, parent, false);

        //holder erstellen
        return new ViewHolder(itemView);
    }

    /**
     * Fills one item. The preview file is the tablet or the mobile variant, depending on the
     * device. The download state decides whether progress or buttons are shown. The watch button
     * reads "open" when the file is already in the downloads.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        //Eintrag laden
        final ImageVideo entry = entries.get(position);

        //Entry laden
        final String file;

        //tablet check
        if(HelperDevice.isTablet(context)){

            //tablet video laden
            file = entry.getTablet().getFile();

            //Bestimmen, ob es das erste Element ist
            if(position == 0){

                //Params laden
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) ((ViewHolder) holder).itemView.getLayoutParams();
                // The first item on a tablet gets a 48dp start margin. Its end margin is reset to
                // the layout's 0, as a recycled last item would keep its 48dp.
                layoutParams.setMarginStart((int) HelperPixel.convertDpToPixel(context, 48));
                layoutParams.setMarginEnd(0);

                //params setzen
                ((ViewHolder) holder).itemView.setLayoutParams(layoutParams);
            }
            //Bestimmen, ob es das letzte Element ist
            else if(position == entries.size() - 1){

                //Params laden
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) ((ViewHolder) holder).itemView.getLayoutParams();
                // The last item on a tablet gets a 48dp end margin. Its start margin is reset to
                // 0, as a recycled first item would keep its 48dp. With only one entry, position 0
                // matches the first branch, so this one never runs.
                layoutParams.setMarginStart(0);
                layoutParams.setMarginEnd((int) HelperPixel.convertDpToPixel(context, 48));

                //params setzen
                ((ViewHolder) holder).itemView.setLayoutParams(layoutParams);
            }
            //Elemente in der Mitte
            else{

                //Params laden
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) ((ViewHolder) holder).itemView.getLayoutParams();
                // Middle items reset the start margin to 0 and use a 16dp end gap. Holders are
                // recycled, so a margin set for the first or last position would otherwise stay on
                // a middle item.
                layoutParams.setMarginStart(0);
                layoutParams.setMarginEnd((int) HelperPixel.convertDpToPixel(context, 16));

                //params setzen
                ((ViewHolder) holder).itemView.setLayoutParams(layoutParams);
            }
        }
        else{

            //handy video laden
            file = entry.getMobile().getFile();
        }

        //Platzhalter zeigen, bis das Bild geladen ist
        ((ViewHolder) holder).placeholderLayout.setVisibility(View.VISIBLE);
        //Bild laden
        Picasso.with(context).load("https://apps.vendor.example/b2b/app" + file).into(((ViewHolder) holder).imageViewHeader, new Callback() {
            // Hides the placeholder only once the image has loaded. Every bind shows it again
            // first, so a recycled holder does not keep it hidden.
            @Override
            public void onSuccess() {
                //verstecken
                ((ViewHolder) holder).placeholderLayout.setVisibility(View.GONE);
            }

            // On a load error nothing happens, so the placeholder stays visible.
            @Override
            public void onError() {

            }
        });

        //Titel setzen
        ((ViewHolder) holder).textViewTitle.setText(Html.fromHtml(entry.getHeadline()));
        ((ViewHolder) holder).textViewTitleSub.setText(Html.fromHtml(entry.getText()));

        //Wartetext setzen
        ((ViewHolder) holder).textViewProgress.setText(context.getResources().getString(R.string.common_wait));

        //Download läuft -> Progress anzeigen
        if(entry.isDownloading()){

            //Layout
            ((ViewHolder) holder).layoutProgress.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).layoutButtons.setVisibility(View.GONE);

            //progress bar
            ((ViewHolder) holder).progressBar.setIndeterminate(false);
            ((ViewHolder) holder).progressBar.setMax(100);
            ((ViewHolder) holder).progressBar.setProgress(entry.getProgress());

            //Progress anzeigen
            ((ViewHolder) holder).textViewProgress.setText(entry.getProgressString());
        }
        //Buttons anzeigen
        else{

            //Layout
            ((ViewHolder) holder).layoutProgress.setVisibility(View.GONE);
            ((ViewHolder) holder).layoutButtons.setVisibility(View.VISIBLE);

            //buttons prüfen
            if(HelperFiles.isFileDownloads(context, entry.getFile())){

                //Button-Text setzen
                ((ViewHolder) holder).buttonWatch.setText(context.getResources().getString(R.string.image_videos_open));
                ((ViewHolder) holder).buttonDownload.setVisibility(View.GONE);
                ((ViewHolder) holder).buttonDelete.setVisibility(View.VISIBLE);
            }
            else{

                //Button-Text setzen
                ((ViewHolder) holder).buttonWatch.setText(context.getResources().getString(R.string.image_videos_watch));
                ((ViewHolder) holder).buttonDownload.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).buttonDelete.setVisibility(View.GONE);
            }
        }

        //Buttons
        ((ViewHolder) holder).buttonDownload.setOnClickListener(new DownloadClickListener(callbackOpenMedia, callbackItemChanged, context, entry));
        ((ViewHolder) holder).buttonDelete.setOnClickListener(new DownloadClickListener(callbackOpenMedia, callbackItemChanged, context, entry));
        ((ViewHolder) holder).buttonWatch.setOnClickListener(new DownloadClickListener(callbackOpenMedia, callbackItemChanged, context, entry));
        ((ViewHolder) holder).buttonCancel.setOnClickListener(new DownloadClickListener(callbackOpenMedia, callbackItemChanged, context, entry));
    }

    @Override
    public int getItemCount() {
        // One view per entry. A null list would throw here.
        return entries.size();
    }

    /**
     * Caches the child views of one list item, so lookups happen once per holder rather than once
     * per bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        //Felder
        private RelativeLayout placeholderLayout = null;
        private ImageView imageViewHeader = null;
        private TextView textViewTitle = null;
        private TextView textViewTitleSub = null;

        private LinearLayout layoutButtons = null;
        private Button buttonWatch = null;
        private Button buttonDownload = null;
        private Button buttonDelete = null;

        private RelativeLayout layoutProgress = null;
        private ProgressBar progressBar = null;
        private TextView textViewProgress = null;
        private ImageButton buttonCancel = null;

        /**
         * Konstruktor
         */
        public ViewHolder(View itemView) {
            super(itemView);

            //Placeholder
            placeholderLayout = (RelativeLayout) itemView.findViewById(R.id.layout_placeholder_image);
            imageViewHeader = (ImageView) itemView.findViewById(R.id.image_videos_imageview_header);
            textViewTitle = (TextView) itemView.findViewById(R.id.image_videos_textview_title);
            textViewTitleSub = (TextView) itemView.findViewById(R.id.image_videos_textview_title_sub);

            //buttons
            layoutButtons = (LinearLayout) itemView.findViewById(R.id.image_videos_layout_buttons);
            buttonWatch = (Button) itemView.findViewById(R.id.image_videos_button_watch);
            buttonDownload = (Button) itemView.findViewById(R.id.image_videos_button_download);
            buttonDelete = (Button) itemView.findViewById(R.id.image_videos_button_delete);

            //progress
            layoutProgress = (RelativeLayout) itemView.findViewById(R.id.image_videos_layout_progress);
            progressBar = (ProgressBar) itemView.findViewById(R.id.image_videos_progessbar);
            textViewProgress = (TextView) itemView.findViewById(R.id.image_videos_textview_progress);
            buttonCancel = (ImageButton) itemView.findViewById(R.id.image_videos_button_cancel);
        }
    }

    /**
     * Initialisierung
     */
    private void init(){

        //Positionen in die Einträge eintragen
        for(int i=0; i<entries.size(); i++){

            // Each entry stores its own index. This is presumably the value later passed to
            // onItemChanged, so it has to match the adapter position.
            entries.get(i).setPosition(i);
        }
    }

    /**
     * Callback für die fragment zuweisen
     */
    public void setCallbackOpenMedia(CallbackOpenMedia callbackOpenMedia){

        // Must be set before the items are bound. The click listeners capture the callback values
        // that exist at bind time.
        this.callbackOpenMedia = callbackOpenMedia;
    }

    /**
     * Item Changed wieder benachrichtigen
     */
    public void setCallbackItemChanged(CallbackItemChanged callbackItemChanged){

        // Same rule as the open-media callback: listeners created earlier keep the old value.
        this.callbackItemChanged = callbackItemChanged;
    }
}
