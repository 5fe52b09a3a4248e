/*
 * Caches a list of image inspirations and a session time in one lazily created shared object; the
 * getters and setters only store and return the values.
 */
package de.brinorix.fronetic.haro_b2b.singletons;

import de.brinorix.fronetic.haro_b2b.xml.inspirations.ImageInspiration;

import java.util.List;

public class SingletonImageInspirations {
    private static SingletonImageInspirations singletonInstance;
    /**
     * Null until setImageInspirations is called, and getImageInspirations returns that null as is.
     */
    private List<ImageInspiration> imageInspirations = null;
    /**
     * Stays at -1 until setSessionTime is called.
     */
    private long sessionTime = -1;

    private SingletonImageInspirations(){ }

    public static SingletonImageInspirations getInstance(){
        if (singletonInstance == null){
            singletonInstance = new SingletonImageInspirations();
        }
        return singletonInstance;
    }

    public List<ImageInspiration> getImageInspirations() {
        return imageInspirations;
    }

    public void setImageInspirations(List<ImageInspiration> imageInspirations) {
        this.imageInspirations = imageInspirations;
    }

    public long getSessionTime() {
        return sessionTime;
    }

    public void setSessionTime(long sessionTime) {
        this.sessionTime = sessionTime;
    }
}
