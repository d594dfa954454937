package app.screen;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.kernel.RequestParams;
import app.kernel.RequestParamsHolder;
import app.ui.base.FragmentAttachRunnable;
import app.ui.base.ScreenFragment;
import app.ui.list.OptionUiBuilder;

import de.talnolor.common.R;
import de.talnolor.data.request.options.ui.OptionUiGroup;

/**
 * Screen editing the options of a request. The views come from the option group of the subclass;
 * they edit a params holder of their own (see createOptionsAdapter) until saveOptions hands the
 * edited params to optionsProvider. Leaving with unsaved changes asks first.
 */
public abstract class OptionsFragment<RP extends RequestParams> extends ScreenFragment implements SwipeRefreshLayout.OnRefreshListener {

    public final RequestParamsHolder<RP> optionsProvider;
    public OptionUiBuilder<RP> optionsAdapter;

    public OptionsFragment(RequestParamsHolder<RP> optionsProvider) {
        this.optionsProvider = optionsProvider;
        addMenuActionWithPriority(R.string.haf_reset, 10, new ResetRunnable()).setShowAsActionIfRoom(false);
        runWhenAttached(new FragmentAttachRunnable(this, new BackPressedCallback()));
    }

    @NonNull
    protected abstract OptionUiBuilder<RP> createOptionsAdapter(Context context);

    @NonNull
    protected abstract OptionUiGroup getOptionUiGroup(Context context);

    public boolean isRefreshable() {
        return false;
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Clears what each option view controls.
     */
    public void resetOptions() {
        RP params = getCurrentOptions();
        optionsAdapter.resetGroup(optionsAdapter.rootGroup, params);
        optionsAdapter.repository.setParams(params);
    }

    public void saveOptions() {
        optionsProvider.setParams(getCurrentOptions());
    }

    public final RP getCurrentOptions() {
        return optionsAdapter.repository.getParams();
    }

    /**
     * Compares the requests in their stored form (toQueryString), which holds every option. The
     * option views write the value they show as they load, an option's default too: an option
     * that one side holds counts on the other side at its value or default.
     */
    public final boolean hasUnsavedChanges() {
        if (optionsAdapter == null) {
            return false;
        }
        RP current = getCurrentOptions();
        RP saved = optionsProvider.getParams();
        for (String key : current.options.keySet()) {
            saved.setOption(key, saved.getOptionOrDefault(key));
        }
        for (String key : saved.options.keySet()) {
            current.setOption(key, current.getOptionOrDefault(key));
        }
        return !current.toQueryString().equals(saved.toQueryString());
    }

    public final void saveAndClose() {
        saveOptions();
        ((de.talnolor.app.screennavigation.ScreenNavigation) getViewNavigator()).hide();
    }

    protected void setupRefreshLayout(@Nullable SwipeRefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(isRefreshable());
            refreshLayout.setOnRefreshListener(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (title == null) {
            setTitle(requireContext().getString(R.string.haf_options));
        }
        ViewGroup ui = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_options, container, false);
        optionsAdapter = createOptionsAdapter(requireContext());
        optionsAdapter.addChildren((ViewGroup) ui.findViewById(R.id.options_container), getOptionUiGroup(requireContext()));
        setupRefreshLayout((SwipeRefreshLayout) ui.findViewById(R.id.swipe_refresh_options));
        View applyButton = ui.findViewById(R.id.button_options_apply);
        if (applyButton != null) {
            applyButton.setOnClickListener(new ConnectionListClickListener(this));
        }
        return ui;
    }

    public class ResetRunnable implements Runnable {
        @Override
        public void run() {
            resetOptions();
        }
    }

    /**
     * Back with unsaved changes asks whether to drop them; without changes the screen just goes.
     */
    public class BackPressedCallback implements ScreenFragment.ActionHandler {
        public final OptionsFragment<RP> fragment = OptionsFragment.this;

        @Override
        public boolean run() {
            if (!hasUnsavedChanges()) {
                return false;
            }
            new AlertDialog.Builder(requireContext())
                    .setMessage(R.string.haf_options_discard_changes)
                    .setPositiveButton(R.string.haf_ok, new ScreenBackClickListener(this))
                    .setNegativeButton(R.string.haf_cancel, null)
                    .show();
            return true;
        }
    }
}
