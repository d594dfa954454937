package app.ticket.plugin;

import app.coroutine.util.ExternalProductReceiver;

public final class DefaultTicketPlugin implements ExternalProductReceiver {
    public static final DefaultTicketPlugin INSTANCE = new DefaultTicketPlugin();
}
