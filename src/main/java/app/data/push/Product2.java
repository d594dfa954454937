/*
 * Product description with a code, a category string, a Category type, texts, a free flag, a
 * price, and attributes that map each name to a list of strings.
 */
package app.data.push;

import java.util.List;
import java.util.Map;

public interface Product2 {
    String getCode();

    String getCategory();

    Category getType();

    String getName();

    String getDescription();

    String getDetails();

    boolean isFree();

    Price getPrice();

    Map<String, List<String>> getAttributes();
}
