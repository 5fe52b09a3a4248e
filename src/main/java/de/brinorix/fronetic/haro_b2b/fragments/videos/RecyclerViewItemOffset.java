/*
 * Item decoration that adds the same horizontal space on both sides of every item and none above
 * or below. The offset is given in pixels or as a dimension resource.
 */
package de.brinorix.fronetic.haro_b2b.fragments.videos;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewItemOffset extends RecyclerView.ItemDecoration {

    private int itemOffset;

    public RecyclerViewItemOffset(int itemOffset) {
        this.itemOffset = itemOffset;
    }

    public RecyclerViewItemOffset(Context context, int itemOffsetId) {
        this(context.getResources().getDimensionPixelSize(itemOffsetId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Neighbouring items are spaced by twice the offset. For example, an offset of 8px leaves
        // 16px between two items and 8px at each end of the list.
        outRect.set(itemOffset, 0, itemOffset, 0);
    }
}
