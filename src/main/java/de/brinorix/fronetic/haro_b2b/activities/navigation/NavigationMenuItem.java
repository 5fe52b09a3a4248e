package de.brinorix.fronetic.haro_b2b.activities.navigation;

import android.content.Context;

import de.brinorix.fronetic.haro_b2b.enums.EnumSection;

/**
 * @see NavigationMenuGroup
 */
public class NavigationMenuItem extends NavigationDrawerItem{
    //-- Methods
    /**
     * @see NavigationDrawerItem#NavigationDrawerItem().
     */
    private NavigationMenuItem(){
        super();
    }

    /**
     * This method create a Navigation Menu Item.
     * The item should be an item in a Group-Menu.
     *
     * @see NavigationMenuGroup
     * @param context a Context.
     * @param id the unique id.
     * @param label the label.
     * @param icon the icon.
     * @return the Navigation - Menu - Item.
     */
    public static NavigationMenuItem create(final Context context, final long id, final String label, final String icon){
        final NavigationMenuItem navItem = new NavigationMenuItem();
        navItem.setId(id);
        navItem.setLabel(label);
        // With a null icon no icon id is set, so the item keeps the default from
        // NavigationDrawerItem.
        if(icon != null)navItem.setIcon(context.getResources().getIdentifier(icon, "drawable", context.getPackageName()));
        return navItem;
    }//--- end of create

    /**
     * @return ITEM
     */
    @Override
    public EnumSection getType() {
        return EnumSection.ITEM;
    }
}
