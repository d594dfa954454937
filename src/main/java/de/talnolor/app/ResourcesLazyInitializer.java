/*
 * Lambda run once by LocaleConfigContext's lazy on the first getResources: builds a configuration
 * context from the owner's wrapped context and config, then returns that context's Resources.
 */
package de.talnolor.app;

import android.content.Context;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ResourcesLazyInitializer extends Lambda implements Function0 {
    public final LocaleConfigContext owner;

    public ResourcesLazyInitializer(LocaleConfigContext owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        Context context = owner.context.createConfigurationContext(owner.config);
        return context.getResources();
    }
}
