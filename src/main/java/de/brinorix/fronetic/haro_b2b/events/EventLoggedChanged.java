package de.brinorix.fronetic.haro_b2b.events;

/**
 * Fired when the login state has changed.
 */
public class EventLoggedChanged {
}
