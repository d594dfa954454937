/*
 * On a click, opens the app store page for an app whose link is read from a string resource, using
 * the request screen's context.
 */
package app.cache.details;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.location.PlatformLoader;

import de.talnolor.common.R;

import java.util.Objects;

public final class OpenStoreClickListener implements View.OnClickListener {
    public final ConnectionRequestScreen fragment;

    public OpenStoreClickListener(ConnectionRequestScreen plannerFragment) {
        this.fragment = plannerFragment;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment = this.fragment;
        // requireContext below throws IllegalStateException if the fragment is not attached, so
        // clicks must arrive while it is attached.
        Objects.requireNonNull(fragment);
        PlatformLoader.openStoreForApp(fragment.requireContext(), fragment.getString(R.string.haf_vaesttrafik_url_togo), true, 0);
    }
}
