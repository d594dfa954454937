package de.talnolor.tariff.xbook.ui;

import app.conn.search.ConnectionRequestParams;

import u.y.b.l;
import u.y.c.m;

public final class ConnectionRequestParamsCopier extends m implements l {
    public static final ConnectionRequestParamsCopier instance = new ConnectionRequestParamsCopier();

    public ConnectionRequestParamsCopier() {
        super(1);
    }

    /**
     * Builds a new ConnectionRequestParams from the given one, so the result is never the caller's
     * instance. The input must be a ConnectionRequestParams.
     */
    @Override
    public Object n(Object o) {
        ConnectionRequestParams crp = (ConnectionRequestParams) o;
        return new ConnectionRequestParams(crp);
    }
}
