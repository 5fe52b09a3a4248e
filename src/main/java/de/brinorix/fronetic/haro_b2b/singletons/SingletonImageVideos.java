/*
 * Caches a list of image videos and a session time in one lazily created shared object; the values
 * are only stored and returned.
 */
package de.brinorix.fronetic.haro_b2b.singletons;

import de.brinorix.fronetic.haro_b2b.xml.imagevideos.ImageVideo;

import java.util.List;

public class SingletonImageVideos {
    private static SingletonImageVideos singletonInstance;
    private List<ImageVideo> imageVideos = null;
    private long sessionTime = -1;

    private SingletonImageVideos(){ }

    /**
     * Creates the object on the first call only; later calls return that same object with whatever
     * list and time were stored.
     */
    public static SingletonImageVideos getInstance(){
        if (singletonInstance == null){
            singletonInstance = new SingletonImageVideos();
        }
        return singletonInstance;
    }

    public List<ImageVideo> getImageVideos() {
        return imageVideos;
    }

    public void setImageVideos(List<ImageVideo> imageVideos) {
        this.imageVideos = imageVideos;
    }

    public long getSessionTime() {
        return sessionTime;
    }

    public void setSessionTime(long sessionTime) {
        this.sessionTime = sessionTime;
    }
}
