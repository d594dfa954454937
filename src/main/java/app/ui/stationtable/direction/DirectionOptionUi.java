/*
 * Extends the generic option list builder so a DIRECTION definition gets its own row: an input
 * wired to inputClickListener and a delete button that clears the chosen destinations in the
 * repository. Each such row registers a DirectionObserver on the repository's live parameters, so
 * the row follows every parameter change. Other definitions fall through to the base builder.
 */
package app.ui.stationtable.direction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import app.kernel.RequestParamsHolder;
import app.stationtable.request.WellaLinConfig;
import app.ui.list.OptionUiBuilder;

import de.talnolor.android.R;
import de.talnolor.data.request.options.ui.OptionUiDefinition;
import de.talnolor.data.request.options.ui.OptionUiGroup;

public class DirectionOptionUi extends OptionUiBuilder<WellaLinConfig> {

    /**
     * Must be assigned before addDefinition runs; a row built while it is null has no click
     * handler on its input.
     */
    public View.OnClickListener inputClickListener;

    public DirectionOptionUi(Context context, RequestParamsHolder<WellaLinConfig> repository, LifecycleOwner lifecycleOwner, OptionUiGroup optionGroup) {
        super(context, lifecycleOwner, optionGroup, repository);
    }

    @Override
    public void addDefinition(ViewGroup parent, OptionUiDefinition definition) {
        if (OptionUiDefinition.Type.DIRECTION.equals(definition.getType())) {
            ViewGroup itemView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.haf_option_direction, parent, false);
            TextView input = (TextView) itemView.findViewById(de.talnolor.common.R.id.input_direction);
            if (input != null && inputClickListener != null) {
                input.setOnClickListener(inputClickListener);
            }
            View remove = itemView.findViewById(de.talnolor.common.R.id.button_direction_delete);
            if (remove != null) {
                remove.setOnClickListener(new ClearDirectionListener());
            }
            // Observation is bound to lifecycleOwner, so the observer is removed when that owner
            // is destroyed.
            repository.liveParams.observe(lifecycleOwner, new DirectionObserver(this, input, remove));
            parent.addView(itemView);
        } else {
            super.addDefinition(parent, definition);
        }
    }

    @Override
    public void resetDefinition(OptionUiDefinition definition, WellaLinConfig params) {
        // the definition type with ordinal 6 is reset by clearing the chosen destinations
        if (definition.getType().ordinal() != 6) {
            super.resetDefinition(definition, params);
        } else {
            // Only the params object passed in is changed; nothing is written to the repository
            // here.
            params.possibleDestinations = null;
        }
    }

    public class ClearDirectionListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Reads, edits and writes the params back through setParams, so the repository holds
            // the cleared destinations rather than only a changed local object.
            WellaLinConfig cfg = repository.getParams();
            cfg.possibleDestinations = null;
            repository.setParams(cfg);
        }
    }

}
