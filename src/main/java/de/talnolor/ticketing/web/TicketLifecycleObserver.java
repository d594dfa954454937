/*
 * Holds the activity and web ticket screen that ticket helpers share, and attaches or detaches
 * itself as an observer of the screen's lifecycle. Subclasses extend register and unregister with
 * their own listeners.
 */
package de.talnolor.ticketing.web;

import android.app.Activity;

import androidx.lifecycle.LifecycleObserver;

import app.ticket.web.WebTicketFragment;

/**
 * Base class for helpers that observe the lifecycle of a web ticket screen.
 */
public abstract class TicketLifecycleObserver implements LifecycleObserver {

    public final Activity activity;

    public final WebTicketFragment screen;

    public TicketLifecycleObserver(Activity context, WebTicketFragment screen) {
        this.activity = context;
        this.screen = screen;
    }

    public void register() {
        screen.getLifecycle().addObserver(this);
    }

    public void unregister() {
        screen.getLifecycle().removeObserver(this);
    }

}
