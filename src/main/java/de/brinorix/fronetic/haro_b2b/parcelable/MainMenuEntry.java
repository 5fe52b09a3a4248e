/*
 * Menu item holding a resource id, a label and an optional list of nested items, and it can be
 * sent through a Parcel. Children are written through the same writeToParcel, so a whole menu tree
 * travels in one parcel. The order is id, then label, then list, and readFromParcel must read in
 * exactly that order.
 */
package de.brinorix.fronetic.haro_b2b.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MainMenuEntry implements Parcelable
{
    private int    resourceId = -1;
    private String label      = null;
    /**
     * Stays null for leaf items; the two-argument constructor never sets it.
     */
    private List<MainMenuEntry> subEntries = null;

    public MainMenuEntry(int resourceId, String label)
    {
        this.resourceId = resourceId;
        this.label      = label;
    }

    protected MainMenuEntry(Parcel in)
    {
        readFromParcel(in);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.resourceId);
        dest.writeString(this.label);
        // writeList records each child as a Parcelable together with its class, which is why
        // reading it back needs this class's class loader.
        dest.writeList(this.subEntries);
    }

    private void readFromParcel(Parcel in)
    {
        this.resourceId = in.readInt();
        this.label      = in.readString();

        // yields null when a null list was written
        this.subEntries = in.readArrayList(MainMenuEntry.class.getClassLoader());
    }

    public int getResourceId()
    {
        return resourceId;
    }

    public void setResourceId(int resourceId)
    {
        this.resourceId = resourceId;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public List<MainMenuEntry> getSubEntries()
    {
        return subEntries;
    }

    public void setSubEntries(List<MainMenuEntry> subEntries)
    {
        this.subEntries = subEntries;
    }

    public static final Creator<MainMenuEntry> CREATOR = new Creator<MainMenuEntry>()
    {
        @Override
        public MainMenuEntry createFromParcel(Parcel in)
        {
            return new MainMenuEntry(in);
        }

        @Override
        public MainMenuEntry[] newArray(int size)
        {
            return new MainMenuEntry[size];
        }
    };
}
