package de.brinorix.fronetic.haro_b2b.activities.navigation;

import de.brinorix.fronetic.haro_b2b.enums.EnumSection;

/**
 * The login section of the navigation drawer.
 */
public class NavigationMenuLoginArea extends NavigationDrawerItem{

    //-- methods

    /**
     * @see NavigationDrawerItem.
     */
    private NavigationMenuLoginArea(){
        super();
    }

    /**
     * This method creates the login-navigation menu section.
     *
     * @param id the unique id.
     * @return the Login - Navigation - Menu.
     */
    public static NavigationMenuLoginArea create(final long id){
        // The login area holds only an id; its text and button are laid out by the adapter.
        final NavigationMenuLoginArea navigationMenuLoginArea = new NavigationMenuLoginArea();
        navigationMenuLoginArea.setId(id);
        return navigationMenuLoginArea;
    }

    /**
     * @return EnumSection LOGIN
     */
    @Override
    public EnumSection getType() {
        // The adapter inflates the footer layout with the login button for this type.
        return EnumSection.LOGIN;
    }
}
