/*
 * Plain holder of display flags and a title, with no behaviour of its own.
 */
package app.display;

public class FilterOptions {
    public boolean showLabels;
    public boolean showIcons;
    public String title;
    public boolean enabled;
}
