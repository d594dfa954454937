/*
 * Back-press callback base that starts disabled, so it must be enabled before it intercepts back.
 */
package app.screen;

public abstract class LocationSearchFragmentBase extends androidx.activity.OnBackPressedCallback {

    protected LocationSearchFragmentBase() {

        super(false);
    }
}
