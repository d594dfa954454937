package app.display;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class FragmentRegistry {
    /**
     * Instance of the FragmentRegistry
     */
    public static FragmentRegistry instance;

    /**
     * Weak references let registered fragments be garbage-collected, so get() on an entry may
     * return null.
     */
    public List<WeakReference<Fragment>> fragments = new LinkedList<>();

    /**
     * Returns the instance of the FragmentRegistry
     *
     * @return Instance of the FragmentRegistry
     */
    public static FragmentRegistry getInstance() {
        // Created on the first call and reused afterwards.
        if (instance == null) {
            instance = new FragmentRegistry();
        }
        return instance;
    }


}
