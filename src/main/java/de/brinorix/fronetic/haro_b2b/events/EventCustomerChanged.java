package de.brinorix.fronetic.haro_b2b.events;

/**
 * Fired when the customer data has changed.
 */
public class EventCustomerChanged {
}
