/*
 * Plain holder of a product's id, type, name and direction strings.
 */
package app.display;

public class ProductInfo {
    public String id;
    public String type;
    public String name;
    public String direction;
}
