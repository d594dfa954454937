package app.tooltip;

/**
 * The resources of the app's tooltips: the array of their keys, the array of their texts (same order) and
 * the array of how often each may be shown.
 */
public final class TooltipConfig {
    public final int keysArrayId;
    public final int textsArrayId;
    public final int countLimitsArrayId;

    public TooltipConfig(int keysArrayId, int textsArrayId, int countLimitsArrayId) {
        this.keysArrayId = keysArrayId;
        this.textsArrayId = textsArrayId;
        this.countLimitsArrayId = countLimitsArrayId;
    }
}
