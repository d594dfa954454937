package app.screen;

/**
 * Passes false to the superclass constructor for every subclass.
 */
public class LocationSearchFragmentBase extends androidx.activity.OnBackPressedCallback {

    protected LocationSearchFragmentBase() {

        super(false);
    }
}
