package app.tooltip;

import androidx.annotation.Nullable;

/**
 * An activity that makes the tooltip helper for each of its screens (null: no tooltips).
 */
public interface TooltipHelperProvider {
    @Nullable
    TooltipHelper createTooltipHelper();
}
