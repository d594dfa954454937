/*
 * Supplies an enabled state whose LiveData starts at true and is never changed here, for pages
 * that never hold the user back.
 */
package app.kids.onboarding;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;

public class AlwaysEnabledState implements EnabledState {
    public final LiveData<Boolean> enabled;

    public AlwaysEnabledState() {
        enabled = new MutableLiveData<>(true);
    }

    @Override
    public LiveData<Boolean> getEnabledLiveData() {
        return enabled;
    }
}
