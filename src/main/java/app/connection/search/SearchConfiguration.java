package app.connection.search;

public class SearchConfiguration {
    public Integer limit;
    public boolean enabled;
    public boolean flag;

    public SearchConfiguration(Integer limit, boolean enabled, boolean flag) {
        this.limit = limit;
        this.enabled = enabled;
        this.flag = flag;
    }

    // Each set bit in defaultsMask selects the default value of the matching parameter
    public SearchConfiguration(Integer limit, boolean enabled, boolean flag, int defaultsMask) {
        // Bit 1 defaults limit to null, and bits 2 and 4 default enabled and flag to false. A mask
        // of 7 defaults all three.
        this((defaultsMask & 1) != 0 ? null : limit, (defaultsMask & 2) != 0 ? false : enabled, (defaultsMask & 4) != 0 ? false : flag);
    }
}
