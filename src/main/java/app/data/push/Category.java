/*
 * Describes a category with display texts, an icon name, a URL, an optional parent, its own
 * Transport and a list of subcategories given as Transport items.
 */
package app.data.push;

import java.util.List;

public interface Category {

    String getKey();

    String getName();

    String getSubtitle();

    Category getParent();

    List<? extends Transport> getSubcategories();

    String getIconName();

    String getUrl();

    Transport getTransport();
}
