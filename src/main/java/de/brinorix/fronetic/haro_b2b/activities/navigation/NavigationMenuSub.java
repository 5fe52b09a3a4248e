package de.brinorix.fronetic.haro_b2b.activities.navigation;

import de.brinorix.fronetic.haro_b2b.enums.EnumSection;

/**
 * A sub entry of the navigation drawer showing only a label.
 */
public class NavigationMenuSub extends NavigationDrawerItem{

    //--- methods

    /**
     * @see NavigationDrawerItem.
     */
    private NavigationMenuSub(){
        super();
    }

    /**
     * Creates a Navigation Sub-Menu.
     * The sub-menu will only display one text as label.
     *
     * @param id the unique id.
     * @param label the label.
     * @return the Sub-Navigation - Menu.
     */
    public static NavigationMenuSub create(final long id, final String label){
        // A sub entry has no icon; the adapter shows only its label.
        final NavigationMenuSub navigationMenuSub = new NavigationMenuSub();
        navigationMenuSub.setId(id);
        navigationMenuSub.setLabel(label);
        return navigationMenuSub;
    }//--- end of create

    /**
     * @return EnumSection, SUB
     */
    @Override
    protected EnumSection getType() {
        // Any type other than GROUP, DIVIDER or LOGIN is cast to NavigationMenuSub by the adapter.
        return EnumSection.SUB;
    }
}
