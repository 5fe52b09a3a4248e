package de.brinorix.fronetic.haro_b2b.activities.navigation;

import de.brinorix.fronetic.haro_b2b.enums.EnumSection;

/**
 * A disabled divider row in the navigation drawer.
 */
public class NavigationMenuDivider extends NavigationDrawerItem{

    //-- methods

    /**
     * Navigation Menu Divider is a private instance.
     * Only factory can call this.
     */
    private NavigationMenuDivider(){}

    /**
     * This method creates a navigation menu divider.
     *
     * @param id of divider int.
     * @return Navigation menu divider.
     */
    public static NavigationMenuDivider create(final int id){
        // The private constructor allows dividers to be created only through this factory.
        final NavigationMenuDivider navDivider = new NavigationMenuDivider();
        //resource id as id
        navDivider.setId(id);

        // Dividers start disabled so they cannot be selected in the drawer.
        navDivider.setIsEnabled(false);
        return navDivider;
    }//--- end of create

    /**
     * This class and every subclass defaults to the type 'divider'.
     *
     * @return navigation divider section type.
     */
    @Override
    protected EnumSection getType() {
        return EnumSection.DIVIDER;
    }
}
