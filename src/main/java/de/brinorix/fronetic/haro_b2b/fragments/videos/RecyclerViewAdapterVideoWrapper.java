/*
 * Shows a vertical list of categories, each with a headline, a subline and its own horizontal list
 * of image and video entries. Each bind builds a new RecyclerViewAdapterVideo for that category's
 * entries. The open-media callback is handed to it, and a change callback is wired that refreshes
 * a single row of that inner list. The open-media callback is copied into each inner adapter at
 * bind time. setCallbackOpenMedia should therefore be called before rows are bound, because rows
 * already bound keep the old value until they bind again.
 */
package de.brinorix.fronetic.haro_b2b.fragments.videos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.callbacks.CallbackItemChanged;
import de.brinorix.fronetic.haro_b2b.callbacks.CallbackOpenMedia;
import de.brinorix.fronetic.haro_b2b.xml.imagevideos.ImageVideoWrapper;

import java.util.List;

public class RecyclerViewAdapterVideoWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Set through setCallbackOpenMedia and only read in onBindViewHolder. While it is unset, inner
     * adapters receive null.
     */
    private CallbackOpenMedia callbackOpenMedia = null;

    //Kontext für die Oberfäche
    private Context context = null;
    //Einträge des Recyclerviews
    private List<ImageVideoWrapper> entries = null;

    /**
     * Konstruktor
     * @param context context für die view
     * @param entries entries für die einträge
     */
    public RecyclerViewAdapterVideoWrapper(Context context, List<ImageVideoWrapper> entries){

        this.context = context;
        this.entries = entries;
    }

    /**
     * Holder erstellen
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //view laden
        View itemView = LayoutInflater.from(context).inflate(R.layout.fragment_image_videos_list_wrapper, parent, false);

        //holder erstellen
        return new ViewHolder(itemView);
    }

    /**
     * A new inner adapter is created on every bind, so a recycled row drops the adapter of the
     * category it showed before. The RecyclerViewAdapterVideo constructor also renumbers that
     * category's entries from 0 each time.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        //Kategorie laden
        ImageVideoWrapper category = entries.get(position);

        //Texte setzen
        ((ViewHolder) holder).textViewTitle.setText(category.getImageVideoCategory().getHeadline());
        ((ViewHolder) holder).textViewTitleSub.setText(category.getImageVideoCategory().getSubline());

        //Recyclerview einstellen
        final RecyclerViewAdapterVideo adapter = new RecyclerViewAdapterVideo(context, category.getImageVideos());
        adapter.setCallbackOpenMedia(callbackOpenMedia);
        // The callback captures the adapter made in this bind, so a change reported by one inner
        // entry refreshes only this category's list. The position is an index into this category's
        // entries, which the inner adapter numbers 0 to n-1.
        adapter.setCallbackItemChanged(new CallbackItemChanged() {
            @Override
            public void onItemChanged(int position) {
                adapter.notifyItemChanged(position);
            }
        });

        ((ViewHolder) holder).recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        ((ViewHolder) holder).recyclerView.setAdapter(adapter);
        ((ViewHolder) holder).recyclerView.setItemAnimator(null);
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        //Felder
        private TextView textViewTitle = null;
        private TextView textViewTitleSub = null;
        /**
         * Each row holds its own nested RecyclerView, which is set to a horizontal
         * LinearLayoutManager on bind.
         */
        private RecyclerView recyclerView = null;

        /**
         * Konstruktor
         */
        public ViewHolder(View itemView) {
            super(itemView);

            //Views laden
            textViewTitle = (TextView) itemView.findViewById(R.id.image_videos_wrapper_textview_title);
            textViewTitleSub = (TextView) itemView.findViewById(R.id.image_videos_wrapper_textview_title_sub);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.image_videos_wrapper_recyclerview);
        }
    }

    /**
     * Callback für die fragment zuweisen
     */
    public void setCallbackOpenMedia(CallbackOpenMedia callbackOpenMedia){

        // Only stored here. It reaches inner adapters when rows are next bound.
        this.callbackOpenMedia = callbackOpenMedia;
    }
}
