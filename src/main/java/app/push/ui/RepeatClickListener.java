package app.push.ui;

import android.os.Bundle;
import android.view.View;

import de.talnolor.app.screennavigation.ScreenNavigation;

/**
 * The subscribe screen's repeat row: opens the weekday choice on top, under this screen's scope
 * name so both edit the same view model.
 */
public final class RepeatClickListener implements View.OnClickListener {
    public final PushSubscribeFragment fragment;

    public RepeatClickListener(PushSubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PushRepeatFragment repeatFragment = new PushRepeatFragment();
        Bundle arguments = new Bundle();
        arguments.putString("ScopedViewModels.scopeName", fragment.scopeName);
        repeatFragment.setArguments(arguments);
        ((ScreenNavigation) fragment.getViewNavigator()).showView(repeatFragment, 7);
    }
}
