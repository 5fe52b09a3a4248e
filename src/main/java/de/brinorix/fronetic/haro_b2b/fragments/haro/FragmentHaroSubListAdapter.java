/*
 * Supplies the rows of a RecyclerView sub menu, where each MainMenuEntry becomes a card that shows
 * its label, and shows its icon only on a landscape tablet. Tapping a card reads the label text
 * back from the card and compares it with a fixed set of menu string resources. On a match it
 * sends an analytics event and starts the matching activity, adding an Intent extra that picks the
 * page, tool or service. The entries list is copied at construction. A separate item click
 * listener can also be set, and the ViewHolder's own onClick forwards to it.
 */
package de.brinorix.fronetic.haro_b2b.fragments.haro;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.activities.ActivityCompany;
import de.brinorix.fronetic.haro_b2b.activities.ActivityProducts;
import de.brinorix.fronetic.haro_b2b.activities.ActivityService;
import de.brinorix.fronetic.haro_b2b.activities.ActivityTools;
import de.brinorix.fronetic.haro_b2b.activities.ActivityVideos;
import de.brinorix.fronetic.haro_b2b.analytics.Analytics;
import de.brinorix.fronetic.haro_b2b.enums.EnumProducts;
import de.brinorix.fronetic.haro_b2b.enums.EnumService;
import de.brinorix.fronetic.haro_b2b.enums.EnumTools;
import de.brinorix.fronetic.haro_b2b.fragments.FragmentBaseListAdapter;
import de.brinorix.fronetic.haro_b2b.parcelable.MainMenuEntry;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLogin;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperDevice;

import java.util.ArrayList;
import java.util.List;

public class FragmentHaroSubListAdapter extends FragmentBaseListAdapter<FragmentHaroSubListAdapter.ViewHolder> {

    private static final String TAG = FragmentHaroSubListAdapter.class.getSimpleName();
    /**
     * Stays null when the constructor receives null; getItemCount then reports zero rows, so
     * onBindViewHolder never indexes it.
     */
    private List<MainMenuEntry> entries = null;
    /**
     * Optional; while it is null the ViewHolder's onClick does nothing.
     */
    private OnItemClickListener onItemClickListener = null;


    public FragmentHaroSubListAdapter(Context context, List<MainMenuEntry> entries) {
        super(context);

        // A null argument leaves entries null rather than making an empty list; otherwise the list
        // is copied, so the caller's later edits to its own list do not change the rows.
        if (entries != null) {
            this.entries = new ArrayList<>(entries);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself; passing
        // the parent still lets the row's layout params be resolved against it.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_haro_list_sub_row, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int listPosition) {
        // Not called when entries is null, because getItemCount then returns 0.
        final MainMenuEntry item = entries.get(listPosition);
        // The icon is set only when the device is a tablet in landscape; in every other case the
        // image view keeps whatever it already shows.
        if (HelperDevice.isTablet(context.getApplicationContext()) && HelperDevice.isOrientationLandscape(context.getApplicationContext())) {
            ((ViewHolder) holder).imageViewIcon.setImageResource(item.getResourceId());
        }
        ((ViewHolder) holder).textViewLabel.setText(item.getLabel());

        ((ViewHolder) holder).cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;

                // Get text from selected view and start activity depending on it
                String label = (String) ((TextView) v.findViewById(R.id.haro_list_sub_textview_label)).getText();
                // The choice rests on exact equality between the displayed label and these
                // resource strings in the current locale; the first matching branch wins, and a
                // label that matches none leaves intent null so the tap does nothing.
                if (label.equals(context.getResources().getString(R.string.menu_products_search))) {
                    intent = new Intent(context, ActivityProducts.class);
                    // FragmentProducts reads this "product" int from its activity's intent to
                    // choose the pager page to open on.
                    intent.putExtra("product", EnumProducts.SEARCH.getValue());
                    Analytics.getInstance().sendEvent(TAG, "Sub Menu Item pressed", "Product search");
                } else if (label.equals(context.getResources().getString(R.string.menu_products_finder))) {
                    intent = new Intent(context, ActivityProducts.class);
                    intent.putExtra("product", EnumProducts.FINDER.getValue());
                    Analytics.getInstance().sendEvent(TAG, "Sub Menu Item pressed", "Accessories finder");
                } else if (label.equals(context.getResources().getString(R.string.menu_products_download))) {
                    intent = new Intent(context, ActivityProducts.class);
                    intent.putExtra("product", EnumProducts.DOWNLOADS.getValue());
                    Analytics.getInstance().sendEvent(TAG, "Sub Menu Item pressed", "Download centre");
                } else if (label.equals(context.getResources().getString(R.string.menu_products_interior))) {
                    intent = new Intent(context, ActivityProducts.class);
                    intent.putExtra("product", EnumProducts.INTERIOR.getValue());
                    Analytics.getInstance().sendEvent(TAG, "Sub Menu Item pressed", "Inspirations");
                } else if (label.equals(context.getResources().getString(R.string.menu_products_catalogs))) {
                    intent = new Intent(context, ActivityProducts.class);
                    intent.putExtra("product", EnumProducts.CATALOGS.getValue());
                    Analytics.getInstance().sendEvent(TAG, "Sub Menu Item pressed", "Catalogues");
                } else if (label.equals(context.getResources().getString(R.string.menu_tools_studio))) {
                    intent = new Intent(context, ActivityTools.class);
                    // The tool value, like the service values below, is computed from the login
                    // state and the tablet flag at the moment of the click.
                    intent.putExtra("tool", EnumTools.STUDIO.getValue(PreferencesLogin.isLoggedIn(context), HelperDevice.isTablet(context)));
                    Analytics.getInstance().sendEvent(TAG, "Sub Menu Item pressed", "Acme Floor Studio");
                } else if (label.equals(context.getResources().getString(R.string.menu_tools_qrcode_scanner))) {
                    intent = new Intent(context, ActivityTools.class);
                    intent.putExtra("tool", EnumTools.SCANNER.getValue(PreferencesLogin.isLoggedIn(context), HelperDevice.isTablet(context)));
                    Analytics.getInstance().sendEvent(TAG, "Sub Menu Item pressed", "QR Code Scanner");
                } else if (label.equals(context.getResources().getString(R.string.menu_tools_visualizer))) {
                    intent = new Intent(context, ActivityTools.class);
                    intent.putExtra("tool", EnumTools.VISUALIZER.getValue(PreferencesLogin.isLoggedIn(context), HelperDevice.isTablet(context)));
                    Analytics.getInstance().sendEvent(TAG, "Sub Menu Item pressed", "VR Tool");
                } else if (label.equals(context.getResources().getString(R.string.menu_videos))) {
                    // Videos and company pass no extra; the activity class alone selects the
                    // screen.
                    intent = new Intent(context, ActivityVideos.class);
                    Analytics.getInstance().sendEvent(TAG, "Sub Menu Item pressed", "Image videos");
                } else if (label.equals(context.getResources().getString(R.string.menu_company))) {
                    intent = new Intent(context, ActivityCompany.class);
                    Analytics.getInstance().sendEvent(TAG, "Sub Menu Item pressed", "Company");
                } else if (label.equals(context.getResources().getString(R.string.service_portal))) {
                    intent = new Intent(context, ActivityService.class);
                    intent.putExtra("service", EnumService.PORTAL.getValue(PreferencesLogin.isLoggedIn(context), HelperDevice.isTablet(context)));
                    Analytics.getInstance().sendEvent(TAG, "Sub Menu Item pressed", "Service portal");
                } else if (label.equals(context.getResources().getString(R.string.service_shop))) {
                    intent = new Intent(context, ActivityService.class);
                    intent.putExtra("service", EnumService.SHOP.getValue(PreferencesLogin.isLoggedIn(context), HelperDevice.isTablet(context)));
                    Analytics.getInstance().sendEvent(TAG, "Sub Menu Item pressed", "B2B shop");
                } else if (label.equals(context.getResources().getString(R.string.service_contacts))) {
                    intent = new Intent(context, ActivityService.class);
                    intent.putExtra("service", EnumService.CONTACTS.getValue(PreferencesLogin.isLoggedIn(context), HelperDevice.isTablet(context)));
                    Analytics.getInstance().sendEvent(TAG, "Sub Menu Item pressed", "Contacts");
                }

                // An activity is started only when some label matched.
                if (intent != null) {
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (entries == null) {
            // No list given (videos, company): an empty list.
            return 0;
        } else {
            return entries.size();
        }
    }

    /**
     * ViewHolder which holds the information of the entry to display
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageViewIcon = null;
        private TextView textViewLabel = null;
        private CardView cardView = null;

        public ViewHolder(View listItemLayoutView) {
            super(listItemLayoutView);
            // The three views are looked up once per holder, so binding does not search the row
            // layout again.
            cardView = (CardView) listItemLayoutView.findViewById(R.id.haro_sub_menu_entry);
            imageViewIcon = (ImageView) listItemLayoutView.findViewById(R.id.haro_list_sub_row_imageview_icon);
            textViewLabel = (TextView) listItemLayoutView.findViewById(R.id.haro_list_sub_textview_label);
        }

        /**
         * Forward the click to the handler
         *
         * @param v view that was clicked
         */
        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION when the holder is no longer
            // bound, and that value is passed on unchanged.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * @param onItemClickListener handler for an item click event
     */
    public void setOnItemClickListener(FragmentHaroSubListAdapter.OnItemClickListener onItemClickListener) {

        // Replaces any earlier listener; passing null turns the forwarding off.
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Event handler for item click event
     */
    public interface OnItemClickListener {
        /**
         * position is the adapter position at the moment of the click.
         */
        void onItemClick(View view, int position);
    }

}
