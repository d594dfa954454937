/*
 * A one-argument Kotlin function that returns a new ConnectionRequestParams built by the copy
 * constructor from the one it is given. The view model hands it to its request-params holder.
 */
package de.talnolor.tariff.xbook.ui;

import app.conn.search.ConnectionRequestParams;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ConnectionRequestParamsCopier extends Lambda implements Function1 {
    public static final ConnectionRequestParamsCopier instance = new ConnectionRequestParamsCopier();

    public ConnectionRequestParamsCopier() {
        // Declares the lambda's arity as one.
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        ConnectionRequestParams crp = (ConnectionRequestParams) o;
        return new ConnectionRequestParams(crp);
    }
}
