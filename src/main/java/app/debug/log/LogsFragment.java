/*
 * Builds the logs tab by inflating its layout and attaching a log tree adapter to the list when
 * the list view exists. It also binds the logging switch to the boolean "logging_enabled" in the
 * default shared preferences, and each toggle writes it back through LoggingSwitchListener.
 */
package app.debug.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;

public final class LogsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.haf_tab_logs, container, false);
        RecyclerView logList = root.findViewById(de.talnolor.common.R.id.list_logs);
        if (logList != null) {
            Context context = requireContext();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            androidx.lifecycle.LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "viewLifecycleOwner");
            // The adapter gets the view's lifecycle owner, which ends when this view is destroyed,
            // not the fragment's own longer lifecycle.
            LogTreeAdapter logAdapter = new LogTreeAdapter(context, viewLifecycleOwner);
            logList.setAdapter(logAdapter);
        }

        Switch logSwitch = root.findViewById(de.talnolor.common.R.id.check_logs);
        if (logSwitch != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
            // A key that was never written reads as false, so the switch starts unchecked.
            boolean hasLoggingEnabled = prefs.getBoolean("logging_enabled", false);
            // The checked state is set before the listener is attached, so this initial setChecked
            // does not write the stored value back.
            logSwitch.setChecked(hasLoggingEnabled);
            logSwitch.setOnCheckedChangeListener(new LoggingSwitchListener(prefs));
        }
        return root;
    }
}
