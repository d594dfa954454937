package app.location.ui;

import androidx.arch.core.util.Function;

public class ModeToSourceFunction implements Function {
    public final StationTableViewModel viewModel;

    /**
     * Applies this function to the given argument.
     *
     * @param input the function argument
     * @return the function result
     */
    @Override
    public Object apply(Object input) {
        StationTableMode mode = (StationTableMode) input;
        // Only DEPARTURE and ARRIVAL map to a source, and INFO yields null. A null mode throws
        // NullPointerException in the switch.
        switch (mode) {
            case DEPARTURE:
                return viewModel.sources.locationResults;
            case ARRIVAL:
                return viewModel.sources.locationErrors;
        }
        return null;
    }

    public ModeToSourceFunction(StationTableViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
