/*
 * Caches a list of image catalogs and a session time in one lazily created shared object; both
 * values are only stored and returned here.
 */
package de.brinorix.fronetic.haro_b2b.singletons;

import de.brinorix.fronetic.haro_b2b.xml.imagecatalogs.ImageCatalog;

import java.util.List;

public class SingletonImageCatalogs {
    private static SingletonImageCatalogs singletonInstance;
    private List<ImageCatalog> imageCatalogs = null;
    /**
     * Starts at -1 before any setSessionTime call; this class never reads or compares the value
     * itself.
     */
    private long sessionTime = -1;

    private SingletonImageCatalogs(){ }

    public static SingletonImageCatalogs getInstance(){
        if (singletonInstance == null){
            singletonInstance = new SingletonImageCatalogs();
        }
        return singletonInstance;
    }

    public List<ImageCatalog> getImageCatalogs() {
        return imageCatalogs;
    }

    public void setImageCatalogs(List<ImageCatalog> imageCatalogs) {
        this.imageCatalogs = imageCatalogs;
    }

    public long getSessionTime() {
        return sessionTime;
    }

    public void setSessionTime(long sessionTime) {
        this.sessionTime = sessionTime;
    }
}
