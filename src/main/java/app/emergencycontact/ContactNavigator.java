package app.emergencycontact;

import android.content.Context;

/**
 * The application context that the contact screens' data side loads its pictures with (the
 * placeholder photo and the stored ones); the repository locks on it while it does.
 */
public class ContactNavigator {

    public final Context context;

    public ContactNavigator(Context context) {
        this.context = context;
    }
}
