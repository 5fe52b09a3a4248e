/*
 * Binds main menu entries to horizontal cards. Each card holds an icon, a label, an "exclusive"
 * marker for the service entry, and a vertical nested list filled with the entry's sub-entries.
 * Clicks are dispatched by label: videos, company and account data start their activity with an
 * enum extra and send an analytics event. Any other label goes to the registered
 * OnItemClickListener, which FragmentHaro uses to expand or collapse the nested list. Start and
 * end margins are set per position so that only the first and last cards are inset from the screen
 * edges.
 */
package de.brinorix.fronetic.haro_b2b.fragments.haro;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.activities.ActivityCompany;
import de.brinorix.fronetic.haro_b2b.activities.ActivityData;
import de.brinorix.fronetic.haro_b2b.activities.ActivityVideos;
import de.brinorix.fronetic.haro_b2b.analytics.Analytics;
import de.brinorix.fronetic.haro_b2b.enums.EnumAccount;
import de.brinorix.fronetic.haro_b2b.enums.EnumCompany;
import de.brinorix.fronetic.haro_b2b.enums.EnumVideos;
import de.brinorix.fronetic.haro_b2b.fragments.FragmentBaseListAdapter;
import de.brinorix.fronetic.haro_b2b.parcelable.MainMenuEntry;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperDevice;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperPixel;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for start screen. Shows main entries.
 */
public class FragmentHaroListAdapter extends FragmentBaseListAdapter<FragmentHaroListAdapter.ViewHolder> {


    /**
     * Simple class name, sent as the category of the analytics events fired on card clicks.
     */
    private static final String TAG = FragmentHaroListAdapter.class.getSimpleName();


    /**
     * Copied in the constructor, so later changes to the caller's list do not change what is
     * shown; a null argument makes the ArrayList copy throw.
     */
    private List<MainMenuEntry> entries = null;

    public FragmentHaroListAdapter(final Context context, final List<MainMenuEntry> entries) {
        super(context);

        this.entries = new ArrayList<>(entries);
    }


    /**
     * Gets clicks for cards without a direct target; while it is null those clicks do nothing.
     */
    private OnItemClickListener onItemClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @NonNull
    @Override
    public FragmentHaroListAdapter.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final View v = LayoutInflater.from(context).inflate(R.layout.fragment_haro_menu, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        // get item
        final MainMenuEntry item = entries.get(position);

        final ViewHolder mHolder = (ViewHolder) holder;

        // set exclusive if service entry to mark it as such
        if (item.getLabel().equals(context.getResources().getString(R.string.menu_service))) {
            mHolder.textViewExclusive.setVisibility(View.VISIBLE);
        } else {
            mHolder.textViewExclusive.setVisibility(View.GONE);
        }

        // set image for corresponding entry
        mHolder.imageViewIcon.setImageResource(item.getResourceId());
        // set label for corresponding entry
        mHolder.textViewLabel.setText(item.getLabel());

        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // A new sub-adapter and layout manager are attached on every bind, so a reused row never
        // shows the previous entry's sub-entries.
        mHolder.recyclerView.setAdapter(new FragmentHaroSubListAdapter(context, item.getSubEntries()));
        mHolder.recyclerView.setLayoutManager(layoutManager);

        // set onClickListener for selected entry
        mHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // get clicked label
                final TextView textView = (TextView) view.findViewById(R.id.haro_list_row_textview_label);
                // The label is read back from the clicked card, not from item, and the cast
                // expects the text to be the plain String set during binding.
                final String label = (String) textView.getText();

                // create Intent
                Intent intent;

                // handle all cases
                if (label.equals(context.getResources().getString(R.string.menu_videos))) {
                    intent = new Intent(context, ActivityVideos.class);
                    intent.putExtra("videos", EnumVideos.VIDEOS.getValue());
                    // event for analytics
                    Analytics.getInstance().sendEvent(TAG, "Main Menu Item pressed",  "Image Videos");
                } else if (label.equals(context.getResources().getString(R.string.menu_company))) {
                    intent = new Intent(context, ActivityCompany.class);
                    intent.putExtra("company", EnumCompany.COMPANY.getValue());
                    // event for analytics
                    Analytics.getInstance().sendEvent(TAG, "Sub Menu Item pressed", "Company");
                } else if (label.equals(context.getResources().getString(R.string.menu_account_data))) {
                    intent = new Intent(context, ActivityData.class);
                    intent.putExtra("account", EnumAccount.DATA.getValue());
                    // event for analytics
                    Analytics.getInstance().sendEvent(TAG, "Sub Menu Item pressed", "Account Data");
                } else {
                    // Products, tools and service labels end here: the card goes to the holder,
                    // which calls the item listener, and no activity is started.
                    mHolder.onClick(view);
                    intent = null;
                }

                if (intent != null) {
                    context.startActivity(intent);
                }
            }
        });

        // set margins for first and last entry
        final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mHolder.itemView.getLayoutParams();
        // 48 dp on tablets and 32 dp on phones for the first card; every other row is reset to 0
        // because reused rows would otherwise keep the first card's inset.
        if (position == 0) {
            if (HelperDevice.isTablet(context)) {
                layoutParams.setMarginStart((int) HelperPixel.convertDpToPixel(context, 48));
            } else {
                layoutParams.setMarginStart((int) HelperPixel.convertDpToPixel(context, 32));
            }
        } else {
            layoutParams.setMarginStart(0);
        }
        // End inset for the last card only, 0 for all others. The value set last is 16dp.
        if (position == entries.size() - 1) {
            if (HelperDevice.isTablet(context)) {
                layoutParams.setMarginEnd((int) HelperPixel.convertDpToPixel(context, 48));
            } else {
                layoutParams.setMarginEnd((int) HelperPixel.convertDpToPixel(context, 32));
            }
            layoutParams.setMarginEnd((int) HelperPixel.convertDpToPixel(context, 16));

        } else {
            // With a single entry, position 0 is also the last one, so that card gets both the
            // start and the end inset.
            layoutParams.setMarginEnd(0);
        }

        // Set again so the changed margins take effect on the row.
        mHolder.itemView.setLayoutParams(layoutParams);

    }

    @Override
    public int getItemCount() {
        return entries.size();
    }


    /**
     * The View Holder class for the list items to improve the performance while scrolling.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        /**
         * Looked up once per inflated row and reused across binds; it has the same id that
         * FragmentHaro looks up through the card's parent when toggling.
         */
        private RecyclerView recyclerView = null;

        private CardView cardView = null;

        private TextView textViewExclusive = null;
        private ImageView imageViewIcon = null;
        private TextView textViewLabel = null;


        public ViewHolder(final View view) {
            super(view);

            recyclerView = (RecyclerView) view.findViewById(R.id.haro_sub_recyclerview);

            cardView = (CardView) view.findViewById(R.id.haro_list_row_card_View);
            // onBindViewHolder overwrites this listener; onClick is then reached only through the
            // fallback branch of the label dispatch.
            cardView.setOnClickListener(this);

            textViewExclusive = (TextView) view.findViewById(R.id.haro_list_row_textview_exclusive);
            imageViewIcon = (ImageView) view.findViewById(R.id.haro_list_row_imageview_icon);
            textViewLabel = (TextView) view.findViewById(R.id.haro_list_row_textview_label);

        }

        @Override
        public void onClick(final View view) {
            if (onItemClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a row is being
                // removed; FragmentHaro's handler does not read the position.
                onItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

}
