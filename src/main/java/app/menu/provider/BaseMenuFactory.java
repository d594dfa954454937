/*
 * Creates the navigation menu provider by reflection. It reads a provider class name from the
 * factory, finds the declared constructor whose parameter types match the arguments, makes it
 * accessible and invokes it. Any exception inside that lookup and call, from an unknown class to a
 * throwing constructor, is rethrown as a RuntimeException.
 */
package app.menu.provider;

import android.content.Context;

import de.talnolor.app.menu.NavigationMenuProvider;
import de.talnolor.app.menu.factory.XmlBasedMenuFactory;

import java.lang.reflect.Constructor;

public abstract class BaseMenuFactory {

    public final Context context;

    public BaseMenuFactory(Context context) {
        this.context = context;
    }

    public NavigationMenuProvider createNavigationMenuProvider() {
        // The empty argument array selects the no-argument constructor. The cast to
        // XmlBasedMenuFactory sits outside the try block, so a ClassCastException from it is not
        // wrapped.
        return createInstance(((XmlBasedMenuFactory)this).providerClassName, new Object[0]);
    }

    private static <T> T createInstance(String clazz, Object[] params) {
        try {
            @SuppressWarnings("unchecked") Class<T> aClass = (Class<T>) Class.forName(clazz);
            Class<?>[] paramTypes = new Class<?>[params.length];
            for (int i = 0; i < params.length; i++) {
                // Parameter types come from the arguments' runtime classes. A constructor declared
                // with a supertype or a primitive parameter is therefore not matched, and a null
                // argument throws.
                paramTypes[i] = params[i].getClass();
            }
            Constructor<T> constructor = aClass.getDeclaredConstructor(paramTypes);
            // Makes a private or package-private constructor usable.
            constructor.setAccessible(true);
            return constructor.newInstance(params);
        } catch (Exception e) {
            throw new RuntimeException("Could not create NavigationMenuProvider!", e);
        }
    }
}
