/*
 * Immutable snapshot of navigation: whether it has started, the current section index and the
 * current stop index. Equality over all three fields makes snapshots with the same values compare
 * equal. Card models map each snapshot to their header text and color.
 */
package app.navigate.card;

public final class NavigationProgress {
    public final boolean started;
    public final int currentSection;
    public final int currentStop;

    public NavigationProgress(boolean started, int currentSection, int currentStop) {
        this.started = started;
        this.currentSection = currentSection;
        this.currentStop = currentStop;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NavigationProgress)) return false;
        NavigationProgress navigationProgress = (NavigationProgress) other;
        return this.started == navigationProgress.started &&
                this.currentSection == navigationProgress.currentSection &&
                this.currentStop == navigationProgress.currentStop;
    }

    @Override
    public int hashCode() {
        // Combines the fields with multiplier 31; for started=true, section 2 and stop 5 the
        // result is (1*31+2)*31+5 = 1028.
        int result = this.started ? 1: 0;
        result = result * 31 + currentSection;
        result = result * 31 +  currentStop;
        return result;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("NavigationProgress(started=")
                .append(this.started)
                .append(", currentSection=")
                .append(this.currentSection)
                .append(", currentStop=")
                .append(this.currentStop)
                .append(")")
                .toString();
    }

}
