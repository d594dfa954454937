/*
 * Binds to NavigationService while a lifecycle owner is started, unbinds when it stops, and hands
 * the service's navigation controller to the supplied listener once connected. The lifecycle
 * annotations set the order: ON_START binds, ON_STOP unbinds, and ON_DESTROY removes this observer
 * so it gets no further events. The constructor's third argument is not stored.
 */
package de.talnolor.navigation;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.OnLifecycleEvent;

import app.navigation2.NavigationListener;
import app.navigation2.NavigationService;
import kotlin.jvm.internal.DefaultConstructorMarker;

public class NavigationManagerProvider$ServiceBindingLifecycleObserver implements ServiceConnection, LifecycleObserver {
    public final Context context;
    public final NavigationListener navigationHolder;

    public NavigationManagerProvider$ServiceBindingLifecycleObserver(Context context2, NavigationListener navigationHolder2, DefaultConstructorMarker navType) {
        this.context = context2;
        this.navigationHolder = navigationHolder2;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner origin) {
        ((LifecycleRegistry) origin.getLifecycle()).removeObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Context context = this.context;
        // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not already
        // running. This object is also the ServiceConnection that receives the connect callbacks.
        context.bindService(new Intent(context, NavigationService.class), this, 1);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        Context context = this.context;
        context.unbindService(this);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Only the in-process LocalBinder exposes the service object. Any other binder type is
        // rejected with an IllegalArgumentException that names its class.
        if (service instanceof NavigationService.LocalBinder) {
            this.navigationHolder.onEvent(((NavigationService.LocalBinder) service).getService().navigationController);
        } else {
            StringBuilder message = new StringBuilder("Unexpected binder ");
            message.append(service.getClass().getName());
            throw new IllegalArgumentException(message.toString());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
