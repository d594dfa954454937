/*
 * Shared singleton implementation of TicketFeature that adds no members of its own.
 */
package app.ticket.plugin;

import app.coroutine.util.TicketFeature;

public final class DefaultTicketPlugin implements TicketFeature {
    public static final DefaultTicketPlugin INSTANCE = new DefaultTicketPlugin();
}
