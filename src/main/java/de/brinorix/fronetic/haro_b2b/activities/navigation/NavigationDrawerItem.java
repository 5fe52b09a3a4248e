package de.brinorix.fronetic.haro_b2b.activities.navigation;

import de.brinorix.fronetic.haro_b2b.enums.EnumSection;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every entry of the navigation drawer (group, item, sub, divider, login area).
 * The adapter picks the row layout through getType().
 */
public abstract class NavigationDrawerItem {

    //variables
    private long id = -1;
    /**
     * Text of the row; null until a factory sets it.
     */
    private String label = null;
    /**
     * Drawable resource id; 0 shows no icon.
     */
    private int icon = 0;
    /**
     * Children of a group. Never null, because the adapter counts them for every entry.
     */
    private List<NavigationDrawerItem> items = new ArrayList<>();
    /**
     * False marks rows the group click listener ignores, such as dividers.
     */
    private boolean isEnabled = true;

    //-- methods

    /**
     * Only the factories of the subclasses create entries.
     */
    protected NavigationDrawerItem() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * The live list, not a copy; changes appear in the menu on its next draw.
     */
    public List<NavigationDrawerItem> getItems() {
        return items;
    }

    /**
     * @param items the children; null keeps an empty list.
     */
    public void setItems(List<NavigationDrawerItem> items) {
        // Null becomes an empty list, so getItems().isEmpty() never fails; a given list is kept,
        // not copied.
        if (items == null)
            this.items = new ArrayList<>();
        else
            this.items = items;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    /**
     * @return the kind of row this entry is shown as.
     */
    protected abstract EnumSection getType();
}
