package de.brinorix.fronetic.haro_b2b.events;

/**
 * Fired when the config data has changed.
 */
public class EventConfigChanged {
}
