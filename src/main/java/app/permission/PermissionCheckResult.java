/*
 * Maps permission names to granted flags, with helpers that treat an absent name as not granted.
 */
package app.permission;

import java.util.HashMap;
import java.util.Iterator;

public class PermissionCheckResult extends HashMap<String, Boolean> {
    public PermissionCheckResult(int capacity) {
        super(capacity);
    }

    public boolean allGranted() {
        // An empty map counts as not granted, so {} gives false, {A: true} gives true and {A:
        // true, B: false} gives false.
        boolean granted = !isEmpty();
        Iterator it = keySet().iterator();
        while (it.hasNext()) {
            if (!isGranted((String) it.next())) {
                granted = false;
            }
        }
        return granted;
    }

    public boolean isGranted(String name) {
        return containsKey(name) && ((Boolean) get(name)).booleanValue();
    }

    @Override
    public String toString() {
        String result;
        if (isEmpty()) {
            result = "<PermissionCheckResultMap; EMPTY";
        } else {
            result = "<PermissionCheckResultMap; ";
            for (String key : keySet()) {
                // For {A: true} this yields "<PermissionCheckResultMap; A: true; >".
                result = result + key + ": " + String.valueOf(get(key)) + "; ";
            }
        }
        return result + ">";
    }
}
