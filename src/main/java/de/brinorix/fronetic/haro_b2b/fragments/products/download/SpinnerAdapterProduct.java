package de.brinorix.fronetic.haro_b2b.fragments.products.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.pojos.ProductsPOJO;

import java.util.List;

/**
 * The spinner adapter for available products.
 */
public class SpinnerAdapterProduct extends ArrayAdapter<ProductsPOJO.ProductPOJO> {

    private LayoutInflater inflater = null;

    /**
     * A Constructor for this spinner adapter.
     *
     * @param context  The context of this adapter to run in.
     * @param resource The resource to use in list item.
     * @param objects  List of products to show in the list.
     */
    public SpinnerAdapterProduct(final Context context, int resource, final List<ProductsPOJO.ProductPOJO> objects) {
        super(context, resource, objects);

        this.inflater = LayoutInflater.from(getContext());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed spinner and its dropdown share one binding but use different layouts.
        return this.createCustomView(position, convertView, parent, R.layout.spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return this.createCustomView(position, convertView, parent, R.layout.spinner_item_dropdown);
    }

    @Override
    public int getPosition(final ProductsPOJO.ProductPOJO item) {
        // Equality of items decides the returned position, and -1 means the item is not in the
        // list.
        return super.getPosition(item);
    }

    /**
     * Both layouts must contain spinner_item_textview, because the holder is built from that id.
     */
    private View createCustomView(int position, View convertView, ViewGroup parent, int layoutResId) {
        final ProductsPOJO.ProductPOJO entry = getItem(position);
        ViewHolder holder = null;

        // A recycled view reuses the holder stored as its tag.
        if (convertView == null) {
            final View layout = this.inflater.inflate(layoutResId, parent, false);
            holder = new ViewHolder();
            holder.textView = (TextView) layout.findViewById(R.id.spinner_item_textview);
            layout.setTag(holder);
            convertView = layout;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The product language text is the label shown for each product.
        String productLanguage = entry.getProductLanguage();
        holder.textView.setText(productLanguage);

        return convertView;
    }

    /**
     * Aggregates all views accessible for future use.
     * This provides a fast access to views while scrolling a list view.
     */
    private static class ViewHolder {
        private TextView textView = null;
    }
}
