package de.brinorix.fronetic.haro_b2b.fragments;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter whose page count and titles come from tabs; subclasses fill tabs and tags in their
 * init methods.
 */
public abstract class FragmentBasePagerAdapter extends FragmentPagerAdapter
{
    /*
     *  List of tabs
     */
    protected List<String> tabs = null;

    /*
     *  List of tags for analytics
     */
    protected List<String> tags = null;

    /*
     *  The context
     */
    protected Context context = null;

    /*
     *  The email
     */
    protected String email = null;

    /**
     * Constructor
     * @param context The context
     * @param fragmentManager The manager
     */
    public FragmentBasePagerAdapter(Context context, FragmentManager fragmentManager)
    {
        /*
         *  super
         */
        super(fragmentManager);

        /*
         * Store context
         */
        this.context = context;

        /*
         * Get tabs
         */
        initTabs();

        /*
         * Get tags
         */
        initTags();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return tabs.get(position);
    }

    @Override
    public int getCount()
    {
        // tabs must be set by initTabs or this throws.
        return tabs.size();
    }

    /**
     * Initialize tabs
     */
    protected abstract void initTabs();

    /**
     * Initialize tags
     */
    protected abstract void initTags();

    /**
     *  Get the tabs for this fragment
     *  @return tabs
     */
    public List<String> getTabs()
    {
        return tabs;
    }

    /**
     *  Get the tags for this fragment
     *  @return tags
     */
    public List<String> getTags()
    {
        return tags;
    }
}
