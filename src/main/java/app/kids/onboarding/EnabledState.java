/*
 * A LiveData flag each onboarding page exposes for whether it is enabled.
 */
package app.kids.onboarding;

import androidx.lifecycle.LiveData;

public interface EnabledState {
    public LiveData<Boolean> getEnabledLiveData();
}
