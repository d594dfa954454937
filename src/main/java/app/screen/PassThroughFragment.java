/*
 * Returns an empty full-size View tagged tag_pass_touches_through = TRUE in place of an inflated
 * layout, so the fragment holds a screen slot while showing nothing of its own.
 */
package app.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.base.ScreenFragment;

import de.talnolor.common.R;

public final class PassThroughFragment extends ScreenFragment {
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The inflater is checked for null, then not used, since no layout is inflated.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inflater, "inflater");
        final View view = new View(getContext());
        view.setTag(R.id.tag_pass_touches_through, Boolean.TRUE);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
