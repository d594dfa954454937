/*
 * Decides whether another emergency contact may be added. With the limit switched off in the
 * config the answer is always true. Otherwise it is true only while the list holds fewer contacts
 * than EMERGENCY_CONTACT_MAX_COUNT (default 5): 4 contacts give true, 5 give false, and a null
 * list gives false.
 */
package app.emergencycontact.list;

import androidx.arch.core.util.Function;

import app.display.ItemList;
import app.navigation.TalnolorConfig;

public class ContactLimitFunction implements Function {
    public ContactLimitFunction(ContactsLiveData contactsLiveData) {
    }

    @Override // androidx.arch.core.util.Function
    public Object apply(Object input) {
        ItemList itemList = (ItemList) input;
        if (TalnolorConfig.instance.getBoolean("EMERGENCY_CONTACT_LIMIT_ENABLED", false)) {
            if (itemList == null || itemList.size() >= TalnolorConfig.instance.store.getInt("EMERGENCY_CONTACT_MAX_COUNT", 5)) {
                return false;
            }
            return true;
        }
        return Boolean.TRUE;
    }
}
