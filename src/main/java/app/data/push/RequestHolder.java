/*
 * Anything that exposes the connection request parameters it holds.
 */
package app.data.push;

import app.conn.search.ConnectionRequestParams;

public interface RequestHolder {
    ConnectionRequestParams getReqParams();
}
