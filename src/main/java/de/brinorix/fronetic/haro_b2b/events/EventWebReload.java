package de.brinorix.fronetic.haro_b2b.events;

/**
 * Fired when web content should be reloaded.
 */
public class EventWebReload {
}
