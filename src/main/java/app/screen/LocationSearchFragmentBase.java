package app.screen;

/**
 * Passes false to the superclass constructor for every subclass.
 */
public class LocationSearchFragmentBase extends r.a.b_2 {

    protected LocationSearchFragmentBase() {

        super(false);
    }
}
