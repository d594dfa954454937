/*
 * View model of a RalneVik onboarding page: it adds the texts and home flag that RalneVikEditPage
 * fills in, and serves as the page's enabled state through the inherited saveEnabled LiveData.
 */
package app.kids.onboarding;

import android.app.Application;
import android.text.Spannable;

import androidx.lifecycle.LiveData;

import app.ralnevik.ui.KidsDefaultIconRalneVikModel;

public class RalneVikViewModel extends KidsDefaultIconRalneVikModel implements EnabledState {
    public Spannable description;
    public String title;
    public Spannable locationHint;
    public Spannable nameHint;
    public boolean isHome;

    public RalneVikViewModel(Application app) {
        super(app);
    }

    @Override
    public LiveData<Boolean> getEnabledLiveData() {
        return saveEnabled;
    }

    @Override
    public boolean isNameEditable() {
        // The home entry's name cannot be edited; a favorite's can.
        return !isHome;
    }
}
