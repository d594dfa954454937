/*
 * A group of sort orders, identified by an id, for iteration.
 */
package app.data.push;

public interface ItemGroup {

    Iterable<SortOrder> getItems();

    String getId();
}
