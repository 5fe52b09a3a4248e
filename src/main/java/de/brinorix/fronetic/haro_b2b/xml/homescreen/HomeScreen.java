/*
 * Holds home screen pictures and titles as two lists that callers fill through the getters or
 * replace through the setters.
 */
package de.brinorix.fronetic.haro_b2b.xml.homescreen;

import java.util.ArrayList;
import java.util.List;

public class HomeScreen {
    /**
     * Both lists start empty, not null, and the getters hand out the live list, so adding to it
     * changes this object.
     */
    private List<HomeScreenPicture> pictures = new ArrayList<>();
    private List<HomeScreenTitle>   titles   = new ArrayList<>();

    public HomeScreen() {
    }

    public List<HomeScreenPicture> getPictures() {
        return pictures;
    }

    public void setPictures(List<HomeScreenPicture> pictures) {
        this.pictures = pictures;
    }

    public List<HomeScreenTitle> getTitles() {
        return titles;
    }

    public void setTitles(List<HomeScreenTitle> titles) {
        this.titles = titles;
    }
}
