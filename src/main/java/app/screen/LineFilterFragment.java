/*
 * Screen for editing the line filter of a connection search. The filter params are edited in
 * place. The radio group sets include or exclude through its listener, and the text field holds
 * comma-separated lines. applyLineFilter writes the text into the params and pushes them to the
 * holder. On pause the filter is applied only when immediate updates are configured; an exit
 * handler is also registered at attach time.
 */
package app.screen;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import app.navigation.TalnolorConfig;
import app.ui.base.FragmentAttachRunnable;
import app.ui.base.ScreenFragment;
import app.kernel.RequestParamsHolder;
import app.conn.search.ConnectionRequestParams;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.common.R;

public class LineFilterFragment extends ScreenFragment {
    public ConnectionRequestParams filter;
    public RequestParamsHolder<ConnectionRequestParams> filterStore;
    /**
     * Set in onCreateView. applyLineFilter reads this field, so it must not run before the view
     * exists.
     */
    public EditText lineFilterInput;

    public LineFilterFragment(ConnectionRequestParams connectionRequestParams, RequestParamsHolder<ConnectionRequestParams> requestParamsHolder) {
        this.filter = connectionRequestParams;
        this.filterStore = requestParamsHolder;
    }

    /**
     * Empty or missing text clears the filter to null rather than storing an empty array.
     * Otherwise the text is split at commas, so "S1,S2" gives two entries. Either way the edited
     * params are then set on the holder.
     */
    public final boolean applyLineFilter() {
        if (this.lineFilterInput.getText() == null || this.lineFilterInput.getText().length() <= 0) {
            this.filter.lineFilter = null;
        } else {
            this.filter.lineFilter = CoroutineUtils.split(this.lineFilterInput.getText().toString(), ",");
        }
        this.filterStore.setParams(this.filter);
        return false;
    }

    @Override
    public boolean isBackEnabled() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The exit handler is wrapped so that it is registered once the fragment is attached.
        runWhenAttached(new FragmentAttachRunnable(this, new ExitHandler(this)));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setTitle(requireContext().getString(R.string.haf_option_line_filter));
        ViewGroup viewGroup2 = (ViewGroup) layoutInflater.inflate(de.talnolor.android.R.layout.haf_screen_option_line_filter, viewGroup, false);
        RadioGroup radioGroup2 = (RadioGroup) viewGroup2.findViewById(R.id.group_line_filter);
        // The radio button is checked before the listener is set, so this initial check is not
        // reported to the listener.
        radioGroup2.check(this.filter.lineFilterInclusive ? R.id.line_filter_include : R.id.line_filter_exclude);
        radioGroup2.setOnCheckedChangeListener(new LineFilterCheckListener(this));
        this.lineFilterInput = (EditText) viewGroup2.findViewById(R.id.input_line_filter);
        String[] strArr = this.filter.lineFilter;
        if (strArr != null) {
            // The entries are joined with the same comma that applyLineFilter splits on, so
            // unchanged text gives back the same entries.
            this.lineFilterInput.setText(CoroutineUtils.join(strArr, ","));
        }
        ImageButton imageButton = (ImageButton) viewGroup2.findViewById(R.id.button_reset_line_filter);
        // The reset button is optional in the layout and is wired only when it is found.
        if (imageButton != null) {
            imageButton.setOnClickListener(new ClearTextClickListener(this));
        }
        return viewGroup2;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Without immediate updates, pausing leaves the params as they were.
        if (TalnolorConfig.instance.isUpdateImmediately()) {
            applyLineFilter();
        }
    }
}
