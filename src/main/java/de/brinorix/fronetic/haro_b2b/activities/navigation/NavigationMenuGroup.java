package de.brinorix.fronetic.haro_b2b.activities.navigation;

import android.content.Context;

import de.brinorix.fronetic.haro_b2b.enums.EnumSection;

import java.util.List;

/**
 * A group entry of the navigation drawer holding child items.
 */
public class NavigationMenuGroup extends NavigationDrawerItem{

    //-- methods

    /**
     * @see NavigationDrawerItem.
     */
    private NavigationMenuGroup(){
        super();
    }

    /**
     * This method creates a Group-Navigation-Menu.
     *
     * @see NavigationMenuItem
     * @see NavigationMenuSub
     * @param context a Context.
     * @param id the menu id.
     * @param label the menu - label.
     * @param icon the menu - icon.
     * @param items the items of the menu in this group.
     * @return The Navigation Menu Group.
     */
    public static NavigationMenuGroup create(final Context context, final long id, final String label,final String icon, final List<NavigationDrawerItem> items){
        final NavigationMenuGroup navGroup = new NavigationMenuGroup();
        navGroup.setId(id);
        navGroup.setLabel(label);
        // The icon is looked up by drawable name; a name with no matching resource yields 0.
        navGroup.setIcon(context.getResources().getIdentifier(icon, "drawable", context.getPackageName()));
        // The list given here is exactly what the adapter reads as this group's children.
        navGroup.setItems(items);
        return navGroup;
    }//--- end of create

    /**
     * This class and every subclass defaults to the type 'group'.
     *
     * @return navigation group section type.
     */
    @Override
    protected EnumSection getType() {
        return EnumSection.GROUP;
    }
}
