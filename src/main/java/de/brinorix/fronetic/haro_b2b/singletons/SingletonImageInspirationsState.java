/*
 * Holds a single boolean, false at start, in one lazily created shared object, so every caller of
 * getInstance reads and writes the same value.
 */
package de.brinorix.fronetic.haro_b2b.singletons;

public class SingletonImageInspirationsState {
    private static SingletonImageInspirationsState singletonInstance;
    private boolean isInspirations = false;

    private SingletonImageInspirationsState(){ }

    public static SingletonImageInspirationsState getInstance(){
        if (singletonInstance == null){
            singletonInstance = new SingletonImageInspirationsState();
        }
        return singletonInstance;
    }

    public boolean isInspirations() {
        return isInspirations;
    }

    /**
     * The value stays set until changed again, since this class offers no way to discard the
     * instance.
     */
    public void setInspirations(boolean inspirations) {
        isInspirations = inspirations;
    }
}
