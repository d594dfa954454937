/*
 * Builds the via list, anti-via list and line-filter sections of the connection options, and
 * resets their values. For each of these definition types, addDefinition inflates a layout sized
 * from TalnolorConfig, gives every row listeners that carry its index, and observes
 * repository.liveParams with a binder so the views follow the current params; other types go to
 * OptionUiBuilder. Row clicks either forward the index to one of the three ViaActionCallback
 * fields or edit params directly through getParams and setParams. resetDefinition works on the
 * params object it is handed, not on the repository.
 */
package app.options.via;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.conn.search.ConnectionRequestParams;
import app.kernel.RequestParams;
import app.kernel.RequestParamsHolder;
import app.navigation.TalnolorConfig;
import app.ui.list.OptionUiBuilder;

import de.talnolor.android.R;
import de.talnolor.data.request.options.ui.OptionUiDefinition;
import de.talnolor.data.request.options.ui.OptionUiGroup;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.ui.view.ViaListView;

import androidx.lifecycle.LifecycleOwner;

public class ViaOptionsUi extends OptionUiBuilder<ConnectionRequestParams> {
    /**
     * The callbacks are null until the owner assigns them; the row listeners read them at click
     * time, so they can be set after the rows are built.
     */
    public ViaActionCallback durationCallback;
    /**
     * Unlike the callbacks, this listener is taken once, when the line filter button is built, so
     * it must be assigned before addDefinition.
     */
    public View.OnClickListener lineFilterClickListener;
    public ViaActionCallback viaClickCallback;
    public ViaActionCallback viaTextCallback;

    @Override
    public void addDefinition(ViewGroup viewGroup, OptionUiDefinition optionUiDefinition) {
        // ordinal 3: via list, 4: anti-via list, 5: line filter
        int ordinal = optionUiDefinition.getType().ordinal();
        if (ordinal != 3) {
            if (ordinal != 4) {
                if (ordinal != 5) {
                    super.addDefinition(viewGroup, optionUiDefinition);
                    return;
                }
                TalnolorConfig talnolorConfig = TalnolorConfig.instance;
                // The line filter section appears only when CONN_OPTIONS_ENABLE_LINE_FILTER is
                // true; it defaults to false, and in that case nothing is added.
                if (talnolorConfig.getBoolean("CONN_OPTIONS_ENABLE_LINE_FILTER", false)) {
                    LayoutInflater from = LayoutInflater.from(this.context);
                    ComplexButton complexButton = (ComplexButton) from.inflate(R.layout.haf_option_linefilter, viewGroup, false);
                    complexButton.setOnClickListener(this.lineFilterClickListener);
                    LineFilterSummaryBinder summaryBinder = new LineFilterSummaryBinder(this, complexButton);
                    // LiveData ties the binder to lifecycleOwner, so it stops receiving params
                    // once that owner is destroyed.
                    this.repository.liveParams.observe(this.lifecycleOwner, summaryBinder);
                    viewGroup.addView(complexButton);
                    return;
                }
                return;
            }
            int antiViaCount = TalnolorConfig.instance.getAntiViaCount();
            // An anti-via count of 0 adds no view.
            if (antiViaCount != 0) {
                LayoutInflater from2 = LayoutInflater.from(this.context);
                ViaListView viaListView = (ViaListView) from2.inflate(R.layout.haf_option_antivialist, viewGroup, false);
                viaListView.setMaxVias(antiViaCount);
                // Each row's listeners carry its own index, the same slot the binder and delete
                // listener use in viaStations.
                for (int i = 0; i < antiViaCount; i++) {
                    viaListView.setViaClickListener(i, new ViaTextClickListener(this, i));
                    viaListView.setViaDeleteListener(i, new ViaDeleteListener(i));
                }
                ViaInputBinder inputBinder = new ViaInputBinder(this, viaListView);
                this.repository.liveParams.observe(this.lifecycleOwner, inputBinder);
                viewGroup.addView(viaListView);
                return;
            }
            return;
        }
        int viaCount = TalnolorConfig.instance.getMaxVias();
        // Likewise, no via list is added when getMaxVias is 0.
        if (viaCount != 0) {
            LayoutInflater from3 = LayoutInflater.from(this.context);
            ViewGroup viewGroup2 = (ViewGroup) from3.inflate(R.layout.haf_option_vialist, viewGroup, false);
            // The list sits inside the inflated group, and the whole group, info text included, is
            // what gets added.
            ViaListView viaListView2 = (ViaListView) viewGroup2.findViewById(de.talnolor.common.R.id.via_list);
            viaListView2.setMaxVias(viaCount);
            // Row index i2 addresses slot i2 of vias and viaDurations.
            for (int i2 = 0; i2 < viaCount; i2++) {
                viaListView2.setViaClickListener(i2, new ViaClickListener(this, i2));
                viaListView2.setDurationClickListener(i2, new DurationClickListener(this, i2));
                viaListView2.setViaDeleteListener(i2, new ViaResetListener(i2));
            }
            TextView textView = (TextView) viewGroup2.findViewById(de.talnolor.common.R.id.text_via_address_info);
            // The address info text is made visible only when CONNECTION_OPTIONS_VIAS_TYPE, which
            // defaults to STATION, holds something else; otherwise the layout's own visibility
            // stays.
            if (textView != null && TalnolorConfig.instance.store.getString("CONNECTION_OPTIONS_VIAS_TYPE", "STATION").compareTo("STATION") != 0) {
                textView.setVisibility(View.VISIBLE);
            }
            ViaValueBinder valueBinder = new ViaValueBinder(this, viaListView2);
            this.repository.liveParams.observe(this.lifecycleOwner, valueBinder);
            viewGroup.addView(viewGroup2);
        }
    }

    /**
     * Uses the same ordinals as addDefinition: 3 clears vias, 4 nulls every viaStations slot, 5
     * drops the line filter and restores inclusive mode.
     */
    @Override
    public void resetDefinition(OptionUiDefinition optionUiDefinition, ConnectionRequestParams requestParams) {
        ConnectionRequestParams connectionRequestParams = (ConnectionRequestParams) requestParams;
        int ordinal = optionUiDefinition.getType().ordinal();
        if (ordinal != 3) {
            if (ordinal != 4) {
                if (ordinal != 5) {
                    super.resetDefinition(optionUiDefinition, connectionRequestParams);
                    return;
                }
                connectionRequestParams.lineFilter = null;
                connectionRequestParams.lineFilterInclusive = true;
                return;
            }
            // An empty viaStations gives -1 here and returns before touching the array.
            int length = connectionRequestParams.viaStations.length - 1;
            if (length < 0) {
                return;
            }
            // The loop clears indices 0 through length inclusive: a 3-slot array gives length 2,
            // so slots 0, 1 and 2 are nulled and the method returns at i == 2.
            int i = 0;
            while (true) {
                int next = i + 1;
                connectionRequestParams.viaStations[i] = null;
                if (i == length) {
                    return;
                }
                i = next;
            }
        } else {
            connectionRequestParams.clearVias();
        }
    }

    /**
     * Receives the index of the row whose control was clicked.
     */
    public interface ViaActionCallback {
        void onViaSelected(int i);
    }

    public ViaOptionsUi(Context context, RequestParamsHolder<ConnectionRequestParams> requestParamsHolder, LifecycleOwner lifecycleOwner, OptionUiGroup optionUiGroup) {
        super(context, lifecycleOwner, optionUiGroup, requestParamsHolder);
    }

    /**
     * Delete action for a via row: it clears the location and the duration at its index together,
     * keeping the two arrays aligned for ViaValueBinder, then writes the params back.
     */
    public class ViaResetListener implements View.OnClickListener {
        public int index;

        public ViaResetListener(int i) {
            this.index = i;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            // The index must fall within both vias and viaDurations, or the writes below throw.
            ConnectionRequestParams params = ViaOptionsUi.this.repository.getParams();
            params.vias[this.index] = null;
            params.viaDurations[this.index] = 0;
            ViaOptionsUi.this.repository.setParams(params);
        }
    }

    /**
     * Delete action for an anti-via row: clears only that viaStations slot, then writes the
     * params back.
     */
    public class ViaDeleteListener implements View.OnClickListener {
        public int index;

        public ViaDeleteListener(int i) {
            this.index = i;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            ConnectionRequestParams params = ViaOptionsUi.this.repository.getParams();
            params.viaStations[this.index] = null;
            ViaOptionsUi.this.repository.setParams(params);
        }
    }
}
