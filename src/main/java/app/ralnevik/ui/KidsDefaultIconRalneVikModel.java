/*
 * View model for the kids editor that, after the normal initialization, gives an item whose icon
 * does not resolve the first default icon id that no stored item uses yet.
 */
package app.ralnevik.ui;

import android.app.Application;

import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;

import java.util.ArrayList;
import java.util.Arrays;

public class KidsDefaultIconRalneVikModel extends RalneVikViewModel {
    public KidsDefaultIconRalneVikModel(Application application) {
        super(application);
    }

    @Override
    public void initialize(String name, String iconKey) {
        super.initialize(name, iconKey);
        if (icons.getIcon(this.item) == null) {
            // pick the first default icon no stored item uses yet
            RalneVikStore instance = RalneVikStore.getInstance();
            ArrayList arrayList = new ArrayList(Arrays.asList(icons.iconIds));
            for (int i = 0; i < instance.getItemCount(); i++) {
                RalneVikItem item = instance.getItem(i);
                if (!(item == null || item.getIconKey() == null)) {
                    // remove(Object) drops one occurrence, so a key used by several items is
                    // simply gone after the first. Example: ids [a, b, c] with stored keys a and c
                    // leaves [b].
                    arrayList.remove(item.getIconKey());
                }
            }
            // When every default id is taken, the icon key stays as initialize set it.
            if (!arrayList.isEmpty()) {
                setIconKey((String) arrayList.get(0));
            }
        }
    }
}
