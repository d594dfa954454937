/*
 * When run, passes the boxed value given at construction unchanged to setInputMode on the request
 * screen's actions.
 */
package app.cache.details;

public final class SetIntegerRunnable implements Runnable {
    public final ConnectionRequestScreen fragment;
    public final Integer value;

    public SetIntegerRunnable(ConnectionRequestScreen plannerFragment, Integer num) {
        this.fragment = plannerFragment;
        this.value = num;
    }

    @Override
    public final void run() {
        this.fragment.requestActions.setInputMode(this.value);
    }
}
