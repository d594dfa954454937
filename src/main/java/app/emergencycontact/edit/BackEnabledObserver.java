package app.emergencycontact.edit;

import r.p.g0;

/**
 * Keeps backCallback in step with the view model's canSave value.
 */
public final class BackEnabledObserver implements g0
{
    public final EmergencyContactEditFragment fragment;

    public BackEnabledObserver(EmergencyContactEditFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void a(Object t)
    {
        Boolean enabled = (Boolean) t;
        // A null value counts as false, so unboxing cannot throw.
        fragment.backCallback.a_4 = enabled != null && enabled;
    }
}
