/*
 * Function0 lambda whose single instance EosDataRequestHelper holds in a kotlin Lazy. When
 * CoroutineUtils reports service 3 as supported it returns the ticket shop connector service, and
 * otherwise it returns null.
 */
package de.talnolor.ticketing.web;

import app.coroutine.util.CoroutineUtils;

import de.talnolor.ticketing.TicketEosConnector;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EosDataConnectorLookup extends Lambda implements Function0 {

    public static final EosDataConnectorLookup INSTANCE = new EosDataConnectorLookup();

    public EosDataConnectorLookup() {
        super(0);
    }

    @Override
    public Object invoke() {
        return CoroutineUtils.isServiceSupported(3)
                ? (TicketEosConnector) CoroutineUtils.getService(TicketEosConnector.class)
                : null;
    }

}
