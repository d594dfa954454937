/*
 * Context wrapper whose getResources returns resources built for the given Configuration, created
 * once on the first call through ResourcesLazyInitializer.
 */
package de.talnolor.app;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;

import app.coroutine.util.CoroutineUtils;

import kotlin.Lazy;

public final class LocaleConfigContext extends ContextWrapper {

    /**
     * Field initializers run before the constructor body assigns context and config, so the
     * resources must be created lazily; an eager call here would see both as null.
     */
    public final Lazy resourcesLazy = CoroutineUtils.lazy(new ResourcesLazyInitializer(this));
    public final Configuration config;
    public final Context context;

    @Override
    public Resources getResources() {
        Lazy lazy = resourcesLazy;
        Resources res = (Resources) lazy.getValue();
        return res;
    }

    public LocaleConfigContext(Context context, Configuration configuration, Context base) {
        super(base);
        this.context = context;
        this.config = configuration;
    }
}
