package app.kids.onboarding;

import androidx.lifecycle.LiveData;

import r.p.f0;

/**
 * State that reports enabled.
 */
public class AlwaysEnabledState implements EnabledState {
    public final LiveData<Boolean> enabled;

    public AlwaysEnabledState() {
        // Starts as true and is never changed in this class.
        enabled = new f0<>(true);
    }

    @Override
    public LiveData<Boolean> getEnabledLiveData() {
        return enabled;
    }
}
