/*
 * Displayable icon data: description, color, size, and small and large image URLs.
 */
package app.data.push;

public interface Icon extends Displayable {
    String getDescription();

    String getColor();

    int getSize();

    String getSmallUrl();

    String getLargeUrl();
}
