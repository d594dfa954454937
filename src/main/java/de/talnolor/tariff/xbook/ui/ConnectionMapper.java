/*
 * Maps an ExternalLink value to its connection, or to null for a null link. The view model derives
 * its connection LiveData through the shared instance.
 */
package de.talnolor.tariff.xbook.ui;

import de.talnolor.data.ExternalLink;

import androidx.arch.core.util.Function;

public final class ConnectionMapper<I, O> implements Function {
    public static final ConnectionMapper instance = new ConnectionMapper<>();

    @Override
    public Object apply(Object o) {
        ExternalLink input = (ExternalLink) o;
        if (input != null) {
            return input.getConnection();
        }
        return null;
    }
}
