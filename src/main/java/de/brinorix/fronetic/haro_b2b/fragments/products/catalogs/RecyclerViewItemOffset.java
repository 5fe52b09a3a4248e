/*
 * Gives every RecyclerView item the same left and right spacing of itemOffset pixels and no top or
 * bottom spacing. The second constructor turns a dimension resource into pixels for the first.
 */
package de.brinorix.fronetic.haro_b2b.fragments.products.catalogs;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerViewItem Offset.
 */
public class RecyclerViewItemOffset extends RecyclerView.ItemDecoration
{
	//########################################
	// Members
	//########################################

	private int itemOffset;

	//########################################
	// Constructor
	//########################################

	/**
	 * Constructor.
	 *
	 * @param itemOffset Item offset.
	 */
	public RecyclerViewItemOffset(int itemOffset)
	{
		this.itemOffset = itemOffset;
	}

	/**
	 * Constructor.
	 *
	 * @param context Context.
	 * @param itemOffsetId Item offset id.
	 */
	public RecyclerViewItemOffset(Context context, int itemOffsetId) {

		// getDimensionPixelSize rounds the dimension to whole pixels.
		this(context.getResources().getDimensionPixelSize(itemOffsetId));
	}

	//########################################
	// Base Implementation
	//########################################

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
	{
		// The set below overwrites whatever the base call put into outRect. Two neighbouring cells
		// end up 2 × itemOffset apart; for example, an offset of 8 px gives a 16 px gap.
		super.getItemOffsets(outRect, view, parent, state);

		// ********************************************************************
		// Set Offset
		// ********************************************************************

		outRect.set(itemOffset, 0, itemOffset, 0);
	}
}
