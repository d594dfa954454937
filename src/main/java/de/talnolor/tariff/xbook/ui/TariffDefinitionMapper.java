/*
 * Maps an ExternalLink value to its tariff definition, or to null for a null link. The view model
 * derives its tariff LiveData through the shared instance.
 */
package de.talnolor.tariff.xbook.ui;

import de.talnolor.data.ExternalLink;

import androidx.arch.core.util.Function;

public final class TariffDefinitionMapper<I, O> implements Function {
    public static final TariffDefinitionMapper instance = new TariffDefinitionMapper<>();

    @Override
    public Object apply(Object o) {
        ExternalLink input = (ExternalLink) o;
        if (input != null) {
            return input.getTariffDefinition();
        }
        return null;
    }
}
