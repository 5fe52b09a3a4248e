/*
 * Holds the Context given to its constructor in a protected field for the RecyclerView adapters
 * that extend it, with the holder type fixed to RecyclerView.ViewHolder.
 */
package de.brinorix.fronetic.haro_b2b.fragments;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentBaseListAdapter<V> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /*
     *  The context
     */
    protected Context context = null;

    /**
     *  Constructor
     *  @param context The context
     */
    public FragmentBaseListAdapter(Context context)
    {
        this.context = context;
    }
}
